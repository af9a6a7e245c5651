/*
 * Profile screen that reads the stored login flag, prepares a local image file for sharing and
 * routes taps on its rows to login, free card, settings or the main screen. It counts the user as
 * logged in only when the stored is_login is "true" and the static Setting.user is set. The share
 * row builds a share dialog whose links carry the user's code. Pressing back twice within 2500 ms
 * kills the process.
 */
package com.ixnovo.study;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ixnovo.study.model.User;

import java.io.File;
import java.io.FileOutputStream;

public class IndexMySpaceActivity extends SuperActivity implements
		View.OnClickListener {
	/**
	 * Static path of the share image set by initImagePath; it is null when preparing the file
	 * failed.
	 */
	public static String TEST_IMAGE;
	SharedPreferences userSettingPrefrences;
	private LinearLayout navBackAction;
	private TextView title_name;
	private TextView setting, my_free_card, my_share, ma_login;
	private String is_login, phoneNum;
	private RelativeLayout my_login;
	User user = null;

	/**
	 * 初始化页面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_myspace_activity);

		// 获取登录信息
		userSettingPrefrences = getApplicationContext().getSharedPreferences(
				Setting.DATA, MODE_PRIVATE);
		// Read once in onCreate; the click handling below uses these copies.
		is_login = userSettingPrefrences.getString("is_login", "");
		phoneNum = userSettingPrefrences.getString("phoneNum", "");

		// 初始化图片
		initImagePath();
		// 初始化控件
		initView();
	}

	/**
	 * 初始化所有控件
	 */
	private void initView() {
		my_login = (RelativeLayout) findViewById(R.id.my_login);

		navBackAction = (LinearLayout) findViewById(R.id.nav_back_action);
		navBackAction.setVisibility(View.INVISIBLE);
		setting = (TextView) findViewById(R.id.setting);
		my_free_card = (TextView) findViewById(R.id.my_free_card);
		my_share = (TextView) findViewById(R.id.my_share);
		ma_login = (TextView) findViewById(R.id.ma_login);
		title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("知行学堂");
		// 根据登录状态设置登录栏
		if ("true".equals(is_login) && Setting.user != null) {
			ma_login.setText(Setting.user.getNickName());
			my_login.setClickable(false);
		} else {
			my_login.setOnClickListener(this);
		}
		navBackAction.setOnClickListener(this);
		setting.setOnClickListener(this);
		my_free_card.setOnClickListener(this);
		my_share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_login:
			if ("true".equals(is_login) && Setting.user != null) {
				Toast.makeText(IndexMySpaceActivity.this, "您已登录", Toast.LENGTH_SHORT).show();
			} else {
				moveToActivity(LoginActivity.class, false);
			}
			break;
		case R.id.my_free_card:
			moveToActivity(MyFreeCardActivity.class, false);
			break;
		case R.id.my_share:
			// Sharing needs Setting.user, because its code goes into the links.
			user = Setting.user;
			if (user != null) {
				showShare();
			} else {
				Toast.makeText(IndexMySpaceActivity.this, "您还未登录",
						Toast.LENGTH_LONG).show();
				moveToActivity(LoginActivity.class, true);
			}

			break;
		case R.id.setting:
			// Settings checks the stored flag alone, not Setting.user.
			if ("true".equals(is_login)) {
				moveToActivity(SettingActivity.class, false);
			} else {
				moveToActivity(LoginActivity.class, false);
			}
			break;
		case R.id.nav_back_action:
			Setting.INDEX = 0;
			moveToActivity(MainActivity.class, false);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 清除登录信息
	 */
	private void out_login() {
		// Clears every key in the Setting.DATA preferences, not only the login ones.
		userSettingPrefrences.edit().clear().commit();
	}

	private void showShare() {
		// The SDK is initialised before the share dialog is built. The title link, link and site
		// link all end with the user's code as the key parameter.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle(getString(R.string.share));
		// 标题的网络链接
		oks.setTitleUrl("http://203.0.113.10/share?key="
				+ user.getCode());
		// 分享文本
		oks.setText("知行学堂");
		// 图片的本地路径
		oks.setImagePath(TEST_IMAGE);
		// 分享链接
		oks.setUrl("http://203.0.113.10/share?key="
				+ user.getCode());
		// 评论
		oks.setComment("知行学堂");
		// 网站名称
		oks.setSite(getString(R.string.app_name));
		// 网站地址
		oks.setSiteUrl("http://203.0.113.10/share?key="
				+ user.getCode());

		// 启动分享GUI
		oks.show(this);
	}

	private void initImagePath() {
		try {
			// External storage is used when it is mounted and its directory exists; otherwise the
			// app's internal files directory is used, with the same file name.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				TEST_IMAGE = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/log.png";
			} else {
				// 使用内部存储文件的路径
				TEST_IMAGE = this.getApplication().getFilesDir()
						.getAbsolutePath() + "/log.png";
			}

			File file = new File(TEST_IMAGE);
			// The image is written only when the file is missing, so an existing file is kept. It
			// is decoded from the drawable and compressed at quality 100.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.log);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}

		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure, including an Error, leaves no image path for sharing.
			TEST_IMAGE = null;
		}
	}

	/**
	 * 连续按两次回退键，退出程序
	 */
	private boolean is2CallBack = false;// 用于判断是否双击返回键

	/**
	 * 系统硬件物理按键监听方法 当双击后退按钮时，退出程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same double-back exit as the lesson screen, with a 2500 ms window. Other keys go on to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (is2CallBack == false) {
				is2CallBack = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						is2CallBack = false;
					}
				}, 2500);
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		// Back is consumed; other keys go to the superclass.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
