/*
 * Checks the course play-list screen against the test server's data and the tests' own replies. It
 * covers rows and free labels, opening a video, missing and unknown courses, and a refresh that
 * first finds nothing or fails and later loads the rows once.
 */
package com.ixnovo.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnovo.study.utils.HttpRequest;
import com.ixnovo.study.view.AutoListView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CoureActivityTest extends AppTest {

	private static CoureActivity open(String courseId) {
		return start(CoureActivity.class, new Intent().putExtra("CourseID", courseId));
	}

	@Test
	public void playListRowOpensItsVideo() throws IOException {
		CoureActivity course = open("C03");
		AutoListView list = (AutoListView) course.findViewById(R.id.myexam_listview);
		// Three rows plus the list's header and footer.
		waitUntil(() -> list.getAdapter().getCount() == 3 + 2);
		assertEquals("第二讲 例题", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.course_data_title)).getText().toString());
		View paid = list.getAdapter().getView(2, null, list);
		assertEquals("收费", ((TextView) paid.findViewById(R.id.course_data_isfree)).getText().toString());
		// Reusing the paid row's view for a free row checks that the label is cleared.
		assertEquals("", ((TextView) list.getAdapter().getView(1, paid, list) // a free one in that row
				.findViewById(R.id.course_data_isfree)).getText().toString());

		// Position 1 is the first row, after the header.
		list.performItemClick(null, 1, 0);
		Intent video = shadowOf(course).getNextStartedActivity();
		assertEquals("DC031", video.getStringExtra("DataInfoID"));
		CourseVideoPlayActivity play = start(CourseVideoPlayActivity.class, video);
		String url = shadowOf((WebView) play.findViewById(R.id.video_webview)).getLastLoadedUrl();
		// The address has passed through toServer, so it starts with the study.server value.
		assertEquals(System.getProperty("study.server") + "/VideoPlay/PhoneVideo/DC031", url);
		assertTrue(HttpRequest.sendGetRequest(url, null).contains("第一讲 导学"));
		play.findViewById(R.id.nav_back_action).performClick();
		assertTrue(play.isFinishing());

		// The third row has no video to open, so a toast shows instead.
		list.performItemClick(null, 3, 0);
		assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutACourseIdItFinishes() {
		CoureActivity course = start(CoureActivity.class);
		assertEquals("数据请求错误", ShadowToast.getTextOfLatestToast());
		assertTrue(course.isFinishing());
	}

	@Test
	public void anUnknownCourseFails() {
		open("C99");
		waitForToast("请求失败");
	}

	@Test
	public void anEmptyOrFailedLoadEndsTheRefreshAndALaterOneShowsThePlayListOnce() throws IOException {
		// A successful reply with no rows.
		answer("GetFreeVideoPlayList", "{\"Status\":\"1\",\"BackURL\":\"\",\"Data\":[]}");
		CoureActivity course = open("C03");
		AutoListView list = (AutoListView) course.findViewById(R.id.myexam_listview);
		TextView tip = (TextView) list.findViewById(R.id.tip);
		waitForToast("暂无课程");
		// Nothing listens here, so the refresh fails and its header must go back to the pull tip.
		serverDown();
		pullDown(list);
		waitForToast("请求失败");
		assertEquals("下拉刷新", tip.getText().toString());

		// Points the app back at the class's own server for the next refresh.
		useStandIn();
		pullDown(list);
		waitUntil(() -> list.getAdapter().getCount() == 3 + 2);
		list.setResultSize(10); // as if a whole page had come, so that a scroll loads
		scrollToEnd(list);
		// The load ends with loadFull and the count unchanged, so the rows are not added twice.
		waitUntil(() -> list.findViewById(R.id.loadFull).getVisibility() == View.VISIBLE);
		assertEquals(3 + 2, list.getAdapter().getCount());
	}
}
