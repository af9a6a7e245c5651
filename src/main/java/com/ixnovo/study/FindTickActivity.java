/*
 * Lists audition course tickets and lets a logged-in member grab one. onCreate shows a spinning
 * progress dialog and starts tiketListRunnable on a new thread. That runnable appends each Data
 * entry to ticketList and messages the handler: what 1 installs the adapter and listeners, what 0
 * reports failure, and both dismiss the dialog. Tapping an entry stores its AuditionCourseID in
 * code and runs findTickRunnable, which first asks whether the member already holds the ticket
 * and, if not, requests it, mapping each outcome to handler codes 2 to 6. The back key must be
 * pressed twice within 2.5 seconds to end the process.
 */
package com.ixnovo.study;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnovo.study.model.TicketModel;
import com.ixnovo.study.model.User;
import com.ixnovo.study.utils.DialogUtil;
import com.ixnovo.study.utils.HttpRequest;
import com.ixnovo.study.view.MyListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindTickActivity extends SuperActivity implements View.OnClickListener {
	private static final String TAG = "FindTickActivity";

	private TextView titleName;
	private LinearLayout navBackAction;
	private MyListView myListView;
	List<TicketModel> ticketList = new ArrayList<TicketModel>();
	/**
	 * Written by the list thread only when the reply has a Data key. With Status 1 but no Data it
	 * keeps its earlier value, empty at first, and that value is what the success toast shows.
	 */
	private String message = "";
	private Dialog progressDialog;
	/**
	 * AuditionCourseID of the last tapped entry, set on the main thread before findTickRunnable
	 * starts and read once by it.
	 */
	private String code;

	/**
	 * Runs off the main thread and appends to ticketList without clearing it. Parsing stops at the
	 * first entry missing a field and sends what 0. Status 1 gives what 1 even with an empty Data
	 * array; any other Status gives what 0.
	 */
	Runnable tiketListRunnable = new Runnable() {

		@Override
		public void run() {
			String url = "http://203.0.113.10/api/ClientApi/GetAuditionCourseAll";
			Map<String, String> params = new HashMap<String, String>();

			try {
				String result = HttpRequest.sendGetRequest(url, params);
				JSONObject json = new JSONObject(result);
				String Status = json.getString("Status");

				if (json.has("Data") && "1".equals(Status)) {
					JSONArray tickerArry = json.getJSONArray("Data");

					if (tickerArry != null && tickerArry.length() != 0) {
						for (int i = 0; i < tickerArry.length(); i++) {
							TicketModel ticket = new TicketModel();
							JSONObject ticketJson = tickerArry.getJSONObject(i);

							ticket.setAuditionCourseID(ticketJson
									.getString("AuditionCourseID"));
							ticket.setCourseCode(ticketJson
									.getString("CourseCode"));
							ticket.setCourseIntroduction(ticketJson
									.getString("CourseIntroduction"));
							ticket.setCourseName(ticketJson
									.getString("CourseName"));
							ticket.setEndTime(ticketJson.getString("EndTime"));
							ticket.setSurplusVotes(ticketJson
									.getInt("SurplusVotes"));
							ticket.setVotes(ticketJson.getInt("Votes"));

							ticketList.add(ticket);
						}
						message = "获取数据";
					} else {
						message = "暂无数据";
					}
				}

				if ("1".equals(Status)) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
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

	/**
	 * what 0 and 1 answer the list request and dismiss the progress dialog; 2 to 6 answer a grab
	 * and only toast, since no dialog is shown for a grab.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				progressDialog.dismiss();
				Toast.makeText(FindTickActivity.this, "获取失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				showTicketList();
				Toast.makeText(FindTickActivity.this, message,
						Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				break;

			case 2:
				Toast.makeText(FindTickActivity.this, "您没有获取到此票",
						Toast.LENGTH_LONG).show();
				break;
			case 3:
				Toast.makeText(FindTickActivity.this, "获取成功",
						Toast.LENGTH_LONG).show();
				break;
			case 4:
				Toast.makeText(FindTickActivity.this, "暂无数据",
						Toast.LENGTH_LONG).show();
				break;
			case 5:
				Toast.makeText(FindTickActivity.this, "系统错误",
						Toast.LENGTH_LONG).show();
				break;
			case 6:
				Toast.makeText(FindTickActivity.this, "该课程已抢",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_findtick_activity);

		// 初始化
		init();

		// The dialog layout must contain progress_img, whose animation runs until a list result
		// dismisses the dialog.
		progressDialog = DialogUtil.createProgressDialog(this, "loading...");
		ImageView img = (ImageView) progressDialog
				.findViewById(R.id.progress_img);
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.progress_anim);
		img.startAnimation(animation);
		progressDialog.show();

		Thread ticketListThread = new Thread(tiketListRunnable);
		ticketListThread.start();

	}

	private void init() {

		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setText("示例学堂");

		navBackAction = (LinearLayout) findViewById(R.id.nav_back_action);
		// Hidden but still taking its layout space; an invisible view receives no taps.
		navBackAction.setVisibility(View.INVISIBLE);
		navBackAction.setOnClickListener(this);

		myListView = (MyListView) findViewById(R.id.findtick_listview);
	}

	/**
	 * Called only from the handler's what 1 case, so the adapter and listeners exist only after a
	 * successful fetch.
	 */
	private void showTicketList() {
		myListView.setAdapter(new MyAdatper());
		myListView.setOnRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh only waits about half a second off the main thread and then ends
				// the indicator; ticketList is not fetched again.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return null;
					}

					protected void onPostExecute(Void result) {
						myListView.onRefreshComplete();
					}
				}.execute();
			}
		});

		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grabbing needs a logged-in member; without one the login screen opens instead.
				User user = Setting.user;

				if (user != null) {
					// position runs one ahead of the ticketList index, so position 1 picks the
					// first ticket.
					TicketModel ticket = ticketList.get(position - 1);
					code = ticket.getAuditionCourseID();
					Thread findTickThread = new Thread(findTickRunnable);
					findTickThread.start();
				} else {
					moveToActivity(LoginActivity.class, true);
				}
			}

		});

		myListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(getApplicationContext(), position + "nnn",
						Toast.LENGTH_SHORT).show();
				return true;
			}
		});
	}

	/**
	 * Binds a row's button to rerun the list fetch, which appends the fetched tickets to
	 * ticketList again.
	 */
	public void addListener(View contentView) {
		Button image_myExam_tringle = (Button) contentView
				.findViewById(R.id.image_myExam_tringle);

		image_myExam_tringle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Thread ticketListThread = new Thread(tiketListRunnable);
				ticketListThread.start();
			}
		});
	}

	class MyAdatper extends BaseAdapter {

		@Override
		public int getCount() {
			return ticketList.size();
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
			TicketModel ticket = ticketList.get(position);
			if (contentView == null) {
				contentView = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.tick_item, null);
			}
			TextView coursename = (TextView) contentView
					.findViewById(R.id.coursename);
			TextView ticket_count = (TextView) contentView
					.findViewById(R.id.ticket_count);
			TextView surplusvotes = (TextView) contentView
					.findViewById(R.id.surplusvotes);
			coursename.setText(ticket.getCourseName());
			// Votes and SurplusVotes are ints, so each is turned into text and joined with the
			// unit suffix.
			ticket_count.setText(ticket.getVotes() + "张");
			surplusvotes.setText(ticket.getSurplusVotes() + "张");
			return contentView;
		}
	}

	Runnable findTickRunnable = new Runnable() {
		@Override
		public void run() {
			// Setting.user was checked non-null on the main thread just before this thread
			// started.
			String uid = Setting.user.getUserId();
			String coursecode = code;
			String FINDTICKT = "http://203.0.113.10/api/ClientApi/SetMemberGrabVote";
			String ISFINDTICKT = "http://203.0.113.10/api/ClientApi/IsGetMemberGrabVote";

			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("coursecode", coursecode);

			// Only params1, these two pairs, is sent; both POST requests reuse it.
			BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
					"uid", uid);
			BasicNameValuePair basicNameValuePair2 = new BasicNameValuePair(
					"coursecode", coursecode);
			List<NameValuePair> params1 = new ArrayList<NameValuePair>();
			params1.add(basicNameValuePair);
			params1.add(basicNameValuePair2);

			try {

				String result1 = HttpRequest.sendPostRequest(ISFINDTICKT,
						params1);
				JSONObject json1 = new JSONObject(result1);
				String Status1 = json1.getString("Status");

				// Status1 of 1 with Data true means the member already grabbed this course (what
				// 6), and Data false goes on to the grab. Status1 of 0 reports a system error
				// (what 5). Any other Status1 or Data value sends no message.
				if ("1".equals(Status1)) {
					String data = json1.getString("Data"); // 回传数据
					if ("true".equals(data)) {
						Message msg = new Message();
						msg.what = 6;
						handler.sendMessage(msg);
					} else if ("false".equals(data)) {
						String result = HttpRequest.sendPostRequest(FINDTICKT,
								params1);
						JSONObject json = new JSONObject(result);
						String Status = json.getString("Status");

						// Status 0, 1 and 2 map to handler codes 2, 3 and 4; anything else is
						// reported as a system error, code 5.
						if ("0".equals(Status)) {
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);

						} else if ("1".equals(Status)) {
							Message msg = new Message();
							msg.what = 3;
							handler.sendMessage(msg);

						} else if ("2".equals(Status)) {
							Message msg = new Message();
							msg.what = 4;
							handler.sendMessage(msg);

						} else {
							Message msg = new Message();
							msg.what = 5;
							handler.sendMessage(msg);

						}
					}
				} else if ("0".equals(Status1)) {
					handler.sendEmptyMessage(5);
				}

			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(5);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(5);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_action:
			finish();
			break;
		}
	}

	/**
	 * The lifecycle overrides below only log after calling the framework.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart() calles");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause() calles");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume() calles");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d(TAG, "onStop() calles");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy() calles");
	}

	private boolean is2CallBack = false;

	/**
	 * The first back press sets is2CallBack for 2500 ms, and a second press inside that window
	 * kills the process. For example, presses at 0 and 1000 ms exit, while presses at 0 and 3000
	 * ms each show the prompt.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!is2CallBack) {
				is2CallBack = true;
				Toast.makeText(FindTickActivity.this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						is2CallBack = false;
					}
				}, 2500);
			} else {
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}
		}

		// Every back press is consumed here, so the framework never finishes the activity on back;
		// other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
