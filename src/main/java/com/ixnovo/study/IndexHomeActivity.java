/*
 * Builds the home screen. onCreate starts four background threads that fetch and parse JSON over
 * HTTP: the audition-ticket list, a page of free video courses, news banners and carousel adverts.
 * Each thread reports back by sending an integer what code to a Handler, so views are only changed
 * in handleMessage on the UI thread. The banner and advert loads share the data list that
 * AdvClient shows, and the ticket load shares ticketList with the handler. Clicks on the ticket
 * panels, the more-videos link or a course cell open other activities, and two Back presses within
 * 2.5 seconds end the process.
 */
package com.ixnovo.study;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnovo.study.adv.Adv;
import com.ixnovo.study.adv.AdvClient;
import com.ixnovo.study.adv.GridViewItem;
import com.ixnovo.study.model.BannerNews;
import com.ixnovo.study.model.Course;
import com.ixnovo.study.model.TicketModel;
import com.ixnovo.study.utils.HttpRequest;
import com.ixnovo.study.utils.StringUtil;
import com.ixnovo.study.view.ImageAndTextListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexHomeActivity extends SuperActivity implements View.OnClickListener {
	private LinearLayout actionFindtickLayout;
	private LinearLayout actionFindtickLayout2;
	private TextView more_video;
	/**
	 * Drives the picture carousel. It is bound to its layout ids in onCreate and is fed through
	 * setData and start from showBanner and advHandler.
	 */
	private AdvClient client;
	List<GridViewItem> datas;
	private List<Map<String, Object>> data_list;
	List<TicketModel> ticketList = new ArrayList<TicketModel>();
	private String message = "";

	private GridView gview;
	private SimpleAdapter sim_adapter;
	private GridView veidoGridView;
	private List<Map<String, Object>> vedioDataList;
	private SimpleAdapter vedioSimpleAdapter;
	private TextView lesson_name;
	private TextView lesson_surplusvotes;
	protected static final String TAG = "MessageActivity";
	/**
	 * Set by the ticket thread only after at least one ticket has been added to ticketList; the
	 * handler's what 1 branch depends on it.
	 */
	private boolean flag = false;
	/**
	 * True when the banner reply has Status 1 but an empty Data array, which turns the result into
	 * what 5.
	 */
	private boolean flag1 = false;
	/**
	 * True when the lesson reply has Status 1 but no courses, which turns the result into what 5.
	 */
	private boolean flag2 = false;
	private LinearLayout nav_back_action;
	/**
	 * Filled on the banner thread and read on the UI thread in showBanner after what 6 arrives.
	 */
	private List<BannerNews> BannerList = new ArrayList<BannerNews>();

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
		setContentView(R.layout.index_home_activity);
		// 加载试听课程
		Thread ticketListThread = new Thread(tiketListRunnable);
		// The thread starts before the ticket labels are looked up. This works because its result
		// is applied in handleMessage, which cannot run on the UI thread until onCreate has
		// returned.
		ticketListThread.start();
		// 获得免票组件
		actionFindtickLayout = (LinearLayout) findViewById(R.id.action_findtick_layout);
		actionFindtickLayout2 = (LinearLayout) findViewById(R.id.action_findtick_layout2);
		more_video = (TextView) findViewById(R.id.more_video);
		more_video.setOnClickListener(this);
		actionFindtickLayout.setOnClickListener(this);

		actionFindtickLayout2.setOnClickListener(this);

		lesson_name = (TextView) findViewById(R.id.lesson_name);
		lesson_surplusvotes = (TextView) findViewById(R.id.lesson_surplusvotes);
		nav_back_action = (LinearLayout)findViewById(R.id.nav_back_action);
		nav_back_action.setVisibility(View.INVISIBLE);

		initLessionView();
		initVedioGridView();

		// The client must exist before showBanner or advHandler uses it. Both run only after
		// onCreate returns, so creating it here, after the lesson thread has started, is early
		// enough.
		client = new AdvClient(this);
		client.initClientById(R.id.scroll_layout, R.id.page_control,
				R.id.page_title);
		BannerNew();
		new Thread(new loadAdvRunnable()).start();
		// The check runs after every load has started, so with no network the loads still run and
		// report failure through their own codes; the dialog only warns.
		if (!hasNetWork()) {
			new AlertDialog.Builder(this).setTitle("温馨提示")
					.setMessage("网络没有打开，将无法准确定位")
					.setPositiveButton("确定", null).show();
		}
	}

	private void BannerNew() {
		Thread thread = new Thread(BannerNewRunnable);
		thread.start();
	}

	/**
	 * Fetches banners with no query parameters. Status 1 with items fills BannerList and posts
	 * what 6. Status 1 with an empty array posts what 5. Any other status, an I/O error or a
	 * missing key posts what 4. A bad field in one item aborts the loop, but items added before it
	 * stay in BannerList.
	 */
	private Runnable BannerNewRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				String result = HttpRequest.sendGetRequest(
						"http://203.0.113.10/api/ClientApi/GetBanner", null);
				JSONObject json = new JSONObject(result);
				String Status = json.getString("Status"); // 状态说明
				// The value is read but not used. Because getString throws when the key is
				// missing, a reply without BackURL ends in the JSONException catch, which posts
				// what 4.
				json.getString("BackURL"); // 回调地址
				if ("1".equals(Status)) {
					JSONArray BannerNews = json.getJSONArray("Data");
					if (null == BannerNews || BannerNews.length() == 0) {
						flag1 = true;
					} else {
						for (int i = 0; i < BannerNews.length(); i++) {
							JSONObject jsonBanner = BannerNews.getJSONObject(i);
							BannerNews banner = new BannerNews();
							banner.setClick(jsonBanner.getString("Click"));
							banner.setCreateMan(jsonBanner
									.getString("CreateMan"));
							banner.setCreateTime(jsonBanner
									.getString("CreateTime"));
							banner.setNewsContent(jsonBanner
									.getString("NewsContent"));
							banner.setNewsID(jsonBanner.getString("NewsID"));
							banner.setNewsImg(jsonBanner.getString("NewsImg"));
							banner.setNewsTitle(jsonBanner
									.getString("NewsTitle"));
							banner.setTypeID(jsonBanner.getString("TypeID"));
							BannerList.add(banner);
						}
					}
				}
				// 通知界面更新
				Message msg = handler.obtainMessage();
				if ("1".equals(Status)) {
					// flag1 is the banner's own; the lesson list keeps flag2.
					if (flag1) {
						msg.what = 5;
						handler.sendMessage(msg);
					} else {
						msg.what = 6;
						handler.sendMessage(msg);
					}
				} else {
					msg.what = 4;
					handler.sendMessage(msg);
				}

			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			}

		}
	};

	/**
	 * Runs on the UI thread for what 6. Each banner becomes an Adv whose title is passed through
	 * StringUtil.getSubString with 14, whose image URL is NewsImg appended to the server root, and
	 * whose placeholder is index_lesson_1. The Advs are appended to the shared data list. The
	 * advert load clears that list before refilling it, so the carousel shows whichever set of
	 * data reached client.setData last.
	 */
	private void showBanner() {
		for (int i = 0; i < BannerList.size(); i++) {
			Adv adv = new Adv();
			adv.setMessage(StringUtil
					.getSubString(BannerList.get(i).getNewsTitle(), 14));
			String imageUrl = "http://203.0.113.10/"
					+ BannerList.get(i).getNewsImg();
			adv.setImageUrl(imageUrl);
			adv.setDefaultDrawable(R.drawable.index_lesson_1);
			data.add(adv);
		}
		client.setData(data);
	}

	/**
	 * Maps each row's image and text keys onto the image and text views of the grid item layout;
	 * the backing list starts empty.
	 */
	public void initLessionView() {
		data_list = new ArrayList<Map<String, Object>>();
		String[] from = { "image", "text" };
		sim_adapter = new SimpleAdapter(IndexHomeActivity.this, data_list,
				R.layout.index_menu_gridview_item, from, new int[] {
						R.id.image, R.id.text });// 设置视图
	}

	/**
	 * Only finds the grid and starts the lesson thread. The adapter is attached later, in
	 * showGridView, once what 3 arrives.
	 */
	public void initVedioGridView() {
		veidoGridView = (GridView) findViewById(R.id.vedio_gridview);
		vedioDataList = new ArrayList<Map<String, Object>>();
		Thread thread = new Thread(LessonRunnable);
		thread.start();
	}

	/**
	 * Requests page 1 with a page size of 8. Status 1 with courses posts what 3, carrying the
	 * parsed list in obj. Status 1 with none posts what 5. Another status, or any exception
	 * including a missing field in one course, posts what 4. The list is local, so a failed parse
	 * shows none of its courses.
	 */
	Runnable LessonRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				String RequestUrl = "http://203.0.113.10/api/ClientApi/GetFreeVideoPagin";
				Map<String, String> params = new HashMap<String, String>(); // 封装参数
				params.put("pageindex", "1");
				params.put("pagesize", "8");

				String result = HttpRequest
						.sendGetRequest(RequestUrl, params);
				JSONObject json = new JSONObject(result);
				String Status = json.getString("Status"); // 状态说明
				// As in the banner load, a reply without BackURL throws and ends as what 4.
				json.getString("BackURL"); // 回调地址
				List<Course> resultArray = new ArrayList<Course>();
				if ("1".equals(Status)) {
					JSONArray courseArry = json.getJSONArray("Data");
					if (null == courseArry || courseArry.length() == 0) {
						flag2 = true;
					} else {
						for (int i = 0; i < courseArry.length(); i++) {
							JSONObject jsonCourse = courseArry.getJSONObject(i);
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
							course.setCourseID(jsonCourse.getString("CourseID"));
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
				// 通知界面更新
				Message msg = handler.obtainMessage();
				if ("1".equals(Status)) {
					if (flag2) {
						msg.what = 5;
						handler.sendMessage(msg);
					} else {
						msg.what = 3;
						msg.obj = resultArray;
						handler.sendMessage(msg);
					}
				} else {
					msg.what = 4;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			}
		}
	};

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			// Every message lands here, but the cast only matters for what 3. What 4 is a failed
			// banner or lesson request; what 5, an empty one, has no case and is dropped.
			List<Course> result = (List<Course>) msg.obj;
			switch (msg.what) {
			case 0:
				lesson_name.setText("数据请求失败");
				lesson_surplusvotes.setText("数据请求失败");
				break;
			// This code is only posted when flag is set, so index 0 exists. Only the first ticket
			// is shown.
			case 1:
				lesson_name.setText(ticketList.get(0).getCourseName());
				lesson_surplusvotes.setText("还有"
						+ ticketList.get(0).getSurplusVotes() + "张票，即将抢完");
				break;
			// Posted for Status 1 when the reply has no Data key or an empty array.
			case 2:
				lesson_name.setText("暂无免费课程");
				lesson_surplusvotes.setText("暂无免费课程");
				break;
			case 3:
				showGridView(result);
				break;
			case 4:
				Toast.makeText(IndexHomeActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				showBanner();
				break;
			}
		};
	};

	/**
	 * The adapter and the click listener receive the same list, and the listener looks up the
	 * Course by the clicked position.
	 */
	private void showGridView(List<Course> result) {
		veidoGridView.setAdapter(new ImageAndTextListAdapter(this, result,
				veidoGridView));
		veidoGridView.setOnItemClickListener(new ItemClickListener(result));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both ticket panels set Setting.INDEX to 3, and the more-videos link sets it to 1, before
		// MainActivity is opened; other ids do nothing.
		switch (id) {
		case R.id.action_findtick_layout:
			Setting.INDEX = 3;
			moveToActivity(MainActivity.class, false);
			break;
		case R.id.action_findtick_layout2:
			Setting.INDEX = 3;
			moveToActivity(MainActivity.class, false);
			break;
		case R.id.more_video:
			Setting.INDEX = 1;
			moveToActivity(MainActivity.class, false);
		}
	}

	// 确认退出
	public void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确定要退出吗?");
		builder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		// Without cancel the user must press a button. The negative one only closes the dialog,
		// and the positive one finishes this activity.
		builder.setCancelable(false);
		builder.create().show();
	}

	private boolean is2CallBack = false; // 再按一次后退键退出程序

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press sets is2CallBack, shows a toast and schedules a reset 2500 ms
		// later. A second press while the flag is set kills the whole process rather than
		// finishing the activity. For example, presses at 0 s and 1 s exit, while presses at 0 s
		// and 3 s only show the toast twice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!is2CallBack) {
				is2CallBack = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// This new Handler binds to the looper of the thread that calls onKeyDown, which
				// is the UI thread, so the reset runs there.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						is2CallBack = false;
					}
				}, 2500);
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		// Returning true for Back keeps the default finish from running; other keys go on to it.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens CoureActivity with the clicked course's CourseID as the CourseID extra.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		private List<Course> mresult;

		public ItemClickListener(List<Course> result) {
			mresult = result;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Course course = mresult.get(position);
			String CourseID = course.getCourseID();
			Intent intent = new Intent(IndexHomeActivity.this,
					CoureActivity.class);
			intent.putExtra("CourseID", CourseID);
			startActivity(intent);
		}

	}

	/**
	 * Shared carousel list. The advert thread clears and refills it, showBanner appends to it, and
	 * advHandler hands it to the client.
	 */
	List<Adv> data = new ArrayList<Adv>();
	/**
	 * Placeholder images cycled by advert position.
	 */
	int res[] = { R.drawable.index_lesson_1, R.drawable.index_lesson_2,
			R.drawable.index_lesson_3 };

	/**
	 * what 1 gives the client the refreshed list and starts it. what -1 starts it with whatever
	 * data already holds, which may be empty or banners only.
	 */
	private Handler advHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				client.setData(data);
				client.start();
			} else if (msg.what == -1) {
				client.start();
			}
		}
	};

	/**
	 * POSTs a random t value. It uses the lower-case status and data keys, reading data as a
	 * string and parsing it again as a JSON array, and keeps only entries whose enabled value is
	 * y. Any exception, including a missing key, posts -1.
	 */
	class loadAdvRunnable implements Runnable {
		@Override
		public void run() {
			try {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				Random rand = new Random();
				pairs.add(new BasicNameValuePair("t", ""
						+ rand.nextInt()));
				String json = HttpRequest.sendPostRequest(
						"http://203.0.113.10/api/ClientApi/GetMemberGrabVote", pairs);
				Log.e("ADV ==>data", json);
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("status").equals("1")) {
					String dataObj = jsonObject.getString("data");
					JSONArray jArray = new JSONArray(dataObj);
					// Cleared only after status 1, so a failed load leaves the list's earlier
					// contents in place.
					data.clear();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject advObj = jArray.getJSONObject(i);
						String enabled = advObj.getString("enabled");
						if (StringUtil.isNotEmpty(enabled)
								&& "y".equals(enabled)) {
							Adv adv = new Adv();
							// i counts every entry, disabled ones included, so the placeholder
							// follows the position in the reply. For example, if only entries 0
							// and 4 are enabled, they get index_lesson_1 and, since 4 % 3 = 1,
							// index_lesson_2.
							adv.setDefaultDrawable(res[i % res.length]);
							adv.setMessage(advObj.getString("title"));
							adv.setImageUrl(advObj.getString("savepath"));
							adv.setAdvUrl(advObj.getString("url"));
							data.add(adv);
						}
					}
					Log.e("mainAcitivity==>data size", data.size() + "");
					advHandler.sendEmptyMessage(1);
				} else {
					advHandler.sendEmptyMessage(-1);
				}
			} catch (Exception e) {
				advHandler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * Sends an empty parameter map. Status 1 with tickets fills ticketList, sets flag and posts
	 * what 1. Status 1 with no Data key or an empty array posts what 2. Any other status, an I/O
	 * error or a JSON error posts what 0, whose failure text replaces both ticket labels.
	 */
	Runnable tiketListRunnable = new Runnable() {
		@Override
		public void run() {
			String RequestUrl = "http://203.0.113.10/api/ClientApi/GetAuditionCourseAll";
			Map<String, String> params = new HashMap<String, String>(); // 封装参数
			try {
				String result = HttpRequest.sendGetRequest(RequestUrl, params);
				JSONObject json = new JSONObject(result);
				String Status = json.getString("Status"); // 状态说明
				// Data is read only when it is present and Status is 1. Otherwise flag stays
				// false, and Status alone picks between what 2 and what 0.
				if (json.has("Data") && "1".equals(Status)) {
					JSONArray tickerArry = json.getJSONArray("Data");
					if (null == tickerArry || tickerArry.length() == 0) {
						message = "暂无数据";
					} else {
						for (int i = 0; i < tickerArry.length(); i++) {
							TicketModel ticket = new TicketModel();
							JSONObject ticketJson = tickerArry
									.getJSONObject(i);
							ticket.setAuditionCourseID(ticketJson
									.getString("AuditionCourseID"));
							ticket.setCourseCode(ticketJson
									.getString("CourseCode"));
							ticket.setCourseIntroduction(ticketJson
									.getString("CourseIntroduction"));
							ticket.setCourseName(ticketJson
									.getString("CourseName"));
							ticket.setEndTime(ticketJson.getString("EndTime"));
							// getInt throws if SurplusVotes is not numeric. The whole load then
							// ends in the catch below, which posts what 0, the failure text.
							ticket.setSurplusVotes(ticketJson
									.getInt("SurplusVotes"));
							ticket.setVotes(ticketJson.getInt("Votes"));
							ticketList.add(ticket);
						}
						flag = true;
						message = "获取数据";
					}
				}
				// 通知界面更新
				if ("1".equals(Status)) {
					if (flag) {
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}
	};
}
