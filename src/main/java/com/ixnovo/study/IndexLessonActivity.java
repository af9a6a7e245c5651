/*
 * Shows a paged list of courses fetched over HTTP, with pull-to-refresh and load-on-scroll.
 * onCreate wires the list, adapter and listeners, then requests the first page. onRefresh resets
 * to page 1 and calls loadData(0), and onLoad moves to the next page and calls loadData(1).
 * loadData runs on a worker thread, parses the JSON reply into Course objects and posts exactly
 * one message to handler. The handler changes the shared courses list on the UI thread and
 * notifies MyAdatper, which draws rows straight from that list. Pressing back twice within 2500 ms
 * kills the process.
 */
package com.ixnovo.study;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnovo.study.model.Course;
import com.ixnovo.study.utils.BitmapManager;
import com.ixnovo.study.utils.HttpRequest;
import com.ixnovo.study.view.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexLessonActivity extends BaseActivity implements
        AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
    /**
     * Set by the worker when Status is "1" but Data has no entries, and cleared at the start of
     * each request; it decides whether the reply becomes message 2 or a data message.
     */
    private boolean flag = false;
    private AutoListView courseListView;
    private MyAdatper adapter;
    private LinearLayout nav_back_action;
    private TextView title_name;
    private int pagesize = 10;
    /**
     * One-based page sent as the pageindex parameter. onRefresh sets it to 1 and onLoad raises it
     * before requesting, and the handler lowers it again when a load comes back empty or failed.
     * For example, with page 1 shown, a scroll asks for page 2; if page 2 is empty, pageindex
     * returns to 1.
     */
    private int pageindex = 1;
    /**
     * Written only in handleMessage and read by MyAdatper, so both touch it on the UI thread.
     */
    private List<Course> courses = new ArrayList<Course>();
    /**
     * Runs on the thread that created the activity, so list and adapter changes happen there.
     * msg.what is 0 for a refresh result, 1 for an appended page, 2 when the page was empty and 3
     * when Status was not "1" or the request failed; arg1 is the what the request was made with.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // obj is null for messages 2 and 3, so only cases 0 and 1 read result.
            List<Course> result = (List<Course>) msg.obj;
            switch (msg.what) {
                case 0:
                    courseListView.onRefreshComplete();
                    // update data
                    courses.clear();
                    // The list is cleared first so that a refresh replaces the old rows instead of
                    // stacking page 1 on top of them.
                    courses.addAll(result);
                    break;
                case 1:
                    courseListView.onLoadComplete();
                    // update data
                    courses.addAll(result);
                    break;
                case 2:
                    Toast.makeText(IndexLessonActivity.this, "暂无课程",
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(IndexLessonActivity.this, "请求失败",
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            if (msg.what == 1 || msg.what == 0) {
                // Passes the size of this page alone, for example 10 for a full page, not the
                // total held in courses.
                courseListView.setResultSize(result.size());
                adapter.notifyDataSetChanged();
            }
            // An empty or failed page ends the refresh or the load all the same, and the next load
            // asks for the same page again.
            if (msg.what == 2 || msg.what == 3) {
                if (msg.arg1 == 0) {
                    courseListView.onRefreshComplete();
                } else {
                    courseListView.onLoadComplete();
                    pageindex--;
                }
            }
        }
    };

    /**
     * 连续按两次回退键，退出程序
     */
    private boolean is2CallBack = false;// 用于判断是否双击返回键

    /**
     * 初始化页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_lesson_activity);

        // 初始化导航条信息
        nav_back_action = (LinearLayout) findViewById(R.id.nav_back_action);
        nav_back_action.setVisibility(View.INVISIBLE);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("知行学堂");
        adapter = new MyAdatper();
        courseListView = (AutoListView) findViewById(R.id.myexam_listview);
        courseListView.setAdapter(adapter);
        courseListView.setOnRefreshListener(this);
        courseListView.setOnLoadListener(this);

        // 加载数据
        initData();

        // 设置监听方法
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The clicked position is one past the index in courses: position 1 maps to
                // courses.get(0). The chosen course's id goes to CoureActivity under the extra key
                // "CourseID".
                Course course = courses.get(position - 1);
                String CourseID = course.getCourseID();
                Intent intent = new Intent(IndexLessonActivity.this,
                        CoureActivity.class);
                intent.putExtra("CourseID", CourseID);
                startActivity(intent);
            }
        });
        courseListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Shows only the position. Returning true consumes the long press, so no click
                // follows it.
                Toast.makeText(getApplicationContext(), position + "",
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    // 初始化数据
    private void initData() {
        loadData(0);
    }

    // 异步发送请求数据
    private void loadData(final int what) {
        // The request runs off the UI thread, because Android forbids network calls on the main
        // thread; results return only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 100 ms before requesting. An interruption is logged and the request
                    // still goes ahead.
                    Thread.sleep(100);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                try {
                    flag = false;
                    String url = "http://203.0.113.10/api/ClientApi/GetFreeVideoPagin";
                    Map<String, String> params = new HashMap<String, String>();
                    // Both values are read when the thread runs, so the page requested is whatever
                    // pageindex holds at that moment.
                    params.put("pageindex", pageindex + "");
                    params.put("pagesize", pagesize + "");
                    String result = HttpRequest.sendGetRequest(url, params);// 发送请求
                    // A malformed body, or any missing key read with getString or getJSONArray,
                    // throws and lands in the catch, which sends message 3.
                    JSONObject json = new JSONObject(result);
                    String Status = json.getString("Status");
                    // getString throws when BackURL is missing, so a response without it counts as
                    // a failed request.
                    json.getString("BackURL");
                    List<Course> resultArray = new ArrayList<Course>();
                    if ("1".equals(Status)) {
                        JSONArray courseArry = json.getJSONArray("Data");
                        if (courseArry == null || courseArry.length() == 0) {
                            flag = true;
                        } else {
                            for (int i = 0; i < courseArry.length(); i++) {
                                JSONObject jsonCourse = courseArry
                                        .getJSONObject(i);
                                // Every field is read with getString, so a single course without
                                // one of these keys fails the whole page as a failed request.
                                Course course = new Course();
                                course.setCouresDescription(jsonCourse
                                        .getString("CouresDescription"));
                                course.setCourseContent(jsonCourse
                                        .getString("CourseContent"));
                                course.setCourseDifficulty(jsonCourse
                                        .getString("CourseDifficulty"));
                                course.setCourseDiscount(jsonCourse
                                        .getString("CourseDiscount"));
                                course.setCourseEndTime(jsonCourse
                                        .getString("CourseEndTime"));
                                course.setCourseID(jsonCourse
                                        .getString("CourseID"));
                                course.setCourseImage(jsonCourse
                                        .getString("CourseImage"));
                                course.setCourseIntroduction(jsonCourse
                                        .getString("CourseIntroduction"));
                                course.setCourseLabel(jsonCourse
                                        .getString("CourseLabel"));
                                course.setCourseLecturer(jsonCourse
                                        .getString("CourseLecturer"));
                                course.setCourseMoney(jsonCourse
                                        .getString("CourseMoney"));
                                course.setCourseStartTime(jsonCourse
                                        .getString("CourseStartTime"));
                                course.setCourseTitle(jsonCourse
                                        .getString("CourseTitle"));
                                course.setCourseVersion(jsonCourse
                                        .getString("CourseVersion"));
                                course.setCreateTime(jsonCourse
                                        .getString("CreateTime"));
                                course.setGradeCode(jsonCourse
                                        .getString("GradeCode"));
                                course.setIsFree(jsonCourse.getString("IsFree"));
                                course.setNavigationCode(jsonCourse
                                        .getString("NavigationCode"));
                                course.setSubjectCode(jsonCourse
                                        .getString("SubjectCode"));
                                resultArray.add(course);
                            }
                        }
                    }
                    // Exactly one message is sent per request, here or in the catch below.
                    Message msg = handler.obtainMessage();
                    // arg1 carries the caller's what, which the handler uses for messages 2 and 3
                    // to decide between ending a refresh and ending a load with a page rollback.
                    msg.arg1 = what;
                    if ("1".equals(Status)) {
                        if (flag) {
                            msg.what = 2;
                            handler.sendMessage(msg);
                        } else {
                            // On success, what is the caller's value (0 or 1), which selects the
                            // replace or append case in the handler.
                            msg.what = what;
                            msg.obj = resultArray;// 返回数据
                            handler.sendMessage(msg);
                        }
                    } else {
                        msg.what = 3;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Builds the same shape as the failure branch above: what 3, with arg1 set to
                    // the caller's what.
                    handler.obtainMessage(3, what, 0).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * 系统硬件物理按键监听方法 当双击后退按钮时，退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press only warns and arms the flag for 2500 ms. A second press in that
        // window kills the process. Other keys go on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (is2CallBack == false) {
                is2CallBack = true;
                Toast.makeText(IndexLessonActivity.this, "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        is2CallBack = false;
                    }
                }, 2500);
            } else {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
        // Returning true for back consumes it, so the default back handling never finishes the
        // activity; other keys go to the superclass.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * getCount follows courses, so notifyDataSetChanged after the handler changes courses is what
     * redraws the rows.
     */
    class MyAdatper extends BaseAdapter {
        @Override
        public int getCount() {
            return courses.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            Course course = courses.get(position);
            // A recycled row is reused and a new one is inflated only when none is given; every
            // field is set below on each call, so reused rows show no stale text.
            if (contentView == null) {
                contentView = LayoutInflater.from(
                        getApplicationContext()).inflate(
                        R.layout.course_item, null);
            }
            ImageView imageView = (ImageView) contentView
                    .findViewById(R.id.course_image);
            TextView name = (TextView) contentView
                    .findViewById(R.id.course_title);
            TextView isFree = (TextView) contentView
                    .findViewById(R.id.course_isfree);
            TextView course_time = (TextView) contentView
                    .findViewById(R.id.course_time);
            TextView course_introduction = (TextView) contentView
                    .findViewById(R.id.course_introduction);
            TextView course_content = (TextView) contentView
                    .findViewById(R.id.course_content);

            // Keeps the part before the first "T", so "aTb" shows "a"; a value with no "T" is
            // shown whole.
            String startime = course.getCourseStartTime().split("T")[0];
            String endtime = course.getCourseEndTime().split("T")[0];
            course_time.setText(startime + "至" + endtime);

            // Only an empty string switches to the placeholder text; any other value is shown as
            // is.
            course_introduction.setText("".equals(course
                    .getCourseIntroduction()) ? "暂无介绍" : course
                    .getCourseIntroduction());
            course_content.setText("".equals(course.getCourseContent()) ? "暂无内容描述"
                    : course.getCourseContent());

            imageView.setTag("http://" + course.getCourseImage());
            BitmapManager.INSTANCE.loadBitmap(
                    "http://" + course.getCourseImage(), imageView, 40, 40);
            name.setText(course.getCourseTitle());
            // Free is shown only when IsFree equals this exact string; any other value shows
            // CourseMoney followed by a currency suffix.
            if ("是".equals(course.getIsFree())) {
                isFree.setText("免费课程");
            } else {
                isFree.setText(course.getCourseMoney() + "元");
            }
            return contentView;
        }
    }

    Bitmap bmImg;

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Going back to page 1 with what 0 makes the reply replace the whole list.
        pageindex = 1;
        loadData(0);
    }

    /**
     * 滚动加载数据
     */
    @Override
    public void onLoad() {
        // Raised before the request; the handler lowers it again if the page comes back empty or
        // failed.
        pageindex++;
        loadData(1);
    }
}
