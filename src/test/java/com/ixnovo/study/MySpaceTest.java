/*
 * Checks the personal screen in both login states and the screens it leads to. Logged out, each
 * member row opens LoginActivity. Logged in through AppTest's logIn, the rows open settings and
 * free cards. Share sends a link holding the member's code through the system share sheet. Logging
 * out clears Setting.user and the saved login flag. The password test registers its own member
 * with HttpRequest, then checks the form's messages in a fixed order.
 */
package com.ixnovo.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixnovo.study.utils.Constant;
import com.ixnovo.study.utils.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My space, settings, change password and share. */
public class MySpaceTest extends AppTest {

	@Test
	public void loggedOutEveryMemberRowLeadsToLogin() {
		IndexMySpaceActivity space = start(IndexMySpaceActivity.class);
		assertEquals("登录 / 注册", ((TextView) space.findViewById(R.id.ma_login)).getText().toString());
		space.findViewById(R.id.my_login).performClick();
		assertEquals(LoginActivity.class, started(space));
		space.findViewById(R.id.setting).performClick();
		assertEquals(LoginActivity.class, started(space));
		space.findViewById(R.id.my_share).performClick();
		// Share while logged out shows a toast and still opens LoginActivity.
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class, started(space));
	}

	@Test
	public void loggedInItShowsTheNameAndOpensSettings() {
		logIn("student", "123456");
		IndexMySpaceActivity space = start(IndexMySpaceActivity.class);
		assertEquals("student", ((TextView) space.findViewById(R.id.ma_login)).getText().toString());
		space.findViewById(R.id.setting).performClick();
		assertEquals(SettingActivity.class, started(space));
		space.findViewById(R.id.my_free_card).performClick();
		assertEquals(MyFreeCardActivity.class, started(space));
	}

	@Test
	public void shareHandsTheLinkWithTheMembersCodeToTheShareSheet() {
		logIn("student", "123456");
		IndexMySpaceActivity space = start(IndexMySpaceActivity.class);
		space.findViewById(R.id.my_share).performClick();
		Intent chooser = shadowOf(space).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The share text ends with the link whose key is the member's code, 13800000001 for
		// student.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://203.0.113.10/share?key=13800000001"));
	}

	@Test
	public void settingsOpenTheChangeOfPasswordAndLogOut() {
		logIn("student", "123456");
		SettingActivity settings = start(SettingActivity.class);
		settings.findViewById(R.id.upd_pass).performClick();
		assertEquals(ReSettingPWDActivity.class, started(settings));

		settings.findViewById(R.id.out_login).performClick();
		assertNull(Setting.user);
		// Logging out empties is_login, so a new IndexMySpaceActivity shows the login prompt
		// again.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences(Setting.DATA, 0)
				.getString("is_login", ""));
		assertEquals(MainActivity.class, started(settings));
		assertTrue(settings.isFinishing());
		IndexMySpaceActivity space = start(IndexMySpaceActivity.class);
		assertEquals("登录 / 注册", ((TextView) space.findViewById(R.id.ma_login)).getText().toString());
	}

	@Test
	public void changePasswordChecksThenTheNewOneLogsIn() throws Exception {
		List<NameValuePair> member = new ArrayList<NameValuePair>();
		String[][] fields = { { "LoginName", "zhangsan" }, { "Password", "111111" }, { "MemberFullName", "张三" },
				{ "MemberPhone", "13700000003" }, { "MemberEmail", "zs@example.com" } };
		for (String[] field : fields) {
			member.add(new BasicNameValuePair(field[0], field[1]));
		}
		// Registers the member by posting the five fields straight to the register URL, without
		// the register screen.
		HttpRequest.sendPostRequest(Constant.USERREGISTER, member);
		logIn("zhangsan", "111111");

		ReSettingPWDActivity change = start(ReSettingPWDActivity.class);
		enter(change, "", "222222", "222222");
		// The empty, mismatch and wrong-old-password messages are read at once without waiting, so
		// those checks finish on the click itself. Only the valid change waits for an answer.
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		enter(change, "111111", "222222", "333333");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		enter(change, "000000", "222222", "222222");
		assertEquals("原密码不正确", ShadowToast.getTextOfLatestToast());
		enter(change, "111111", "222222", "222222");
		waitForToast("密码修改成功");

		// Clears the logged-in member before logging in again with the new password.
		Setting.user = null;
		logIn("zhangsan", "222222");
		// Login with the new password returns the same member, whose code is the phone registered
		// above.
		assertEquals("13700000003", Setting.user.getCode());
	}

	/**
	 * Fills the old, new and repeated password fields, then presses the confirm button.
	 */
	private static void enter(ReSettingPWDActivity change, String old, String password, String again) {
		((TextView) change.findViewById(R.id.old_password)).setText(old);
		((TextView) change.findViewById(R.id.new_password)).setText(password);
		((TextView) change.findViewById(R.id.new_password_argin)).setText(again);
		change.findViewById(R.id.sure_btn).performClick();
	}
}
