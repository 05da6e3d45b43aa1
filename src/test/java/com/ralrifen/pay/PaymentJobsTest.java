/*
 * Drives each payment job end to end under Robolectric. A bare CallerActivity starts the job and
 * the test gateway answers it. Each job test sets the card the reader reports through the
 * "card.reader" system property. It then walks the pay activity's screens by finding views and
 * clicking or touching them, and polls the main looper with idleUntil. Finally it passes the
 * activity's result back with deliverResult and checks the result code, the extras and the
 * gateway's record of the order. The last test feeds a success Intent into the app's own pay
 * screen and follows it to the sales slip screen and its saved image.
 */
package com.ralrifen.pay;

import static com.ralrifen.pay.PayTestSupport.deliverResult;
import static com.ralrifen.pay.PayTestSupport.drawSignature;
import static com.ralrifen.pay.PayTestSupport.findAll;
import static com.ralrifen.pay.PayTestSupport.idleUntil;
import static com.ralrifen.pay.PayTestSupport.newest;
import static com.ralrifen.pay.PayTestSupport.payment;
import static com.ralrifen.pay.PayTestSupport.root;
import static com.ralrifen.pay.PayTestSupport.startPayment;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.gesture.GestureOverlayView;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import com.obdavio.pay.jifupayapi.JifupayHelper;
import com.obdavio.pay.jifupayapi.data.OrderInfo;
import com.ralrifen.pay.PayTestSupport.CallerActivity;
import com.ralrifen.pay.act.CardPayActivity;
import com.ralrifen.pay.act.NFCPayActivity;
import com.ralrifen.pay.act.NoCardPayActivity;
import com.ralrifen.pay.act.res.ResourceIds;
import com.ralrifen.pay.act.screen.NfcCardPage;
import com.ralrifen.pay.act.widget.PinPadView;
import com.ralrifen.pay.model.OrderAuthModel;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import stubserver.PayGateway;

