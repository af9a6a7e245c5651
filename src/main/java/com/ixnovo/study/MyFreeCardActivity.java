/*
 * Lists the current user's free trial tickets, fetched from a remote API. On creation it checks
 * the stored login flag and Setting.user. If both show a login, it shows a progress dialog and
 * fetches on a worker thread; otherwise it only shows a toast. The worker fills memberTicketList
 * and then sends message 1 or 0 to a handler on the main thread, which either binds the list to an
 * adapter or reports failure. The list is read by the adapter only after message 1, which is sent
 * after the loop, so all parsed rows are present before display.
 */
package com.ixnovo.study;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFreeCardActivity extends SuperActivity implements View.OnClickListener{
    
    protected static final String TAG = "MyFreeCardActivity";
    private LinearLayout navBackAction;
    private Dialog progressDialog;
    private MyListView myListView;
    // 获取当前用户信息
    SharedPreferences userSettingPrefrences;
    private String is_login;
    private User user = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_free_card);
        intView();
    }
    
    private void intView(){
        navBackAction=(LinearLayout) findViewById(R.id.nav_back_action);
        navBackAction.setOnClickListener(this);
        myListView= (MyListView) findViewById(R.id.myfree_listview);
        userSettingPrefrences = getApplicationContext().getSharedPreferences(
                Setting.DATA, MODE_PRIVATE);
        is_login = userSettingPrefrences.getString("is_login", "");
        user = Setting.user;
        // Both checks must pass: is_login must be exactly the string true and Setting.user must be
        // non-null. A missing key reads as empty and counts as logged out.
        if ("true".equals(is_login) && user != null){
            // 已登录，加载列表
            progressDialog = DialogUtil.createProgressDialog(this, "loading...");
            ImageView img = (ImageView) progressDialog.findViewById(R.id.progress_img);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.progress_anim);
            img.startAnimation(animation);
            progressDialog.show();
            
            Thread ticketListThread=new Thread(tiketListRunnable);
            ticketListThread.start();
        }else {
            Toast.makeText(this, "您还未登录", Toast.LENGTH_LONG).show();
        }
        

    }
    
    /**
     * Filled on the worker thread and read by the adapter. Each fetch appends rows, and nothing in
     * this class clears the list.
     */
    private List<TicketModel> memberTicketList=new ArrayList<TicketModel>();
    Runnable tiketListRunnable=new Runnable() {
        
        @Override
        public void run() {
            // Reads Setting.user again rather than the user field; this thread is started only
            // after that value was checked to be non-null.
            String uid=Setting.user.getUserId();
            String url = "http://203.0.113.10/api/ClientApi/GetMemberGrabVoteList";
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", uid);
            try {
                String result = HttpRequest.sendGetRequest(url,params);
                // A reply that is not a JSON object, or that lacks Status, throws JSONException
                // and ends as message 0.
                JSONObject json= new JSONObject(result);
                String Status=json.getString("Status");
                // Without a Data key, the outcome rests on Status alone and the list stays empty.
                if (json.has("Data")) {
                    // 有值 则获取试听课列表
                    JSONArray tickerArry = json.getJSONArray("Data");
                    // An empty array forces Status to 0, so an account with no tickets gets the
                    // failure toast rather than an empty list.
                    if (tickerArry==null || tickerArry.length()==0) { Status="0"; 
                    }else {
                        // Each element becomes one TicketModel. getString throws if any of the
                        // fifteen keys is missing, which ends the load as message 0, even after
                        // earlier rows were added.
                        for (int i = 0; i < tickerArry.length(); i++) {
                            TicketModel ticket = new TicketModel();
                            JSONObject ticketJson=tickerArry.getJSONObject(i);
                            ticket.setCourseCode(ticketJson.getString("CourseCode"));
                            ticket.setCourseIntroduction(ticketJson.getString("CourseIntroduction"));
                            ticket.setAuditionCourseID(ticketJson.getString("AuditionCourseID"));
                            ticket.setCourseName(ticketJson.getString("CourseName"));
                            ticket.setVolumeCode(ticketJson.getString("VolumeCode"));
                            ticket.setVolumePassword(ticketJson.getString("VolumePassword"));
                            ticket.setGrabVoteID(ticketJson.getString("GrabVoteID"));
                            ticket.setMemberID(ticketJson.getString("MemberID"));
                            ticket.setAuditionVolumeID(ticketJson.getString("AuditionVolumeID"));
                            ticket.setGrabVoteTime(ticketJson.getString("GrabVoteTime"));
                            ticket.setExpiredTime(ticketJson.getString("ExpiredTime"));
                            ticket.setUseTime(ticketJson.getString("UseTime"));
                            ticket.setUseState(ticketJson.getString("UseState"));
                            ticket.setMemberFullName(ticketJson.getString("MemberFullName"));
                            ticket.setLoginName(ticketJson.getString("LoginName"));
                            memberTicketList.add(ticket);
                        }
                        
                    }
                }
                // Status 1 leads to the list being shown; any other value, including the forced 0,
                // leads to the failure toast.
                if ("1".equals(Status)) {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } else {
                    // 获取失败
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } catch (IOException e) {
                Log.e("MyFreeCardActivityresult", e.getMessage());
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            } catch (JSONException e) {
                Log.e("MyFreeCardActivityJSONObject", e.getMessage());
                e.printStackTrace();
                handler.sendEmptyMessage(0);
            }
        }
    };
    
    /**
     * 声明handler对象用于接收消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                progressDialog.dismiss();
                Toast.makeText(MyFreeCardActivity.this, "获取失败",
                        Toast.LENGTH_SHORT).show();

                break;
            case 1:
                
                // The adapter is set before the dialog is dismissed, so the list is filled by the
                // time the dialog closes.
                showTicketList();
                progressDialog.dismiss();
                break;
            default:
                break;
            }
        }
        
    };
    
    /**
     * Called from the handler on success. Each call attaches a new adapter over memberTicketList
     * and registers the refresh and item-click listeners again.
     */
    private void showTicketList(){
        //创建适配器
        myListView.setAdapter(new MyAdatper());
      
      //下拉刷新时启动一个后台任务
      myListView.setOnRefreshListener(new MyListView.OnRefreshListener() {//重写下拉刷新接口
          @Override
          public void onRefresh() {
              // The refresh task sleeps 500 ms off the main thread and then, in onPostExecute on
              // the main thread, ends the list's refresh state; it does not fetch again.
              new AsyncTask<Void, Void, Void>() {

              @Override
              protected Void doInBackground(Void... params) {
                   try {
                          Thread.sleep(500);//模拟后台更新数据的过程
                  } catch (InterruptedException e) {e.printStackTrace();}

                   return null;
              }

              @Override
              protected void onPostExecute(Void result) {
                  myListView.onRefreshComplete();//告诉列表，数据已经更新完成了
              }
          }.execute();
      }
  });
  //Item单击事件接口
  myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
              long id) {
          Toast.makeText(getApplicationContext(), position + "", Toast.LENGTH_SHORT).show();
      }
  });
        
    }
    
    /**
     * Reads memberTicketList by position. getItem always returns null and getItemId always returns
     * 0, so only position identifies a row.
     */
    class MyAdatper extends BaseAdapter{

        @Override
        public int getCount() {
            return memberTicketList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            TicketModel ticket = memberTicketList.get(position);
            View view=convertView;
            // Reuses the recycled row when one is given and inflates myfree_item only when
            // convertView is null.
            if (view==null) {
                view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.myfree_item, null);
            }
            TextView coursename=(TextView) view.findViewById(R.id.text_myExam_info);
            TextView CourseIntroduction=(TextView) view.findViewById(R.id.text_myExam_content);
            TextView GrabVoteTime=(TextView) view.findViewById(R.id.lesson_sub_content_01);
            TextView ExpiredTime=(TextView) view.findViewById(R.id.lesson_sub_content_02);
            TextView UseState=(TextView) view.findViewById(R.id.lesson_sub_content_03);
            TextView myfree_password=(TextView) view.findViewById(R.id.myfree_password);
            Button startButton=(Button) view.findViewById(R.id.lesson_start);
            
            coursename.setText(ticket.getCourseName());
            // The course code line is set only for a non-empty code that is not the literal text
            // null, which org.json's getString returns for a JSON null.
            if(!TextUtils.isEmpty(ticket.getCourseCode())&&!"null".equals(ticket.getCourseCode())){
                CourseIntroduction.setText("编码："+ticket.getCourseCode());
            }
            myfree_password.setText("密码:"+ticket.getVolumePassword());
            ExpiredTime.setText(ticket.getExpiredTime());
            // Keeps the text before the first T, for example the date part of a
            // yyyy-MM-ddTHH:mm:ss value; a value with no T is shown whole.
            GrabVoteTime.setText(ticket.getGrabVoteTime().split("T")[0]);
            // Only the exact string true counts as used; any other value shows as unused.
            if ("true".equals(ticket.getUseState())) {
                UseState.setText("已使用，使用时间"+ticket.getUseTime());
            } else {
                UseState.setText("未使用");
            }
            // position is final so that this listener can capture it. The dialog shows that
            // position, and its two buttons only change the activity title.
            startButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(MyFreeCardActivity.this)
                    .setTitle("自定义通用SimpleAdapter")
                    .setMessage("你选中了" + position)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyFreeCardActivity.this.setTitle("点击了对话框上的中立按钮");
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            MyFreeCardActivity.this.setTitle("点击了对话框上的取消按钮");
                        }
                    }).create().show();
                }
            });
            
            return view;
        }
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Back simply finishes this screen.
        case R.id.nav_back_action:
            finish();
            break;

        default:
            break;
        } 
    }


}
