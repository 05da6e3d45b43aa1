package com.syh.pay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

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

	/** Idles the main looper until the condition holds, while a request is out (bounded). */
	public static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 500; i++) {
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
}