/** The payment jobs, each started from RalriFen.createPayment by a plain screen, against the stand-in gateway. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaymentJobsTest {
	/**
	 * Card data for the reader: the number, then the expiry as YYMM ("2906" comes back as "29/06"
	 * in the NFC test), then a third field the tests never check.
	 */
	private static final String CARD = "6222021234567890128;3012;FFFF9876543210E00001";
	private CallerActivity caller;

	@Before
	public void setUp() throws Exception {
		// Starts or reuses the single test server before any payment class is touched, so the
		// gateway URLs already point at it.
		PayTestSupport.server();
		// Both properties are global to the JVM; clearing them here and in tearDown keeps one
		// test's card or validity out of the next test.
		System.clearProperty("card.reader");
		System.clearProperty("paygate.validity");
		caller = Robolectric.buildActivity(CallerActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		System.clearProperty("card.reader");
		System.clearProperty("paygate.validity");
	}

	@Test
	public void payWithoutCardReturnsTheCodeUrl() throws Exception {
		OrderInfo info = new OrderInfo();
		info.setAmount("1250");
		info.setOrderId("SN1001");
		info.setParams("测试商户");
		info.setLatitude("3990");
		info.setLongitude("11640");
		info.setGoodsname("T恤 & 袜子");
		new JifupayHelper(caller, new Bundle()).openPay(info);
		// openPay starts the activity itself, so only startedPayment is needed to pick up the
		// started Intent and build the screen.
		ActivityController<NoCardPayActivity> pay = PayTestSupport.startedPayment(caller, NoCardPayActivity.class);
		// The "&" in the goods name must reach OrderAuthModel intact rather than being split off
		// as a query separator.
		assertEquals("T恤 & 袜子", ((OrderAuthModel) pay.get().getIntent().getSerializableExtra("PaymentAuth")).getGoodsDesc());
		// This job needs no input; the activity finishes on its own once the gateway has answered.
		idleUntil(() -> pay.get().isFinishing());
		deliverResult(caller, pay.get());

		assertEquals(RalriFen.RALRIFEN_NOCARDPAY_RESULT_SUCCESS_CODE, caller.resultCode);
		JSONObject result = new JSONObject(caller.data.getStringExtra("RalriFenResult"));
		String url = result.getString("codeImgUrl");
		// The code URL is expected to embed the gateway's payOrderId.
		assertTrue(url, url.contains("weixin://wxpay/bizpayurl?pr=" + result.getString("payOrderId")));
		assertEquals("SN1001", result.getString("orderId"));
		assertEquals("1250", result.getString("amount"));
	}

	/** Authorises a card order, finds the reader over Bluetooth and waits for the PIN pad. */
	private ActivityController<CardPayActivity> cardUpToPinPad() throws Exception {
		ActivityController<CardPayActivity> pay = startPayment(caller, CardPayActivity.class, payment("SN2001", 1250));
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// Waits until the pay activity has registered a BLE scan callback; before that, reported
		// devices would go nowhere.
		idleUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
		BluetoothDevice reader = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:CC");
		shadowOf(reader).setName("BD-P27-0001");
		BluetoothDevice other = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:DD");
		shadowOf(other).setName("Headset");
		// Both devices go to every registered callback; the list must end up with one row, so only
		// the reader-named device is listed.
		for (BluetoothAdapter.LeScanCallback cb : shadowOf(adapter).getLeScanCallbacks()) {
			cb.onLeScan(other, -60, new byte[0]);
			cb.onLeScan(reader, -40, new byte[0]);
		}
		idleUntil(() -> newest(pay.get(), ListView.class) != null && newest(pay.get(), ListView.class).getAdapter().getCount() == 1);
		ListView list = newest(pay.get(), ListView.class);
		// a second reader reported on the scanner's own thread while the list is laid out again
		BluetoothDevice second = ShadowBluetoothDevice.newInstance("00:11:22:AA:BB:EE");
		shadowOf(second).setName("BD-P27-0002");
		// Copies the callback list so the other thread does not iterate the shadow's own
		// collection.
		java.util.List<BluetoothAdapter.LeScanCallback> callbacks = new java.util.ArrayList<>(shadowOf(adapter).getLeScanCallbacks());
		Thread scanner = new Thread(() -> callbacks.forEach(cb -> cb.onLeScan(second, -50, new byte[0])));
		scanner.start();
		scanner.join();
		// The list is laid out again after the off-main-thread report and before the looper runs,
		// so it must cope with a pending change; the count only has to reach 2 once the looper has
		// run.
		list.layout(0, 0, list.getWidth(), list.getHeight());
		idleUntil(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		idleUntil(() -> newest(pay.get(), PinPadView.class) != null);
		return pay;
	}

	private void enterPin(Activity pay, String pin) throws Exception {
		// The latest order holds the digit layout the gateway sent, and the pad's cells follow it.
		PayGateway.Order order = PayTestSupport.gateway().latestOrder();
		PinPadView pad = newest(pay, PinPadView.class);
		for (char c : pin.toCharArray()) {
			// positionOf maps each digit to its cell index in this order's shuffled layout, so the
			// same PIN presses different cells in each order.
			pad.getAdapter().getView(order.positionOf(c - '0'), null, pad).performClick();
		}
		// Cell 11 is the confirm key; after it, the signature pad must be laid out with a non-zero
		// width before drawSignature can use the pad's size.
		pad.getAdapter().getView(11, null, pad).performClick();
		idleUntil(() -> newest(pay, GestureOverlayView.class) != null && newest(pay, GestureOverlayView.class).getWidth() > 0);
	}

	private void signAndConfirm(Activity pay) throws Exception {
		drawSignature(newest(pay, GestureOverlayView.class));
		// Confirming after signing submits the payment; the activity then finishes with the
		// gateway's verdict.
		root(pay).findViewById(ResourceIds.RequestCodes.CONFIRM_BUTTON_ID).performClick();
		idleUntil(() -> pay.isFinishing());
		deliverResult(caller, pay);
	}

	@Test
	public void payWithCardReaderGivesSlipAndSignature() throws Exception {
		System.setProperty("card.reader", CARD);
		ActivityController<CardPayActivity> pay = cardUpToPinPad();
		enterPin(pay.get(), "123456");
		signAndConfirm(pay.get());

		assertEquals(RalriFen.RALRIFEN_CARDPAY_RESULT_SUCCESS_CODE, caller.resultCode);
		assertEquals("支付成功", caller.data.getStringExtra("RalriFenResult"));
		SalesSlipModel slip = (SalesSlipModel) caller.data.getSerializableExtra("salesSlip");
		// The order was made in cents (1250) and the slip shows yuan with two decimals.
		assertEquals("12.50", slip.getAmount());
		// The slip keeps the first six and last four digits of "6222021234567890128" and masks the
		// rest.
		assertEquals("622202******0128", slip.getCardNo());
		assertEquals("中国工商银行", slip.getIssuingBank());
		assertEquals("M0001", slip.getMerchantNo());
		PayGateway.Order order = PayTestSupport.gateway().latestOrder();
		assertTrue(order.paid);
		assertEquals("123456", order.pin);
		byte[] sign = caller.data.getByteArrayExtra("signBitmap");
		// The returned signature bytes must equal one of the signatures the gateway received.
		assertTrue(PayTestSupport.gateway().signatures.values().stream().anyMatch(s -> java.util.Arrays.equals(s, sign)));
	}

	@Test
	public void refusedCardGivesTheReason() throws Exception {
		// A different card number with no third field; the gateway refuses it with code 3001, and
		// the message comes back as "(code)text".
		System.setProperty("card.reader", "6222021234567890121;3012");
		ActivityController<CardPayActivity> pay = cardUpToPinPad();
		enterPin(pay.get(), "654321");
		signAndConfirm(pay.get());

		assertEquals(RalriFen.RALRIFEN_CARDPAY_RESULT_FAIL_CODE, caller.resultCode);
		assertEquals("(3001)卡号无效", caller.data.getStringExtra("RalriFenResult"));
		assertNull(caller.data.getSerializableExtra("salesSlip"));
		assertTrue(!PayTestSupport.gateway().latestOrder().paid);
	}

	private static Intent tap() throws Exception {
		// A mock tag offering tech 3, delivered via newIntent as if the NFC dispatch had found a
		// card.
		Tag tag = Tag.createMockTag(new byte[] { 1, 2, 3, 4 }, new int[] { 3 /* IsoDep */ }, new Bundle[] { new Bundle() }, 0L);
		return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
	}

	private ActivityController<NFCPayActivity> nfcUpToTapPage() throws Exception {
		ActivityController<NFCPayActivity> pay = startPayment(caller, NFCPayActivity.class, payment("SN3001", 8800));
		idleUntil(() -> newest(pay.get(), NfcCardPage.class) != null);
		return pay;
	}

	@Test
	public void payByNfc() throws Exception {
		// Expiry "2906" is checked as "29/06" on the slip.
		System.setProperty("card.reader", "6217009876543210007;2906");
		ActivityController<NFCPayActivity> pay = nfcUpToTapPage();
		pay.newIntent(tap());
		idleUntil(() -> newest(pay.get(), PinPadView.class) != null);
		enterPin(pay.get(), "808080");
		signAndConfirm(pay.get());

		assertEquals(RalriFen.RALRIFEN_NFCPAY_RESULT_SUCCESS_CODE, caller.resultCode);
		SalesSlipModel slip = (SalesSlipModel) caller.data.getSerializableExtra("salesSlip");
		assertEquals("88.00", slip.getAmount());
		assertEquals("中国建设银行", slip.getIssuingBank());
		assertEquals("29/06", slip.getExpiry());
		assertNotNull(caller.data.getByteArrayExtra("signBitmap"));
	}

	@Test
	public void nfcCardPastExpiryIsRefused() throws Exception {
		// Expiry "2401" is refused by the gateway as expired (3002).
		System.setProperty("card.reader", "6217009876543210007;2401");
		ActivityController<NFCPayActivity> pay = nfcUpToTapPage();
		pay.newIntent(tap());
		idleUntil(() -> newest(pay.get(), PinPadView.class) != null);
		enterPin(pay.get(), "111111");
		signAndConfirm(pay.get());

		assertEquals(RalriFen.RALRIFEN_NFCPAY_RESULT_FAIL_CODE, caller.resultCode);
		assertEquals("(3002)卡片已过期", caller.data.getStringExtra("RalriFenResult"));
	}

	@Test
	public void closeCancelsWithCode24() throws Exception {
		ActivityController<NFCPayActivity> pay = nfcUpToTapPage();
		// Clicking the view with this id closes the page; the activity finishes synchronously,
		// with no idling needed.
		root(pay.get()).findViewById(ResourceIds.StatusCodes.STATUS_SUCCESS).performClick();
		assertTrue(pay.get().isFinishing());
		deliverResult(caller, pay.get());

		assertEquals(RalriFen.RALRIFEN_RESULT_CANCEL_CODE, caller.resultCode);
		assertNotNull(caller.data); // YunPayActivity reads the code only when an Intent comes back
		assertTrue(!PayTestSupport.gateway().latestOrder().paid);
	}

	@Test
	public void orderTimesOutAfterItsValidity() throws Exception {
		// Gives the order a validity of 3; the countdown text then shows a single digit followed
		// by "s".
		System.setProperty("paygate.validity", "3");
		ActivityController<NFCPayActivity> pay = nfcUpToTapPage();
		java.util.concurrent.atomic.AtomicBoolean countdownShown = new java.util.concurrent.atomic.AtomicBoolean();
		// The countdown is recorded on any poll where it is shown, because it may be gone by the
		// time the activity finishes.
		idleUntil(() -> {
			if (findAll(root(pay.get()), android.widget.TextView.class).stream()
					.anyMatch(t -> t.getText().toString().matches("请于 \\ds 内完成支付"))) {
				countdownShown.set(true);
			}
			return pay.get().isFinishing();
		});
		assertTrue(countdownShown.get());
		deliverResult(caller, pay.get());

		// A timeout ends with RESULT_CANCELED and no Intent, unlike the close button's cancel code
		// with an Intent.
		assertEquals(Activity.RESULT_CANCELED, caller.resultCode);
		assertNull(caller.data);
	}

	@Test
	public void salesSlipIsShownAndSaved() throws Exception {
		SalesSlipModel slip = new SalesSlipModel();
		slip.setTerminalId("T0012345");
		slip.setMerchantNo("M0001");
		slip.setMerchantName("测试商户");
		slip.setIssuingBank("中国工商银行");
		slip.setAcquiringBank("中国银联股份有限公司");
		slip.setCardNo("622202******0128");
		slip.setTransacttonType("消费(刷卡)");
		slip.setExpiry("30/12");
		slip.setBankcardAssociatton("银联");
		slip.setSelectNo("120000000042");
		slip.setDateTime("2026/12/16 12:00:00");
		slip.setAmount("12.50");
		byte[] signature = PayTestSupport.signaturePng();
		// what CardPayActivity/NFCPayActivity hand back on success reaches the app's pay screen, which shows the slip
		Intent result = new Intent().putExtra("RalriFenResult", "支付成功").putExtra("salesSlip", slip)
				.putExtra("signBitmap", signature);
		// Saves a login record through SpManager before YunPayActivity is built.
		com.zaltatia.payment.ui.api.SpManager.getInstance(caller).saveLoginData(new com.google.gson.Gson().fromJson(
				"{access_token:'t',profile:{id:'1001',mobile:'13800000000'}}", com.zaltatia.payment.ui.info.LoginData.class));
		android.app.Activity yunPay = Robolectric.buildActivity(
				com.zaltatia.payment.ui.activity.YunPayActivity.class).setup().get();
		// Feeds the success Intent to YunPayActivity as if the pay activity had returned it under
		// the library's request code.
		shadowOf(yunPay).callOnActivityResult(RalriFen.RALRIFEN_REQUEST_CODE, 53, result);
		Intent show = shadowOf(yunPay).getNextStartedActivity();
		assertEquals(SuccessActivity.class.getName(), show.getComponent().getClassName());
		assertEquals("签购单", show.getStringExtra("title"));
		// External storage must read as mounted for the save step below.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		ActivityController<SuccessActivity> success = Robolectric.buildActivity(SuccessActivity.class, show).setup();
		idleUntil(() -> findAll(root(success.get()), android.widget.TextView.class).stream()
				.anyMatch(t -> t.getText().toString().contains("12.50元")));
		java.util.List<String> texts = new java.util.ArrayList<>();
		for (android.widget.TextView t : findAll(root(success.get()), android.widget.TextView.class)) {
			texts.add(t.getText().toString());
		}
		// SuccessActivity writes each label and value with the newline prefixes checked here.
		assertTrue(texts.toString(), texts.contains("卡号\nCARD NO."));
		assertTrue(texts.toString(), texts.contains("\n622202******0128"));
		assertTrue(texts.toString(), texts.contains("\n\n2026/12/16 12:00:00"));
		assertTrue(!findAll(root(success.get()), android.widget.ImageView.class).isEmpty());

		java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "SalesSlip");
		findAll(root(success.get()), android.widget.TextView.class).stream()
				.filter(t -> "保 存".contentEquals(t.getText())).findFirst().get().performClick();
		assertTrue(success.get().isFinishing());
		java.io.File[] saved = dir.listFiles();
		// Exactly one image is expected in the SalesSlip folder, starting with the PNG signature
		// bytes.
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".png"));
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' },
				java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(saved[0].toPath()), 4));
	}
}
