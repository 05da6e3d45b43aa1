package com.zaltatia.payment.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.obdavio.pay.BianjiezhifuActivity;
import com.obdavio.pay.GoodsWeiViewActivityTo;
import com.obdavio.pay.GoodsWeiViewActivityToYJ;
import com.obdavio.pay.MoreShopActivity;
import com.obdavio.pay.MyMoreInfoMeActivity;
import com.obdavio.pay.NewMyActivity;
import com.obdavio.pay.SelectCityActivity;
import com.obdavio.pay.data.Main_Index_TopData;
import com.obdavio.pay.data.NewApi;
import com.syh.pay.R;
import com.syh.pay.TestServer;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.AppConstants;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.broadcastreseiver.MyReceiver;
import com.zaltatia.payment.ui.info.PushMessage;
import com.zaltatia.payment.ui.util.EncryptUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Issue 9's jobs through their screens against the stand-in: log in remembered, reset and change the password, the
 * first-run guide, the main screen (tabs, launch ad, update check), log out and exit, the home feed and city, messages
 * and push, the web pages, and the hand-made version check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	private final StubServer server = TestServer.get();
	private final Context app = RuntimeEnvironment.getApplication();
	private final SpManager sp = SpManager.getInstance(app);

	// ---------------------------------------------------------------- helpers

	private static <T extends Activity> T open(Class<T> cls, Intent started) {
		assertNotNull("nothing started", started);
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	private static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private LoginActivity loginScreen(int flag) {
		Intent intent = new Intent(app, LoginActivity.class);
		intent.putExtra("flag", flag);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static void type(TextView field, String text) {
		for (char c : text.toCharArray()) {
			field.append(String.valueOf(c)); // key by key, as a person types
		}
	}

	/** The dialog on screen whose title (DialogHelper's title_tv) is this text. */
	private static Dialog dialog(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView t = d.findViewById(R.id.title_tv);
			if (d.isShowing() && t != null && title.contentEquals(t.getText())) {
				return d;
			}
		}
		return null;
	}

	/** The text of DialogHelper's content rows. */
	private static String content(Dialog d) {
		TextView t = (TextView) ((android.view.ViewGroup) d.findViewById(R.id.content_ll)).getChildAt(0);
		return t.getText().toString();
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return c.getResponseCode() + " " + out.toString(StandardCharsets.UTF_8);
		}
	}

	private static WebView web(Activity a) {
		return a.findViewById(R.id.mywebview);
	}

	/** Waits for the home feed and taps the tile with this mark. */
	private static void tapTile(NewMyActivity main, String mark) {
		GridView grid = main.findViewById(R.id.main_top_gv);
		TestServer.idleUntil(() -> grid.getAdapter() != null);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (mark.equals(((Main_Index_TopData) grid.getAdapter().getItem(i)).getMark())) {
				grid.getAdapter().getView(i, null, grid).findViewById(R.id.tab_img_iv).performClick();
				return;
			}
		}
		throw new AssertionError("no tile " + mark);
	}

	private static void clickRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private JsonObject appVersion() {
		return server.store.seed.getAsJsonObject("appVersion");
	}

	// ---------------------------------------------------------------- job 10: web pages

	@Test
	public void helpAndAgreementPagesAreServedAndTheirTitleBarGoesBack() throws Exception {
		NewMyActivity main = TestServer.mainScreen("13909000010");
		main.findViewById(R.id.me).performClick();
		shadowOf(getMainLooper()).idle();
		main.findViewById(R.id.my_ll_xsbz_).performClick();
		MyWeiViewActivity help = open(MyWeiViewActivity.class, next(main));
		assertEquals("新手帮助", ((TextView) help.findViewById(R.id.head_text_title)).getText().toString());
		assertEquals(ApiUrls.helpUrl, shadowOf(web(help)).getLastLoadedUrl());
		String page = fetch(ApiUrls.helpUrl);
		assertTrue(page, page.startsWith("200 ") && page.contains("注册、实名认证后即可收款"));
		help.findViewById(R.id.head_img_left).performClick();
		assertTrue(help.isFinishing());

		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.registeractivity_select_text).performClick();
		MyWeiViewActivity agreement = open(MyWeiViewActivity.class, next(register));
		assertEquals("注册协议", ((TextView) agreement.findViewById(R.id.head_text_title)).getText().toString());
		assertTrue(fetch(shadowOf(web(agreement)).getLastLoadedUrl()).contains("<title>注册协议</title>"));
		assertTrue(fetch(AppConstants.helpUrlOne).contains("禁售协议"));
		assertTrue(fetch(server.url() + "wap.php/web/content/id/9").startsWith("404 "));
	}

	@Test
	public void financePagesOfferTheirHotLineAndTheUnstartedPageLoadsItsUrl() throws Exception {
		NewMyActivity main = TestServer.mainScreen("13909000011");
		tapTile(main, "loan");
		GoodsWeiViewActivityToYJ loan = open(GoodsWeiViewActivityToYJ.class, next(main));
		assertEquals("贷款", ((TextView) loan.findViewById(R.id.head_text_title)).getText().toString());
		String url = shadowOf(web(loan)).getLastLoadedUrl();
		assertTrue(fetch(url).contains("href=\"tel:4008000001\""));
		shadowOf(web(loan)).getWebViewClient().shouldOverrideUrlLoading(web(loan), "tel:4008000001");
		Dialog call = dialog("4008000001");
		call.findViewById(R.id.confirm_tv).performClick();
		Intent dial = next(loan);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4008000001", dial.getDataString());
		loan.findViewById(R.id.head_img_left).performClick();
		assertTrue(loan.isFinishing());

		Intent intent = new Intent(app, GoodsWeiViewActivityTo.class);
		intent.putExtra("url", server.url() + "web/card");
		intent.putExtra("title", "信用卡");
		GoodsWeiViewActivityTo card = Robolectric.buildActivity(GoodsWeiViewActivityTo.class, intent).setup().get();
		assertEquals("信用卡", ((TextView) card.findViewById(R.id.head_text_title)).getText().toString());
		assertTrue(fetch(shadowOf(web(card)).getLastLoadedUrl()).contains("在线申请信用卡"));
		card.findViewById(R.id.head_img_left).performClick();
		assertTrue(card.isFinishing());
	}

	@Test
	public void theActivityPageChangesTheHeadPictureByUpload() throws Exception {
		NewMyActivity main = TestServer.mainScreen("13909000012");
		Map<String, Object> profile = server.accounts.users.get("13909000012");
		GridView activities = main.findViewById(R.id.yulegv);
		TestServer.idleUntil(() -> activities.getAdapter() != null);
		clickRow(activities, 0);
		GoodsWeiViewActivity page = open(GoodsWeiViewActivity.class, next(main));
		assertEquals("活动详情", ((TextView) page.findViewById(R.id.head_text_title)).getText().toString());
		String url = shadowOf(web(page)).getLastLoadedUrl();
		assertTrue(fetch(url).contains("href=\"photo://library\""));

		shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "photo://library");
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_shop_tv).performClick();
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(GetImageFromMobile.class.getName(), pick.getComponent().getClassName());
		File photo = new File(app.getCacheDir(), "head.jpg");
		android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent picked = new Intent();
		picked.putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(photo.getPath())));
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);
		TestServer.idleUntil(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		String headpic = (String) profile.get("headpic");
		assertTrue(headpic, headpic.startsWith(server.url() + "files/"));
		assertEquals(headpic, sp.getLoginData().getProfile().getHeadpic());
		assertTrue(fetch(url).contains(headpic));
	}
}
