package com.jalnolia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * Base of the tests that reach the shop's server: the stand-in server on a free loopback port,
 * the shop.server setting pointing at it, its seed restored before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Static, so it starts once and later tests share it; reset() gives each test the seed again.
	 */
	protected static ShopServer server;

	@Before
	public void startServer() {
		if (server == null) {
			server = ShopServer.start(0);
			// Set only on the first start; the port stays the same for the whole run.
			System.setProperty("shop.server", server.url());
		}
		// Restores the seed, so one test's writes do not reach the next.
		server.reset();
	}

	/** Stores the seed account as logged in, as the login screen does. */
	protected static void login() {
		MySharedPreferences prefs = MySharedPreferences.getInstance(RuntimeEnvironment.getApplication());
		prefs.setLoginUid(ShopServer.SEED_USER_ID);
		prefs.setTellResister(ShopServer.SEED_USERNAME);
	}

	protected interface Body {
		void run() throws Exception;
	}

	/** Runs the body with the app pointed at a closed loopback port, so that every request it makes fails. */
	protected static void offline(Body body) throws Exception {
		String live = HttpUtils.http_url;
		// Only http_url is swapped; http_address is left as it is.
		HttpUtils.http_url = "http://127.0.0.1:1";
		try {
			body.run();
		} finally {
			// Restored in finally, so a failing body does not leave later tests offline.
			HttpUtils.http_url = live;
		}
	}

	/** Runs the main looper until the app's worker threads have answered and the condition holds. */
	protected static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idled before the first check, so callbacks already posted run before the condition
			// is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for the app");
			}
			try {
				// The short sleep gives the worker threads time to answer and post.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
