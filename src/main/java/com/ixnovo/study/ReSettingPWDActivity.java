/*
 * Lets a logged-in user change their password. A confirm click checks the three fields locally,
 * then compares the old password with the copy held in Setting.user. Only then does it start a
 * worker thread that posts UID, old password and new password to the server. The worker parses
 * Status and Msg and posts them to handler, which toasts the message on the main thread. Any
 * status other than "0" also stores the new password in Setting.user, so later old-password checks
 * compare against it.
 */
package com.ixnovo.study;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnovo.study.utils.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ReSettingPWDActivity extends SuperActivity implements
		View.OnClickListener {

	private TextView old_password, new_password, new_password_argin;
	private Button sure_btn;
	private LinearLayout navBackAction;
	/**
	 * Holds the result of the latest isSamePwd check.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetting_password_layout);
		initview();
	}

	private void initview() {
		old_password = (TextView) findViewById(R.id.old_password);
		new_password = (TextView) findViewById(R.id.new_password);
		new_password_argin = (TextView) findViewById(R.id.new_password_argin);
		navBackAction = (LinearLayout) findViewById(R.id.nav_back_action);
		sure_btn = (Button) findViewById(R.id.sure_btn);
		sure_btn.setOnClickListener(this);
		navBackAction.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.sure_btn:

			// Checks run in this order: empty fields, mismatched new passwords, login state, then
			// the old password. The first failing check shows its toast and sends no request.
			boolean flag1 = isEmptyPwd();
			if (!flag1) {
				flag = isSamePwd();
				if (flag) {
					if (Setting.user != null) {
						if (Setting.user.getUserId() != null) {
							// 此处进行修改
							if (TextUtils.isEmpty(old_password.getText()
									.toString().trim())) {
								Toast.makeText(ReSettingPWDActivity.this,
										"原密码不能为空", Toast.LENGTH_SHORT).show();
							} else if (Setting.user.getPssword().equals( old_password.getText()
									.toString().trim())) {
								Thread thread = new Thread(ReSetRunnable);
								thread.start();
							} else {
								Toast.makeText(ReSettingPWDActivity.this,
										"原密码不正确", Toast.LENGTH_SHORT).show();
							}

						} else {
							Toast.makeText(ReSettingPWDActivity.this, "您还未登录",
									Toast.LENGTH_SHORT).show();
							// The user is sent to LoginActivity through
							// SuperActivity.moveToActivity.
							moveToActivity(LoginActivity.class, true);
						}
					} else {
						Toast.makeText(ReSettingPWDActivity.this, "您还未登录",
								Toast.LENGTH_SHORT).show();
						moveToActivity(LoginActivity.class, true);
					}

				} else {
					Toast.makeText(ReSettingPWDActivity.this, "两次输入的密码不一致",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(ReSettingPWDActivity.this, "请填写密码",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.nav_back_action:
			finish();
			break;

		default:
			break;
		}

	}

	private Runnable ReSetRunnable = new Runnable() {

		@Override
		public void run() {

			// Runs off the main thread but reads the field text; Setting.user was non-null when
			// the click handler started this thread.
			BasicNameValuePair UID = new BasicNameValuePair("UID",
					Setting.user.getUserId());
			BasicNameValuePair Oldpasswd = new BasicNameValuePair(
					"OldPassword", old_password.getText().toString().trim());
			BasicNameValuePair Newpasswd = new BasicNameValuePair(
					"NewPassword", new_password.getText().toString().trim());
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(UID);
			params.add(Oldpasswd);
			params.add(Newpasswd);

			String url = "http://203.0.113.10/api/ClientApi/ModifyPassword";

			try {
				String resultJson = HttpRequest.sendPostRequest(url, params);
				JSONObject object = new JSONObject(resultJson);
				String status = object.getString("Status");

				Message msg = handler.obtainMessage();
				// Only "0" counts as failure. Any other status, for example "1", caches the new
				// password and sends code 1 with the server's Msg.
				if ("0".equals(status)) {
					msg.what = 0;
					msg.obj = object.getString("Msg");
					handler.sendMessage(msg);
				} else {
					Setting.user.setPssword(new_password.getText().toString().trim());
					msg.what = 1;
					msg.obj = object.getString("Msg");
					handler.sendMessage(msg);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// obtainMessage(0, text) fills both what and obj, matching how handleMessage casts
				// msg.obj to String.
				handler.obtainMessage(0, "请求失败").sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
				handler.obtainMessage(0, "请求失败").sendToTarget();
			}
		}
	};

	// 原密码和两个新密码都不能为空
	private boolean isEmptyPwd() {
		boolean flag = false;
		String old = old_password.getText().toString().trim();
		String newpass = new_password.getText().toString().trim();
		String newpass1 = new_password_argin.getText().toString().trim();

		// Example: old "abc", new "abc1", repeat "  " trims to "", so the method returns true and
		// the click shows "请填写密码".
		if (TextUtils.isEmpty(newpass) || TextUtils.isEmpty(newpass1)
				|| TextUtils.isEmpty(old)) {
			flag = true;
		}

		return flag;
	}

	// 修改密码是否相等
	private boolean isSamePwd() {
		String newpass = new_password.getText().toString().trim();
		String newpass1 = new_password_argin.getText().toString().trim();
		 // The comparison uses trimmed text, so "pass " and "pass" count as equal.
		 return newpass.equals(newpass1);

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// Both codes only toast msg.obj; case 1 falls through to default, which just breaks.
			String msgStr = (String) msg.obj;
			switch (msg.what) {
			case 0:
				Toast.makeText(ReSettingPWDActivity.this, msgStr,
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(ReSettingPWDActivity.this, msgStr,
						Toast.LENGTH_SHORT).show();

			default:
				break;
			}
		};
	};
}
