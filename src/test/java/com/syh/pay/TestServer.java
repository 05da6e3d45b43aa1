package com.syh.pay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavio.pay.NewMyActivity;
import com.zaltatia.payment.ui.activity.LoginActivity;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.util.EncryptUtil;
import com.zaltatia.payment.ui.util.RemoteClient;

import java.util.Collections;
import java.util.Map;

import java.util.function.BooleanSupplier;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * One stand-in server per test JVM. Maven's surefire gives it a free port (stub.port) and points the app's server
 * settings at it before any app class reads them; elsewhere they are set here, on the first call.
 */
public final class TestServer {
	private static StubServer server;

	private TestServer() {
	}

	public static synchronized StubServer get() {
		if (server == null) {
			try {
				server = new StubServer(Integer.getInteger("stub.port", 0));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			if (System.getProperty("stub.port") == null) {
				String base = server.url();
				System.setProperty("serverUrl", base);
				System.setProperty("ipServerUrl", base);
				System.setProperty("paygateUrl", base);
				System.setProperty("uploadUrl", base + "v2/upload");
			}
		}
		return server;
	}

	/** The text of the QR code this image view shows, read as the plain code image the app draws. */
	public static String qrText(ImageView view) throws Exception {
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int[] pixels = new int[b.getWidth() * b.getHeight()];
		b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(),
				b.getHeight(), pixels))), Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	/** Idles the main looper until the condition holds, while a request is out (bounded). */
	public static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 3000; i++) { // up to about 30 s: a loaded machine answers slowly
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("no answer from the stand-in server");
	}

	/**
	 * As idleUntil, once every request the app has sent (RemoteClient's, through a_2's one OkHttp dispatcher) is
	 * answered and its reply handled: a screen that loads a list more than once then shows its last reply.
	 */
	public static void idleUntilAnswered(BooleanSupplier done) {
		okhttp3.Dispatcher requests = ((okhttp3.OkHttpClient) ReflectionHelpers.getStaticField(com.c.a.a.a_2.class,
				"BASE_CLIENT")).dispatcher();
		BooleanSupplier noneOut = () -> requests.runningCallsCount() + requests.queuedCallsCount() == 0;
		idleUntil(() -> {
			boolean answered = noneOut.getAsBoolean();
			shadowOf(Looper.getMainLooper()).idle(); // the replies a call handed on before it ended
			return answered && noneOut.getAsBoolean() && done.getAsBoolean();
		});
	}

	/**
	 * Registers a merchant with this mobile (once per test JVM), opened and approved (status 1, base data and bank
	 * card filled in), and logs in through the login screen, which stores the LoginData and the rates. The password
	 * is 123456. Returns the merchant's profile on the stand-in, which a test may change before logging in again.
	 */
	public static Map<String, Object> logIn(String mobile) {
		StubServer server = get();
		if (!server.accounts.users.containsKey(mobile)) {
			send(ApiUrls.regSmsUrl, mobile, 0);
			String password;
			try {
				password = EncryptUtil.encrypt("123456");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			send(ApiUrls.registerUrl, new RegisterInfo(mobile, password, server.accounts.codes.get(mobile), "", "1", "1"), 1);
			Map<String, Object> profile = server.accounts.users.get(mobile);
			profile.put("name", "张三");
			profile.put("status", "1");
			profile.put("card_no", "110101199001011234");
			profile.put("bank", "工商银行");
			profile.put("bank_name", "工商银行北京分行");
			profile.put("bank_no", "6222020200001234");
			profile.put("bank_address", "北京");
			profile.put("headpic", server.url() + "img/h.png");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
		Bundle extras = new Bundle();
		extras.putInt("flag", 0);
		intent.putExtras(extras);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		((TextView) login.findViewById(com.syh.pay.R.id.loging_text_tel)).setText(mobile);
		TextView pwd = login.findViewById(com.syh.pay.R.id.loging_text_pwd);
		for (char c : "123456".toCharArray()) {
			pwd.append(String.valueOf(c)); // typed key by key, as the field's watcher expects
		}
		SpManager sp = SpManager.getInstance(RuntimeEnvironment.getApplication());
		sp.setFirstLaunch(false);
		login.findViewById(com.syh.pay.R.id.login_btn_ok_).performClick();
		idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null && sp.getLoginData() != null
				&& mobile.equals(sp.getLoginData().getProfile().getMobile()));
		shadowOf(login).getNextStartedActivity(); // taken: the next screen a test looks for is its own
		return server.accounts.users.get(mobile);
	}

	/** The position of the row whose text view shows this label, as a user picks it. */
	public static int rowOf(android.widget.AdapterView<?> list, int textId, String label) {
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			TextView name = list.getAdapter().getView(p, null, list).findViewById(textId);
			if (name != null && label.contentEquals(name.getText())) {
				return p;
			}
		}
		throw new AssertionError("no row " + label);
	}

	/** Logs in (see logIn) and opens the main screen the login screen asked for. */
	public static NewMyActivity mainScreen(String mobile) {
		logIn(mobile);
		NewMyActivity main = Robolectric.buildActivity(NewMyActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Sends the app's request with these parameters and waits for its success. */
	public static void send(String url, Object params, int flag) {
		final boolean[] done = new boolean[1];
		RemoteClient.getInstance().request(new RequestParam(url, params, RuntimeEnvironment.getApplication(), flag),
				new RemoteClient.ResultCallback2() {
					@Override
					public void onSuccess(Object object) {
						done[0] = true;
					}

					@Override
					public void onFailure(String error) {
						throw new AssertionError(url + ": " + error);
					}
				});
		idleUntil(() -> done[0]);
	}
}
