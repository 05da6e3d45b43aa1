/*
 * Checks the splash screen's delayed hand-off under Robolectric's paused main looper: nothing has
 * started at 3.9 s, and after another 0.2 s it has started LoginActivity with int extra flag 200
 * and finished itself.
 */
package com.zaltatia.payment.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Test
	public void splashOpensLoginWithFlag200AfterFourSecondsAndNotBefore() {
		WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(3900));
		assertNull(shadowOf(splash).getNextStartedActivity());

		// 3900 + 200 = 4100 ms, past the 4000 ms mark.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(200, next.getExtras().getInt("flag"));
		assertTrue(splash.isFinishing());
	}
}
