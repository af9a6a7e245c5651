/*
 * Covers login and registration against the server answers. A good login fills Setting.user and
 * the saved preferences, then opens MainActivity. Bad or empty input leaves Setting.user null.
 * With the server down, both screens show the network message and close their progress dialog. A
 * newly registered name can log in but cannot be registered twice. The register helper fills all
 * five form fields, so the calls differ only in the name.
 */
package com.ixnovo.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginRegisterTest extends AppTest {

	@Test
	public void loginKeepsTheMemberAndSavesTheLoginState() {
		LoginActivity login = login("student", "123456");
		waitForToast("登录成功");
		assertEquals("1001", Setting.user.getUserId());
		assertEquals("13800000001", Setting.user.getCode());
		assertEquals("student", Setting.user.getNickName());
		// The login state is kept as strings in the Setting.DATA preferences, with the member's
		// code saved as the phone number.
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences(Setting.DATA, 0);
		assertEquals("true", saved.getString("is_login", ""));
		assertEquals("13800000001", saved.getString("phoneNum", ""));
		assertEquals(MainActivity.class, started(login));
		// The login screen finishes itself after opening MainActivity.
		assertTrue(login.isFinishing());
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldDoesNotLogIn() {
		login("student", "wrong");
		waitForToast("登录失败,账户或者密码错误");
		login("student", "");
		// With an empty password the check fails and no member is set.
		waitForToast("用户名或者密码没有输入");
		assertNull(Setting.user);
	}

	@Test
	public void withTheServerDownLoginAndRegisterSaySoAndCloseTheirDialog() throws IOException {
		serverDown();
		login("student", "123456");
		waitForToast("网络异常暂时无法登陆");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(Setting.user);

		ShadowToast.reset();
		register("xiaoming");
		waitForToast("网络异常暂时无法登陆");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		RegisterActivity register = start(RegisterActivity.class);
		// With every field of a fresh form empty, the button reports incomplete data rather than
		// the network message.
		register.findViewById(R.id.register_btn).performClick();
		waitForToast("注册信息不完整");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void registerThenTheSameNameIsRefusedAndTheNewMemberLogsIn() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.main_setting_btn).performClick();
		assertEquals(RegisterActivity.class, started(login));

		RegisterActivity register = register("xiaohong");
		waitForToast("注册成功");
		assertEquals(LoginActivity.class, started(register));
		register("xiaohong");
		// A second registration with the same name is refused by the server.
		waitForToast("用户名已存在");

		logIn("xiaohong", "abc123");
		// The code of the new member is the phone number given at registration.
		assertEquals("13900000002", Setting.user.getCode());
	}

	private static RegisterActivity register(String name) {
		RegisterActivity register = start(RegisterActivity.class);
		int[] fields = { R.id.username, R.id.userpassword, R.id.usernfullname, R.id.userphone, R.id.useremail };
		String[] values = { name, "abc123", "李小红", "13900000002", "xh@example.com" };
		for (int i = 0; i < fields.length; i++) {
			((TextView) register.findViewById(fields[i])).setText(values[i]);
		}
		register.findViewById(R.id.register_btn).performClick();
		return register;
	}
}
