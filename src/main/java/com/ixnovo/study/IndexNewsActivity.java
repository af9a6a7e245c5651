/*
 * Fetches one page of up to 100 news items for a type code on a background thread while an
 * animated progress dialog is shown, then lists them. newsListRunnable builds the request, parses
 * Data into newsList and posts to handler: 1 when items were parsed, 2 for an empty list, 0 for a
 * status other than "1" or a network or JSON error. Every handler case closes the dialog, and case
 * 1 calls showNewsList, which attaches the adapter and listeners only after the data has arrived.
 * Tapping a row opens NewsWebView with that item's NewsID, and the back area finishes the
 * activity.
 */
package com.ixnovo.study;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnovo.study.model.News;
import com.ixnovo.study.utils.DialogUtil;
import com.ixnovo.study.utils.HttpRequest;
import com.ixnovo.study.view.AutoListView;
import com.ixnovo.study.view.MyListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexNewsActivity extends Activity implements View.OnClickListener {
	private LinearLayout nav_back_action;
	private MyListView myListView;
	private TextView title_name;
	private Dialog progressDialog;
	private int lastItem;
	private int count;
	private  List<News> newsList = new ArrayList<News>();
	private boolean flag = false;
	/**
	 * pageindex is never changed here, so the first page of 100 is always the one requested.
	 */
	private int pagesize = 100;
	private int pageindex = 1;
	/**
	 * typeCode extra from the starting intent; null or empty falls back to the default code below.
	 */
	private String codeType = null;
	private AutoListView newsListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_news_activity);
		codeType = this.getIntent().getStringExtra("typeCode");
		nav_back_action = (LinearLayout) findViewById(R.id.nav_back_action);
		nav_back_action.setOnClickListener(this);
		myListView = (MyListView) findViewById(R.id.myexam_listview);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("星辰课堂");
		progressDialog = DialogUtil.createProgressDialog(IndexNewsActivity.this, "loading...");
		ImageView img = (ImageView) progressDialog.findViewById(R.id.progress_img);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.progress_anim);
		img.startAnimation(animation);
		// The dialog is shown before the thread starts, so it is visible for the whole fetch.
		progressDialog.show();
		Thread thread = new Thread(newsListRunnable);
		thread.start();
	}
	
	Runnable newsListRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				String url = "http://203.0.113.10/api/ClientApi/GetPhoneNewsPagin";
				Map<String, String> params = new HashMap<String, String>();
				params.put("pageindex", pageindex+"");
				params.put("pagesize", pagesize+"");
				// TextUtils.isEmpty treats both null and "" as missing.
				if(TextUtils.isEmpty(codeType)){
					params.put("typeCode", "005001");
				}else{
					params.put("typeCode", codeType);
				}
				String result = HttpRequest.sendGetRequest(url, params);
				JSONObject json = new JSONObject(result);
				String Status = json.getString("Status");
				// Read only to make a response without BackURL throw, so it counts as a failure.
				json.getString("BackURL");

				if("1".equals(Status)){
					JSONArray newsArry = json.getJSONArray("Data");
					// An empty Data array leaves flag false, which becomes what 2.
					if(newsArry==null||newsArry.length()==0){

					}else{

						for(int i=0;i<newsArry.length();i++){
							News news = new News();
							JSONObject jsonNews = newsArry.getJSONObject(i);
							news.setNewsID(jsonNews.getString("NewsID"));
							news.setNewsTitle(jsonNews.getString("NewsTitle"));
							news.setNewsContent(jsonNews.getString("NewsContent"));
							news.setTypeID(jsonNews.getString("TypeID"));
							news.setClick(jsonNews.getString("Click"));
							news.setCreateMan(jsonNews.getString("CreateMan"));
							news.setCreateTime(jsonNews.getString("CreateTime"));
							// Items are added on the worker thread; the adapter is only attached
							// afterwards, in showNewsList.
							newsList.add(news);
						}
						// flag becomes true only once at least one item has been parsed.
						flag = true;
						count = newsList.size();
					}
				}
				if("1".equals(Status)){
					if(flag){
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
					}
				}else{
					// A status other than "1" is reported as what 0, the same as an exception.
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}

			} catch (IOException e) {
				e.printStackTrace();
				// Network and JSON errors also send what 0, so the failure toast is shown.
				handler.sendEmptyMessage(0);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}

		}
	};
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch(msg.what){
			case 0:
				progressDialog.dismiss();
				Toast.makeText(IndexNewsActivity.this, "获取新闻失败", Toast.LENGTH_LONG).show();
				break;
			case 1:
				progressDialog.dismiss();
				showNewsList();
				break;
			case 2:
				progressDialog.dismiss();
				Toast.makeText(IndexNewsActivity.this, "暂无新闻", Toast.LENGTH_LONG).show();
				break;
			default:

			}

		}
	};
	private void showNewsList(){
		// Runs once per successful fetch, after newsList is filled.
		myListView.setAdapter(new MyAdatper());
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				Intent intent = new Intent(IndexNewsActivity.this,NewsWebView.class);
				// Positions run one ahead of newsList indices, so position 1 opens the first item.
				intent.putExtra("NewsID", newsList.get(position-1).getNewsID());
				//打开那条新闻
				startActivity(intent);
			}


		});
		myListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(getApplicationContext(), position+"", Toast.LENGTH_SHORT).show();
				return true;
			}


		});
		//滚动监听  
		myListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// totalItemCount：包括了HeaderView与FooterView的总数
				lastItem = (firstVisibleItem + visibleItemCount -1);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {


			}


		});
	}

	class MyAdatper extends BaseAdapter{

		@Override
		public int getCount() {
			return newsList.size();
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
			News news = newsList.get(position);
			if(contentView ==null){
				// A row view is inflated only when none is offered for reuse.
				contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.news_item, null);
			}
			TextView newsTitle = (TextView)contentView.findViewById(R.id.news_title);
			TextView newsContent = (TextView)contentView.findViewById(R.id.news_content);
			TextView newsTime = (TextView)contentView.findViewById(R.id.news_time);
			newsTitle.setText(news.getNewsTitle());
			newsContent.setText(news.getNewsContent());
			newsTime.setText(news.getCreateTime());
			return contentView;
		}


	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_back_action:
			// Closes this screen and returns to the previous one.
			this.finish();
			break;

		default:
			break;
		}
	}

}
