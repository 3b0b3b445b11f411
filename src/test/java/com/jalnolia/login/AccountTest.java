/*
 * Exercises logging in, logging out and changing the nickname, starting from MainActivity's more
 * tab. It runs against the test shop server and, in one test, a minimal local HTTP server.
 * openMore and open are shared with other tests: open clicks a row, asserts which activity the
 * click asked for, and then builds that activity from the recorded intent, because Robolectric
 * only records starts. Login state is read straight from MySharedPreferences through uid, where an
 * empty string means nobody is logged in.
 */
package com.jalnolia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;
import com.jalnolia.main.MainActivity;
import com.jalnolia.util.HttpUtils;
import com.jalnolia.util.MySharedPreferences;
import com.jalnolia.util.UserLoginJsonUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The account jobs, from the more tab of MainActivity. */
public class AccountTest extends AppTestBase {

	/**
	 * Runs MainActivity through its full lifecycle and selects the more tab. The controller is
	 * returned instead of the activity so callers can pause and resume MainActivity while another
	 * screen is on top.
	 */
	public static ActivityController<MainActivity> openMore() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		((RadioButton) main.get().findViewById(R.id.radio_more)).performClick();
		return main;
	}

	/** Clicks a row and starts the screen it opened, checking which one it is. */
	public static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
		// The click only records an intent. The screen is built from that same intent below so it
		// receives any extras the caller put in.
		from.findViewById(row).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Returns the uid stored by the app; the failed-login and logout checks expect an empty string
	 * here.
	 */
	static String uid() {
		return MySharedPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getLoginUid();
	}

	@Test
	public void logIn() {
		ActivityController<MainActivity> main = openMore();
		TextView row = (TextView) main.get().findViewById(R.id.login);
		assertEquals("登录", row.getText().toString());
		Main_Login_Activity login = open(main.get(), R.id.login, Main_Login_Activity.class);
		// Pausing models MainActivity going to the background behind the login screen. Resuming it
		// later is what makes its login row show the stored user name.
		main.pause();

		((EditText) login.findViewById(R.id.username)).setText(ShopServer.SEED_USERNAME);
		login.findViewById(R.id.lg).performClick();
		assertEquals("用户名和密码不能为空!", ShadowToast.getTextOfLatestToast());
		// With only the user name filled, the screen shows a toast and no dialog of any kind.
		assertNull(ShadowDialog.getLatestDialog()); // no loading, no request

		((EditText) login.findViewById(R.id.password)).setText("654321");
		login.findViewById(R.id.lg).performClick();
		waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A wrong password keeps the login screen open and stores no uid.
		assertEquals("", uid());

		((EditText) login.findViewById(R.id.password)).setText(ShopServer.SEED_PASSWORD);
		login.findViewById(R.id.lg).performClick();
		waitUntil(login::isFinishing);
		assertEquals(ShopServer.SEED_USER_ID, uid());
		main.resume();
		// After resume the row shows the user name instead of the login text.
		assertEquals(ShopServer.SEED_USERNAME, row.getText().toString());
	}

	@Test
	public void logInWithPlainCookie() throws Exception {
		// A server whose session cookie carries no attributes, so its header has no ';'.
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only the login path is served. Its reply is a success result carrying the seed user's
		// id, which uid() is checked against below, so the cookie format is the only thing this
		// test varies.
		plain.createContext("/XPRO/appuser/login.do", ex -> {
			byte[] body = ("{result:'00',msg:'登录成功',Data:{USERNAME:'" + ShopServer.SEED_USERNAME + "',NAME:'小明',"
					+ "SFID:'',BZ:'300',USER_ID:'" + ShopServer.SEED_USER_ID + "'}}").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=abc");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		plain.start();
		// The base address is a static field, so it is pointed at the local server's port (port 0
		// above lets the system pick a free one). It is restored in finally, otherwise later tests
		// would send requests to a stopped server.
		String address = HttpUtils.http_url;
		HttpUtils.http_url = "http://127.0.0.1:" + plain.getAddress().getPort();
		try {
			Main_Login_Activity login = open(openMore().get(), R.id.login, Main_Login_Activity.class);
			((EditText) login.findViewById(R.id.username)).setText(ShopServer.SEED_USERNAME);
			((EditText) login.findViewById(R.id.password)).setText(ShopServer.SEED_PASSWORD);
			login.findViewById(R.id.lg).performClick();
			waitUntil(login::isFinishing);
			assertEquals(ShopServer.SEED_USER_ID, uid());
		} finally {
			HttpUtils.http_url = address;
			plain.stop(0);
		}
	}

	@Test
	public void personalCenterLogsOut() {
		login();
		ActivityController<MainActivity> main = openMore();
		TextView row = (TextView) main.get().findViewById(R.id.login);
		assertEquals(ShopServer.SEED_USERNAME, row.getText().toString());
		PersonaCenterActivity center = open(main.get(), R.id.login, PersonaCenterActivity.class);
		main.pause();

		center.findViewById(R.id.changeuser).performClick();
		// The change-user row asks for confirmation, and the positive button confirms. Idling the
		// main looper runs whatever the click posted before the uid and finishing state are
		// checked.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", uid());
		assertTrue(center.isFinishing());

		main.resume();
		assertEquals("登录", row.getText().toString());
		open(main.get(), R.id.login, Main_Login_Activity.class);
	}

	@Test
	public void nickname() throws Exception {
		login();
		NickActivity nick = open(openMore().get(), R.id.nickname, NickActivity.class);
		nick.findViewById(R.id.submit).performClick();
		assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());

		((EditText) nick.findViewById(R.id.nickmi)).setText("小刚 & Co");
		nick.findViewById(R.id.submit).performClick();
		waitUntil(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(nick.isFinishing());
		// Fetches the stored name through a fresh login call, whose msg field holds the name here.
		// This confirms the space and '&' reached the server intact.
		String name = UserLoginJsonUtil.getJson(HttpUtils.http_url + "/XPRO/appuser/login.do?USERNAME="
				+ ShopServer.SEED_USERNAME + "&PASSWORD=" + ShopServer.SEED_PASSWORD).getMsg();
		assertEquals("小刚 & Co", name);

		// With the server unreachable, saving must show the failure toast and the loading dialog
		// must no longer be showing.
		offline(() -> {
			NickActivity offline = Robolectric.buildActivity(NickActivity.class).setup().get();
			((EditText) offline.findViewById(R.id.nickmi)).setText("小刚");
			offline.findViewById(R.id.submit).performClick();
			waitUntil(() -> "修改失败!".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		});
	}
}
