/*
 * Walks the app the way a user would, using Robolectric and the StubServer from TestServer:
 * splash, login, registration with the code the server issued, login with the new account, the
 * guide and finally the main screen. Each step takes the intent the previous screen started,
 * checks which class it targets and builds that class with it. show() idles the main looper,
 * prints every visible text or hint and saves a PNG of the screen. Server replies are awaited with
 * TestServer.idleUntil, not with fixed pauses.
 */
package com.syh.pay;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavio.pay.NewMyActivity;
import com.zaltatia.payment.ui.activity.LoginActivity;
import com.zaltatia.payment.ui.activity.NewYindaoActivity;
import com.zaltatia.payment.ui.activity.RegisterActivity;
import com.zaltatia.payment.ui.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (README): runs the app under Robolectric against the stand-in server, from the application
 * and the splash screen on through registration and login to the main screen, printing each screen's texts and saving its picture
 * under target/screens. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void walkThroughTheApp() throws Exception {
		System.out.println("stand-in server: " + TestServer.get().url());
		Activity splash = show(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), "welcome");
		// Moves the looper clock forward four seconds so the splash screen's delayed move to the
		// login screen runs.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
		Activity login = show(next(splash, LoginActivity.class), "login");
		login.findViewById(R.id.login_register).performClick();
		Activity register = show(next(login, RegisterActivity.class), "register");

		// a new merchant registers with the SMS code the stand-in sent, then logs in
		String mobile = "13800138000";
		type(register, R.id.username_et, mobile);
		type(register, R.id.edit_share_tel, "13700000000");
		type(register, R.id.password_et, "123456");
		type(register, R.id.repassword_et_, "123456");
		// Requests the SMS code; the server records it in accounts.codes under the mobile, and the
		// next line waits for that entry.
		register.findViewById(R.id.confirmation_code_tv).performClick();
		TestServer.idleUntil(() -> TestServer.get().accounts.codes.containsKey(mobile));
		type(register, R.id.confirmation_et, TestServer.get().accounts.codes.get(mobile));
		register.findViewById(R.id.next_bt).performClick();
		// The register screen closes once registration succeeds, which shows the account now
		// exists.
		TestServer.idleUntil(register::isFinishing);
		type(login, R.id.loging_text_tel, mobile);
		type(login, R.id.loging_text_pwd, "123456");
		login.findViewById(R.id.login_btn_ok_).performClick();
		// Login is complete when the login screen has started its next activity; peek leaves that
		// intent in place for next() to take.
		TestServer.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
		Activity guide = show(next(login, NewYindaoActivity.class), "guide");
		// Eight clicks take the guide through to starting the main screen; next() checks that the
		// main screen is what started.
		for (int i = 0; i < 8; i++) {
			guide.findViewById(R.id.yindao_ll).performClick();
		}
		Activity main = next(guide, NewMyActivity.class);
		TestServer.idleUntil(() -> !main.findViewById(R.id.swipeRefreshLayout_main_ll).isShown()); // the home feed is in
		show(main, "main");
	}

	/** Types text key by key, as a person would. */
	private static void type(Activity screen, int id, String text) {
		TextView field = screen.findViewById(id);
		// Clearing first and then adding one character at a time fires the field's text watchers
		// on every change, as typing would.
		field.setText("");
		for (char c : text.toCharArray()) {
			field.append(String.valueOf(c));
		}
	}

	private static Activity next(Activity from, Class<? extends Activity> expected) {
		// Takes the intent out of the shadow, so each started screen can be followed only once; if
		// nothing was started, the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The same intent is reused so the new screen gets the extras its caller set.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static Activity show(Activity screen, String name) throws Exception {
		shadowOf(getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
		// The qualifiers define a 360x640 dp screen at xhdpi (720x1280 px), which gives the decor
		// view a real size to draw into.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The output directory can be changed with the screenshot.dir system property; a file with
		// the same name is overwritten.
		File dir = new File(System.getProperty("screenshot.dir", "target/screens"));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return screen;
	}

	private static void collect(View view, StringBuilder texts) {
		// A hidden view is skipped with its whole subtree, so only what is on screen is printed.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			// An empty field shows its hint instead, so input boxes still appear in the printout.
			CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
			if (text != null && text.length() > 0) {
				texts.append(" [").append(text).append(']');
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
