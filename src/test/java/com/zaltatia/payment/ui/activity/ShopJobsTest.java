package com.zaltatia.payment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syh.pay.R;
import com.syh.pay.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** My shop: create it, its dashboard, its goods, sharing and its settings, against the stand-in back end. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {
	private final StubServer server = TestServer.get();

	/** A small picture on the phone, as the gallery picker returns it. */
	private static String photo(String name, int color) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
		Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsolutePath();
	}

	/** Answers the gallery picker that the screen just opened with these pictures. */
	private static void pick(Activity screen, String... paths) {
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(GetImageFromMobile.class.getName(), picker.getComponent().getClassName());
		Bundle extras = new Bundle();
		extras.putStringArrayList("data", new ArrayList<>(java.util.Arrays.asList(paths)));
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtras(extras));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void type(View root, int id, String value) {
		((TextView) root.findViewById(id)).setText(value);
	}

	private <T extends Activity> T open(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtras(extras == null ? new Bundle() : extras);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void createAShopFromItsScreenThenAddTheFirstGood() throws Exception {
		Map<String, Object> profile = TestServer.logIn("13915000001");
		CreateShopActivity screen = open(CreateShopActivity.class, null);
		type(screen.getWindow().getDecorView(), R.id.create_shop_name_et, "");
		screen.findViewById(R.id.right_tv).performClick();
		assertEquals("请输入店铺名称", ShadowToast.getTextOfLatestToast());

		type(screen.getWindow().getDecorView(), R.id.create_shop_name_et, "张三小店");
		type(screen.getWindow().getDecorView(), R.id.create_shop_weixin_et, "zs_wx");
		screen.findViewById(R.id.create_shop_logo_rl).performClick();
		pick(screen, photo("logo", Color.RED));
		screen.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(screen::isFinishing);

		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(AddGoodActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("createshop", false));
		Map<String, Object> shop = server.store.shops.get(profile.get("id"));
		assertEquals("张三小店", shop.get("name"));
		assertEquals("zs_wx", shop.get("weixin"));
		assertTrue(((String) shop.get("logo")).startsWith(server.url() + "files/"));
		assertEquals("1", profile.get("status_shop"));
	}
}
