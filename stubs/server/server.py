#!/usr/bin/env python3
"""Stand-in for the study app's server (the real one at 203.0.113.10 can't be reached here).

Serves the ClientApi calls the app makes, with the fields it reads, and the image files, from the
data in data.json beside this file, loaded at start and kept in memory: members register, log in
and change their password; audition tickets are grabbed once each and counted down. It also serves
the two pages the app shows in a WebView: a news page and a video page, in plain HTML.

    python3 stubs/server/server.py [PORT]     (default 8099, 0 picks a free one)

Listens on 127.0.0.1 only and prints "listening on http://127.0.0.1:PORT" once ready.
"""
import html
import json
import os
import sys
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
API = '/api/ClientApi/'
COURSE_FIELDS = ('CouresDescription CourseContent CourseDifficulty CourseDiscount CourseEndTime CourseID '
                 'CourseImage CourseIntroduction CourseLabel CourseLecturer CourseMoney CourseStartTime '
                 'CourseTitle CourseVersion CreateTime GradeCode IsFree NavigationCode SubjectCode').split()
PLAY_FIELDS = ('CourseID CourseTitle CreateMan CreateTime DataInfoID Difficulty Discount HandoutID HandoutName '
               'HandoutURL IsFree Label Lecturer Money Sort Title Version VideoID VideoName VideoURL').split()
NEWS_FIELDS = 'NewsID NewsTitle NewsContent NewsImg TypeID Click CreateMan CreateTime'.split()

