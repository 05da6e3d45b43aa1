package com.ralrifen.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.ralrifen.pay.network.OrderRequestClient;
import com.syh.pay.TestServer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import stubserver.PayGateway;
import stubserver.StubServer;

/** Shared setup for the payment tests: one stand-in server per JVM, the caller, the idle loop, view lookups. */
final class PayTestSupport {
	private PayTestSupport() {}

	/** The one stand-in server of the test JVM; it points paygateUrl/uploadUrl at itself before the payment classes load. */
	static StubServer server() {
		return TestServer.get();
	}

	static PayGateway gateway() {
		return PayGateway.of(server());
	}

	/** A plain screen that starts a payment as the app does and keeps what comes back. */
	public static class CallerActivity extends Activity {
		int resultCode = Integer.MIN_VALUE;
		Intent data;

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == RalriFen.RALRIFEN_REQUEST_CODE) {
				this.resultCode = resultCode;
				this.data = data;
			}
		}
	}

	/** The query string JifupayHelper builds, with the order JSON sealed for the gateway as merchantMessage. */
	static String payment(String orderId, int cents) throws Exception {
		JSONObject order = new JSONObject();
		order.put("amount", String.valueOf(cents));
		order.put("params", "测试商户");
		order.put("orderId", orderId);
		order.put("latitude", "3990");
		order.put("longitude", "11640");
		String message = new String(new OrderRequestClient().encrypt(order.toString().getBytes(), true));
		return "orderId=" + orderId + "&merchantName=测试商户&amount=" + cents + "&orgId=ORG001&merchantId=M0001"
				+ "&longitude=11640&latitude=3990&goodsDesc=咖啡&merchantMessage=" + Uri.encode(message);
	}

	/** Calls RalriFen.createPayment from the caller and builds the activity it asked for with request code 23. */
	static <T extends Activity> ActivityController<T> startPayment(CallerActivity caller, Class<T> payClass, String query) {
		assertEquals("ok", RalriFen.createPayment(caller, query, payClass.getName()));
		return startedPayment(caller, payClass);
	}

	/** Builds the pay activity the caller asked for with request code 23. */
	static <T extends Activity> ActivityController<T> startedPayment(CallerActivity caller, Class<T> payClass) {
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		assertNotNull(started);
		assertEquals(RalriFen.RALRIFEN_REQUEST_CODE, started.requestCode);
		assertEquals(payClass.getName(), started.intent.getComponent().getClassName());
		lastRequest = started.intent;
		return Robolectric.buildActivity(payClass, started.intent).setup();
	}

	private static Intent lastRequest;

	/** Hands the pay screen's result back to the caller, as the system does when it finishes. */
	static void deliverResult(CallerActivity caller, Activity pay) {
		ShadowActivity shadow = shadowOf(pay);
		shadowOf(caller).receiveResult(lastRequest, shadow.getResultCode(), shadow.getResultIntent());
	}

	/** Runs the main looper (advancing the fake clock for animations) until cond holds; real time bounded. */
	static void idleUntil(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (cond.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out waiting");
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Every view of the given type under root, depth first. */
	static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> found) {
		if (type.isInstance(v)) {
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), type, found);
			}
		}
	}

	/** The newest view of a type (panels stay attached under the one shown last). */
	static <T extends View> T newest(Activity a, Class<T> type) {
		List<T> all = findAll(root(a), type);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/** A small real PNG (needs NATIVE graphics): a dark line on white. */
	static byte[] signaturePng() {
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(120, 40, android.graphics.Bitmap.Config.ARGB_8888);
		android.graphics.Canvas c = new android.graphics.Canvas(b);
		c.drawColor(0xFFFFFFFF);
		android.graphics.Paint p = new android.graphics.Paint();
		p.setColor(0xFF000000);
		p.setStrokeWidth(3);
		c.drawLine(5, 30, 115, 10, p);
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** One signature stroke: a zigzag across the pad. */
	static void drawSignature(View pad) {
		long t = SystemClock.uptimeMillis();
		float x = 20, y = 20;
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 30; i++) {
			x = (i % 2 == 0) ? 20 : Math.max(60, pad.getWidth() - 20);
			y = 20 + i * Math.max(4, (pad.getHeight() - 40) / 30f);
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 31 * 16, MotionEvent.ACTION_UP, x, y, 0));
	}
}
