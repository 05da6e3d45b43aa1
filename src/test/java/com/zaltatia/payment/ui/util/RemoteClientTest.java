/*
 * Sends requests through RemoteClient's singleton to the StubServer and records which callback
 * fired and what it got. The flag passed in RequestParam changes what a success hands on: with 0
 * an SMS code request succeeds, with 1 registration passes the server's message, and with 2 login
 * passes a parsed LoginData. Failures reach onFailure with either the server's message or a fixed
 * network text when the body is not JSON.
 */
package com.zaltatia.payment.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.syh.pay.TestServer;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.LoginData;
import com.zaltatia.payment.ui.info.RegisterInfo;
import com.zaltatia.payment.ui.info.RequestParam;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** RemoteClient against the stand-in back end: the flags pick what is sent and how the reply is read. */
@RunWith(RobolectricTestRunner.class)
public class RemoteClientTest {
	private final StubServer server = TestServer.get();
	private final Context context = RuntimeEnvironment.getApplication();

	/** What one request ended with: "ok" or "fail", and the object or message handed on. */
	private Object[] send(String url, Object params, int flag) {
		// A two-slot array so the anonymous callback can write the outcome; slot 0 stays null
		// until one callback runs.
		final Object[] outcome = new Object[2];
		RemoteClient.getInstance().request(new RequestParam(url, params, context, flag), new RemoteClient.ResultCallback2() {
			@Override
			public void onSuccess(Object object) {
				outcome[0] = "ok";
				outcome[1] = object;
			}

			@Override
			public void onFailure(String error) {
				outcome[0] = "fail";
				outcome[1] = error;
			}
		});
		// Returns only once either callback has filled slot 0.
		TestServer.idleUntil(() -> outcome[0] != null);
		return outcome;
	}

	@Test
	public void registerThenLoginGivesTheLoginDataTheLoginScreenReads() throws Exception {
		String mobile = "13800000001";
		assertEquals("ok", send(ApiUrls.regSmsUrl, mobile, 0)[0]);
		// The password is encrypted with EncryptUtil before sending, and again the same way for
		// login.
		String password = EncryptUtil.encrypt("123456");
		// The code the server stored for this number after the SMS request.
		RegisterInfo register = new RegisterInfo(mobile, password, server.accounts.codes.get(mobile), "", "1", "1");
		assertEquals("注册成功", send(ApiUrls.registerUrl, register, 1)[1]);

		RegisterInfo login = new RegisterInfo();
		login.setMobile(mobile);
		login.setPassword(EncryptUtil.encrypt("123456"));
		Object[] reply = send(ApiUrls.loginUrl, login, 2);
		LoginData data = (LoginData) reply[1];
		assertFalse(data.getAccess_token().isEmpty());
		assertEquals("商户", data.getProfile().getLevel().getName());
		assertEquals("2", data.getProfile().getStatus()); // data incomplete until the profile is filled in
		assertEquals(mobile, data.getProfile().getMobile());
	}

	@Test
	public void anotherCodeReachesOnFailureWithTheServersMessage() {
		RegisterInfo login = new RegisterInfo();
		login.setMobile("13800000002");
		// An unregistered number with an unencrypted password is refused with the server's
		// message.
		login.setPassword("nobody");
		Object[] reply = send(ApiUrls.loginUrl, login, 2);
		assertEquals("fail", reply[0]);
		assertEquals("手机号或密码错误", reply[1]);
	}

	@Test
	public void aBodyThatIsNotJsonGivesTheFixedNetworkText() {
		// The reply has status 200 but an HTML body, so the failure comes from reading the body,
		// not from the status.
		server.http().createContext("/notjson", ex -> StubServer.send(ex, 200, "text/html",
				"<html>维护中</html>".getBytes(StandardCharsets.UTF_8)));
		Object[] reply = send(server.url() + "notjson", "13800000003", 0);
		assertEquals("fail", reply[0]);
		assertEquals("请检查网络连接情况", reply[1]);
	}
}