with open(os.path.join(HERE, 'data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
LOCK = threading.Lock()


def record(row, fields):
    """A row with every field the app reads; fields the data leaves out are empty."""
    return {k: row.get(k, '') for k in fields}


def reply(status, data=None, **more):
    body = {'Status': str(status), 'BackURL': ''}
    if data is not None:
        body['Data'] = data
    body.update(more)
    return body


def page(rows, q):
    index, size = int(q.get('pageindex', '1')), int(q.get('pagesize', '10'))
    if index < 1 or size < 1:
        raise ValueError('pageindex and pagesize start at 1')
    return rows[(index - 1) * size:index * size]


def member(uid):
    return next((m for m in DATA['members'] if m['MemberID'] == uid), None)


def audition(code):
    return next((c for c in DATA['auditionCourses'] if c['AuditionCourseID'] == code), None)


def has_grabbed(uid, code):
    return any(g['MemberID'] == uid and g['AuditionCourseID'] == code for g in DATA['grabs'])


def get_free_video_pagin(q):
    return reply(1, [record(c, COURSE_FIELDS) for c in page(DATA['courses'], q)])


def get_free_video_play_list(q):
    videos = DATA['playlists'].get(q.get('CourseId', ''))
    if videos is None:
        return reply(0, [])
    return reply(1, [record(dict(v, CourseID=q['CourseId']), PLAY_FIELDS) for v in videos])


def get_phone_news_type(q):
    return reply(1, DATA['newsTypes'])


def get_phone_news_pagin(q):
    code = q.get('typeCode', '')
    if not any(t['TypeCode'] == code for t in DATA['newsTypes']):
        return reply(0, [])
    return reply(1, [record(n, NEWS_FIELDS) for n in page([n for n in DATA['news'] if n['TypeID'] == code], q)])


def get_banner(q):
    return reply(1, [record(b, NEWS_FIELDS) for b in DATA['banners']])


def get_member_grab_vote(q):
    return {'status': '1', 'data': DATA['slides']}


def get_audition_course_all(q):
    return reply(1, DATA['auditionCourses'])


def is_get_member_grab_vote(q):
    return reply(1, 'true' if has_grabbed(q.get('uid'), q.get('coursecode')) else 'false')


def set_member_grab_vote(q):
    uid, code = q.get('uid'), q.get('coursecode')
    course, who = audition(code), member(uid)
    if course is None:
        return reply(2)
    if who is None:
        return reply(3, Msg='会员不存在')
    if course['SurplusVotes'] <= 0 or has_grabbed(uid, code):
        return reply(0)
    course['SurplusVotes'] -= 1
    n = len(DATA['grabs']) + 1
    DATA['grabs'].append({
        'GrabVoteID': str(n), 'AuditionVolumeID': 'AV%04d' % n, 'MemberID': uid, 'AuditionCourseID': code,
        'CourseCode': course['CourseCode'], 'CourseName': course['CourseName'],
        'CourseIntroduction': course['CourseIntroduction'], 'VolumeCode': '%s-%s-%d' % (course['CourseCode'], uid, n),
        'VolumePassword': '%06d' % (n * 7919 % 1000000), 'GrabVoteTime': datetime.now().strftime('%Y-%m-%dT%H:%M:%S'),
        'ExpiredTime': course['EndTime'], 'UseTime': '', 'UseState': 'false',
        'MemberFullName': who['MemberFullName'], 'LoginName': who['LoginName']})
    return reply(1)


def get_member_grab_vote_list(q):
    return reply(1, [g for g in DATA['grabs'] if g['MemberID'] == q.get('uid')])


def login(q):
    m = next((m for m in DATA['members']
              if m['LoginName'] == q.get('username') and m['Password'] == q.get('password')), None)
    return reply(1, m['MemberID'] + '|' + m['MemberPhone']) if m else reply(0, '')


def register(q):
    fields = ('LoginName', 'Password', 'MemberFullName', 'MemberPhone', 'MemberEmail')
    if not all(q.get(k) for k in fields):
        return reply(0, Msg='注册信息不完整')
    if any(m['LoginName'] == q['LoginName'] for m in DATA['members']):
        return reply(0, Msg='用户名已存在')
    new = {k: q[k] for k in fields}
    new['MemberID'] = str(1000 + len(DATA['members']) + 1)
    DATA['members'].append(new)
    return reply(1, Msg='注册成功')


def modify_password(q):
    m = member(q.get('UID'))
    if m is None or m['Password'] != q.get('OldPassword'):
        return reply(0, Msg='原密码错误')
    if not q.get('NewPassword'):
        return reply(0, Msg='新密码不能为空')
    m['Password'] = q['NewPassword']
    return reply(1, Msg='密码修改成功')


CALLS = {
    'GetFreeVideoPagin': get_free_video_pagin, 'GetFreeVideoPlayList': get_free_video_play_list,
    'GetPhoneNewsType': get_phone_news_type, 'GetPhoneNewsPagin': get_phone_news_pagin,
    'GetBanner': get_banner, 'GetMemberGrabVote': get_member_grab_vote,
    'GetAuditionCourseAll': get_audition_course_all, 'IsGetMemberGrabVote': is_get_member_grab_vote,
    'SetMemberGrabVote': set_member_grab_vote, 'GetMemberGrabVoteList': get_member_grab_vote_list,
    'Login': login, 'Register': register, 'ModifyPassword': modify_password,
}


def news_page(news_id):
    n = next((n for n in DATA['news'] + DATA['banners'] if n['NewsID'] == news_id), None)
    if n is not None:
        return '<h1>%s</h1><p>%s</p><div>%s</div>' % tuple(
            html.escape(n[k]) for k in ('NewsTitle', 'CreateTime', 'NewsContent'))


def video_page(data_info_id):
    v = next((v for videos in DATA['playlists'].values() for v in videos
              if v['DataInfoID'] and v['DataInfoID'] == data_info_id), None)
    if v is not None:
        return '<h1>%s</h1><video controls src="%s"></video>' % (
            html.escape(v['VideoName']), html.escape(v.get('VideoURL', '')))


PAGES = {'/WebNews/phonenews/': news_page, '/VideoPlay/PhoneVideo/': video_page}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.answer({})

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        self.answer(parse_qs(self.rfile.read(length).decode('utf-8'), keep_blank_values=True))

    def answer(self, form):
        url = urlparse(self.path)
        query = {k: v[0] for k, v in dict(parse_qs(url.query, keep_blank_values=True), **form).items()}
        if url.path.startswith('/images/'):
            return self.send_file(url.path)
        for prefix, show in PAGES.items():
            if url.path.startswith(prefix):
                with LOCK:
                    body = show(unquote(url.path[len(prefix):]))
                if body is None:
                    return self.send_error(404)
                return self.send(('<!DOCTYPE html><html><meta charset="utf-8"><body>%s</body></html>'
                                  % body).encode('utf-8'), 'text/html; charset=utf-8')
        call = CALLS.get(url.path[len(API):]) if url.path.startswith(API) else None
        if call is None:
            return self.send_error(404)
        try:
            with LOCK:
                body = json.dumps(call(query), ensure_ascii=False).encode('utf-8')
        except ValueError as e:
            body = json.dumps(reply(0, Msg=str(e)), ensure_ascii=False).encode('utf-8')
        self.send(body, 'application/json; charset=utf-8')

    def send_file(self, path):
        name = os.path.join(HERE, 'images', os.path.basename(path))
        if not os.path.isfile(name):
            return self.send_error(404)
        with open(name, 'rb') as f:
            self.send(f.read(), 'image/png')

    def send(self, body, kind):
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def main():
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8099
    server = ThreadingHTTPServer(('127.0.0.1', port), Handler)
    print('listening on http://127.0.0.1:%d' % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
