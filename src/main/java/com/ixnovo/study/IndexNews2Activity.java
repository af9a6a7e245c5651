/*
 * Shows a paged list of free courses from a server, with pull-to-refresh and load-more driven by
 * AutoListView callbacks. onRefresh resets pageindex to 1 and calls loadData(0); onLoad moves
 * pageindex forward and calls loadData(1). loadData fetches and parses the page on a new thread,
 * then posts to handler: what 0 or 1 with the parsed list, 2 for an empty page, or 3 for a
 * failure, with arg1 holding the mode it was called with. handler replaces or extends courses and
 * refreshes the adapter, which binds each Course to a row. Pressing Back twice within 2.5 seconds
 * ends the process.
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

public class IndexNews2Activity extends BaseActivity implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener  {
	private LinearLayout nav_back_action;
	private TextView title_name;
	private AutoListView courseListView;
	private MyAdatper adapter;
	/**
	 * Set by the worker thread when the page's Data array is empty; it turns a successful status
	 * into what 2.
	 */
	private boolean flag = false;
	private int pagesize = 10;
	/**
	 * 1-based page number sent to the server; onRefresh sets it to 1, each onLoad adds one, and a
	 * failed load takes it back.
	 */
	private int pageindex = 1;
	/**
	 * Backing list for MyAdatper and the click handler; it is only changed inside handler.
	 */
	private List<Course> courses = new ArrayList<Course>();
	Bitmap bmImg ;

	/**
	 * Created on the thread that builds the activity, so list and view updates run there and not
	 * on the worker thread.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg){
			// msg.obj is only set for what 0 and 1; for 2 and 3 result stays null and is never
			// read. arg1 is the what the request was made with.
			List<Course> result =(List<Course>)msg.obj;
		switch(msg.what){
		case 0:
			//刷新数据
			courseListView.onRefreshComplete();
			courses.clear();
			// A refresh replaces the whole list with the new first page.
			courses.addAll(result);
			break;
		case 1:
			//加载完成
			courseListView.onLoadComplete();
			// A load appends the page, e.g. 10 courses plus a full page of 10 gives 20.
			courses.addAll(result);
			break;
		case 2:
			Toast.makeText(IndexNews2Activity.this, "暂无课程", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(IndexNews2Activity.this, "请求失败", Toast.LENGTH_SHORT).show();
			break;
		}
		
	if(msg.what == 1||msg.what==0){
		// Passes the size of this page only, not the size of courses.
		courseListView.setResultSize(result.size());
			adapter.notifyDataSetChanged();
		}
		// An empty or failed page ends the refresh or the load all the same, and the next load asks
		// for the same page again.
		if(msg.what == 2||msg.what==3){
			// arg1 tells which request ended: 0 for a refresh, anything else for a load.
			if(msg.arg1 == 0){
				courseListView.onRefreshComplete();
			}else{
				courseListView.onLoadComplete();
				pageindex--;
			}
		}
	}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_lesson_activity);
		nav_back_action = (LinearLayout)findViewById(R.id.nav_back_action);
		// The back arrow is hidden; Back is handled in onKeyDown instead.
		nav_back_action.setVisibility(View.INVISIBLE);
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("课程列表");
		adapter = new MyAdatper();
		courseListView = (AutoListView)findViewById(R.id.myexam_listview);
		courseListView.setAdapter(adapter);
		courseListView.setOnRefreshListener(this);
		courseListView.setOnLoadListener(this);
		// Starts the first fetch at once as a refresh (what 0), for the page in pageindex.
		initData();
		 courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            
	            @Override  
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
	            	// List positions run one ahead of courses indices, so position 1 opens the
	            	// first course.
	            	Course course = courses.get(position-1);
	            	String CourseID = course.getCourseID();
	                Intent intent = new Intent(IndexNews2Activity.this,CoureActivity.class);
	                intent.putExtra("CourseID", CourseID);
	                startActivity(intent);
	            }

	            
	        });
		 courseListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Shows only the raw position; returning true consumes the long press so no
					// click follows it.
					Toast.makeText(getApplicationContext(), position+"", Toast.LENGTH_SHORT).show();
					return true;
				}

				
	        });
	}


	private void initData(){
		loadData(0);
	}
	/**
	 * what is 0 for a refresh or 1 for a load; it becomes msg.what on success and msg.arg1 in
	 * every case.
	 */
	private void loadData(final int what){//加载数据
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Waits 100 ms before each request; an interrupt is only logged and the
					// request goes ahead.
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				try {
					// flag is reset for each request, so only this page being empty reports
					// "no courses".
					flag = false;
					String url = "http://203.0.113.10/api/ClientApi/GetFreeVideoPagin";
					Map<String, String> params = new HashMap<String, String>();
					params.put("pageindex", pageindex+"");
					params.put("pagesize", pagesize+"");
					String result = HttpRequest.sendGetRequest(url, params);
					JSONObject json = new JSONObject(result);
					String Status = json.getString("Status");
					// Read only to make a response without BackURL throw and count as a failure in
					// the catch below.
					json.getString("BackURL");
					List<Course> resultArray = new ArrayList<Course>();
					// Only the status string "1" counts as success; any other value ends in what
					// 3.
					if("1".equals(Status)){
						JSONArray courseArry = json.getJSONArray("Data");
						// An empty page still has status "1" but is reported as what 2.
						if(courseArry==null||courseArry.length()==0){
							flag = true;
						}else{
							for(int i=0;i<courseArry.length();i++){
								JSONObject jsonCourse = courseArry.getJSONObject(i);
								Course course = new Course();
								// Every field is read with getString, so one missing key throws
								// and the whole page is reported as what 3.
								course.setCouresDescription(jsonCourse.getString("CouresDescription"));
								course.setCourseContent(jsonCourse.getString("CourseContent"));
								course.setCourseDifficulty(jsonCourse.getString("CourseDifficulty"));
								course.setCourseDiscount(jsonCourse.getString("CourseDiscount"));
								course.setCourseEndTime(jsonCourse.getString("CourseEndTime"));
								course.setCourseID(jsonCourse.getString("CourseID"));
								course.setCourseImage(jsonCourse.getString("CourseImage"));
								course.setCourseIntroduction(jsonCourse.getString("CourseIntroduction"));
								course.setCourseLabel(jsonCourse.getString("CourseLabel"));
								course.setCourseLecturer(jsonCourse.getString("CourseLecturer"));
								course.setCourseMoney(jsonCourse.getString("CourseMoney"));
								course.setCourseStartTime(jsonCourse.getString("CourseStartTime"));
								course.setCourseTitle(jsonCourse.getString("CourseTitle"));
								course.setCourseVersion(jsonCourse.getString("CourseVersion"));
								course.setCreateTime(jsonCourse.getString("CreateTime"));
								course.setGradeCode(jsonCourse.getString("GradeCode"));
								course.setIsFree(jsonCourse.getString("IsFree"));
								course.setNavigationCode(jsonCourse.getString("NavigationCode"));
								course.setSubjectCode(jsonCourse.getString("SubjectCode"));
								resultArray.add(course);
							}
							
						}
					}

					// Any exception above (network, JSON, missing field) skips this block; the catch
					// below sends what 3 instead.
					Message msg = handler.obtainMessage();
					msg.arg1 = what;
					// Example: status "1", 10 courses, what 1 gives msg.what 1, obj the 10
					// courses, arg1 1.
					if("1".equals(Status)){
						if(flag){
							msg.what =2;
							handler.sendMessage(msg);
						}else{
							msg.what =what;
							msg.obj = resultArray;
							handler.sendMessage(msg);
						}
					}else{
						msg.what = 3;
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Sends what 3 with arg1 set to the mode, so handler can close the refresh or
					// the load.
					handler.obtainMessage(3, what, 0).sendToTarget();
				}

			}
		}).start();
	}
	/**
	 * 退出程序
	 */
	private boolean is2CallBack = false;   //第二个退出程序的标志
		/**
		 * The first Back sets is2CallBack and shows a hint; a timer clears it after 2500 ms, and a
		 * second Back before then ends the process.
		 */
		@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			// Only Back returns true; other keys reach the default handling.
			if(keyCode==KeyEvent.KEYCODE_BACK){
				if(!is2CallBack){
					is2CallBack=true;
					Toast.makeText(IndexNews2Activity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					//开启一个定时器，如果在规定时间内第二次按返回键没有反应的话，则回到第一次退出的状态
					new Handler().postDelayed(new Runnable(){
	    				public void run() {
	    					is2CallBack=false;
	    				}
	    			}, 2500);
				}else{
					// Ends the whole process at once instead of finishing the activity.
					android.os.Process.killProcess(android.os.Process.myPid());    //获取PID 
				}	
			}
			return keyCode==KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
		}

	/**
	 * Rows are read straight from courses by position; getItem and getItemId return fixed values.
	 */
	class MyAdatper extends BaseAdapter{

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
			if(contentView ==null){
				// A row view is inflated only when none is offered for reuse; a reused view is
				// filled again below.
				contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.course_item, null);
			}
			ImageView imageView = (ImageView)contentView.findViewById(R.id.course_image);
			TextView name = (TextView)contentView.findViewById(R.id.course_title);
			TextView isFree = (TextView)contentView.findViewById(R.id.course_isfree);
			TextView course_time = (TextView)contentView.findViewById(R.id.course_time);
			TextView course_introduction = (TextView)contentView.findViewById(R.id.course_introduction);
			TextView course_content = (TextView)contentView.findViewById(R.id.course_content);
		
			// Keeps the text before the first "T": "A T B" gives "A", and a value without "T" is
			// kept whole.
			String startime = course.getCourseStartTime().split("T")[0];
			String endtime = course.getCourseEndTime().split("T")[0];
			course_time.setText(startime+"至"+endtime);
			
			// Only an empty string gets the fallback text; any other value is shown as it is.
			course_introduction.setText("".equals(course.getCourseIntroduction())?"暂无介绍":course.getCourseIntroduction());
			course_content.setText("".equals(course.getCourseContent())?"暂无内容描述":course.getCourseContent());
			imageView.setTag("http://"+course.getCourseImage());
			
			
			BitmapManager.INSTANCE.loadBitmap("http://"+course.getCourseImage(), imageView, 40, 40);
			name.setText(course.getCourseTitle());
			// Only the exact value "是" marks a free course; anything else shows the price followed
			// by 元.
			if("是".equals(course.getIsFree())){
				isFree.setText("免费课程");
			}else{
				isFree.setText(course.getCourseMoney()+"元");
			}
			
			return contentView;
		}

		
	}
	@Override
	public void onLoad() {
		// Asks for the next page; if that page fails or is empty, handler lowers pageindex again.
		pageindex++;
		loadData(1);		
	}
	@Override
	public void onRefresh() {
		// Restarts from page 1; handler clears courses once the result arrives.
		pageindex=1;
		loadData(0);
		
	}
	
}
