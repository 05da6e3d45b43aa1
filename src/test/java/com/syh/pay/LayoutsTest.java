/*
 * Inflates every layout resource in R.layout with a throwaway activity as context. Each failure is
 * recorded by name and cause, so all broken layouts are reported together, and the count check
 * stops the test from passing when no layouts are found.
 */
package com.syh.pay;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every layout in res/layout inflates: its view classes exist and its attributes resolve. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {
	@Test
	public void everyLayoutInflates() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LayoutInflater inflater = LayoutInflater.from(activity);
		List<String> failed = new ArrayList<>();
		Field[] layouts = R.layout.class.getFields();
		for (Field f : layouts) {
			try {
				// The FrameLayout parent gives the root element layout params to resolve against,
				// and attachToRoot false keeps the inflated view out of it.
				inflater.inflate(f.getInt(null), new FrameLayout(activity), false);
			} catch (Exception | Error e) {
				failed.add(f.getName() + ": " + e);
			}
		}
		// More than 200 fields shows that the app's layout ids were actually reached.
		assertTrue(layouts.length > 200);
		assertTrue(String.join("\n", failed), failed.isEmpty());
	}
}
