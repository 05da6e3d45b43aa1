/*
 * Robolectric tests drive the merchant's "me" tab and the screens it opens against the stub server
 * from TestServer, covering profile and real-name data, level and rates, level upgrades and the
 * invitation QR. Tests that need a particular account state log in a mobile, edit the returned
 * server-side account map, and open the tab again with meTab, so the app reads the change at its
 * next login. A screen is followed by taking the intent its parent started (started, or
 * peekNextStartedActivityForResult) and building it with open. Results travel back through
 * deliver, called for the innermost screen first. Dialog buttons are pressed with confirmDialog or
 * by id, and the camera and media store are faked by installCamera and takePhoto.
 */
package com.zaltatia.payment.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavio.pay.MyMoreInfoMeActivity;
import com.obdavio.pay.NewMyActivity;
import com.syh.pay.R;
import com.syh.pay.TestServer;
import com.zaltatia.payment.ui.api.SpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The "me" tab, my profile and real-name data, my level and rates, the level upgrade, my invitation QR. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
	/**
	 * The stub server from TestServer.get(); tests read its order store and its base URL to check
	 * what the app sent.
	 */
	private final StubServer server = TestServer.get();

	/** The main screen of this merchant with the "me" tab open. */
	private static NewMyActivity meTab(String mobile) {
		NewMyActivity main = TestServer.mainScreen(mobile);
		// Counts the dialogs already shown before the tab click, so that only dialogs raised by
		// this click are waited on below.
		int shown = ShadowDialog.getShownDialogs().size();
		main.findViewById(R.id.me).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// the tab's silent re-login shows a spinner (a dialog showing just an image) until it lands
		List<Dialog> spinners = new ArrayList<>(ShadowDialog.getShownDialogs());
		// Drops the first `shown` entries, the older dialogs, from the copy; a spinner still
		// showing from an earlier screen would otherwise keep the wait below from ending.
		spinners.subList(0, shown).clear();
		// Waits until none of the new dialogs is both showing and has an ImageView as the first
		// child of its content view; dialogs with any other content do not hold the wait.
		TestServer.idleUntil(() -> spinners.stream().noneMatch(d -> d.isShowing()
				&& ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView));
		// Empties the queue of started intents, so that later started() and
		// getNextStartedActivity() calls see only screens started by the test's own clicks.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the screens started so far (the login's main screen) are not this test's
		}
		return main;
	}

	private static String text(Activity screen, int id) {
		// Throws ClassCastException if the id is not a TextView and NullPointerException if the
		// screen has no such id.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() runs the activity through create, start and resume, so the returned screen is
		// live and laid out.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that this one just started, which must be the given one. */
	private static Intent started(Activity from, Class<? extends Activity> screen) {
		// Takes, and so removes, the next intent from the screen's started queue; a second call
		// sees the intent after it, and nothing started fails the assertNotNull.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void confirmDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Presses confirm_tv if it is shown on screen, otherwise confirm1_tv, then runs the main
		// looper so the click's effects have landed before the caller asserts.
		View confirm = dialog.findViewById(R.id.confirm_tv);
		(confirm.isShown() ? confirm : dialog.findViewById(R.id.confirm1_tv)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> texts(View v, List<String> into) {
		// Collects the text of every TextView under v, depth first in child order, into `into` and
		// returns it; EditTexts and Buttons count as TextViews, other leaves add nothing, and the
		// order matters where a test compares the whole list as one string.
		if (v instanceof TextView) {
			into.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), into);
			}
		}
		return into;
	}

	/** Hands the result of the screen that `from` started for a result back to it. */
	private static void deliver(Activity from, Activity child) {
		// Pops the next pending start-for-result of `from` and replays the child's result code and
		// data on it, so `from` gets its result as if the child had returned; nested screens must
		// be delivered innermost first.
		Intent asked = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(from).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A camera app on the phone: takes a picture into the file the screen asks for. */
	private static void takePhoto(Activity screen) throws Exception {
		// The camera request names its output file as a Uri in EXTRA_OUTPUT; the picture is
		// written to that path and the returned Intent is empty, so the screen has to read the
		// photo from the file it chose.
		Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		java.io.File file = new java.io.File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		picture(file);
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static java.io.File picture(java.io.File file) throws Exception {
		// Creates the parent directories first so that ImageIO can create the file in them.
		file.getParentFile().mkdirs();
		// A 40 by 30 RGB image with one red pixel at (5, 5), written as PNG and decodable by the
		// screens.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
		img.setRGB(5, 5, 0xff0000);
		javax.imageio.ImageIO.write(img, "png", file);
		return file;
	}

	/** The phone's media store, as far as a camera request from an app of target SDK 22 asks it (scan a file). */
	public static class MediaStoreProvider extends android.content.ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Answers every call, whatever its method name, with a Bundle whose EXTRA_STREAM is a
			// file Uri made from arg taken as a path.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, android.net.Uri.fromFile(new java.io.File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returns true so the provider counts as loaded; query, insert, delete, update and
			// getType do nothing and return null or 0.
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
			return null;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	private static void installCamera() {
		// Registers MediaStoreProvider under the media store authority, so calls the app makes to
		// that authority reach the stub above.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		// A camera activity registered for ACTION_IMAGE_CAPTURE, so a package manager lookup of
		// that action finds one and the screen can start the capture that takePhoto then answers.
		android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
		camera.activityInfo = new android.content.pm.ActivityInfo();
		camera.activityInfo.packageName = "com.android.camera";
		camera.activityInfo.name = "Camera";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	/** The merchant's level on the server, as the back office sets it. */
	private static void setLevel(Map<String, Object> me, String id, String name, String fee) {
		// Replaces whatever level the account map held with id, name and fee_upgrade, all strings;
		// the app sees it at its next login, which meTab triggers.
		Map<String, Object> level = new java.util.LinkedHashMap<>();
		level.put("id", id);
		level.put("name", name);
		level.put("fee_upgrade", fee);
		me.put("level", level);
	}
	private static String dialogText() {
		// Joins every text in the latest dialog's window, title and buttons included, into one
		// list string, so a contains check finds the message wherever the layout puts it.
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>()).toString();
	}

	private static void set(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	@Test
	public void meTabShowsMyNameLevelStatusAndOpensEachShortcut() {
		// Mobile 13913000001 is an approved merchant named 张三 at level 商户, as the assertions show.
		NewMyActivity main = meTab("13913000001");
		assertEquals("张三", text(main, R.id.wode_tv_wenhou));
		assertEquals("商户", text(main, R.id.my_tv_level));
		assertEquals("已实名认证", text(main, R.id.my_tv_message));
		// Paired by index with screens below: clicking shortcuts[i] must start screens[i], so both
		// arrays need the same length and order.
		int[] shortcuts = {R.id.my_img_qr, R.id.my_ll_levelinfo, R.id.my_img_message, R.id.my_ll_upgrade,
				R.id.wode_tv_mun, R.id.my_btn_bill, R.id.wode_ll_wodedingdan, R.id.wode_ll_wdfd_, R.id.my_ll_fenxiang_,
				R.id.my_ll_xsbz_, R.id.my_ll_feedback, R.id.my_ll_fuwu};
		Class<?>[] screens = {QRImageActivity.class, MyGradeActivity.class, PersonalInformationActivity.class,
				New_MyUpdateActivity.class, IncomeActivity.class, BillFragmentActivity.class,
				OrderFragmengActivity.class, MyBranchOfficeActivity.class, AddBusicessPhoneActivity.class,
				MyWeiViewActivity.class, FeedbackActivity.class, MyMoreInfoMeActivity.class};
		for (int i = 0; i < shortcuts.length; i++) {
			main.findViewById(shortcuts[i]).performClick();
			// started() consumes each intent, so every click is checked against the single screen
			// it started.
			started(main, (Class<? extends Activity>) screens[i]);
		}
		// The last button asks for confirmation; confirming finishes the main screen.
		main.findViewById(R.id.my_btn_over).performClick();
		confirmDialog();
		assertTrue(main.isFinishing());
	}

	@Test
	public void topLevelHidesTheUpgradeShortcutAndOnlyAnApprovedMerchantMayUpgrade() {
		// logIn returns the server's account map for the mobile; changes to it are served at the
		// app's next login.
		Map<String, Object> me = TestServer.logIn("13913000002");
		setLevel(me, "4", "代理", "999.00");
		SpManager.getInstance(RuntimeEnvironment.getApplication()).setKeepPassword(true); // so the tab logs in again
		NewMyActivity main = meTab("13913000002");
		// Level id 4 hides the upgrade entry; the wait is needed because the tab's re-login lands
		// asynchronously.
		TestServer.idleUntil(() -> main.findViewById(R.id.my_ll_upgrade).getVisibility() == View.GONE);
		assertEquals("代理", text(main, R.id.my_tv_level));

		// Status 0 is pending review: the tab shows 待审核 and the upgrade entry only shows a toast,
		// starting nothing.
		me.put("status", "0");
		NewMyActivity pending = meTab("13913000002");
		assertEquals("待审核", text(pending, R.id.my_tv_message));
		pending.findViewById(R.id.my_ll_upgrade).performClick();
		assertEquals(pending.getString(R.string.identify_pending), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(pending).getNextStartedActivity());

		me.put("status", "2"); // data not complete: the upgrade screen sends the merchant to complete them
		NewMyActivity incomplete = meTab("13913000002");
		incomplete.findViewById(R.id.my_ll_upgrade).performClick();
		// With status 2 the upgrade screen still opens at top level and shows its top-level toast,
		// but its fee button asks for the profile first; confirming opens the profile screen.
		New_MyUpdateActivity upgrade = open(New_MyUpdateActivity.class, started(incomplete, New_MyUpdateActivity.class));
		TestServer.idleUntil(() -> "您已是最高级别".equals(ShadowToast.getTextOfLatestToast()));
		upgrade.findViewById(R.id.to_fee_up).performClick();
		assertTrue(dialogText(), dialogText().contains("请完善资料"));
		confirmDialog();
		started(upgrade, PersonalInformationActivity.class);
	}

	@Test
	public void completeMyProfileWithBankCardIdPhotosAndAddressThenItWaitsForApproval() throws Exception {
		Map<String, Object> me = TestServer.logIn("13913000004");
		// Blanks every field the profile steps below fill in, so the profile screen starts with
		// nothing entered.
		for (String key : new String[] {"name", "card_no", "bank", "bank_name", "bank_no", "bank_address"}) {
			me.put(key, "");
		}
		me.put("status", "2"); // as a new merchant's are
		NewMyActivity main = meTab("13913000004");
		assertEquals("资料未完善", text(main, R.id.my_tv_message));
		main.findViewById(R.id.my_img_message).performClick();
		PersonalInformationActivity info = open(PersonalInformationActivity.class, started(main, PersonalInformationActivity.class));
		assertEquals("未填写", text(info, R.id.bank_card_tv));
		// Submitting with no name stops at the first check, the one on the name.
		info.findViewById(R.id.right_tv).performClick();
		assertEquals("请填写您的姓名", ShadowToast.getTextOfLatestToast());
		set(info, R.id.username_et, "李四");
		set(info, R.id.identify_et, "330106199002023456");

		// peek rather than get: the start-for-result stays queued so that deliver(info, card) can
		// take it later.
		info.findViewById(R.id.bank_card_rl).performClick();
		BindTheBankCardActivity card = open(BindTheBankCardActivity.class, shadowOf(info).peekNextStartedActivityForResult().intent);
		TestServer.idleUntil(() -> text(card, R.id.bank_tv).equals("中国工商银行"));
		set(card, R.id.bank_et, "6222020200001234567");
		set(card, R.id.re_bank_et, "6222020200001234576");
		set(card, R.id.son_et, "西湖支行");
		// The repeated card number differs from the first in its last two digits, so saving is
		// refused.
		card.findViewById(R.id.right_tv).performClick();
		assertEquals("两次填写的银行卡号不一致", ShadowToast.getTextOfLatestToast());
		set(card, R.id.re_bank_et, "6222020200001234567");
		// Confirming the picker at its first choices gives 北京市; the bank address finally stored
		// joins province, city and district as 北京市北京市东城区.
		card.findViewById(R.id.province_ll).performClick();
		confirmDialog();
		assertEquals("北京市", text(card, R.id.province_tv));
		card.findViewById(R.id.right_tv).performClick();
		// Saving finished the card screen with a result; deliver hands it to the profile screen,
		// which then marks the bank card as filled.
		deliver(info, card);
		assertEquals("已填写", text(info, R.id.bank_card_tv));

		// Must run before the photo screens look for a camera or call the media store.
		installCamera();
		info.findViewById(R.id.identify_rl).performClick();
		ExampleActivity example = open(ExampleActivity.class, shadowOf(info).peekNextStartedActivityForResult().intent);
		example.findViewById(R.id.example_take_btn).performClick();
		RealNameActivity photos = open(RealNameActivity.class, shadowOf(example).peekNextStartedActivityForResult().intent);
		// Submitting before any photo is taken is refused.
		photos.findViewById(R.id.right_tv).performClick();
		assertEquals("请先拍身份证正面和银行卡正面照片", ShadowToast.getTextOfLatestToast());
		// Each of the three photo slots opens a chooser dialog whose edit_shop_tv option starts
		// the camera, which takePhoto answers with a fresh picture.
		for (int id : new int[] {R.id.front_iv, R.id.bank_iv, R.id.inhand_iv}) {
			photos.findViewById(id).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.edit_shop_tv).performClick(); // 拍照
			takePhoto(photos);
		}
		photos.findViewById(R.id.right_tv).performClick();
		// The screen finishes only once its upload has gone through, hence the wait before its
		// result is delivered.
		TestServer.idleUntil(photos::isFinishing);
		// Results go back innermost first: the photos screen's to the example screen, then the
		// example screen's to the profile.
		deliver(example, photos);
		deliver(info, example);
		assertEquals("已上传", text(info, R.id.identify_tv));

		info.findViewById(R.id.address_rl).performClick();
		// The address screen works like the card screen: its region dialog is confirmed at its
		// first choices, a street is typed, and saving returns a result to the profile.
		AdressActivity address = open(AdressActivity.class, shadowOf(info).peekNextStartedActivityForResult().intent);
		address.findViewById(R.id.area_rl).performClick();
		confirmDialog();
		set(address, R.id.address_et, "长安街1号");
		address.findViewById(R.id.right_tv).performClick();
		deliver(info, address);
		assertEquals("已填写", text(info, R.id.address_tv));

		// The final submit asks for confirmation, then sends everything; afterwards the server
		// record holds status 0 and the entered data, and its auth_file card_hand entry is a URL
		// under the server's files/ path.
		info.findViewById(R.id.right_tv).performClick();
		confirmDialog();
		TestServer.idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("待审核", text(info, R.id.identify_tv));
		assertEquals(View.GONE, info.findViewById(R.id.right_tv).getVisibility());
		assertEquals("0", me.get("status"));
		assertEquals("6222020200001234567", me.get("bank_no"));
		assertEquals("西湖支行", me.get("bank_name"));
		assertEquals("北京市北京市东城区", me.get("bank_address"));
		assertEquals("长安街1号", me.get("address"));
		assertTrue(((Map<?, ?>) me.get("auth_file")).get("card_hand").toString().startsWith(server.url() + "files/"));

		me.put("status", "1"); // approved by the back office: read-only from now on
		NewMyActivity approved = meTab("13913000004");
		approved.findViewById(R.id.my_img_message).performClick();
		PersonalInformationActivity done = open(PersonalInformationActivity.class, started(approved, PersonalInformationActivity.class));
		assertEquals("已审核", text(done, R.id.identify_tv));
		// An approved profile shows the ID number masked, ending in twelve asterisks, and opens
		// the photo screen with flag false.
		assertTrue(text(done, R.id.identify_et).endsWith("************"));
		done.findViewById(R.id.identify_rl).performClick();
		assertEquals(false, shadowOf(done).peekNextStartedActivityForResult().intent.getBooleanExtra("flag", true));
	}

	@Test
	public void upgradeByFeeMakesAnUnpaidOrderAndOnlyAPaidOneRaisesTheLevelAtLogin() throws Exception {
		// Mobile 13913000005 starts at level 商户, whose next level is 分销商.
		NewMyActivity main = meTab("13913000005");
		main.findViewById(R.id.my_ll_upgrade).performClick();
		New_MyUpdateActivity upgrade = open(New_MyUpdateActivity.class, started(main, New_MyUpdateActivity.class));
		// Waits for the upgrade data to load before reading the current and next level.
		TestServer.idleUntil(() -> text(upgrade, R.id.next_level).equals("分销商"));
		assertEquals("张三 商户", text(upgrade, R.id.per_level));
		assertEquals("单笔50000,当日200000 可即时到账", text(upgrade, R.id.max_fee));
		// The fee button creates an order on the server before starting payment, so the test waits
		// for the pay type screen to be started.
		upgrade.findViewById(R.id.to_fee_up).performClick();
		TestServer.idleUntil(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
		Intent order = started(upgrade, UpdatePayTypeActivity.class);
		assertEquals("99.00", order.getStringExtra("money"));
		assertEquals("3", order.getStringExtra("order_type"));
		// The order is looked up in the server store by the no extra: type 3, 99.00, and unpaid
		// until its status changes.
		Map<String, Object> sold = server.store.orders.get(order.getStringExtra("no"));
		assertEquals("3", sold.get("order_type"));
		assertEquals("99.00", sold.get("money"));

		UpdatePayTypeActivity payType = open(UpdatePayTypeActivity.class, order);
		android.widget.ListView ways = payType.findViewById(R.id.updatepay_list_suorce);
		TestServer.idleUntil(() -> ways.getAdapter() != null);
		int quick = TestServer.rowOf(ways, R.id.count_type_text_name, "快捷支付");
		ways.performItemClick(null, quick, quick); // the card payment screen
		// With 快捷支付 chosen, confirming starts the card payment screen with the submit URL and
		// order type 3; started() consumes that intent, so the QR choice below is checked on its
		// own.
		payType.findViewById(R.id.right_tv).performClick();
		Intent card = started(payType, PayActivity.class);
		assertEquals(com.zaltatia.payment.ui.api.ApiUrls.yeepaySubmitUrl, card.getStringExtra("pay_url"));
		assertEquals("3", card.getStringExtra("order_type"));
		int scan = TestServer.rowOf(ways, R.id.count_type_text_name, "扫码付");
		ways.performItemClick(null, scan, scan); // pays by QR code
		payType.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(() -> shadowOf(payType).peekNextStartedActivity() != null);
		String url = started(payType, QRPayActivity.class).getStringExtra("url");
		// Fetches the QR pay page as a payer would; the server refuses QR payment for this upgrade
		// order, so it stays at status 0 and the next login still shows 商户.
		String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8"); // a payer opens it
		assertTrue(page, page.contains("该订单不支持扫码支付"));
		assertEquals("0", sold.get("status"));
		assertEquals("商户", text(meTab("13913000005"), R.id.my_tv_level));

		sold.put("status", "1"); // paid, as only a test can make it
		assertEquals("分销商", text(meTab("13913000005"), R.id.my_tv_level));
		// The level is also saved locally at login, now with id 2.
		assertEquals("2", SpManager.getInstance(RuntimeEnvironment.getApplication()).getLoginData().getProfile().getLevel().getId());
	}

	@Test
	public void upgradeByBuyingUpgradeGoodsOrdersThemWithAnAddress() {
		// PurchaseUpgradeActivity is opened directly, after logging in, not from a tab.
		TestServer.logIn("13913000006");
		PurchaseUpgradeActivity goods = open(PurchaseUpgradeActivity.class, new Intent());
		android.widget.GridView grid = goods.findViewById(R.id.goods_list_gv);
		TestServer.idleUntil(() -> grid.getAdapter() != null);
		// Buying with nothing selected is refused.
		goods.findViewById(R.id.update_purchase_ll).performClick();
		assertEquals("请选择要购买的商品", ShadowToast.getTextOfLatestToast());
		for (int p = 0; p < grid.getAdapter().getCount(); p++) {
			// getView with a null convertView builds a fresh row for each position; clicking its
			// select_iv still updates the screen's count and total, as the asserts show.
			View item = grid.getAdapter().getView(p, null, grid);
			TextView name = item.findViewById(R.id.goods_name_tv);
			if (name != null && name.getText().toString().equals("升级礼包·红酒")) {
				item.findViewById(R.id.select_iv).performClick();
			}
		}
		assertEquals("2", text(goods, R.id.purchase_number_tv));
		assertEquals("299", text(goods, R.id.pay_money_tv));
		goods.findViewById(R.id.update_purchase_ll).performClick();
		Intent form = started(goods, PurchaseUpgradeOrderActivity.class);
		// The order form receives the chosen goods' id, 802.
		assertEquals("802", form.getStringExtra("id"));

		PurchaseUpgradeOrderActivity order = open(PurchaseUpgradeOrderActivity.class, form);
		assertEquals("￥ 299", text(order, R.id.moeny_tv));
		// The order form refuses an empty region; after the region dialog is confirmed and a
		// street typed, saving creates an unpaid type 3 order of 299.00 with province 北京市 and
		// starts payment with update_type 2.
		order.findViewById(R.id.right_tv).performClick();
		assertEquals("请填写省市区", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.province_rl).performClick();
		confirmDialog();
		set(order, R.id.address_et, "长安街1号");
		order.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(() -> shadowOf(order).peekNextStartedActivity() != null);
		Intent pay = started(order, UpdatePayTypeActivity.class);
		assertEquals(2, pay.getIntExtra("update_type", 0));
		Map<String, Object> sold = server.store.orders.get(pay.getStringExtra("no"));
		assertEquals("299.00", sold.get("money"));
		assertEquals("3", sold.get("order_type"));
		assertEquals("0", sold.get("status"));
		assertEquals("北京市", sold.get("province"));
	}

	@Test
	public void theNextLevelCostsItsFeePlusDepositAndTheLegacyChainOrdersTheChosenLevel() {
		Map<String, Object> me = TestServer.logIn("13913000007");
		// Starting at level 2, 分销商 with fee 99.00, makes 经销商 the next level.
		setLevel(me, "2", "分销商", "99.00");
		NewMyActivity main = meTab("13913000007");
		main.findViewById(R.id.my_ll_upgrade).performClick();
		New_MyUpdateActivity upgrade = open(New_MyUpdateActivity.class, started(main, New_MyUpdateActivity.class));
		TestServer.idleUntil(() -> text(upgrade, R.id.next_level).equals("经销商"));
		upgrade.findViewById(R.id.to_fee_up).performClick();
		TestServer.idleUntil(() -> shadowOf(upgrade).peekNextStartedActivity() != null);
		assertEquals("399.00", started(upgrade, UpdatePayTypeActivity.class).getStringExtra("money")); // 299 + 100 deposit

		// UpgradeActivity lists the levels to choose from, here two with 代理 first; choosing row 1
		// shows its fee plus deposit.
		UpgradeActivity legacy = open(UpgradeActivity.class, new Intent());
		android.widget.ListView levels = legacy.findViewById(R.id.listview_feilv);
		TestServer.idleUntil(() -> levels.getAdapter() != null);
		assertEquals(2, levels.getAdapter().getCount());
		assertEquals("代理", levels.getAdapter().getItem(0));
		levels.performItemClick(null, 1, 1);
		assertEquals("￥299.00 + ￥100.00(风险金)", text(legacy, R.id.textView_jine));
		legacy.findViewById(R.id.layou_next).performClick();
		TestServer.idleUntil(() -> shadowOf(legacy).peekNextStartedActivity() != null);
		// Proceeding creates an unpaid order, looked up by sn, whose lfid is stored as the integer
		// 3 rather than a string.
		Intent chosen = started(legacy, OrderActivity.class);
		Map<String, Object> sold = server.store.orders.get(chosen.getStringExtra("sn"));
		assertEquals(3, sold.get("lfid"));
		assertEquals("0", sold.get("status"));

		OrderActivity pay = open(OrderActivity.class, chosen);
		// Paying starts YBPayActivity with is_tft true and order type 3.
		pay.findViewById(R.id.text_to_pay).performClick();
		Intent card = started(pay, YBPayActivity.class);
		assertTrue(card.getBooleanExtra("is_tft", false));
		assertEquals("3", card.getStringExtra("order_type"));
	}

	@Test
	public void myInvitationQrCarriesMyRegistrationLinkAndANewAvatarIsUploaded() throws Exception {
		Map<String, Object> me = TestServer.logIn("13913000008");
		// With no avatar, saving the QR asks whether to save it to the album anyway; cancelling
		// leaves the screen as it was.
		me.put("headpic", "");
		NewMyActivity main = meTab("13913000008");
		main.findViewById(R.id.my_img_qr).performClick();
		Intent invite = started(main, QRImageActivity.class);
		// The invitation URL is the server's web/reg page with the merchant's mobile as
		// invite_mobile, and the QR image decodes back to exactly that URL.
		assertEquals(server.url() + "web/reg?invite_mobile=13913000008", invite.getStringExtra("url"));
		QRImageActivity qr = open(QRImageActivity.class, invite);
		assertEquals(invite.getStringExtra("url"), TestServer.qrText(qr.findViewById(R.id.qr_iv)));
		assertTrue(text(qr, R.id.myphoneNumber_tv).endsWith("13913000008"));
		qr.findViewById(R.id.right_tv).performClick();
		assertTrue(dialogText(), dialogText().contains("您未修上传头像，是否保存到本地相册"));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle_tv).performClick();

		qr.findViewById(R.id.myPhotoPromote_iv).performClick();
		// The chooser's edit_shop_tv option opens the app's own picker, asking for one image; the
		// result carries the chosen paths in its data extra.
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_shop_tv).performClick(); // 从相册中选取
		Intent album = shadowOf(qr).getNextStartedActivityForResult().intent;
		assertEquals(GetImageFromMobile.class.getName(), album.getComponent().getClassName());
		assertEquals(1, album.getIntExtra("number", 0));
		ArrayList<String> chosen = new ArrayList<>();
		chosen.add(picture(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png")).getPath());
		shadowOf(qr).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", chosen));
		android.widget.ImageView avatar = qr.findViewById(R.id.myPhotoPromote_iv);
		TestServer.idleUntil(() -> avatar.getDrawable() != null);
		// With a new avatar picked, saving uploads it first; the server stores its URL under
		// files/, and the login data saved on the phone carries the same URL.
		qr.findViewById(R.id.right_tv).performClick();
		TestServer.idleUntil(() -> dialogText().contains("上传成功，是否保存本地相册"));
		assertTrue(((String) me.get("headpic")).startsWith(server.url() + "files/"));
		assertEquals(me.get("headpic"), SpManager.getInstance(qr).getLoginData().getProfile().getHeadpic());

		Intent shop = new Intent().putExtra("url", server.url() + "shop/1").putExtra("title", "店铺二维码");
		// QRImageActivity1 takes any URL and title as extras; saving reports success by a toast
		// rather than a dialog.
		QRImageActivity1 other = open(QRImageActivity1.class, shop);
		assertEquals("店铺二维码", text(other, R.id.head_text_title));
		assertEquals(server.url() + "shop/1", TestServer.qrText(other.findViewById(R.id.qr_img)));
		other.findViewById(R.id.right_tv).performClick();
		assertEquals("保存成功,请到相册中查看", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myLevelShowsMyLevelAndTheFeeOfEachPayType() {
		NewMyActivity main = meTab("13913000003");
		main.findViewById(R.id.my_ll_levelinfo).performClick();
		MyGradeActivity grade = open(MyGradeActivity.class, started(main, MyGradeActivity.class));
		assertEquals("商户", text(grade, R.id.current_level_tv));
		// The rates are read as one flat list: for each of the four pay types, its name, then T+0
		// and T+1 each with a rate, both equal within a type at this level.
		List<String> rates = texts(grade.findViewById(R.id.my_u_linear_add), new ArrayList<>());
		assertEquals("[扫码付, 即时结算, 费率：0.60%, 普通结算, 费率：0.60%, 快捷支付, 即时结算, 费率：0.55%, 普通结算, 费率：0.55%, "
				+ "刷卡支付, 即时结算, 费率：0.58%, 普通结算, 费率：0.58%, 一码付, 即时结算, 费率：0.50%, 普通结算, 费率：0.50%]", rates.toString());

		TradingRateActivity trading = open(TradingRateActivity.class, new Intent());
		android.widget.ListView list = trading.findViewById(R.id.trading_listview);
		assertEquals(12, list.getAdapter().getCount()); // the four pay types, T+0 and T+1, and the four withdrawal rates saved at login
		// Row 2 joined into one string must name 快捷支付 and carry its 0.55% rate.
		String row = String.join("", texts(list.getAdapter().getView(2, null, list), new ArrayList<>()));
		assertTrue(row, row.contains("快捷支付") && row.contains("0.55%"));
	}
}
