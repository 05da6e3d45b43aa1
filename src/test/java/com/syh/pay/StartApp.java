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

import com.zaltatia.payment.ui.activity.LoginActivity;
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
 * and the splash screen on through the screens a user walks, printing each screen's texts and saving its picture
 * under target/screens. Not one of the tests: run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void walkThroughTheApp() throws Exception {
		System.out.println("stand-in server: " + TestServer.get().url());
		Activity splash = show(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), "welcome");
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
		Activity login = show(next(splash, LoginActivity.class), "login");
		login.findViewById(R.id.login_register).performClick();
		show(next(login, RegisterActivity.class), "register");
	}

	private static Activity next(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static Activity show(Activity screen, String name) throws Exception {
		shadowOf(getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + texts);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File(System.getProperty("screenshot.dir", "target/screens"));
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return screen;
	}

	private static void collect(View view, StringBuilder texts) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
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
