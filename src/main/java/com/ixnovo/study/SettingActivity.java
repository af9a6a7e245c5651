/*
 * Settings screen with two actions. One opens ReSettingPWDActivity on top of it. The other logs
 * out: it clears the saved login file and the global user, then returns to MainActivity.
 */
package com.ixnovo.study;

import android.os.Bundle;
import android.view.View;

/**
 * 设置：修改密码和退出登录。
 */
public class SettingActivity extends SuperActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		findViewById(R.id.nav_back_action).setOnClickListener(this);
		findViewById(R.id.upd_pass).setOnClickListener(this);
		findViewById(R.id.out_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upd_pass:
			moveToActivity(ReSettingPWDActivity.class, false);
			break;
		case R.id.out_login:
			// 清除 saveLoginState 保存的登录状态和当前用户，回到主页面
			getApplicationContext().getSharedPreferences(Setting.DATA, MODE_PRIVATE).edit().clear().commit();
			Setting.user = null;
			// INDEX 0 makes the new MainActivity open on the home tab rather than the last tab
			// chosen.
			Setting.INDEX = 0;
			// Passing true closes settings, so back does not return here after logout.
			moveToActivity(MainActivity.class, true);
			break;
		case R.id.nav_back_action:
			finish();
			break;
		default:
			break;
		}
	}
}
