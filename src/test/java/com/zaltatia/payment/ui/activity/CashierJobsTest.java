/*
 * Robolectric tests of the cashier flows. Each logs in a merchant, drives app screens through
 * their views, waits on the StubServer with TestServer.idleUntil, then checks the server's store
 * orders, ledger, Cashier and PayGateway records. Robolectric only records activities a screen
 * starts. The started helper pops the next recorded intent and asserts its class, and each test
 * builds that screen by hand from the captured intent. Results go back with receiveResult. The
 * type and page helpers drive the keypad, checkout, checkOut and cardPart drive YunPayActivity,
 * and open fetches a URL from the server as a payer's phone would. The POS test registers
 * MediaScanner under MediaStore.AUTHORITY.
 */
package com.zaltatia.payment.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavio.pay.BianjiezhifuActivity;
import com.obdavio.pay.NewMyActivity;
import com.obdavio.pay.NewQRImageActivity;
import com.ralrifen.pay.act.CardPayActivity;
import com.ralrifen.pay.act.NoCardPayActivity;
import com.ralrifen.pay.act.res.ResourceIds;
import com.syh.pay.R;
import com.syh.pay.TestServer;
import com.zaltatia.payment.ui.api.SpManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Cashier;
import stubserver.PayGateway;
import stubserver.StubServer;

/** The cashier's jobs: keypad, checkout, QR payment, bank-card payment, my receiving code, POS T+0. */
@RunWith(RobolectricTestRunner.class)
public class CashierJobsTest {
	/** The phone's media scanner, as far as a camera app's output file needs it (MediaStore.scanFile). */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			// Returning true marks the provider as loaded successfully.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * The test reads the store (orders, ledger) from here and passes the server to Cashier.of and
	 * PayGateway.of.
	 */
	private final StubServer server = TestServer.get();

	/** Logs in (TestServer.logIn) and forgets the main screen the login screen started. */
	private static Map<String, Object> logIn(String mobile) {
		Map<String, Object> profile = TestServer.logIn(mobile);
		// Robolectric keeps one queue of started activities. Clearing it stops a later started()
		// call from seeing the main screen the login opened.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return profile;
	}

