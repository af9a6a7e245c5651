package com.ixnovo.study;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnovo.study.view.AutoListView;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against a fresh server stand-in (stubs/server) on this machine,
 * one for each test class, so each class starts from the stand-in's data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * One server process and address per test class. own is a per-test server made by answer.
	 */
	private static Process standIn;
	private static String standInAddress;
	private static HttpServer own;

	@BeforeClass
	public static void startStandIn() throws IOException {
		standIn = new ProcessBuilder("python3", "stubs/server/server.py", "0")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String ready = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
		standInAddress = ready.substring(ready.indexOf("http://"));
		// While this is set, HttpRequest.toServer sends every app request to that address.
		System.setProperty("study.server", standInAddress);
	}

	@AfterClass
	public static void stopStandIn() {
		standIn.destroy();
		System.clearProperty("study.server");
	}

	/** Points the app at the stand-in again, after serverDown or answer. */
	@After
	public void useStandIn() {
		// Tests also call this directly to switch back in the middle of a test.
		System.setProperty("study.server", standInAddress);
		if (own != null) {
			// stop(0) closes at once, without waiting for open exchanges.
			own.stop(0);
			own = null;
		}
	}

	/** Points the app at a port of this machine where nothing listens. */
	static void serverDown() throws IOException {
		// Binds a free loopback port and releases it, keeping only its number.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		socket.close();
		System.setProperty("study.server", "http://127.0.0.1:" + socket.getLocalPort());
	}

	/**
	 * Points the app at a server of this test's own, where this ClientApi call answers these
	 * replies in turn, the last one from then on; a call not given answers 404.
	 */
	static void answer(String call, String... replies) throws IOException {
		answer(call, 0, replies);
	}

	/** As answer(call, replies), each reply after this many milliseconds. */
	static void answer(String call, long delay, String... replies) throws IOException {
		if (own == null) {
			// Created once per test; later answer calls in the same test add contexts to it.
			own = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			// A cached pool lets delayed replies sleep without holding up other requests.
			own.setExecutor(Executors.newCachedThreadPool());
			own.start();
			System.setProperty("study.server", "http://127.0.0.1:" + own.getAddress().getPort());
		}
		AtomicInteger next = new AtomicInteger();
		// createContext rejects a path already registered, so give each call only once per test.
		own.createContext("/api/ClientApi/" + call, exchange -> {
			try {
				Thread.sleep(delay);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// Example: replies A, B answer A, then B, then B for every later request.
			byte[] body = replies[Math.min(next.getAndIncrement(), replies.length - 1)].getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
	}

	@Before
	public void loggedOut() {
		// These statics outlive each test, so every test starts logged out on the home tab.
		Setting.user = null;
		Setting.INDEX = 0;
	}

	/**
	 * Runs the main thread's messages one at a time until done holds after one of them, as the
	 * app's worker threads answer.
	 */
	static void waitUntil(BooleanSupplier done) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Ten seconds, checked only while the main looper is idle.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (!main.isIdle()) {
				// One task at a time, so done is checked after each.
				main.runOneTask();
			} else if (System.currentTimeMillis() > end) {
				fail("timed out");
			} else {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> cls) {
		return start(cls, null);
	}

	/** Scrolls the list to its top, pulls it down well past its header and lets go. */
	static void pullDown(ListView list) {
		// Bounded by the row count, so a list that stops scrolling cannot loop forever.
		for (int i = 0; i < list.getCount() && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-list.getHeight());
		}
		// Down at y 10, up at y 900: an 890 px move, about a 296 px pull at ratio 3. It must
		// exceed the header height to refresh.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 900, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	/** Scrolls the list to its last row and stops there. */
	static void scrollToEnd(AutoListView list) {
		for (int i = 0; i < list.getCount() && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight());
		}
		// Reports the stop directly, since that callback is what starts a load.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Fills in LoginActivity and taps its login button, as a member does. */
	static LoginActivity login(String name, String password) {
		LoginActivity login = start(LoginActivity.class);
		((TextView) login.findViewById(R.id.phone_edit)).setText(name);
		((TextView) login.findViewById(R.id.password_edit)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	/** Logs in and waits until the login screen has gone back to the main screen. */
	static void logIn(String name, String password) {
		LoginActivity login = login(name, password);
		// isFinishing turns true once login closes itself.
		waitUntil(login::isFinishing);
	}

	/** Waits for a toast with this text. */
	static void waitForToast(String text) {
		waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The activity that this one started last, or null. */
	static Class<?> started(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call yields the next one
		// or null.
		return next == null ? null : shadowOf(next).getIntentClass();
	}
}
