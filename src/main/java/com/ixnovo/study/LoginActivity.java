/*
 * Logs a user in against a remote API and returns to the main tab screen. A click on the login
 * button checks that both fields are filled, shows a spinning progress dialog and starts a worker
 * thread. That thread posts the request, parses the JSON reply and reports to the handler with a
 * code: 1 for success, 0 for a rejected login, 2 for no reply or an error. The handler runs on the
 * main thread, and it alone dismisses the dialog, shows toasts and navigates. On success the
 * parsed user is stored in the shared static Setting.user before the message is sent, and
 * Setting.INDEX is reset to 0 so the main screen opens on its first tab.
 */
package com.ixnovo.study;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnovo.study.model.User;
import com.ixnovo.study.utils.DialogUtil;
import com.ixnovo.study.utils.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends SuperActivity implements View.OnClickListener{
    private final static String TAG = "LoginActivity";
    private LinearLayout navBackAction;
    private Button registerButton;
    private Button login_btn;
    /**
     * Created on each valid login click and dismissed by the handler for every message code; it is
     * always set before any message arrives, because the worker thread is started only after it is
     * created.
     */
    private Dialog progressDialog;
    /**
     * 用户名和密码的文本框
     */
    private TextView userName,passView;
    /**
     * 用户名和密码的字符串变量
     */
    private String userNameStr,passWordStr;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		//找到视图元素
		initView();
		
	}
	
	/**
	 * Binds the views and routes all three clickable ones to this activity's onClick, where they
	 * are told apart by view id.
	 */
	private void initView(){
	    navBackAction=(LinearLayout) findViewById(R.id.nav_back_action);
		registerButton = (Button) findViewById(R.id.main_setting_btn);
		registerButton.setVisibility(View.VISIBLE);
		login_btn = (Button) findViewById(R.id.login_btn);
		userName = (TextView) findViewById(R.id.phone_edit);
		passView = (TextView) findViewById(R.id.password_edit);
		
		navBackAction.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		login_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			userNameStr = userName.getText().toString().trim();
			passWordStr = passView.getText().toString().trim();
			// Both trimmed values must be non-empty, so a field holding only spaces trims to empty
			// and gets the toast instead of a request.
			if( !TextUtils.isEmpty(userNameStr) && !TextUtils.isEmpty(passWordStr))
			{
			    progressDialog = DialogUtil.createProgressDialog(this, "正在登陆");
			    ImageView img = (ImageView) progressDialog.findViewById(R.id.progress_img);
	            Animation animation = AnimationUtils.loadAnimation(this, R.anim.progress_anim);
	            img.startAnimation(animation);
			    progressDialog.show();
			    
                //开启线程
                Thread thread = new Thread(runnable);
                // The request runs on a separate thread because network calls may not run on the
                // main thread; results come back only through the handler.
                thread.start();
			}else 
			{
				Toast.makeText(this, "用户名或者密码没有输入", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.nav_back_action:
			//返回主页面
			Setting.INDEX = 0;
			 // Setting.INDEX is set first because MainActivity reads it in onCreate to choose its
			 // starting tab, and 0 is the index tab.
			 moveToActivity(MainActivity.class, true);
			break;
		case R.id.main_setting_btn:
			// No break follows, so control falls into default, which only breaks.
			moveToActivity(RegisterActivity.class, false);
		default:
			break;
		}
		
	}
	/**
	 * 登录请求的后台任务
	 */
	private Runnable runnable = new Runnable() {
        
        @Override
        public void run() {
            // The request uses the field text as it is read here on the worker thread, without the
            // trim applied in onClick.
            BasicNameValuePair nameValuePair = new BasicNameValuePair(
                    "username", userName.getText().toString());
            BasicNameValuePair pwdValuePair = new BasicNameValuePair("password",
                    passView.getText().toString());
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(nameValuePair);
            pairs.add(pwdValuePair);
            try {
            	//Http请求报文的实现
                String result = HttpRequest.sendPostRequest("http://203.0.113.10/api/ClientApi/Login?",pairs);
                // An empty reply is reported with code 2, the same as a network error, not as a
                // rejected login.
                if (TextUtils.isEmpty(result)) {
                    handler.sendEmptyMessage(2);
                }else {
                	//生成JSONObject对象
                    JSONObject  object = new JSONObject(result);
                    // getString throws JSONException if Status is missing, and that ends in code 2
                    // through the catch below.
                    String status = object.getString("Status");
                if ("1".equals(status)) {
                	
                    String data = object.getString("Data");
                    if (TextUtils.isEmpty(data)) {
                    	
                    	//发送失败的消息
                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = "登陆失败";
                        handler.sendMessage(msg);

                    } else {
                    	//将data 分割成为一个数组
                        String[] user_info = data.split("\\|");
                        String userId=user_info[0];
                        String phoneNum = user_info[1];
                        User user = new User();
                        user.setNickName(userName.getText().toString());
                        user.setUserId(userId);
                        user.setCode(phoneNum);
                        user.setPssword(passView.getText().toString());
                        if ("1".equals(status)) {
                        	//将新的 user 赋值给Setting，当前登陆用户信息既在setting里面保存
                            Setting.user = user;
                            //生成message 登陆消息,发送登陆成功的消息到主线程
                            Message msg = new Message();
                            // Setting.user is assigned before this message is sent, so the
                            // handler's later Setting.user.getCode() sees the new user.
                            msg.what = 1;
                            msg.obj = "登陆成功";
                            handler.sendMessage(msg);
                        }

                    }

                } else if ("0".equals(status)) {
                	//登陆失败
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = "登陆失败";
                    handler.sendMessage(msg);
                    }
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (JSONException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            }

        }

    };
    /**
     * 声明handler对象用于接收消息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler was created while the activity was built on the main thread, so it is
            // bound to that thread's Looper and its messages are handled where UI calls are
            // allowed. Every code dismisses the dialog first.
            switch (msg.what) {
            case 0:
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "登录失败,账户或者密码错误",
                        Toast.LENGTH_SHORT).show();

                break;
            case 1:


                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT)
                        .show();
                
                // Saves the login state keyed by the user's code, the second part of Data, and
                // then resets the tab index and leaves for the main screen.
                saveLoginState(Setting.user.getCode(),"true");
                Setting.INDEX = 0;
                moveToActivity(MainActivity.class, true);
                break;
            case 2:
                progressDialog.dismiss();
                Toast.makeText(LoginActivity.this, "网络异常暂时无法登陆",
                        Toast.LENGTH_LONG).show();
                break;
            default:
                break;
            }
        }
        
    };
    
    //按返回键时回到主页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){  
        // Back also leads to the main screen on its first tab, and the key event is still passed
        // to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK){  
            Setting.INDEX = 0;
            moveToActivity(MainActivity.class, true);
        }  
        return super.onKeyDown(keyCode, event);  
    }
}