	/** Logs in, opens the cashier tab, taps one of its entries and builds the screen it starts. */
	private static <T extends Activity> ActivityController<T> fromCashier(String mobile, int entry, Class<T> screen) {
		// TestServer.mainScreen logs in with this mobile and returns the NewMyActivity it reached.
		NewMyActivity main = TestServer.mainScreen(mobile);
		// The queue is emptied first, so started() below finds the intent from the entry tap and
		// nothing older.
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.cashier).performClick();
		// The cashier tab's content is shown through posted work; it must run before the entry
		// view can be found and clicked.
		shadowOf(getMainLooper()).idle();
		main.findViewById(entry).performClick();
		// started() asserts the intent's class matches screen before the activity is built from
		// it.
		return Robolectric.buildActivity(screen, started(main, screen)).setup();
	}

	/** The screen that from started next (waiting for the server while needed), which must be of this class. */
	private static Intent started(Activity from, Class<?> screen) {
		// peek leaves the intent queued, so the loop can keep waiting; get then removes it.
		TestServer.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void fill(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Taps keypad keys: digits, '<' delete, '+' the add/equals key. */
	private static void type(Activity pay, String keys) {
		// Indexed by digit value: key '7' gives index '7'-'0' = 7, which is tx_seven. Any other
		// character outside '<' and '+' falls outside 0 to 9 and throws.
		int[] digits = { R.id.tx_zero, R.id.tx_one, R.id.tx_two, R.id.tx_three, R.id.tx_four, R.id.tx_five, R.id.tx_six,
				R.id.tx_seven, R.id.tx_eight, R.id.tx_nine };
		for (char k : keys.toCharArray()) {
			pay.findViewById(k == '<' ? R.id.tx_delete : k == '+' ? R.id.tx_add : digits[k - '0']).performClick();
			// Each key's display update is posted, so the looper runs after every tap.
			shadowOf(getMainLooper()).idle();
		}
	}

	/** Taps the channel page 0 快捷, 1 o2o or 2 扫码 of the keypad screen's pager. */
	private static void page(Activity pay, int index) {
		ViewGroup pager = pay.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Pages are matched by their Integer tag, not by child position.
			if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag())) {
				pager.getChildAt(i).performClick();
				return;
			}
		}
		fail("no page " + index);
	}

	/** The payer's phone opens a URL on the stand-in; the page's text. */
	private String open(String url) throws Exception {
		// A real HTTP GET to the server; the body is decoded as UTF-8.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private void assertCredited(String usid, String sn, String money) {
		// The ledger is keyed by user id. There must be an entry whose sn and money strings both
		// match.
		List<Map<String, Object>> ledger = server.store.ledger.get(usid);
		assertNotNull(ledger);
		assertTrue(ledger.stream().anyMatch(e -> sn.equals(e.get("sn")) && money.equals(e.get("money"))));
	}

	// ---- 16. keypad ----

	@Test
	public void keypadAmountIsCollectedThroughTheChosenChannel() {
		BianjiezhifuActivity pay = fromCashier("13911000001", R.id.newcashierfragment_bjzf, BianjiezhifuActivity.class).get();
		type(pay, "1250");
		// Keys are entered in cents: 1, 2, 5, 0 give 1250 cents, shown as 12.50.
		assertEquals("¥12.50", text(pay, R.id.money));

		page(pay, 2);
		// The scan page creates an order on the server and starts QRPayActivity with its sn and
		// payment URL.
		Intent qr = started(pay, QRPayActivity.class);
		String sn = qr.getStringExtra("sn");
		Map<String, Object> order = server.store.order(sn);
		assertEquals("12.50", order.get("money"));
		// The scan page's order has order_type "2" and ptid "1"; the 快捷 page below gives ptid "2".
		assertEquals("2", order.get("order_type"));
		assertEquals("1", order.get("ptid"));
		assertEquals(server.url() + "pay?sn=" + sn, qr.getStringExtra("url"));

		page(pay, 0);
		Intent spot = started(pay, SpotPayActivity.class);
		assertEquals("yeepay::ftf", spot.getStringExtra("pay_api"));
		assertEquals("2", server.store.order(spot.getStringExtra("sn")).get("ptid"));

		page(pay, 1);
		// The o2o page hands the amount to YunPayActivity with a leading space.
		assertEquals(" 12.50", started(pay, YunPayActivity.class).getStringExtra("money"));

		View channel = pay.findViewById(R.id.btn_view); // the channel switch: a tap on its middle (快捷) picks that channel
		long t = SystemClock.uptimeMillis();
		// A down and an up event at the same point, 50 ms apart, make a tap in the middle of the
		// switch, 10 px from its top.
		channel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, channel.getWidth() / 2f, 10, 0));
		channel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, channel.getWidth() / 2f, 10, 0));
		assertEquals("yeepay::ftf", started(pay, SpotPayActivity.class).getStringExtra("pay_api"));
	}

	@Test
	public void keypadRefusesNoAmountStopsAtTenCharactersAndAdds() {
		logIn("13911000002");
		// Built directly rather than from the cashier tab; the login above supplies the session.
		BianjiezhifuActivity pay = Robolectric.buildActivity(BianjiezhifuActivity.class).setup().get();
		page(pay, 2);
		// With no digits typed, the amount is zero, so the page tap is refused and nothing is
		// started.
		assertEquals("请输入大于0的支付金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());

		type(pay, "123456789");
		// Nine digits are typed, but the display stops at ten characters: 12345678 cents gives
		// ¥123456.78 and the 9 is dropped.
		assertEquals("¥123456.78", text(pay, R.id.money));
		type(pay, "<");
		// Delete removes the last cent digit: 1234567 cents gives 12345.67.
		assertEquals("¥12345.67", text(pay, R.id.money));
		type(pay, "+");
		// After the first + the key becomes =, and the current amount is kept as the first term.
		assertEquals("=", text(pay, R.id.tx_add));
		type(pay, "33+");
		// "33" is 0.33, and the second + totals 12345.67 + 0.33 = 12346.00.
		assertEquals("¥12346.00", text(pay, R.id.money));
	}

	// ---- 17. checkout ----

	/** The checkout screen from the cashier tab, its pay types loaded. */
	private ActivityController<YunPayActivity> checkout(String mobile) {
		ActivityController<YunPayActivity> c = fromCashier(mobile, R.id.newcashierfragment_oto, YunPayActivity.class);
		ListView types = c.get().findViewById(R.id.yunpay_list_suorce);
		// The pay types come from the server; rows exist only after its answer has been bound to
		// the list.
		TestServer.idleUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
		return c;
	}

	/** Picks a pay type row, fills the form and taps 下一步. */
	private static void checkOut(YunPayActivity yun, String payType, String money) {
		ListView types = yun.findViewById(R.id.yunpay_list_suorce);
		// TestServer.rowOf finds the row whose count_type_text_name text equals payType.
		int row = TestServer.rowOf(types, R.id.count_type_text_name, payType);
		// The click is given a freshly built row view for that position, as the list would pass
		// one.
		types.performItemClick(types.getAdapter().getView(row, null, types), row, row);
		fill(yun, R.id.yunpay_edit_money, money);
		fill(yun, R.id.yunpay_edit_no, "咖啡");
		fill(yun, R.id.yunpay_edit_tel, "13911000099");
		yun.findViewById(R.id.right_tv).performClick();
	}

	@Test
	public void checkoutCreatesTheOrderAndRoutesByPayType() {
		ActivityController<YunPayActivity> c = checkout("13911000003");
		// "12.5" is typed and appears as "12.50" in the started intent.
		checkOut(c.get(), "扫码付", "12.5");
		Intent qr = started(c.get(), QRPayActivity.class);
		assertEquals("12.50", qr.getStringExtra("money"));
		Map<String, Object> order = server.store.order(qr.getStringExtra("sn"));
		assertEquals("咖啡", order.get("name"));
		assertEquals("13911000099", order.get("mai_mobile"));
		assertEquals(server.url() + "pay?sn=" + order.get("sn"), qr.getStringExtra("url"));

		c.pause().resume(); // back from the QR screen: a new order number, the pay types again
		ListView types = c.get().findViewById(R.id.yunpay_list_suorce);
		// The adapter's identity, not its count, shows the reload happened, because the new list
		// has the same rows.
		Object before = types.getAdapter();
		TestServer.idleUntil(() -> types.getAdapter() != before);
		checkOut(c.get(), "快捷支付", "20");
		Intent spot = started(c.get(), SpotPayActivity.class);
		assertEquals("13911000099", spot.getStringExtra("buyertel"));
		// "20" reaches the order as "20.00".
		assertEquals("20.00", server.store.order(spot.getStringExtra("sn")).get("money"));
	}

	/** Checks out through the card-payment part (jifuPay): what YunPayActivity started for its result (request 23). */
	private static ShadowActivity.IntentForResult cardPart(YunPayActivity yun, String money) {
		checkOut(yun, "刷卡支付", money);
		ShadowActivity.IntentForResult[] part = new ShadowActivity.IntentForResult[1];
		TestServer.idleUntil(() -> {
			// Drains the for-result queue until a request with code 23 turns up; any other request
			// met on the way is dropped.
			for (ShadowActivity.IntentForResult r; part[0] == null && (r = shadowOf(yun).getNextStartedActivityForResult()) != null;) {
				part[0] = r.requestCode == 23 ? r : null;
			}
			return part[0] != null;
		});
		return part[0];
	}

	private static void giveBack(YunPayActivity yun, ShadowActivity.IntentForResult request, Activity part) {
		// Hands the part's own result code and intent back to YunPayActivity as the answer to that
		// request.
		shadowOf(yun).receiveResult(request.intent, shadowOf(part).getResultCode(), shadowOf(part).getResultIntent());
	}

	@Test
	public void checkoutThroughTheCardPartShowsItsCodeWhichThePayerScans() throws Exception {
		ActivityController<YunPayActivity> c = checkout("13911000004");
		ShadowActivity.IntentForResult request = cardPart(c.get(), "8.8");
		NoCardPayActivity part = Robolectric.buildActivity(NoCardPayActivity.class, request.intent).setup().get();
		// The part talks to the server and finishes on its own; its result is read only after
		// that.
		TestServer.idleUntil(part::isFinishing);
		giveBack(c.get(), request, part);
		Intent qr = started(c.get(), QRPayActivity.class);
		String url = qr.getStringExtra("url");
		assertTrue(url, url.startsWith("weixin://wxpay/bizpayurl?pr="));
		String sn = qr.getStringExtra("sn");
		assertEquals("0", server.store.order(sn).get("status"));

		// Swapping the scheme for the server URL makes the payer's scan a request to the server.
		// The page flips the order's status from "0" to "1" and credits the merchant.
		assertEquals("<html><body>支付成功</body></html>", open(url.replace("weixin://", server.url())));
		assertEquals("1", server.store.order(sn).get("status"));
		assertCredited((String) server.store.order(sn).get("usid"), sn, "8.80");
	}

	@Test
	public void checkoutThroughTheCardPartSendsTheAmountInWholeCents() {
		ActivityController<YunPayActivity> c = checkout("13911000011");
		ShadowActivity.IntentForResult request = cardPart(c.get(), "4.99");
		NoCardPayActivity part = Robolectric.buildActivity(NoCardPayActivity.class, request.intent).setup().get();
		TestServer.idleUntil(part::isFinishing);
		giveBack(c.get(), request, part);
		String sn = started(c.get(), QRPayActivity.class).getStringExtra("sn");
		// Each PayGateway code order is an array whose [0] is the sn and whose [1] is the amount:
		// "4.99" is sent as "499" cents.
		String[] code = PayGateway.of(server).codeOrders.values().stream().filter(o -> sn.equals(o[0])).findFirst().get();
		assertEquals("499", code[1]);
	}

	@Test
	public void cancellingInTheCardPartSaysSo() {
		ActivityController<YunPayActivity> c = checkout("13911000005");
		ShadowActivity.IntentForResult request = cardPart(c.get(), "5");
		// the card reader's screen of the payment part, for the same order, closed by its X
		Intent card = new Intent(request.intent).setClass(c.get(), CardPayActivity.class);
		CardPayActivity part = Robolectric.buildActivity(CardPayActivity.class, card).setup().get();
		// That screen's close X carries the id ResourceIds.StatusCodes.STATUS_SUCCESS, so it is
		// looked up from the window's decor view.
		part.getWindow().getDecorView().findViewById(ResourceIds.StatusCodes.STATUS_SUCCESS).performClick();
		assertTrue(part.isFinishing());
		giveBack(c.get(), request, part);
		// The toast text starts with a space.
		assertEquals(" 取消支付！", ShadowToast.getTextOfLatestToast());
	}

	// ---- 18. QR payment ----

	@Test
	public void qrCodeIsPaidWhenThePayerOpensItAndThePollShowsTheResult() throws Exception {
		// The profile's "id" is the user id that keys the ledger.
		String usid = (String) logIn("13911000006").get("id");
		BianjiezhifuActivity keypad = Robolectric.buildActivity(BianjiezhifuActivity.class).setup().get();
		type(keypad, "888");
		page(keypad, 2);
		ActivityController<QRPayActivity> c = Robolectric.buildActivity(QRPayActivity.class, started(keypad, QRPayActivity.class)).setup();
		QRPayActivity qr = c.get();
		// The screen shows the order's sn as its order number.
		String sn = text(qr, R.id.order_number_tv);
		assertEquals("¥ 8.88元", text(qr, R.id.order_money_tv));
		assertNotNull(((ImageView) qr.findViewById(R.id.order_qrimg_iv)).getDrawable());
		assertEquals("0", server.store.order(sn).get("status"));

		// The URL passed in the intent is the one the payer opens.
		assertEquals("<html><body>支付成功 8.88</body></html>", open(qr.getIntent().getStringExtra("url")));
		Thread.sleep(5000); // the screen asks every 5 s
		// started() waits until the poll has seen the paid status and opened the result screen.
		Intent result = started(qr, QRPay_ResultActivity.class);
		assertTrue(qr.isFinishing());
		assertNull(shadowOf(qr).getNextStartedActivity()); // the poll stops: one result screen
		QRPay_ResultActivity shown = Robolectric.buildActivity(QRPay_ResultActivity.class, result).setup().get();
		assertEquals("8.88 元", text(shown, R.id.order_money_tv));
		// The result screen prefixes the sn with "OF".
		assertEquals("OF" + sn, text(shown, R.id.order_number_tv));
		assertCredited(usid, sn, "8.88");
	}

	// ---- 19. bank-card payment ----

	private static final String CARD = "6222021234567890128";

	/** Fills a card form: number, expiry MMYY, CVV2, holder, ID number, the card's mobile. */
	private static void card(Activity pay, int[] ids, String number) {
		// Values follow the javadoc order. A shorter ids array fills only the leading values, as
		// the three-field form of the legacy screen does.
		String[] values = { number, "1230", "123", "张三", "110101199001011234", "13911000088" };
		for (int i = 0; i < ids.length; i++) {
			fill(pay, ids[i], values[i]);
		}
	}

	@Test
	public void cardPaymentTakesTheSmsCodeSentForThatCard() {
		String usid = (String) logIn("13911000007").get("id");
		BianjiezhifuActivity keypad = Robolectric.buildActivity(BianjiezhifuActivity.class).setup().get();
		type(keypad, "2000");
		page(keypad, 0);
		SpotPayActivity spot = Robolectric.buildActivity(SpotPayActivity.class, started(keypad, SpotPayActivity.class)).setup().get();
		String sn = text(spot, R.id.spot_order_num);
		int[] form = { R.id.spot_bank_num, R.id.spot_time, R.id.spot_cvv, R.id.spot_name, R.id.spot_identity, R.id.spot_phone };

		card(spot, form, "6222021234567890127");
		spot.findViewById(R.id.spot_send_code).performClick();
		// The card ending 127 is rejected, and the bank name is still filled in from the number's
		// leading digits.
		TestServer.idleUntil(() -> ShadowToast.showedToast("银行卡号有误"));
		TestServer.idleUntil(() -> "中国工商银行 借记卡".equals(text(spot, R.id.spot_bank_name))); // looked up by its BIN

		card(spot, form, CARD);
		spot.findViewById(R.id.spot_send_code).performClick();
		TestServer.idleUntil(() -> ShadowToast.showedToast("验证码已发送"));
		// Cashier.payCodes is keyed by sn; element [0] is the code sent for the card.
		String code = Cashier.of(server).payCodes.get(sn)[0];
		// Picks a code that is sure to differ from the real one.
		fill(spot, R.id.spot_code, code.equals("000000") ? "111111" : "000000");
		spot.findViewById(R.id.spot_submit).performClick();
		TestServer.idleUntil(() -> ShadowToast.showedToast("验证码错误"));
		// A wrong code leaves the order unpaid.
		assertEquals("0", server.store.order(sn).get("status"));

		fill(spot, R.id.spot_code, code);
		spot.findViewById(R.id.spot_submit).performClick();
		TestServer.idleUntil(spot::isFinishing);
		assertTrue(ShadowToast.showedToast("支付成功"));
		assertEquals("1", server.store.order(sn).get("status"));
		// "2000" typed in cents is credited as "20.00".
		assertCredited(usid, sn, "20.00");
	}

	/** A new cashier order of the logged-in merchant, made on the keypad's scan page; its sn. */
	private static String order(String keys) {
		BianjiezhifuActivity keypad = Robolectric.buildActivity(BianjiezhifuActivity.class).setup().get();
		type(keypad, keys);
		page(keypad, 2);
		// Keys are cents, so "1500" makes a 15.00 order; the sn is taken from the QR screen's
		// intent.
		return started(keypad, QRPayActivity.class).getStringExtra("sn");
	}

	@Test
	public void legacyCardAndSmsLinkScreensPayThroughTheSameCalls() {
		logIn("13911000008");
		String sn = order("1500");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YBPayActivity.class).putExtra("sn", sn)
				.putExtra("money", "15.00").putExtra("order_type", "2").putExtra("title", "现场支付")
				.putExtra("pay_url", com.zaltatia.payment.ui.api.ApiUrls.yeepayFtfWapUrl);
		YBPayActivity yb = Robolectric.buildActivity(YBPayActivity.class, intent).setup().get();
		// Only the number, expiry and CVV2 values are used for this form.
		card(yb, new int[] { R.id.edit_bank_num, R.id.edit_time, R.id.edit_cvv }, CARD);
		fill(yb, R.id.edit_phone, "13911000088");
		yb.findViewById(R.id.nextstep).performClick();
		TestServer.idleUntil(yb::isFinishing);
		assertTrue(ShadowToast.showedToast("支付成功"));
		assertEquals("1", server.store.order(sn).get("status"));

		String link = order("990");
		intent = new Intent(RuntimeEnvironment.getApplication(), MSGActivity.class).putExtra("sn", link).putExtra("money", "9.90")
				.putExtra("order_type", "2");
		MSGActivity msg = Robolectric.buildActivity(MSGActivity.class, intent).setup().get();
		// Ten digits are refused on the click, before any server call.
		fill(msg, R.id.edit_phone, "1391100007");
		msg.findViewById(R.id.msg_button_sent).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		fill(msg, R.id.edit_phone, "13911000077");
		msg.findViewById(R.id.msg_button_sent).performClick();
		TestServer.idleUntil(msg::isFinishing);
		assertTrue(ShadowToast.showedToast("短信已发送"));
		List<String[]> sms = Cashier.of(server).sms;
		String[] last = sms.get(sms.size() - 1);
		assertEquals("13911000077", last[0]);
		// Each Cashier.sms entry is [mobile, text]; the last text must contain the order's pay
		// link.
		assertTrue(last[1], last[1].contains(server.url() + "pay?sn=" + link));
	}

	// ---- 20. my receiving code and avatar ----
	/** A picture (PNG) of this size saved as a file on the phone. */
	private static File picture(File file, int width, int height) throws Exception {
		// The folder may not exist yet; ImageIO writes a blank RGB image of the given size as PNG.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** A picture of this size put in the phone's picture library; its file. */
	private static File gallery(String name, int width, int height) throws Exception {
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
		// The insert creates the library row. The DATA column then gives the file path, and the
		// picture is written at that path.
		Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor c = media.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			return picture(new File(c.getString(0)), width, height);
		}
	}

	@Test
	public void myReceivingCodeIsShownAndANewAvatarIsSaved() throws Exception {
		NewQRImageActivity qr = fromCashier("13911000009", R.id.newcashierfragment_wdewm, NewQRImageActivity.class).get();
		Map<String, Object> profile = server.accounts.users.get("13911000009");
		ImageView code = qr.findViewById(R.id.qr_iv);
		TestServer.idleUntil(() -> code.getDrawable() != null);
		// TestServer.qrText reads the text encoded in the shown image.
		String url = TestServer.qrText(code);
		// The receiving code is the server's paycode URL for this user's id.
		assertEquals(server.url() + "paycode/" + profile.get("id"), url);
		assertTrue(open(url + "?money=5").contains("支付成功 5.00")); // a payer scans it and pays 5 yuan
		assertTrue(server.store.ledger.get(profile.get("id")).stream().anyMatch(e -> "5.00".equals(e.get("money"))));

		// The only picture in the library, so it is the first cell of the picker grid.
		gallery("me.png", 120, 90);
		qr.findViewById(R.id.myPhotoPromote_iv).performClick();
		// The dialog's edit_shop_tv entry starts the image picker for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.edit_shop_tv).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(qr).getNextStartedActivityForResult();
		assertEquals(GetImageFromMobile.class.getName(), pick.intent.getComponent().getClassName());
		GetImageFromMobile picker = Robolectric.buildActivity(GetImageFromMobile.class, pick.intent).setup().get();
		GridView grid = picker.findViewById(R.id.image_picker_grid);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.ItemImage).performClick();
		picker.findViewById(R.id.image_picker_confirm).performClick();
		// The picker's own result is passed back to the QR screen.
		shadowOf(qr).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		ImageView photo = qr.findViewById(R.id.myPhotoPromote_iv);
		// Width 120 proves the chosen 120×90 picture is shown, not an earlier image.
		TestServer.idleUntil(() -> photo.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 120);

		qr.findViewById(R.id.right_tv).performClick();
		SpManager sp = SpManager.getInstance(qr);
		// Saving uploads the picture; the stored login profile gets the server's files/ URL, which
		// must equal the server profile's headpic.
		TestServer.idleUntil(() -> sp.getLoginData().getProfile().getHeadpic().startsWith(server.url() + "files/"));
		assertEquals(sp.getLoginData().getProfile().getHeadpic(), profile.get("headpic"));
	}

	// ---- 21. POS T+0 ----

	/** The title of the newest app dialog (DialogHelper's message dialogs). */
	private static String dialogTitle() {
		// An empty title is returned when there is no dialog or it has no title_tv, so callers can
		// keep polling.
		TextView title = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.title_tv);
		return title == null ? "" : title.getText().toString();
	}

	@Test
	public void posMerchantIsBoundItsTradesListedAndATodayPurchaseCashedOut() throws Exception {
		ActivityController<T0_ListMatActivity> list = fromCashier("13911000010", R.id.newcashierfragment_pos, T0_ListMatActivity.class);
		// A merchant with no binding first sees the empty-list toast.
		TestServer.idleUntil(() -> ShadowToast.showedToast("无商户绑定数据"));
		list.get().findViewById(R.id.right_tv).performClick();
		T0_Bind_OR_Unbind_MatActivity bind = Robolectric.buildActivity(T0_Bind_OR_Unbind_MatActivity.class,
				started(list.get(), T0_Bind_OR_Unbind_MatActivity.class)).setup().get();
		fill(bind, R.id.mat_num_et, "898110000000001");
		// The password "000000" is refused and "123456" is accepted for this merchant number.
		fill(bind, R.id.mat_psw_et, "000000");
		bind.findViewById(R.id.mat_bind_tv).performClick();
		TestServer.idleUntil(() -> ShadowToast.showedToast("商户号或密码错误"));
		fill(bind, R.id.mat_psw_et, "123456");
		bind.findViewById(R.id.mat_bind_tv).performClick();
		TestServer.idleUntil(() -> "绑定成功".equals(dialogTitle()));

		// Resuming reloads the list, which now has the new binding.
		list.pause().resume();
		ListView mats = list.get().findViewById(R.id.activity_listview);
		// The list wraps its adapter with a header, so the one bound merchant sits at position 1.
		TestServer.idleUntil(() -> ((HeaderViewListAdapter) mats.getAdapter()).getWrappedAdapter().getCount() == 1);
		mats.getAdapter().getView(1, null, mats).performClick();
		Intent query = started(list.get(), T0_TradQueryActivity.class);
		// The tapped row passes its merchant number on as mchtNo.
		assertEquals("898110000000001", query.getStringExtra("mchtNo"));
		ActivityController<T0_TradQueryActivity> shown = Robolectric.buildActivity(T0_TradQueryActivity.class, query).setup();
		T0_TradQueryActivity trades = shown.get();
		ListView rows = trades.findViewById(R.id.t0_query_lv);
		// The first page has at least 5 rows; its first trade is 66.60 and can be cashed out.
		TestServer.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 5);
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("66.60", ((TextView) first.findViewById(R.id.t0_amount_tv)).getText().toString());
		assertEquals("可提现", ((TextView) first.findViewById(R.id.t0_trad_status_tv)).getText().toString());
		rows.setSelection(4); // scrolled to the list's end
		shadowOf(getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		// so it asks for the next page; the loading footer counts as a row until the page is in
		TestServer.idleUntil(() -> rows.getFooterViewsCount() == 0 && rows.getAdapter().getCount() == 6);
		// The tab bar is the first child of grid_tabview; tab 1 opens the condition dialog.
		GridView tabs = (GridView) ((ViewGroup) trades.findViewById(R.id.grid_tabview)).getChildAt(0);
		tabs.performItemClick(tabs.getAdapter().getView(1, null, tabs), 1, 1); // 条件查询: today's, card ending 0029
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.t0_pan_et)).setText("0029");
		ShadowDialog.getLatestDialog().findViewById(R.id.t0_conditionquery_tv).performClick();
		TestServer.idleUntil(() -> rows.getAdapter().getCount() == 1);
		// The filter leaves one row, 230.00.
		assertEquals("230.00", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.t0_amount_tv)).getText().toString());

		// first was built earlier for row 0, so its cash button still belongs to the 66.60 trade.
		first.findViewById(R.id.t0_request_cash_tv).performClick();
		ActivityController<T0_Cash_UploadPhotoActivity> cash = Robolectric.buildActivity(T0_Cash_UploadPhotoActivity.class,
				started(trades, T0_Cash_UploadPhotoActivity.class)).setup();
		cash.get().findViewById(R.id.upload_photo_iv).performClick();
		// Uploading before any photo is refused with a toast.
		assertEquals("请先上传照片", ShadowToast.getTextOfLatestToast());
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.android.camera";
		app.activityInfo.name = "Camera";
		// A resolvable camera activity must be registered, or the take-photo tap has nothing to
		// start.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(camera, app);
		// The provider answers the scanFile call the screen makes for the captured file.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		cash.get().findViewById(R.id.take_photo_iv).performClick();
		ShadowActivity.IntentForResult shot = shadowOf(cash.get()).getNextStartedActivityForResult();
		// Writes a 60×80 picture at the path the screen asked the camera to fill, as a camera app
		// would.
		picture(new File(((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 60, 80);
		// RESULT_OK with an empty intent; the screen reads the picture from its own output file.
		shadowOf(cash.get()).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
		cash.get().findViewById(R.id.upload_photo_iv).performClick();
		TestServer.idleUntil(() -> "提现申请成功".equals(dialogTitle()));
		Map<String, Object> trade = Cashier.of(server).trades.stream().filter(t -> "100000000006".equals(t.get("retrivlRef")))
				.findFirst().get();
		// The cashed-out trade (retrivlRef 100000000006) gets settleStatus "6" and a photo URL
		// under files/.
		assertEquals("6", trade.get("settleStatus"));
		assertTrue(String.valueOf(trade.get("photo")).startsWith(server.url() + "files/"));

		shown.pause().stop().restart().start().resume(); // back from the cash-out: today's trades again
		rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 1080, 1920); // the screen is drawn before the first page is in: its old rows reach the end
		// After the reload the list again has 6 rows and no loading footer.
		TestServer.idleUntil(() -> rows.getFooterViewsCount() == 0 && rows.getAdapter().getCount() == 6);

		// The queue is cleared so started() finds the unbind screen's intent.
		shadowOf(trades).clearNextStartedActivities();
		trades.findViewById(R.id.right_tv).performClick(); // 解绑
		T0_Bind_OR_Unbind_MatActivity unbind = Robolectric.buildActivity(T0_Bind_OR_Unbind_MatActivity.class,
				started(trades, T0_Bind_OR_Unbind_MatActivity.class)).setup().get();
		// The unbind screen opens with the bound merchant number filled in.
		assertEquals("898110000000001", text(unbind, R.id.mat_num_et));
		fill(unbind, R.id.mat_psw_et, "123456");
		unbind.findViewById(R.id.mat_bind_tv).performClick();
		TestServer.idleUntil(() -> "解绑成功".equals(dialogTitle()));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm1_tv).performClick();
		// Confirming the dialog closes both the unbind and the trade screens.
		assertTrue(unbind.isFinishing() && trades.isFinishing());
		// Cashier.bindings for this mobile must be left empty.
		assertTrue(Cashier.of(server).bindings.get("13911000010").isEmpty());
	}
}
