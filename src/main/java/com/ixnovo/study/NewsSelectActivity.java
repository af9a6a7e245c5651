/*
 * Fetches news categories from the server on a background thread, then shows up to three category
 * names in three text views and opens IndexNewsActivity with the tapped category's TypeCode. The
 * worker thread fills newsList and posts a result code to handler: 0 for failure, 1 for success
 * and 2 for an empty list. On the main thread the handler then shows a toast or calls
 * showNewsType, which attaches the click listeners. Because of that order, onClick only runs after
 * newsList has been filled. The back key needs two presses within 2.5 seconds before it kills the
 * process.
 */
package com.ixnovo.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnovo.study.model.NewsType;
import com.ixnovo.study.utils.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目前学习界面
 */
public class NewsSelectActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "NewsSelectActivity";
	private TextView lesson_of_parents, gaokao, study;
	/**
	 * Written only by the worker thread before it posts its message; read on the main thread.
	 * Entries 0, 1 and 2 map to lesson_of_parents, gaokao and study in both showNewsType and
	 * onClick.
	 */
	private List<NewsType> newsList = new ArrayList<NewsType>();
	/**
	 * Set only when Status is "1" and Data holds at least one entry; it picks code 1 over code 2.
	 */
	private boolean flag = false;
	private LinearLayout nav_back_action;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_select_activity);
		initView();
		// 获取新闻类别
		Thread NewsSelect = new Thread(newsListRunnable);
		NewsSelect.start();
		
	}

	/**
	 * 获取新闻类型
	 */

	Runnable newsListRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				String url = "http://203.0.113.10/api/ClientApi/GetPhoneNewsType";
				Map<String, String> params = new HashMap<String, String>();
				String result = HttpRequest.sendGetRequest(url, params);
				JSONObject json = new JSONObject(result);

				String Status = json.getString("Status");
				// getString throws JSONException when BackURL is absent, so a reply without that
				// key takes the failure path (code 0).
				json.getString("BackURL");
				
				if ("1".equals(Status)) {
					JSONArray newsArry = json.getJSONArray("Data");
					if (newsArry != null && newsArry.length() != 0) {
						for (int i = 0; i < newsArry.length(); i++) {
							NewsType news = new NewsType();
							JSONObject jsonNews = newsArry.getJSONObject(i);
							news.setTypeName(jsonNews.getString("TypeName"));
							news.setTypeCode(jsonNews.getString("TypeCode"));
							news.setTypePCode(jsonNews.getString("TypePCode"));
							newsList.add(news);
						}
						flag = true;
					}
				}
				if ("1".equals(Status)) {

					// Example: Status "1" with three Data entries gives code 1 and binds all three
					// views; Status "1" with an empty Data array gives code 2; Status "0" gives
					// code 0.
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

	/**
	 * The field is initialised while the activity is constructed on the main thread, so
	 * handleMessage runs there and may touch views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(NewsSelectActivity.this, "获取新闻失败", Toast.LENGTH_LONG).show();
				break;
			case 1:
				// 获取成功后进行绑定
				showNewsType();
				break;
			case 2:
				Toast.makeText(NewsSelectActivity.this, "暂无新闻类别", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
		};
	};

	private void showNewsType() {
		// Called only for code 1, so entry 0 exists; with two entries, study keeps its layout text
		// and gets no listener.
		lesson_of_parents.setText(newsList.get(0).getTypeName());
		if (newsList.size() > 1) {
			gaokao.setText(newsList.get(1).getTypeName());
			gaokao.setOnClickListener(this);
		}
		if (newsList.size() > 2) {
			study.setText(newsList.get(2).getTypeName());
			study.setOnClickListener(this);
		}
		lesson_of_parents.setOnClickListener(this);
	}

	private void initView() {
		lesson_of_parents = (TextView) findViewById(R.id.lesson_of_parents);
		gaokao = (TextView) findViewById(R.id.gaokao);
		study = (TextView) findViewById(R.id.study);
		//导航栏返回键
		nav_back_action=(LinearLayout)findViewById(R.id.nav_back_action);
		nav_back_action.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// A view has a listener only when its index exists in newsList, so each get here stays in
		// range.
		switch (v.getId()) {
		case R.id.lesson_of_parents:
			intent.putExtra("typeCode", newsList.get(0).getTypeCode());
			intent.setClass(NewsSelectActivity.this, IndexNewsActivity.class);
			startActivity(intent);
			break;
		case R.id.gaokao:
			intent.putExtra("typeCode", newsList.get(1).getTypeCode());
			intent.setClass(NewsSelectActivity.this, IndexNewsActivity.class);
			startActivity(intent);
			break;
		case R.id.study:
			intent.putExtra("typeCode", newsList.get(2).getTypeCode());
			intent.setClass(NewsSelectActivity.this, IndexNewsActivity.class);
			startActivity(intent);
			break;
		default:
			break;

		}

	}
	//判断双击事件
	private boolean is2CallBack=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			//双击事件退出
			if (!is2CallBack) {
				// The first press arms the flag and schedules a reset after 2500 ms; a second
				// press inside that window kills the process.
				is2CallBack=true;
				Toast.makeText(NewsSelectActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				Handler handler=new Handler();
				Runnable runnable=new Runnable() {
					
					@Override
					public void run() {
						is2CallBack=false;
					}
				};
				handler.postDelayed(runnable, 2500);
			}else {
				int pid = android.os.Process.myPid();  
				android.os.Process.killProcess(pid); 
				
			}		
		}
		// The back key is always reported as consumed, so the default back handling never runs;
		// other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
