/*
 * Base activity that other screens extend for three helpers. One starts a screen and can finish
 * the current one. One writes the phoneNum and is_login strings to the Setting.DATA preferences
 * file. One checks connectivity.
 */
package com.ixnovo.study;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 各页面的父类：页面跳转、保存登录状态和网络检查。
 */
public class SuperActivity extends Activity {

	/** 打开另一个页面；finish 为 true 时关闭当前页面 */
	public void moveToActivity(Class<?> cls, boolean finish) {
		startActivity(new Intent(this, cls));
		if (finish) {
			finish();
		}
	}

	/** 保存登录状态，IndexMySpaceActivity 和 MyFreeCardActivity 读取这两个值 */
	public void saveLoginState(String phoneNum, String isLogin) {
		// commit writes before returning, so a screen started right after this reads both values.
		getApplicationContext().getSharedPreferences(Setting.DATA, MODE_PRIVATE).edit()
				.putString("phoneNum", phoneNum).putString("is_login", isLogin).commit();
	}

	/** 是否有可用的网络连接 */
	public boolean hasNetWork() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no default network, which counts as offline.
		return info != null && info.isConnected();
	}
}
