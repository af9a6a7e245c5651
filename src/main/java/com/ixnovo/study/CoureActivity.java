/*
 * Shows the free video play list for one course, named by the CourseID intent extra, and opens the
 * player for a tapped entry. Every fetch, whether the first load, a pull-to-refresh or a
 * load-more, runs loadData on a new thread. That thread requests the list over HTTP, parses each
 * Data entry into a CourseData and posts a Message to the handler. The handler runs on the main
 * thread, where it refills courses, ends the list's refresh or load indicator and notifies the
 * adapter, which draws straight from courses.
 */
package com.ixnovo.study;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnovo.study.model.CourseData;
import com.ixnovo.study.utils.HttpRequest;
import com.ixnovo.study.view.AutoListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoureActivity extends SuperActivity implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener, View.OnClickListener {
	private static final String TAG = "CoureActivity";
	private MyAdatper adapter;
	Bitmap bmImg;
	private AutoListView courseListView;
	private LinearLayout nav_back_action;
	/**
	 * Written by the worker thread. It is cleared at the start of each fetch and set only when
	 * Status is 1 but Data is an empty array, which turns the reply into the no-courses message
	 * (what 2).
	 */
	private boolean flag = false;
	/**
	 * Backs both the adapter and the click handler; only the handler changes it, on the main
	 * thread, by clearing and refilling.
	 */
	private List<CourseData> courses = new ArrayList<CourseData>();
	private String courseId = "";

	/**
	 * what 0 and 1 carry a parsed list in obj; what 2 (no courses) and 3 (failure) carry none, so
	 * arg1 tells which indicator to end. For example, a load-more that gets an empty Data array
	 * arrives as what 2 with arg1 1, so a toast shows and onLoadComplete ends the footer.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			List<CourseData> result = (List<CourseData>) msg.obj;
			switch (msg.what) {
			case 0:
				courseListView.onRefreshComplete();
				courses.clear();
				courses.addAll(result);
				break;
			case 1:
				courseListView.onLoadComplete();
				// the play list comes whole, so a load replaces it as a refresh does
				courses.clear();
				courses.addAll(result);
				break;
			case 2:
				Toast.makeText(CoureActivity.this, "暂无课程", Toast.LENGTH_SHORT)
						.show();
				break;
			case 3:
				Toast.makeText(CoureActivity.this, "请求失败", Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}

			// result is read only here, for the two cases that always carry a list.
			if (msg.what == 1 || msg.what == 0) {
				courseListView.setResultSize(result.size());
				adapter.notifyDataSetChanged();
			}
			if (msg.what == 2 || msg.what == 3) {
				if (msg.arg1 == 0) {
					courseListView.onRefreshComplete();
				} else {
					courseListView.onLoadComplete();
				}
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_activity);
		nav_back_action = (LinearLayout) findViewById(R.id.nav_back_action);
		nav_back_action.setOnClickListener(this);

		adapter = new MyAdatper();
		courseListView = (AutoListView) findViewById(R.id.myexam_listview);
		courseListView.setAdapter(adapter);
		courseListView.setOnRefreshListener(this);
		courseListView.setOnLoadListener(this);

		// Without a course id no request can be built, so the screen closes at once instead of
		// fetching.
		courseId = getIntent().getStringExtra("CourseID");
		if (TextUtils.isEmpty(courseId)) {
			Log.e(TAG, "courseId为空");
			Toast.makeText(this, "数据请求错误", Toast.LENGTH_LONG).show();
			finish();
		} else {
			initData();
		}

		courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position runs one ahead of the courses index, so position 1 maps to
				// courses.get(0).
				CourseData course = courses.get(position - 1);
				String DataInfoID = course.getDataInfoID();
				showVideo(DataInfoID);
			}

		});

		courseListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning true consumes the long press, so no click and no video follow it.
				Toast.makeText(getApplicationContext(), position + "",
						Toast.LENGTH_SHORT).show();
				return true;
			}
		});
	}

	private void showVideo(String DataInfoID) {
		// An entry with an empty DataInfoID has no video to play, so only a toast shows.
		if (TextUtils.isEmpty(DataInfoID)) {
			Toast.makeText(this, "暂无视频", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(this, CourseVideoPlayActivity.class);
			intent.putExtra("DataInfoID", DataInfoID);
			startActivity(intent);
		}
	}

	private void initData() {
		loadData(0);
	}

	/**
	 * what is 0 for a refresh and 1 for a load-more; it travels in the message so the handler ends
	 * the matching indicator.
	 */
	private void loadData(final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				try {
					flag = false;
					String url = "http://203.0.113.10/api/ClientApi/GetFreeVideoPlayList";
					Map<String, String> params = new HashMap<String, String>();
					params.put("CourseId", courseId);
					String result = HttpRequest.sendGetRequest(url, params);
					JSONObject json = new JSONObject(result);
					String Status = json.getString("Status");
					// The value is discarded, but getString throws when BackURL is missing, which
					// sends the reply down the failure path (what 3).
					json.getString("BackURL");

					List<CourseData> resultArray = new ArrayList<CourseData>();

					// Any Status other than 1 skips parsing and becomes a failure (what 3). Every
					// listed field is required, since getString throws on a missing key and the
					// whole reply then fails.
					if ("1".equals(Status)) {
						JSONArray courseArry = json.getJSONArray("Data");

						if (courseArry != null && courseArry.length() != 0) {
							for (int i = 0; i < courseArry.length(); i++) {
								JSONObject jsonCourse = courseArry
										.getJSONObject(i);
								CourseData course = new CourseData();
								course.setCourseID(jsonCourse
										.getString("CourseID"));
								course.setCourseTitle(jsonCourse
										.getString("CourseTitle"));
								course.setCreateMan(jsonCourse
										.getString("CreateMan"));
								course.setCreateTime(jsonCourse
										.getString("CreateTime"));
								course.setDataInfoID(jsonCourse
										.getString("DataInfoID"));
								course.setDifficulty(jsonCourse
										.getString("Difficulty"));
								course.setDiscount(jsonCourse
										.getString("Discount"));
								course.setHandoutID(jsonCourse
										.getString("HandoutID"));
								course.setHandoutName(jsonCourse
										.getString("HandoutName"));
								course.setHandoutURL(jsonCourse
										.getString("HandoutURL"));
								course.setIsFree(jsonCourse.getString("IsFree"));
								course.setLabel(jsonCourse.getString("Label"));
								course.setLecturer(jsonCourse
										.getString("Lecturer"));
								course.setMoney(jsonCourse.getString("Money"));
								course.setSort(jsonCourse.getString("Sort"));
								course.setTitle(jsonCourse.getString("Title"));
								course.setVersion(jsonCourse
										.getString("Version"));
								course.setVideoID(jsonCourse
										.getString("VideoID"));
								course.setVideoName(jsonCourse
										.getString("VideoName"));
								course.setVideoURL(jsonCourse
										.getString("VideoURL"));
								resultArray.add(course);
							}
						} else {
							flag = true;
						}
					}

					Message msg = handler.obtainMessage();
					msg.arg1 = what;
					if ("1".equals(Status)) {
						if (flag) {
							msg.what = 2;
							handler.sendMessage(msg);
						} else {
							msg.what = what;
							msg.obj = resultArray;
							handler.sendMessage(msg);
						}
					} else {
						msg.what = 3;
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// arg1 carries the request kind here too, so a failed load-more ends the
					// footer rather than the header.
					handler.obtainMessage(3, what, 0).sendToTarget();
				}
			}
		}).start();
	}

	@Override
	public void onLoad() {
		loadData(1);
	}

	@Override
	public void onRefresh() {
		loadData(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_action:
			finish();
			break;
		}
	}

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
			CourseData course = courses.get(position);

			if (contentView == null) {
				contentView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.course_activity_item, null);
			}

			TextView course_title = (TextView) contentView
					.findViewById(R.id.course_data_title);
			TextView course_data_time = (TextView) contentView
					.findViewById(R.id.course_data_time);
			TextView course_data_isfree = (TextView) contentView
					.findViewById(R.id.course_data_isfree);

			if (!TextUtils.isEmpty(course.getVideoName())) {
				course_title.setText(course.getVideoName());
			}

			if (!TextUtils.isEmpty(course.getCreateTime())) {
				// Keeps only the text before the first T, so a date-time value with a T separator
				// shows only its date part.
				course_data_time
						.setText(course.getCreateTime().split("T")[0]);
			}

			// The charge label shows when IsFree holds anything but the yes value. An empty or yes
			// value sets empty text, which also clears the label on a recycled row.
			if (!TextUtils.isEmpty(course.getIsFree())
					&& !"是".equals(course.getIsFree())) {
				course_data_isfree.setText("收费");
			} else {
				course_data_isfree.setText("");
			}

			return contentView;
		}
	}
}
