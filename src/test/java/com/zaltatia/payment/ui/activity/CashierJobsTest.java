package com.zaltatia.payment.ui.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavio.pay.BianjiezhifuActivity;
import com.obdavio.pay.NewMyActivity;
import com.ralrifen.pay.act.CardPayActivity;
import com.ralrifen.pay.act.NoCardPayActivity;
import com.ralrifen.pay.act.res.ResourceIds;
import com.syh.pay.R;
import com.syh.pay.TestServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Cashier;
import stubserver.StubServer;

/** The cashier's jobs (issue 11): keypad, checkout, QR payment, bank-card payment, my receiving code, POS T+0. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CashierJobsTest {
	private final StubServer server = TestServer.get();

	/** Logs in (TestServer.logIn) and forgets the main screen the login screen started. */
	private static Map<String, Object> logIn(String mobile) {
		Map<String, Object> profile = TestServer.logIn(mobile);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return profile;
	}

	/** Logs in, opens the cashier tab, taps one of its entries and builds the screen it starts. */
	private static <T extends Activity> ActivityController<T> fromCashier(String mobile, int entry, Class<T> screen) {
		NewMyActivity main = TestServer.mainScreen(mobile);
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.cashier).performClick();
		shadowOf(getMainLooper()).idle();
		main.findViewById(entry).performClick();
		return Robolectric.buildActivity(screen, started(main, screen)).setup();
	}

	/** The screen that from started next (waiting for the server while needed), which must be of this class. */
	private static Intent started(Activity from, Class<?> screen) {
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
		int[] digits = { R.id.tx_zero, R.id.tx_one, R.id.tx_two, R.id.tx_three, R.id.tx_four, R.id.tx_five, R.id.tx_six,
				R.id.tx_seven, R.id.tx_eight, R.id.tx_nine };
		for (char k : keys.toCharArray()) {
			pay.findViewById(k == '<' ? R.id.tx_delete : k == '+' ? R.id.tx_add : digits[k - '0']).performClick();
			shadowOf(getMainLooper()).idle();
		}
	}

	/** Taps the channel page 0 快捷, 1 o2o or 2 扫码 of the keypad screen's pager. */
	private static void page(Activity pay, int index) {
		ViewGroup pager = pay.findViewById(R.id.viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (Integer.valueOf(index).equals(pager.getChildAt(i).getTag())) {
				pager.getChildAt(i).performClick();
				return;
			}
		}
		fail("no page " + index);
	}

	/** The payer's phone opens a URL on the stand-in; the page's text. */
	private String open(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private void assertCredited(String usid, String sn, String money) {
		List<Map<String, Object>> ledger = server.store.ledger.get(usid);
		assertNotNull(ledger);
		assertTrue(ledger.stream().anyMatch(e -> sn.equals(e.get("sn")) && money.equals(e.get("money"))));
	}

	// ---- 16. keypad ----

	@Test
	public void keypadAmountIsCollectedThroughTheChosenChannel() {
		BianjiezhifuActivity pay = fromCashier("13911000001", R.id.newcashierfragment_bjzf, BianjiezhifuActivity.class).get();
		type(pay, "1250");
		assertEquals("¥12.50", text(pay, R.id.money));

		page(pay, 2);
		Intent qr = started(pay, QRPayActivity.class);
		String sn = qr.getStringExtra("sn");
		Map<String, Object> order = server.store.order(sn);
		assertEquals("12.50", order.get("money"));
		assertEquals("2", order.get("order_type"));
		assertEquals("1", order.get("ptid"));
		assertEquals(server.url() + "pay?sn=" + sn, qr.getStringExtra("url"));

		page(pay, 0);
		Intent spot = started(pay, SpotPayActivity.class);
		assertEquals("yeepay::ftf", spot.getStringExtra("pay_api"));
		assertEquals("2", server.store.order(spot.getStringExtra("sn")).get("ptid"));

		page(pay, 1);
		assertEquals(" 12.50", started(pay, YunPayActivity.class).getStringExtra("money"));
	}

	@Test
	public void keypadRefusesNoAmountStopsAtTenCharactersAndAdds() {
		logIn("13911000002");
		BianjiezhifuActivity pay = Robolectric.buildActivity(BianjiezhifuActivity.class).setup().get();
		page(pay, 2);
		assertEquals("请输入大于0的支付金额", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pay).getNextStartedActivity());

		type(pay, "123456789");
		assertEquals("¥123456.78", text(pay, R.id.money));
		type(pay, "<");
		assertEquals("¥12345.67", text(pay, R.id.money));
		type(pay, "+");
		assertEquals("=", text(pay, R.id.tx_add));
		type(pay, "33+");
		assertEquals("¥12346.00", text(pay, R.id.money));
	}

	// ---- 17. checkout ----

	/** The checkout screen from the cashier tab, its pay types loaded. */
	private ActivityController<YunPayActivity> checkout(String mobile) {
		ActivityController<YunPayActivity> c = fromCashier(mobile, R.id.newcashierfragment_oto, YunPayActivity.class);
		ListView types = c.get().findViewById(R.id.yunpay_list_suorce);
		TestServer.idleUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
		return c;
	}

	/** Picks a pay type row, fills the form and taps 下一步. */
	private static void checkOut(YunPayActivity yun, int payType, String money) {
		ListView types = yun.findViewById(R.id.yunpay_list_suorce);
		types.performItemClick(types.getAdapter().getView(payType, null, types), payType, payType);
		fill(yun, R.id.yunpay_edit_money, money);
		fill(yun, R.id.yunpay_edit_no, "咖啡");
		fill(yun, R.id.yunpay_edit_tel, "13911000099");
		yun.findViewById(R.id.right_tv).performClick();
	}

	@Test
	public void checkoutCreatesTheOrderAndRoutesByPayType() {
		ActivityController<YunPayActivity> c = checkout("13911000003");
		checkOut(c.get(), 0, "12.5");
		Intent qr = started(c.get(), QRPayActivity.class);
		assertEquals("12.50", qr.getStringExtra("money"));
		Map<String, Object> order = server.store.order(qr.getStringExtra("sn"));
		assertEquals("咖啡", order.get("name"));
		assertEquals("13911000099", order.get("mai_mobile"));
		assertEquals(server.url() + "pay?sn=" + order.get("sn"), qr.getStringExtra("url"));

		c.pause().resume(); // back from the QR screen: a new order number, the pay types again
		ListView types = c.get().findViewById(R.id.yunpay_list_suorce);
		Object before = types.getAdapter();
		TestServer.idleUntil(() -> types.getAdapter() != before);
		checkOut(c.get(), 1, "20");
		Intent spot = started(c.get(), SpotPayActivity.class);
		assertEquals("13911000099", spot.getStringExtra("buyertel"));
		assertEquals("20.00", server.store.order(spot.getStringExtra("sn")).get("money"));
	}

	/** Checks out through the card-payment part (jifuPay) and builds its no-card screen. */
	private ActivityController<NoCardPayActivity> cardPart(YunPayActivity yun, String money) {
		checkOut(yun, 2, money);
		TestServer.idleUntil(() -> shadowOf(yun).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult request = shadowOf(yun).peekNextStartedActivityForResult();
		assertEquals(23, request.requestCode);
		return Robolectric.buildActivity(NoCardPayActivity.class, request.intent).setup();
	}

	private static void giveBack(YunPayActivity yun, Activity part) {
		ShadowActivity.IntentForResult request = shadowOf(yun).getNextStartedActivityForResult();
		shadowOf(yun).receiveResult(request.intent, shadowOf(part).getResultCode(), shadowOf(part).getResultIntent());
	}

	@Test
	public void checkoutThroughTheCardPartShowsItsCodeWhichThePayerScans() throws Exception {
		ActivityController<YunPayActivity> c = checkout("13911000004");
		ActivityController<NoCardPayActivity> part = cardPart(c.get(), "8.8");
		TestServer.idleUntil(() -> part.get().isFinishing());
		giveBack(c.get(), part.get());
		Intent qr = started(c.get(), QRPayActivity.class);
		String url = qr.getStringExtra("url");
		assertTrue(url, url.startsWith("weixin://wxpay/bizpayurl?pr="));
		String sn = qr.getStringExtra("sn");
		assertEquals("0", server.store.order(sn).get("status"));

		assertEquals("<html><body>支付成功</body></html>", open(url.replace("weixin://", server.url())));
		assertEquals("1", server.store.order(sn).get("status"));
		assertCredited((String) server.store.order(sn).get("usid"), sn, "8.80");
	}

	@Test
	public void cancellingInTheCardPartSaysSo() {
		ActivityController<YunPayActivity> c = checkout("13911000005");
		checkOut(c.get(), 2, "5");
		TestServer.idleUntil(() -> shadowOf(c.get()).peekNextStartedActivityForResult() != null);
		// the card reader's screen of the payment part, for the same order, closed by its X
		Intent card = new Intent(shadowOf(c.get()).peekNextStartedActivityForResult().intent).setClass(c.get(), CardPayActivity.class);
		ActivityController<CardPayActivity> part = Robolectric.buildActivity(CardPayActivity.class, card).setup();
		part.get().getWindow().getDecorView().findViewById(ResourceIds.StatusCodes.STATUS_SUCCESS).performClick();
		assertTrue(part.get().isFinishing());
		giveBack(c.get(), part.get());
		assertEquals(" 取消支付！", ShadowToast.getTextOfLatestToast());
	}

	// ---- 18. QR payment ----

	@Test
	public void qrCodeIsPaidWhenThePayerOpensItAndThePollShowsTheResult() throws Exception {
		String usid = (String) logIn("13911000006").get("id");
		BianjiezhifuActivity keypad = Robolectric.buildActivity(BianjiezhifuActivity.class).setup().get();
		type(keypad, "888");
		page(keypad, 2);
		ActivityController<QRPayActivity> c = Robolectric.buildActivity(QRPayActivity.class, started(keypad, QRPayActivity.class)).setup();
		QRPayActivity qr = c.get();
		String sn = text(qr, R.id.order_number_tv);
		assertEquals("¥ 8.88元", text(qr, R.id.order_money_tv));
		assertNotNull(((ImageView) qr.findViewById(R.id.order_qrimg_iv)).getDrawable());
		assertEquals("0", server.store.order(sn).get("status"));

		assertEquals("<html><body>支付成功 8.88</body></html>", open(qr.getIntent().getStringExtra("url")));
		Thread.sleep(5000); // the screen asks every 5 s
		Intent result = started(qr, QRPay_ResultActivity.class);
		assertTrue(qr.isFinishing());
		assertNull(shadowOf(qr).getNextStartedActivity()); // the poll stops: one result screen
		QRPay_ResultActivity shown = Robolectric.buildActivity(QRPay_ResultActivity.class, result).setup().get();
		assertEquals("8.88 元", text(shown, R.id.order_money_tv));
		assertEquals("OF" + sn, text(shown, R.id.order_number_tv));
		assertCredited(usid, sn, "8.88");
	}

	// ---- 19. bank-card payment ----

	private static final String CARD = "6222021234567890128";

	/** Fills a card form: number, expiry MMYY, CVV2, holder, ID number, the card's mobile. */
	private static void card(Activity pay, int[] ids, String number) {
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
		TestServer.idleUntil(() -> "银行卡号有误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("中国工商银行 借记卡", text(spot, R.id.spot_bank_name));

		card(spot, form, CARD);
		spot.findViewById(R.id.spot_send_code).performClick();
		TestServer.idleUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		String code = Cashier.of(server).payCodes.get(sn)[0];
		fill(spot, R.id.spot_code, code.equals("000000") ? "111111" : "000000");
		spot.findViewById(R.id.spot_submit).performClick();
		TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", server.store.order(sn).get("status"));

		fill(spot, R.id.spot_code, code);
		spot.findViewById(R.id.spot_submit).performClick();
		TestServer.idleUntil(spot::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.store.order(sn).get("status"));
		assertCredited(usid, sn, "20.00");
	}

	/** A new cashier order of the logged-in merchant, made on the keypad's scan page; its sn. */
	private static String order(String keys) {
		BianjiezhifuActivity keypad = Robolectric.buildActivity(BianjiezhifuActivity.class).setup().get();
		type(keypad, keys);
		page(keypad, 2);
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
		card(yb, new int[] { R.id.edit_bank_num, R.id.edit_time, R.id.edit_cvv }, CARD);
		fill(yb, R.id.edit_phone, "13911000088");
		yb.findViewById(R.id.nextstep).performClick();
		TestServer.idleUntil(yb::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", server.store.order(sn).get("status"));

		String link = order("990");
		intent = new Intent(RuntimeEnvironment.getApplication(), MSGActivity.class).putExtra("sn", link).putExtra("money", "9.90")
				.putExtra("order_type", "2");
		MSGActivity msg = Robolectric.buildActivity(MSGActivity.class, intent).setup().get();
		fill(msg, R.id.edit_phone, "1391100007");
		msg.findViewById(R.id.msg_button_sent).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		fill(msg, R.id.edit_phone, "13911000077");
		msg.findViewById(R.id.msg_button_sent).performClick();
		TestServer.idleUntil(msg::isFinishing);
		assertEquals("短信已发送", ShadowToast.getTextOfLatestToast());
		List<String[]> sms = Cashier.of(server).sms;
		String[] last = sms.get(sms.size() - 1);
		assertEquals("13911000077", last[0]);
		assertTrue(last[1], last[1].contains(server.url() + "pay?sn=" + link));
	}
}
