/*
 * Robolectric tests that drive the app's activities through real clicks, typing, broadcasts and
 * activity results while the StubServer from TestServer answers their HTTP calls, then check the
 * screens started, dialogs, toasts, SpManager state and the server's own records. The helpers at
 * the top build the common paths: mainScreen and registered log a mobile in through TestServer and
 * then drain the started-activity queue, so the next(...) calls in each test see only intents that
 * its own actions produce. Background work is awaited with TestServer.idleUntil on a visible
 * condition such as a toast, a dialog or an adapter. Tests that edit the server's seed JSON
 * restore the values in finally blocks, so a failed assertion does not leave the change behind.
 */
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
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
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
 * Jobs through their screens against the stand-in: log in remembered, reset and change the password, the
 * first-run guide, the main screen (tabs, launch ad, update check), log out and exit, the home feed and city, messages
 * and push, the web pages, and the hand-made version check.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * Tests read and edit this server's accounts, SMS codes, stored passwords and seed JSON
	 * directly, both to set up a case and to check what a screen sent.
	 */
	private final StubServer server = TestServer.get();
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Used to preset flags such as keep-password, first launch and the stored push messages, and
	 * to read back what the screens saved.
	 */
	private final SpManager sp = SpManager.getInstance(app);

	// ---------------------------------------------------------------- helpers

	private static <T extends Activity> T open(Class<T> cls, Intent started) {
		// A null intent means the previous action started nothing, so the assertion fails there
		// rather than inside buildActivity.
		assertNotNull("nothing started", started);
		assertEquals(cls.getName(), started.getComponent().getClassName());
		// setup() runs create, start and resume with the intent that was actually started, so the
		// screen sees the same extras it would get in the app.
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	/** Forgets the screens started so far (Robolectric keeps one list of them for the whole app). */
	private void forgetStarted() {
		// Each getNextStartedActivity call removes one intent, so looping until null empties the
		// queue; the body is empty on purpose.
		while (shadowOf((Application) app).getNextStartedActivity() != null) {
		}
	}

	private NewMyActivity mainScreen(String mobile) {
		NewMyActivity main = TestServer.mainScreen(mobile);
		// Drops the intents left by the login path, so the first next(main) in a test is the
		// screen its own click opened.
		forgetStarted();
		return main;
	}

	/** The main screen's "me" tab, shown. */
	private static void meTab(NewMyActivity main) {
		main.findViewById(R.id.me).performClick();
		// Runs the work the tab click posted, such as the fragment switch, before the tab's views
		// are looked up.
		shadowOf(getMainLooper()).idle();
	}

	/** "更多服务", opened from this entry of the "me" tab. */
	private MyMoreInfoMeActivity moreServices(String mobile, int entry) {
		NewMyActivity main = mainScreen(mobile);
		meTab(main);
		// The entry is a view on the "me" tab; the tests pass R.id.head_img_right or
		// R.id.my_ll_fuwu.
		main.findViewById(entry).performClick();
		return open(MyMoreInfoMeActivity.class, next(main));
	}

	private Map<String, Object> registered(String mobile) {
		// The returned map is the profile the server holds for this mobile; editing it changes
		// what the server reports on its next profile reply.
		Map<String, Object> profile = TestServer.logIn(mobile);
		forgetStarted();
		return profile;
	}

	private static Intent next(Activity a) {
		// Consumes the intent, so a second call gives the following started screen or null;
		// assertNull(next(a)) checks that nothing was started.
		return shadowOf(a).getNextStartedActivity();
	}

	private static String started(Activity a) {
		// Throws NullPointerException when nothing was started, so use it only where a start is
		// expected.
		return next(a).getComponent().getClassName();
	}

	private LoginActivity loginScreen(int flag) {
		Intent intent = new Intent(app, LoginActivity.class);
		// The tests use 0 for a plainly opened login screen and 200 for the splash-screen case,
		// where a remembered password logs in without a tap.
		intent.putExtra("flag", flag);
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	private static void type(TextView field, String text) {
		for (char c : text.toCharArray()) {
			// Each append fires any text listeners once per character, so logic that reacts to
			// single edits runs; the phone field is set with setText because it needs no such
			// handling.
			field.append(String.valueOf(c)); // key by key, as a person types
		}
	}

	/** The dialog on screen that has this view (with this text, when one is given). */
	private static Dialog shown(int id, String text) {
		// getShownDialogs also lists dialogs that were dismissed, so isShowing limits the match to
		// dialogs still on screen; a null text matches any dialog that has the view.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			View v = d.findViewById(id);
			// The view with this id is cast to TextView, so the id must name a text view whenever
			// text is given.
			if (d.isShowing() && v != null && (text == null || text.contentEquals(((TextView) v).getText()))) {
				return d;
			}
		}
		// Null when no dialog matches; tests use this both to wait for a dialog (idleUntil until
		// non-null) and to assert that none appeared.
		return null;
	}

	/** The DialogHelper dialog on screen with this title. */
	private static Dialog dialog(String title) {
		// For example dialog("更新") finds the update dialog, and dialog("退出应用") the exit prompt.
		return shown(R.id.title_tv, title);
	}

	/** The text of DialogHelper's content rows. */
	private static String content(Dialog d) {
		// Only the first child row is read; a multi-line message such as "1.修复已知问题\n2.优化收款流程" sits
		// in that single TextView.
		TextView t = (TextView) ((android.view.ViewGroup) d.findViewById(R.id.content_ll)).getChildAt(0);
		return t.getText().toString();
	}

	private static String fetch(String url) throws Exception {
		// A real HTTP request to the server, so the test checks what the page actually serves, not
		// only the URL the screen loaded.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// For status 400 and above the body is read from the error stream, so a missing page
		// yields "404 ..." instead of an IOException.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			// The status code and a space come first, for example "200 <html>...", which is why
			// tests check startsWith("200 ") or startsWith("404 ").
			return c.getResponseCode() + " " + out.toString(StandardCharsets.UTF_8);
		}
	}

	private static WebView web(Activity a) {
		// Every web screen in these tests keeps its WebView under this same id.
		return a.findViewById(R.id.mywebview);
	}

	/** Waits for the home feed and taps the tile with this mark. */
	private static void tapTile(NewMyActivity main, String mark) {
		GridView grid = main.findViewById(R.id.main_top_gv);
		// The adapter is set only once the home feed has loaded, so the taps below wait for it.
		TestServer.idleUntil(() -> grid.getAdapter() != null);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (mark.equals(((Main_Index_TopData) grid.getAdapter().getItem(i)).getMark())) {
				// The click listener sits on the tile's image rather than on the grid item, so a
				// freshly made tile view is built and its image clicked.
				grid.getAdapter().getView(i, null, grid).findViewById(R.id.tab_img_iv).performClick();
				return;
			}
		}
		// Fails with the mark in the message when no loaded tile carries it.
		throw new AssertionError("no tile " + mark);
	}

	private static void clickRow(AdapterView<?> list, int position) {
		// Fires the item-click listener with position as both position and id, on a freshly made
		// row view.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logs in on a fresh login screen with this password, the "remember" box as it is. */
	private LoginActivity logIn(String mobile, String password) {
		// The password is typed key by key; the remember box is left untouched, so the
		// keep-password flag in SpManager decides whether it is saved.
		LoginActivity login = loginScreen(0);
		((TextView) login.findViewById(R.id.loging_text_tel)).setText(mobile);
		type(login.findViewById(R.id.loging_text_pwd), password);
		login.findViewById(R.id.login_btn_ok_).performClick();
		return login;
	}

	private static void idleUntilStarted(Activity a) {
		// peek does not consume the intent, so the test can still read it afterwards with next or
		// started.
		TestServer.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
	}

	/** Asks for the SMS code on the password screen and enters it (or the wrong one) with the new password. */
	private String askCode(RegisterActivity screen, String mobile, String password) {
		// Removing the old code makes the wait below end only when this request produced a new
		// one; otherwise a code left from an earlier request would end the wait at once.
		server.accounts.codes.remove(mobile);
		((TextView) screen.findViewById(R.id.password_et)).setText(password);
		((TextView) screen.findViewById(R.id.repassword_et_)).setText(password);
		// This click asks the server to send the code; the test reads it from
		// server.accounts.codes rather than from an SMS.
		screen.findViewById(R.id.confirmation_code_tv).performClick();
		TestServer.idleUntil(() -> server.accounts.codes.containsKey(mobile));
		return server.accounts.codes.get(mobile);
	}

	private void submitCode(RegisterActivity screen, String code) {
		((TextView) screen.findViewById(R.id.confirmation_et)).setText(code);
		screen.findViewById(R.id.next_bt).performClick();
	}

	/** The fragment the main screen shows. */
	private static String shownFragment(NewMyActivity main) {
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Only visible, added fragments from the com.obdavio.pay package count; the first one
			// found is returned, for example "NewCashierFragment".
			if (f != null && f.isAdded() && !f.isHidden() && f.getClass().getName().startsWith("com.obdavio.pay.")) {
				return f.getClass().getSimpleName();
			}
		}
		return null;
	}

	private Intent push(String action, int msgId, String payload) {
		Intent intent = new Intent(action);
		// The category carries the app's package name, so a receiver that filters on it gets the
		// broadcast.
		intent.addCategory(app.getPackageName());
		intent.putExtra(JPushInterface.EXTRA_MSG_ID, String.valueOf(msgId)); // the push library sends it as a string
		// The notification-opened tests pass null because those broadcasts carry only the id.
		if (payload != null) {
			intent.putExtra(JPushInterface.EXTRA_MESSAGE, payload);
		}
		return intent;
	}

	private static void topTask(String className) {
		// Makes ActivityManager report a single task whose top activity is this class in the app's
		// package; the receiver uses it to choose which screen an opened notification starts.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.syh.pay", className);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	private JsonObject appVersion() {
		// Edits to this object change the server's next version reply, so the tests that change it
		// put it back in finally.
		return server.store.seed.getAsJsonObject("appVersion");
	}

	// ---------------------------------------------------------------- web pages

	@Test
	public void helpAndAgreementPagesAreServedAndTheirTitleBarGoesBack() throws Exception {
		NewMyActivity main = mainScreen("13909000010");
		meTab(main);
		// The "新手帮助" entry on the "me" tab opens the help page in MyWeiViewActivity.
		main.findViewById(R.id.my_ll_xsbz_).performClick();
		MyWeiViewActivity help = open(MyWeiViewActivity.class, next(main));
		assertEquals("新手帮助", text(help, R.id.head_text_title));
		assertEquals(ApiUrls.helpUrl, shadowOf(web(help)).getLastLoadedUrl());
		// Fetching the same URL checks that the server actually serves the page the screen loaded.
		String page = fetch(ApiUrls.helpUrl);
		assertTrue(page, page.startsWith("200 ") && page.contains("注册、实名认证后即可收款"));
		help.findViewById(R.id.head_img_left).performClick();
		assertTrue(help.isFinishing());

		// Built without extras, so it comes up as the registration screen with its agreement link.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.registeractivity_select_text).performClick();
		MyWeiViewActivity agreement = open(MyWeiViewActivity.class, next(register));
		assertEquals("注册协议", text(agreement, R.id.head_text_title));
		assertTrue(fetch(shadowOf(web(agreement)).getLastLoadedUrl()).contains("<title>注册协议</title>"));
		assertTrue(fetch(AppConstants.helpUrlOne).contains("商户不得销售法律法规禁止销售的商品"));
		// A content id the server does not know returns 404.
		assertTrue(fetch(server.url() + "wap.php/web/content/id/9").startsWith("404 "));
	}

	@Test
	public void financePagesOfferTheirHotLineAndTheUnstartedPageLoadsItsUrl() throws Exception {
		NewMyActivity main = mainScreen("13909000011");
		tapTile(main, "loan");
		GoodsWeiViewActivityToYJ loan = open(GoodsWeiViewActivityToYJ.class, next(main));
		assertEquals("贷款", text(loan, R.id.head_text_title));
		String url = shadowOf(web(loan)).getLastLoadedUrl();
		assertTrue(fetch(url).contains("href=\"tel:4008000001\""));
		// Simulates the page's tel: link; the web client catches it and shows a confirm dialog
		// titled with the number.
		shadowOf(web(loan)).getWebViewClient().shouldOverrideUrlLoading(web(loan), "tel:4008000001");
		Dialog call = dialog("4008000001");
		call.findViewById(R.id.confirm_tv).performClick();
		// Confirming starts ACTION_CALL with the tel: URI rather than a dial screen.
		Intent dial = next(loan);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4008000001", dial.getDataString());
		loan.findViewById(R.id.head_img_left).performClick();
		assertTrue(loan.isFinishing());

		// This page is built directly with its "url" and "title" extras, the way other screens
		// open it.
		Intent intent = new Intent(app, GoodsWeiViewActivityTo.class);
		intent.putExtra("url", server.url() + "web/card");
		intent.putExtra("title", "信用卡");
		GoodsWeiViewActivityTo card = Robolectric.buildActivity(GoodsWeiViewActivityTo.class, intent).setup().get();
		assertEquals("信用卡", text(card, R.id.head_text_title));
		assertTrue(fetch(shadowOf(web(card)).getLastLoadedUrl()).contains("在线申请信用卡"));
		card.findViewById(R.id.head_img_left).performClick();
		assertTrue(card.isFinishing());
	}

	@Test
	public void theActivityPageChangesTheHeadPictureByUpload() throws Exception {
		NewMyActivity main = mainScreen("13909000012");
		// The server's own profile map, read later to check that the upload updated it.
		Map<String, Object> profile = server.accounts.users.get("13909000012");
		GridView activities = main.findViewById(R.id.yulegv);
		TestServer.idleUntil(() -> activities.getAdapter() != null);
		// Opens the first entry of the activity grid, which points at the activity detail page.
		clickRow(activities, 0);
		GoodsWeiViewActivity page = open(GoodsWeiViewActivity.class, next(main));
		assertEquals("活动详情", text(page, R.id.head_text_title));
		String url = shadowOf(web(page)).getLastLoadedUrl();
		assertTrue(fetch(url).contains("href=\"photo://library\""));

		shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "photo://library");
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_shop_tv).performClick();
		// Started for a result, so receiveResult can answer it below with the chosen file.
		Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(GetImageFromMobile.class.getName(), pick.getComponent().getClassName());
		File photo = new File(app.getCacheDir(), "head.jpg");
		// A real 40 by 40 JPEG is written to the cache directory, so the upload sends an actual
		// image file.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Intent picked = new Intent();
		// The picker's result carries the chosen paths as a string list under "data".
		picked.putStringArrayListExtra("data", new ArrayList<>(Collections.singletonList(photo.getPath())));
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);
		// The upload runs in the background; the "上传成功!" toast marks its end.
		TestServer.idleUntil(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
		String headpic = (String) profile.get("headpic");
		// The server stores the picture under its files/ path, and the same URL must reach
		// SpManager's profile and the page's content.
		assertTrue(headpic, headpic.startsWith(server.url() + "files/"));
		assertEquals(headpic, sp.getLoginData().getProfile().getHeadpic());
		assertTrue(fetch(url).contains(headpic));
	}

	// ---------------------------------------------------------------- log in, remembered

	@Test
	@SuppressWarnings("unchecked")
	public void aRememberedPasswordLogsInAgainAndTheMeTabRefreshesTheProfile() {
		Map<String, Object> profile = registered("13909000001");
		// Remember starts off, so the click on keep_password below turns it on for this login.
		sp.setKeepPassword(false);
		LoginActivity first = loginScreen(0);
		first.findViewById(R.id.keep_password).performClick();
		((TextView) first.findViewById(R.id.loging_text_tel)).setText("13909000001");
		type(first.findViewById(R.id.loging_text_pwd), "123456");
		first.findViewById(R.id.login_btn_ok_).performClick();
		// Waits until the login has started its next screen, meaning the password has been stored.
		idleUntilStarted(first);

		LoginActivity again = loginScreen(200); // as the splash screen opens it
		assertEquals("13909000001", text(again, R.id.loging_text_tel));
		// The password field shows a mask instead of the stored password.
		assertEquals("******", text(again, R.id.loging_text_pwd));
		// No button is pressed here: with flag 200 and a remembered password the screen logs in by
		// itself.
		idleUntilStarted(again);
		assertEquals(NewMyActivity.class.getName(), started(again));

		// Changing the server's profile map makes the main screen's next profile request return
		// the new level.
		Map<String, Object> level = (Map<String, Object>) profile.get("level");
		level.put("id", "4"); // the merchant was raised to the top level meanwhile
		level.put("name", "代理");
		NewMyActivity main = Robolectric.buildActivity(NewMyActivity.class).setup().get();
		meTab(main);
		TextView shown = main.findViewById(R.id.my_tv_level);
		TestServer.idleUntil(() -> "代理".contentEquals(shown.getText()));
		// At the top level the upgrade entry is hidden.
		assertEquals(View.GONE, main.findViewById(R.id.my_ll_upgrade).getVisibility());
		assertEquals("4", sp.getLoginData().getProfile().getLevel().getId());
	}

	@Test
	public void withoutRememberTheNextLoginScreenWaitsForThePassword() {
		registered("13909000002");
		sp.setKeepPassword(false);
		idleUntilStarted(logIn("13909000002", "123456"));
		forgetStarted();
		// With remember off, the stored password is empty after a successful login.
		assertEquals("", sp.getAccountInfo().get("password"));
		LoginActivity again = loginScreen(200);
		assertEquals("13909000002", text(again, R.id.loging_text_tel));
		assertEquals("", text(again, R.id.loging_text_pwd));
		// After all pending work has run nothing was started, so no automatic login happened.
		shadowOf(getMainLooper()).idle();
		assertNull(next(again));
	}

	// ---------------------------------------------------------------- forgotten and changed password

	@Test
	public void aForgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
		String mobile = "13909000003";
		registered(mobile);
		LoginActivity login = loginScreen(0);
		login.findViewById(R.id.loging_text_forget_).performClick();
		RegisterActivity reset = open(RegisterActivity.class, next(login));
		// The phone field is prefilled from the earlier login.
		assertEquals(mobile, text(reset, R.id.username_et));
		submitCode(reset, askCode(reset, mobile, "654321"));
		TestServer.idleUntil(reset::isFinishing);
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		// The server stores passwords in their EncryptUtil.encrypt form, so the check compares
		// encrypted values.
		assertEquals(EncryptUtil.encrypt("654321"), server.accounts.passwords.get(mobile));

		LoginActivity old = logIn(mobile, "123456");
		// The old password is refused with a toast and no screen is opened.
		TestServer.idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(next(old));
		idleUntilStarted(logIn(mobile, "654321"));
	}

	@Test
	public void aChangedPasswordNeedsTheRightSmsCode() throws Exception {
		String mobile = "13909000004";
		MyMoreInfoMeActivity more = moreServices(mobile, R.id.head_img_right);
		more.findViewById(R.id.mmi_ll_mima).performClick();
		RegisterActivity change = open(RegisterActivity.class, next(more));
		assertEquals("修改密码", text(change, R.id.head_text_title));
		String code = askCode(change, mobile, "112233");
		// Picks a code sure to differ from the real one: "000000", or "111111" when the real code
		// is itself "000000".
		submitCode(change, code.equals("000000") ? "111111" : "000000");
		TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());
		// After the wrong code the stored password is still the original one.
		assertEquals(EncryptUtil.encrypt("123456"), server.accounts.passwords.get(mobile));
		submitCode(change, code);
		TestServer.idleUntil(change::isFinishing);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		assertEquals(EncryptUtil.encrypt("112233"), server.accounts.passwords.get(mobile));
	}

	// ---------------------------------------------------------------- first-run guide

	@Test
	public void theGuideComesOnlyAfterTheFirstLoginAndTapsThroughToTheMainScreen() {
		registered("13909000005");
		// With the first-launch flag set, a successful login opens the guide instead of the main
		// screen.
		sp.setFirstLaunch(true);
		LoginActivity login = logIn("13909000005", "123456");
		idleUntilStarted(login);
		NewYindaoActivity guide = open(NewYindaoActivity.class, next(login));
		// The flag is cleared as the guide opens, so the second login below skips it.
		assertFalse(sp.isFirstLaunch());
		View page = guide.findViewById(R.id.yindao_ll);
		// Seven taps only step through the pages; none starts a screen.
		for (int i = 1; i <= 7; i++) {
			page.performClick();
			assertNull(next(guide));
		}
		// After seven taps the background is the yindao7 drawable, and the next tap leaves the
		// guide.
		assertEquals(R.drawable.yindao7, shadowOf(page.getBackground()).getCreatedFromResId());
		page.performClick();
		assertEquals(NewMyActivity.class.getName(), started(guide));

		// The flag is now false, so this login goes straight to the main screen.
		LoginActivity again = logIn("13909000005", "123456");
		idleUntilStarted(again);
		assertEquals(NewMyActivity.class.getName(), started(again));
	}

	// ---------------------------------------------------------------- main screen

	@Test
	public void theMainScreenSwitchesTabsAndItsLaunchAdCountsDownAndOpensItsPage() {
		NewMyActivity main = mainScreen("13909000006");
		// The launch ad dialog is the one holding the isimg view; it appears once the ad has
		// loaded.
		TestServer.idleUntil(() -> shown(R.id.isimg, null) != null);
		Dialog ad = shown(R.id.isimg, null);
		ImageView image = ad.findViewById(R.id.isimg);
		TestServer.idleUntil(() -> image.getDrawable() != null);
		TextView time = ad.findViewById(R.id.time);
		// Waiting for "3关闭" and then "2关闭" shows that the countdown label really goes down.
		TestServer.idleUntil(() -> "3关闭".contentEquals(time.getText()));
		TestServer.idleUntil(() -> "2关闭".contentEquals(time.getText()));
		// Tapping the picture closes the ad and opens its page.
		ad.findViewById(R.id.isimg).performClick();
		assertFalse(ad.isShowing());
		GoodsWeiViewActivity page = open(GoodsWeiViewActivity.class, next(main));
		assertEquals("开业大促", text(page, R.id.head_text_title));
		assertEquals(server.url() + "web/ad?id=launch", shadowOf(web(page)).getLastLoadedUrl());
		page.findViewById(R.id.head_img_left).performClick();
		assertTrue(page.isFinishing());

		// The tabs are paired by index with the fragment each must show; the last click returns to
		// the home tab, so "me" ends up unselected.
		int[] tabs = {R.id.cashier, R.id.shop, R.id.finance, R.id.me, R.id.home_page};
		String[] fragments = {"NewCashierFragment", "NewShopFragment", "NewFinancialFragment", "NewMyFragment",
				"NewMainFragment"};
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(getMainLooper()).idle();
			assertTrue(main.findViewById(tabs[i]).isSelected());
			assertEquals(fragments[i], shownFragment(main));
		}
		assertFalse(main.findViewById(R.id.me).isSelected());
		// With the seed's version values the update check offers nothing.
		assertNull("the app is current: no update dialog", dialog("更新"));
	}

	@Test
	public void theMainScreenOffersANewerVersionAndInsistsOnARequiredOne() throws Exception {
		try {
			// A version_code above the seed's 52 makes the server report a newer version.
			appVersion().addProperty("version_code", 53);
			NewMyActivity main = mainScreen("13909000016");
			TestServer.idleUntil(() -> dialog("更新") != null);
			Dialog offer = dialog("更新");
			assertEquals("1.修复已知问题\n2.优化收款流程", content(offer));
			// An optional update shows the confirm-and-cancel row.
			assertEquals(View.VISIBLE, offer.findViewById(R.id.confirm_and_cancle_rl).getVisibility());
			offer.findViewById(R.id.confirm_tv).performClick();
			// Confirming opens the download link with ACTION_VIEW; the link is fetched to check
			// the page behind it.
			Intent download = next(main);
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertTrue(fetch(download.getDataString()).contains("下载新版本"));

			// Raising min_version_code to the same value makes the update required; a new main
			// screen runs the check again.
			appVersion().addProperty("min_version_code", 53);
			Robolectric.buildActivity(NewMyActivity.class).setup();
			TestServer.idleUntil(() -> dialog("更新") != null);
			Dialog forced = dialog("更新");
			// A required update shows only the single-button row, so it cannot be cancelled.
			assertEquals(View.VISIBLE, forced.findViewById(R.id.single_rl).getVisibility());
			assertEquals(View.GONE, forced.findViewById(R.id.confirm_and_cancle_rl).getVisibility());
		} finally {
			// Restores the seed values the other tests expect.
			appVersion().addProperty("version_code", 52);
			appVersion().addProperty("min_version_code", 40);
		}
	}

	// ---------------------------------------------------------------- log out and exit

	@Test
	public void logOutReturnsToTheLoginScreenBackExitsAndTheHomeShortcutGoesHome() {
		registered("13909000007");
		LoginActivity login = logIn("13909000007", "123456");
		idleUntilStarted(login);
		NewMyActivity main = open(NewMyActivity.class, next(login));
		meTab(main);
		main.findViewById(R.id.my_btn_over).performClick();
		// Confirming the logout prompt finishes the main screen but leaves the login screen it
		// came from alive.
		dialog("退出当前账号").findViewById(R.id.confirm_tv).performClick();
		assertTrue(main.isFinishing());
		assertFalse(login.isFinishing());

		// A new main screen, built directly, for the message-centre shortcut and the back key.
		NewMyActivity home = Robolectric.buildActivity(NewMyActivity.class).setup().get();
		home.findViewById(R.id.right_tv).performClick();
		MessageCenterActivity messages = open(MessageCenterActivity.class, next(home));
		messages.findViewById(R.id.backover).performClick();
		assertTrue(messages.isFinishing());
		assertFalse(home.isFinishing());

		// Back does not finish at once; it asks with the "退出应用" dialog, and only confirming
		// finishes the screen.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog("退出应用").findViewById(R.id.confirm_tv).performClick();
		assertTrue(home.isFinishing());
	}

	// ---------------------------------------------------------------- home feed and city

	@Test
	public void theHomeFeedShowsItsSectionsAndItsTilesAndMoreLinksOpenTheirScreens() throws Exception {
		NewMyActivity main = mainScreen("13909000008");
		GridView rebate = main.findViewById(R.id.qflegv);
		TestServer.idleUntil(() -> rebate.getAdapter() != null);
		// The seed holds two rebate items and two guessed-for-you rows.
		assertEquals(2, rebate.getAdapter().getCount());
		assertEquals(2, ((ListView) main.findViewById(R.id.shouye_listview_cainixihuan)).getAdapter().getCount());
		clickRow(rebate, 0);
		// The rebate item passes the goods page URL as the "url" extra.
		String goods = next(main).getStringExtra("url");
		assertEquals(server.url() + "web/goods/901", goods);
		assertTrue(fetch(goods).contains("全返电饭煲 ￥199.00"));
		ListView recommend = main.findViewById(R.id.main_recommend_lv);
		// Recommend rows react to a click on the row view itself and pass the brand API URL with
		// the category id.
		recommend.getAdapter().getView(0, null, recommend).performClick();
		Intent brand = next(main);
		assertEquals(NewApi.BrandsCatrgory, brand.getStringExtra("url"));
		assertEquals("7", brand.getStringExtra("gcid"));

		// Each load-more link opens a list screen with its API URL in the "url" extra.
		main.findViewById(R.id.qf_loadmore_tv).performClick();
		Intent more = next(main);
		assertEquals(MoreShopActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(NewApi.Qf_Goods, more.getStringExtra("url"));
		main.findViewById(R.id.live_loadmore_tv).performClick();
		assertEquals(NewApi.live, next(main).getStringExtra("url"));

		// Each tile mark paired with the screen it must start; the mark is the assertion message,
		// so a failure names the tile.
		String[][] routes = {{"easyPay", "com.obdavio.pay.BianjiezhifuActivity"}, {"pos", T0_ListMatActivity.class.getName()},
				{"buy", "com.obdavio.pay.BuyTreasureActivity"}, {"rebateShop", MoreShopActivity.class.getName()},
				{"O2O", "com.obdavio.pay.MyOTOShopActivity"}, {"sell", MyShopActivity.class.getName()}};
		for (String[] route : routes) {
			tapTile(main, route[0]);
			assertEquals(route[0], route[1], started(main));
		}
		// The "public" tile only shows a toast and starts nothing.
		tapTile(main, "public");
		assertEquals("即将开放", ShadowToast.getTextOfLatestToast());
		assertNull(next(main));
	}

	/** The view for position 1, bound onto the view made for position 0 (as a scrolled list recycles it). */
	private static View recycled(AdapterView<?> list) {
		// The view for position 0 is passed as the reused view when binding position 1.
		return list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
	}

	@Test
	public void aRecycledHomeFeedViewOpensTheItemItNowShows() {
		JsonObject home = server.store.seed.getAsJsonObject("home");
		// Appends a second entry to each home list, so position 1 exists for the recycled checks
		// below.
		home.getAsJsonArray("recommend").add(server.store.seed.getAsJsonArray("mallCategories").get(1)); // 数码
		home.getAsJsonArray("recommendGoods").add(server.store.seed.getAsJsonArray("mallGoods").get(0)); // 501
		try {
			NewMyActivity main = mainScreen("13909000018");
			ListView recommend = main.findViewById(R.id.main_recommend_lv);
			TestServer.idleUntil(() -> recommend.getAdapter() != null);
			recycled(recommend).performClick();
			// "8" is the second category's id, not the first row's "7", so the click follows the
			// rebound item rather than the view's first binding.
			assertEquals("8", next(main).getStringExtra("gcid"));
			recycled(main.findViewById(R.id.main_top_gv)).findViewById(R.id.tab_img_iv).performClick();
			assertEquals(T0_ListMatActivity.class.getName(), started(main)); // "pos", the second tile
			recycled(main.findViewById(R.id.main_recommend_gv)).performClick();
			assertEquals(server.url() + "web/goods/501", next(main).getStringExtra("url"));
		} finally {
			// Removes the entries added above by index, returning the seed to one entry each.
			home.getAsJsonArray("recommend").remove(1);
			home.getAsJsonArray("recommendGoods").remove(1);
		}
	}

	@Test
	public void aPickedCityShowsOnTheHomeScreen() {
		NewMyActivity main = mainScreen("13909000009");
		TextView city = main.findViewById(R.id.left_tv);
		assertEquals("北京市", city.getText().toString()); // the phone's position fix
		city.performClick();
		// Started for a result, so the picker's answer can be passed back to the main screen.
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		SelectCityActivity picker = open(SelectCityActivity.class, pick.intent);
		assertEquals("北京市", text(picker, R.id.textview_Location_city));
		ListView list = picker.findViewById(R.id.select_city_list);
		clickRow(list, 1);
		// The expected name is read from item 0, the row clicked last.
		String name = ((com.zaltatia.payment.ui.util.selectcity.City) list.getAdapter().getItem(0)).getName();
		clickRow(list, 0);
		assertTrue(picker.isFinishing());
		// The picker finishes with result code 101.
		assertEquals(101, shadowOf(picker).getResultCode());
		// The two screens were built separately, so the picker's result is handed to the main
		// screen by hand.
		shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals(name, city.getText().toString());
		// The picked city is also saved in SpManager.
		assertEquals(name, sp.getCity());
	}

	// ---------------------------------------------------------------- messages and push

	@Test
	public void aPushedMessageMarksTheHomeScreenAndOpensFromTheMessageCentre() {
		NewMyActivity main = mainScreen("13909000013");
		// Emptying the stored messages first makes the count after the push exactly 1.
		sp.savePushMessages(new ArrayList<PushMessage>());
		Map<String, Object> m = server.store.seedList("messages").get(0);
		// The payload's title is the seed message's title and its content is the message id, which
		// the detail screen later loads from the server.
		app.sendBroadcast(push(JPushInterface.ACTION_MESSAGE_RECEIVED, 7,
				"{\"title\":\"" + m.get("title") + "\",\"content\":\"" + m.get("id") + "\"}"));
		shadowOf(getMainLooper()).idle();
		assertEquals(1, sp.getPushMessages().size());
		// The red point on the header shows that a new message arrived.
		assertEquals(View.VISIBLE, main.findViewById(R.id.head_img_right_point).getVisibility());
		AlertDialog news = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(m.get("title"), shadowOf(news).getMessage().toString());
		// The positive button opens the message centre.
		news.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		MessageCenterActivity centre = open(MessageCenterActivity.class, next(main));
		ListView list = centre.findViewById(R.id.xiaoxilist);
		assertEquals(1, list.getAdapter().getCount());
		clickRow(list, 0);
		MessageCenterContentActivity detail = open(MessageCenterContentActivity.class, next(centre));
		// The detail screen loads the content by id in the background.
		TestServer.idleUntil(() -> m.get("content").equals(text(detail, R.id.content_tv)));
		assertEquals(m.get("title"), text(detail, R.id.content_title));
		// Opening the message marks it as read.
		assertTrue(sp.isRead());

		// This click loads the list from the server, which holds two messages.
		centre.findViewById(R.id.subject_ll).performClick();
		TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("费率优惠", ((PushMessage) list.getAdapter().getItem(0)).getTitle()); // newest first
	}

	@Test
	public void anOpenedNotificationStartsTheScreenMyReceiverNames() {
		mainScreen("13909000014");
		sp.savePushMessages(new ArrayList<PushMessage>());
		// A stored message whose last argument, 8, matches the id the push carries.
		sp.addPushMessage("99", "旧消息", 0, 8);
		// The app is in front, with the main screen on top.
		topTask(NewMyActivity.class.getName());
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, 8, null));
		shadowOf(getMainLooper()).idle();
		Intent opened = shadowOf((Application) app).getNextStartedActivity();
		// From there the receiver starts the detail screen directly, with from set to "receive"
		// and the message id in no_id.
		assertEquals("receive", opened.getStringExtra("from"));
		assertEquals(8, opened.getIntExtra("no_id", 0));
		open(MessageCenterContentActivity.class, opened);
		// The server no longer has message 8, so the detail screen shows a toast instead of
		// content.
		TestServer.idleUntil(() -> "消息不存在".equals(ShadowToast.getTextOfLatestToast())); // the message is gone from the server

		// With another app on top, opening the notification starts WelcomeActivity instead.
		topTask("com.android.launcher3.Launcher");
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, 8, null));
		shadowOf(getMainLooper()).idle();
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());

		// With no task at all the result is also WelcomeActivity.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList()); // the app has no task
		app.sendBroadcast(push(JPushInterface.ACTION_NOTIFICATION_OPENED, 8, null));
		shadowOf(getMainLooper()).idle();
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aMessageIsDeletedInEditModeOnceSelected() {
		mainScreen("13909000017");
		sp.savePushMessages(new ArrayList<PushMessage>());
		// Three messages, each with its own last argument, so deleting one leaves exactly two.
		sp.addPushMessage("1", "系统维护通知", 0, 3);
		sp.addPushMessage("2", "降费通知", 0, 4);
		sp.addPushMessage("3", "周报", 0, 5);
		MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		centre.findViewById(R.id.right_tv).performClick(); // 编辑
		// In edit mode, delete with nothing selected only shows a toast.
		centre.findViewById(R.id.delete_tv).performClick();
		assertEquals("请选择要删除的消息", ShadowToast.getTextOfLatestToast());
		ListView list = centre.findViewById(R.id.xiaoxilist);
		// Selecting through a freshly made row view still counts, so the selection is kept outside
		// the view.
		list.getAdapter().getView(0, null, list).findViewById(R.id.select_iv).performClick();
		centre.findViewById(R.id.delete_tv).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, sp.getPushMessages().size()); // each stored message has its own id
	}

	// ---------------------------------------------------------------- check for a new version by hand

	@Test
	public void theVersionCheckSaysCurrentOrOffersTheNewerVersion() {
		MyMoreInfoMeActivity more = moreServices("13909000015", R.id.my_ll_fuwu);
		more.findViewById(R.id.mmi_shengji).performClick();
		UpdataAppActivity check = open(UpdataAppActivity.class, next(more));
		// The screen shows the app's version name, ending in 2.2.2.
		assertTrue(text(check, R.id.versionname_tv).endsWith("2.2.2"));
		check.findViewById(R.id.checkupdata_ly).performClick();
		TestServer.idleUntil(() -> dialog("更新") != null);
		assertEquals("暂无更新", content(dialog("更新")));
		// Closing the single-button dialog first keeps the next dialog("更新") lookup from finding
		// this one still on screen.
		dialog("更新").findViewById(R.id.confirm1_tv).performClick();
		try {
			// A higher version_code makes the same check offer the update text instead.
			appVersion().addProperty("version_code", 60);
			check.findViewById(R.id.checkupdata_ly).performClick();
			TestServer.idleUntil(() -> dialog("更新") != null);
			assertEquals("1.修复已知问题\n2.优化收款流程", content(dialog("更新")));
		} finally {
			// Only version_code was changed in this test, so only it is restored.
			appVersion().addProperty("version_code", 52);
		}
	}
}
