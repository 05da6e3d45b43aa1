/*
 * Robolectric tests that register and log in by driving RegisterActivity and LoginActivity through
 * their views, then check the toasts, the next started screen and the account maps of the
 * StubServer from TestServer.get(). The register helper fills the form and requests an SMS code.
 * It waits until the server has recorded a code for that mobile, types that code in, and waits for
 * the screen to finish. The logIn helper only types and taps, so each test picks what to wait for:
 * a started screen or a toast. Each test uses its own mobile number.
 */
package com.zaltatia.payment.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obdavio.pay.NewMyActivity;
import com.syh.pay.R;
import com.syh.pay.TestServer;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.RegisterInfo;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Register and log in through the app's own screens, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Holds the account maps the tests read: accounts.codes (mobile to SMS code) and
	 * accounts.users (mobile to profile map).
	 */
	private final StubServer server = TestServer.get();

	private void register(String mobile, String password) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class);
		intent.putExtra("register", 0);
		// setup() runs create, start and resume, so the form's views exist before they are filled.
		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
		((TextView) screen.findViewById(R.id.username_et)).setText(mobile);
		((TextView) screen.findViewById(R.id.edit_share_tel)).setText("13700000000");
		((TextView) screen.findViewById(R.id.password_et)).setText(password);
		((TextView) screen.findViewById(R.id.repassword_et_)).setText(password);
		screen.findViewById(R.id.confirmation_code_tv).performClick();
		// The code request completes asynchronously; reading accounts.codes before this wait would
		// return null for the mobile.
		TestServer.idleUntil(() -> server.accounts.codes.containsKey(mobile));
		((TextView) screen.findViewById(R.id.confirmation_et)).setText(server.accounts.codes.get(mobile));
		screen.findViewById(R.id.next_bt).performClick();
		// Waiting for the screen to finish means the registration call has returned, so the
		// server's users map is complete before the test asserts on it.
		TestServer.idleUntil(screen::isFinishing);
	}

	private LoginActivity logIn(String mobile, String password) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		intent.putExtras(new Bundle());
		// Login data and the next started activity are only read after the caller waits, because
		// the login call is asynchronous.
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) screen.findViewById(R.id.loging_text_tel)).setText(mobile);
		TextView pwd = screen.findViewById(R.id.loging_text_pwd);
		// Each append is a separate text change, unlike a single setText.
		for (char c : password.toCharArray()) {
			pwd.append(String.valueOf(c)); // key by key, as a person types
		}
		screen.findViewById(R.id.login_btn_ok_).performClick();
		// Returns before the server answers; callers use TestServer.idleUntil on a started
		// activity or a toast.
		return screen;
	}

	@Test
	public void registerFromTheRegisterScreen() {
		register("13800001001", "654321");
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(server.accounts.users.containsKey("13800001001"));
		// The profile's level is a map whose id is "1" for a newly registered user.
		assertEquals("1", ((Map<?, ?>) server.accounts.users.get("13800001001").get("level")).get("id"));

		TestServer.send(ApiUrls.regSmsUrl, "13800001004", 0); // a request that asks for the top level
		// This registration skips the screen. RegisterInfo carries the code the server recorded
		// for the SMS request just sent.
		TestServer.send(ApiUrls.registerUrl, new RegisterInfo("13800001004", "x", server.accounts.codes.get("13800001004"), "", "4", "1"), 1);
		assertEquals("1", ((Map<?, ?>) server.accounts.users.get("13800001004").get("level")).get("id")); // only a paid upgrade raises it

		RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("register", 0)).setup().get();
		((TextView) screen.findViewById(R.id.username_et)).setText("13800001005");
		((TextView) screen.findViewById(R.id.edit_share_tel)).setText("13700000000");
		screen.findViewById(R.id.confirmation_code_tv).performClick(); // the code is asked for before any password
		TestServer.idleUntil(() -> server.accounts.codes.containsKey("13800001005"));
		((TextView) screen.findViewById(R.id.confirmation_et)).setText(server.accounts.codes.get("13800001005"));
		((TextView) screen.findViewById(R.id.password_et)).setText("654321");
		((TextView) screen.findViewById(R.id.repassword_et_)).setText("654312");
		screen.findViewById(R.id.next_bt).performClick();
		// The toast is read before the looper runs, so the check on the screen happens on the
		// click itself.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// Running the looper flushes anything the click posted; the user map must still lack the
		// mobile, so no registration request went out.
		shadowOf(getMainLooper()).idle();
		assertFalse(server.accounts.users.containsKey("13800001005"));
	}

	@Test
	public void logInOpensTheGuideTheFirstTimeThenTheMainScreen() {
		register("13800001002", "654321");
		SpManager sp = SpManager.getInstance(RuntimeEnvironment.getApplication());
		// A set first-launch flag is what routes the first login to NewYindaoActivity.
		sp.setFirstLaunch(true); // a fresh install
		LoginActivity first = logIn("13800001002", "654321");
		TestServer.idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);
		assertEquals(NewYindaoActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(sp.getLoginData().getAccess_token());
		// The login also stores the rate list; its first entry's fee rate comes back as the string
		// "0.0060".
		assertEquals("0.0060", sp.getRateData().getList().get(0).getFee_rate());

		// A second login lands on NewMyActivity, so the test expects the first login to have
		// consumed the first-launch state.
		LoginActivity again = logIn("13800001002", "654321");
		TestServer.idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(NewMyActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWrongPasswordShowsTheServersReasonAndStaysOnTheLoginScreen() {
		register("13800001003", "654321");
		LoginActivity screen = logIn("13800001003", "111111");
		// The toast text is the server's message, shown unchanged.
		TestServer.idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The remaining posted work runs before the check, so a late startActivity would still be
		// caught.
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
