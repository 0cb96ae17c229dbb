/*
 * Gives each Robolectric test a phone on Wi-Fi that talks to the stub server. A fresh setup resets
 * the shared server before every test. The @After step blocks until no app thread is still running
 * and the main looper has run all it was posted. waitFor drives the main looper while polling, and
 * the other helpers build on it to wait for started activities and toasts or to read view text.
 */
package com.ixdelix.communservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdelix.stub.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as on a phone on Wi-Fi, against the stub server (stubs/) started in this JVM.
 */
public abstract class AppTestBase {

	/**
	 * One server is shared by every test in the JVM; onWifiWithStub resets it, so no test sees
	 * another test's data.
	 */
	protected static StubServer server;

	@Before
	public void onWifiWithStub() {
		server = StubServer.shared();
		server.reset();
		setWifi(true);
	}

	/** A test ends only once the worker threads its screens started have finished and what they posted has run. */
	@After
	public void workersDone() {
		// The looper is idled only once workers have stopped, so what they posted still runs. The
		// check is made again afterwards, because running posted work can start new workers.
		waitFor(() -> {
			if (workersRunning())
				return false;
			shadowOf(Looper.getMainLooper()).idle();
			return !workersRunning();
		});
	}

	/** A thread running the app's code (com.ixdelix, com.controller), or one just started that has not reached it yet. */
	private static boolean workersRunning() {
		Thread self = Thread.currentThread();
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			// The current thread, and threads outside its thread group, are never counted as app
			// workers.
			if (entry.getKey() == self || entry.getKey().getThreadGroup() != self.getThreadGroup())
				continue;
			boolean app = false, other = false;
			for (StackTraceElement frame : entry.getValue()) {
				String name = frame.getClassName();
				if (name.startsWith("com.ixdelix.") && !name.startsWith("com.ixdelix.stub.") || name.startsWith("com.controller."))
					app = true;
				else if (!name.equals("java.lang.Thread"))
					other = true;
			}
			// A thread counts as running when any frame is app code, or when it has only
			// java.lang.Thread frames, that is a thread just started that has not reached its
			// Runnable yet.
			if (app || !other)
				return true;
		}
		return false;
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Wi-Fi connected, or no network at all. */
	protected static void setWifi(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With Wi-Fi off, no network info is set at all, so the app sees no active network rather
		// than a disconnected one.
		NetworkInfo info = on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Runs the main looper until the condition holds (worker threads post to it), or fails after 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		// The deadline is 10000 ms from now, and the condition is checked again after every looper
		// idle.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in 10 s");
			try {
				// The 20 ms sleep gives worker threads time to post before the looper is idled
				// again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the next activity the given one starts. */
	protected static Intent waitForStarted(Activity activity) {
		final Intent[] found = new Intent[1];
		// A one-element array lets the lambda hand back the intent it consumed; calling
		// getNextStartedActivity a second time would return the following one.
		waitFor(() -> (found[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return found[0];
	}

	/** Waits for a toast with this text. */
	protected static void waitForToast(String text) {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** The text of the activity's TextView with this id. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Every visible text of the view tree, in layout order. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A view that is not VISIBLE is skipped along with its whole subtree, so hidden or gone
		// children add no text.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}
}
