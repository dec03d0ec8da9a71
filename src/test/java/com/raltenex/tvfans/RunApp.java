/*
 * Drives the app from its welcome screen through the main tabs under Robolectric and prints what
 * each screen shows. The signed-out AppServers rule starts the replacement servers before run and,
 * after it, waits for started work before stopping them. run builds WelcomeActivity, waits until
 * it starts another activity, builds MainTabActivity with that intent, then builds each tab's
 * activity on its own; print walks each window's view tree through texts.
 */
package com.raltenex.tvfans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltenex.tvfans.ui.activity.main.MainActivity;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvfans.ui.activity.more.MoreActivity;
import com.raltenex.tvfans.ui.activity.myinfo.MyInfoActivity;
import com.raltenex.tvfans.ui.activity.myself.MyselfActivity;
import com.raltenex.tvfans.ui.activity.search.SearchActivity;
import com.raltenex.tvfans.ui.activity.welcome.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the app from its launcher against the replacement servers and prints each screen it
 * reaches with its visible texts: mvn test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	/**
	 * The no-argument rule clears any access token, so every screen runs with no one signed in.
	 */
	@Rule
	public final AppServers servers = new AppServers();

	@Test
	public void run() throws Exception {
		// Set before the first activity is built, so code that checks the storage state at startup
		// finds it mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		print(welcome);
		// waitFor idles the main looper and polls every 20 ms, up to 500 rounds, until the welcome
		// screen has started another activity; peek leaves the intent queued for
		// getNextStartedActivity below.
		AppServers.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent next = shadowOf(welcome).getNextStartedActivity();
		// The intent the welcome screen sent is passed on, so MainTabActivity receives the same
		// extras.
		print(Robolectric.buildActivity(MainTabActivity.class, next).setup().get());
		// The tab host's children don't start under Robolectric: each tab's screen is started here.
		for (Class<? extends Activity> tab : java.util.Arrays.asList(MainActivity.class, SearchActivity.class,
				MyselfActivity.class, MyInfoActivity.class, MoreActivity.class)) {
			// Each tab is tried on its own: a failure is printed and the loop goes on, so one
			// broken screen does not hide the others.
			try {
				Activity screen = Robolectric.buildActivity(tab).setup().get();
				// 100 rounds of a 20 ms sleep and a looper idle, about two seconds, let replies
				// from worker threads reach the screen before printing; unlike waitFor there is no
				// end condition.
				for (int i = 0; i < 100; i++) {
					Thread.sleep(20);
					shadowOf(Looper.getMainLooper()).idle();
				}
				print(screen);
			} catch (Throwable e) {
				System.out.println("== " + tab.getSimpleName() + " failed: " + e);
			}
		}
	}

	private static void print(Activity screen) {
		StringBuilder out = new StringBuilder("== " + screen.getClass().getSimpleName() + "\n");
		texts(screen.getWindow().getDecorView(), out);
		System.out.print(out);
	}

	private static void texts(View view, StringBuilder out) {
		// An invisible view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// An empty TextView falls through to its content description, printed in brackets; every
		// line gets the same three-space indent, whatever the depth.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("   ").append(((TextView) view).getText()).append('\n');
		} else if (view.getContentDescription() != null) {
			out.append("   [").append(view.getContentDescription()).append("]\n");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
