/*
 * Checks the rules the payment jobs depend on, one step below the screens. Outcome subclasses
 * JsonPostTask and records either success or failure as a single string, which run polls for with
 * idleUntil. order and authorise build a sealed order the same way the caller's query does and get
 * it authorised by the test gateway. The tests then compare the client's view of the amount and
 * the keypad with the gateway's stored Order.
 */
package com.ralrifen.pay;

import static com.ralrifen.pay.PayTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import com.ralrifen.pay.act.widget.PinPadView;
import com.ralrifen.pay.model.KeyboardKey;
import com.ralrifen.pay.model.OrderAuthModel;
import com.ralrifen.pay.network.JsonPostTask;
import com.ralrifen.pay.network.OrderRequestClient;
import com.ralrifen.pay.network.ResponseParser;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubserver.PayGateway;

/** The rules the payment jobs rest on: the reply envelope, the amount units, the keypad order. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaymentRulesTest {

	/** A request task that keeps the outcome: "ok:<result>" or "<code>:<msg>". */
	static class Outcome extends JsonPostTask {
		/**
		 * Written by whichever thread completes the task and read by the polling test thread,
		 * hence volatile.
		 */
		volatile String value;

		@Override
		protected void onSuccess(String result) {
			value = "ok:" + result;
		}

		@Override
		protected void onFailure(String errorCode, String errorMsg) {
			value = errorCode + ":" + errorMsg;
		}

		void feed(String reply) {
			// Gives tests access to the reply parsing without a network call.
			handleResponse(reply);
		}
	}

	@Before
	public void setUp() throws Exception {
		PayTestSupport.server();
	}

	private static OrderAuthModel order(String orderId, int cents) throws Exception {
		String query = PayTestSupport.payment(orderId, cents);
		OrderAuthModel m = new OrderAuthModel();
		m.setOrgCode("ORG001");
		m.setMerchantCode("M0001");
		m.setClientType("Android_15");
		m.setTransNo("000001");
		// 16 is the length of "merchantMessage="; Uri.decode undoes the Uri.encode done in
		// payment.
		m.setMerchantMessage(Uri.decode(query.substring(query.indexOf("merchantMessage=") + 16)));
		return m;
	}

	private static String run(java.util.function.Consumer<Outcome> send) throws Exception {
		Outcome task = new Outcome();
		send.accept(task);
		idleUntil(() -> task.value != null);
		return task.value;
	}

	private static OrderAuthModel authorise(String orderId, int cents) throws Exception {
		OrderAuthModel m = order(orderId, cents);
		String reply = run(t -> new OrderRequestClient().requestAuthorization(m, t));
		assertTrue(reply, reply.startsWith("ok:"));
		// Drops the "ok:" prefix before parsing the authorisation reply.
		return new ResponseParser().parseOrderAuth(reply.substring(3), m);
	}

	@Test
	public void replyEnvelopeCodes() throws Exception {
		Outcome empty = new Outcome();
		empty.feed("");
		assertEquals("-998:服务端无返回", empty.value);

		int closedPort;
		// Binds a free port and closes it at once, so nothing is listening there; a refused
		// connection must give the same -998 as an empty reply.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		String unreachable = run(t -> t.execute("http://127.0.0.1:" + closedPort + "/rc-server/org/standardInvoke", "{}"));
		assertEquals("-998:服务端无返回", unreachable);

		OrderAuthModel unknown = order("SN9001", 100);
		// An order id the gateway never issued gets 2002.
		unknown.setSysOrderId("SYS-NONE");
		unknown.setAmount("1.00");
		assertEquals("2002:订单不存在", run(t -> new OrderRequestClient().requestCardPayment(unknown, t)));
	}

	@Test
	public void amountTravelsInCentsAndComesBackInYuan() throws Exception {
		OrderAuthModel m = authorise("SN9101", 1205);
		assertEquals("12.05", m.getAmount());
		assertEquals(1205, PayTestSupport.gateway().orders.get(m.getSysOrderId()).amountCents);

		// The card payment must carry the authorised "12.05"; sending the raw cents "1205" is
		// refused with 3004.
		m.setAmount("1205");
		m.setPayMethod("1");
		assertEquals("3004:交易金额与授权金额不符", run(t -> new OrderRequestClient().requestCardPayment(m, t)));

		JSONObject inner = new JSONObject().put("amount", "1205").put("acquiringBand", "").put("bankCardAssociation", "")
				.put("cardNo", "").put("dateTime", "").put("expiry", "").put("issuingBank", "").put("merchantId", "")
				.put("merchantName", "").put("selectId", "").put("terminalId", "").put("transactionType", "");
		// A slip reply is URL-encoded JSON whose "message" holds the inner JSON as a string; the
		// inner amount 1205 is parsed to "12.05".
		String reply = java.net.URLEncoder.encode(new JSONObject().put("message", inner.toString()).toString(), "UTF-8");
		assertEquals("12.05", new ResponseParser().parseSalesSlip(reply).getAmount());
	}

	@Test
	public void keypadCellsFollowTheServersOrder() throws Exception {
		OrderAuthModel first = authorise("SN9201", 300);
		PayGateway.Order order = PayTestSupport.gateway().orders.get(first.getSysOrderId());
		List<?> keys = first.getKeyboards();
		assertEquals(10, keys.size());

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PinPadView pad = new PinPadView(host, keys);
		pad.setGridLayoutParams(new LinearLayout.LayoutParams(-1, 600));
		for (int i = 0; i < 10; i++) {
			KeyboardKey key = (KeyboardKey) keys.get(i);
			// Keys arrive with orders "1" to "10", and cell i carries the gateway's token i as its
			// tag.
			assertEquals(String.valueOf(i + 1), key.getOrder());
			View cell = pad.getAdapter().getView(i, null, pad);
			assertEquals(order.tokens[i], cell.getTag());
			assertNotNull(pad.hexToBytes(key.getImageBase64()));
		}
		// After the ten digit cells come delete at 10 and confirm at 11.
		assertEquals("删除", ((Button) pad.getAdapter().getView(10, null, pad)).getText().toString());
		assertEquals("确定", ((Button) pad.getAdapter().getView(11, null, pad)).getText().toString());

		OrderAuthModel second = authorise("SN9202", 300);
		PayGateway.Order other = PayTestSupport.gateway().orders.get(second.getSysOrderId());
		// Two orders must differ in either their digit layout or their tokens; a difference in
		// either one passes.
		assertTrue(!Arrays.equals(order.digits, other.digits) || !Arrays.equals(order.tokens, other.tokens));
		assertNotEquals(first.getSysOrderId(), second.getSysOrderId());
	}
}
