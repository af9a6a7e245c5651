/*
 * Registers a new member. Clicking the register button shows an animated progress dialog and
 * starts a worker thread that reads five form fields and posts them to the server. The worker
 * stores the text to show in the shared Msg field and then sends code 0 for failure, an incomplete
 * form or an error, or code 1 for success. The handler runs on the main thread: it dismisses the
 * dialog, toasts Msg and, on success, moves to LoginActivity. Msg is always written before the
 * message that reports it is sent.
 */
package com.ixnovo.study;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class RegisterActivity extends SuperActivity implements View.OnClickListener {

	private EditText username;// 用户姓名
	private EditText userpassword;// 用户密码
	private EditText usernfullname;// 用户真实姓名
	private EditText userphone;// 用户手机号码
	private EditText usercode;// 用户验证码
	private EditText useremail;// 用户邮箱
	private Button registerBtn;// 提交注册按钮

	private LinearLayout navBackAction;

	/**
	 * Shared between threads: the worker sets it just before each handler message, and
	 * handleMessage reads it.
	 */
	private String Msg;

	/**
	 * Replaced on each register click; the handler dismisses whichever dialog was created last.
	 */
	private Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		initView();

	}

	private void initView() {

		navBackAction = (LinearLayout) findViewById(R.id.nav_back_action);
		registerBtn = (Button) findViewById(R.id.register_btn);

		username = (EditText) findViewById(R.id.username);
		userpassword = (EditText) findViewById(R.id.userpassword);
		usernfullname = (EditText) findViewById(R.id.usernfullname);
		userphone = (EditText) findViewById(R.id.userphone);
		usercode = (EditText) findViewById(R.id.usercode);
		useremail = (EditText) findViewById(R.id.useremail);

		registerBtn.setOnClickListener(this);
		navBackAction.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register_btn:
			// The dialog is created, animated and shown before the thread starts, so handleMessage
			// finds a non-null progressDialog to dismiss.
			progressDialog = DialogUtil.createProgressDialog(this, "注册中...");
			ImageView img = (ImageView) progressDialog
					.findViewById(R.id.progress_img);
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.progress_anim);
			img.startAnimation(animation);
			progressDialog.show();
			Thread registerThread = new Thread(registerRunnable);
			registerThread.start();
			break;
		case R.id.nav_back_action:
			finish();
			break;

		default:
			break;
		}

	}

	Runnable registerRunnable = new Runnable() {

		@Override
		public void run() {

			String LoginName = username.getText().toString().trim();
			String Password = userpassword.getText().toString().trim();
			String MemberFullName = usernfullname.getText().toString().trim();
			String MemberPhone = userphone.getText().toString().trim();
			String MemberEmail = useremail.getText().toString().trim();

			// All five fields must be non-empty after trimming; otherwise no request is made and
			// code 0 carries "注册信息不完整". This check runs on the worker, after the dialog is already
			// showing.
			if (!TextUtils.isEmpty(LoginName) && !TextUtils.isEmpty(Password)
					&& !TextUtils.isEmpty(MemberFullName) && !TextUtils.isEmpty(MemberPhone)
					&& !TextUtils.isEmpty(MemberEmail)) {
				
				BasicNameValuePair name = new BasicNameValuePair("LoginName",
						LoginName);
				BasicNameValuePair passwd = new BasicNameValuePair("Password",
						Password);
				BasicNameValuePair fullname = new BasicNameValuePair(
						"MemberFullName", MemberFullName);
				BasicNameValuePair phone = new BasicNameValuePair(
						"MemberPhone", MemberPhone);
				BasicNameValuePair email = new BasicNameValuePair("MemberEmail",
						MemberEmail);

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(name);
				params.add(passwd);
				params.add(fullname);
				params.add(phone);
				params.add(email);
				try {
					String url = "http://203.0.113.10/api/ClientApi/Register";
					String resultJson = HttpRequest.sendPostRequest(url, params);

					// A null or empty reply is treated as a network failure, because
					// TextUtils.isEmpty accepts null.
					if (TextUtils.isEmpty(resultJson)) {
						Msg = "网络异常暂时无法登陆";
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);

					} else {
						JSONObject object = new JSONObject(resultJson);
						String status = object.getString("Status");
						Msg = object.getString("Msg");

						// Status "1" sends code 1 and "0" sends code 0, both with the server's
						// Msg; any other value sends no message.
						if ("1".equals(status)) {
							Message msg = new Message();
							msg.what = 1;
							handler.sendMessage(msg);
						} else if ("0".equals(status)) {
							Message msg = new Message();
							msg.what = 0;
							handler.sendMessage(msg);
						}

					}

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					Msg = "网络异常暂时无法登陆";
					handler.sendEmptyMessage(0);
				} catch (IOException e) {
					e.printStackTrace();
					Msg = "网络异常暂时无法登陆";
					handler.sendEmptyMessage(0);
				} catch (JSONException e) {
					e.printStackTrace();
					Msg = "网络异常暂时无法登陆";
					handler.sendEmptyMessage(0);
				}
			} else {
				Msg = "注册信息不完整";
				handler.sendEmptyMessage(0);
			}

		}
	};

	private Handler handler = new Handler() {

		// The handler is created during activity construction on the main thread, so dismiss and
		// the toasts run there.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				progressDialog.dismiss();
				Toast.makeText(RegisterActivity.this, Msg, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				progressDialog.dismiss();
				Toast.makeText(RegisterActivity.this, Msg, Toast.LENGTH_SHORT).show();
				// On success the dialog is closed and the toast is shown before moving on to the
				// login screen.
				moveToActivity(LoginActivity.class, true);
				break;

			default:
				break;
			}
		};

	};

}
