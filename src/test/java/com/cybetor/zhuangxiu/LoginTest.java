/*
 * Exercises the login screen's register and login forms, its empty-field check, the server's
 * refusals, a failed request and both social sign-ins. Each successful path waits for the activity
 * to finish and then, through assertLoggedInAs, confirms that the stored session is accepted.
 * Refusal messages are read from the server for the same request rather than written into the
 * test.
 */
package com.cybetor.zhuangxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.cybetor.zhuangxiu.activity.LoginActivity;
import com.cybetor.zhuangxiu.api.ApiConfig;

import org.junit.Test;

public class LoginTest extends AppTest {

	private static void type(LoginActivity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The session stored in sp is one the server accepts for that user. */
	private static void assertLoggedInAs(String name) throws Exception {
		assertTrue(MyApplication.sp.getLogin());
		assertEquals(name, MyApplication.sp.getNikeName());
		// The favorites route is called with the current session, and a code of 1 is taken as the
		// server's acceptance of it.
		assertEquals(1, server("User/favorites/p/1").getInt("code"));
	}

	@Test
	public void segmentsSwitchFormsAndRegisteringANewNameLogsIn() throws Exception {
		LoginActivity a = launch(LoginActivity.class);
		assertTrue(a.findViewById(R.id.login_btn_login).isShown());
		assertFalse(a.findViewById(R.id.regiest_btn_regiest).isShown());
		a.findViewById(R.id.radio1).performClick();
		// idleFor(0) runs pending main-looper work so the visibility change from the segment click
		// is applied.
		idleFor(0);
		assertTrue(a.findViewById(R.id.regiest_btn_regiest).isShown());
		assertFalse(a.findViewById(R.id.login_btn_login).isShown());

		// nanoTime makes the name unique on each run, so registration does not hit an existing
		// account.
		String name = "reg" + System.nanoTime();
		type(a, R.id.regiest_edit_user, name);
		a.findViewById(R.id.regiest_btn_regiest).performClick();
		// With only the name filled in, the check fails before any request, so the toast is read
		// without waiting.
		assertEquals("账号密码不能为空", toast());
		type(a, R.id.regiest_edit_pwd, "pw");
		a.findViewById(R.id.regiest_btn_regiest).performClick();
		waitUntil(a::isFinishing);
		assertLoggedInAs(name);

		a.findViewById(R.id.radio0).performClick();
		idleFor(0);
		assertTrue(a.findViewById(R.id.login_btn_login).isShown());
	}

	@Test
	public void takenNameAndWrongPasswordShowTheServersRefusal() throws Exception {
		String name = login();
		// Clears the stored login flag so the screen is used logged out while the account still
		// exists.
		MyApplication.sp.setLogin(false);
		LoginActivity a = launch(LoginActivity.class);
		a.findViewById(R.id.radio1).performClick();
		type(a, R.id.regiest_edit_user, name);
		type(a, R.id.regiest_edit_pwd, "other");
		a.findViewById(R.id.regiest_btn_regiest).performClick();
		// Sending the same registration again returns the server's message for a taken name, and
		// the screen must show exactly that message.
		String taken = server("User/reg/username/" + name + "/password/other").getString("msg");
		waitUntil(() -> taken.equals(toast()));

		a.findViewById(R.id.radio0).performClick();
		type(a, R.id.login_edit_user, name);
		a.findViewById(R.id.login_btn_login).performClick();
		assertEquals("账号密码不能为空", toast());
		type(a, R.id.login_edit_pwd, "wrong");
		a.findViewById(R.id.login_btn_login).performClick();
		String wrong = server("User/login/username/" + name + "/password/wrong").getString("msg");
		waitUntil(() -> wrong.equals(toast()));
		assertFalse(a.isFinishing());
		assertFalse(MyApplication.sp.getLogin());

		// The test expects secret to be this account's password, so the same screen now finishes
		// and logs in.
		type(a, R.id.login_edit_pwd, "secret");
		a.findViewById(R.id.login_btn_login).performClick();
		waitUntil(a::isFinishing);
		assertLoggedInAs(name);
	}

	@Test
	public void aFailedLoginRequestShowsFailureAndStays() {
		String login = ApiConfig.LOGIN;
		// Port 1 on the loopback makes the request fail, which drives the failure path. The
		// finally block restores the shared static route for later tests.
		ApiConfig.LOGIN = "http://127.0.0.1:1/index.php?s=/Api/User/login";
		try {
			LoginActivity a = launch(LoginActivity.class);
			type(a, R.id.login_edit_user, "someone");
			type(a, R.id.login_edit_pwd, "pw");
			a.findViewById(R.id.login_btn_login).performClick();
			waitUntil(() -> "登陆失败".equals(toast()));
			assertFalse(a.isFinishing());
		} finally {
			ApiConfig.LOGIN = login;
		}
	}

	@Test
	public void weiboAndQqSignInThroughTheServer() throws Exception {
		for (int button : new int[] { R.id.login_img_weibo, R.id.login_img_qq }) {
			LoginActivity a = launch(LoginActivity.class);
			a.findViewById(button).performClick();
			waitUntil(a::isFinishing);
			String platform = button == R.id.login_img_weibo ? "SinaWeibo" : "QQ";
			// The expected name comes from the platform's stored user data for the button that was
			// clicked.
			assertLoggedInAs(ShareSDK.getPlatform(platform).getDb().getUserName());
		}
	}
}
