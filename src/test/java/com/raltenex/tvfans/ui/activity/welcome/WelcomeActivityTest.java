/*
 * Covers the splash screen's start paths: a saved token that has expired, one still valid, no
 * network, and Back pressed while registration hangs. start() waits until either a next screen is
 * started or an alert dialog shows. When the dialog shows, it presses the negative button, then
 * returns the screen opened as the splash finishes. The tests share static state (Contants, the
 * Weibo instance, the cache) and the "sina_access_token" preferences, so tests that depend on
 * these values set them first.
 */
package com.raltenex.tvfans.ui.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.getData.ISCacheGetDataFromSina;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvjus.getdatafrombabao.CacheGetData;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.weibo.net.Weibo;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Rule
	public final AppServers servers = new AppServers();

	private SharedPreferences tokenPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(
				"sina_access_token", Context.MODE_PRIVATE);
	}

	/** Starts the splash screen and returns the screen it opens. */
	private Intent start() throws Exception {
		final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppServers.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null
				|| ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog offline = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// A showing dialog is the offline case; its negative button lets the splash go on and
		// finish, and that finish is awaited before the intent is read.
		if (offline.isShowing()) {
			offline.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			AppServers.waitFor(() -> welcome.isFinishing());
		}
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void startOnlineRegistersAndSignsInWhenTheSavedTokenExpired() throws Exception {
		Contants.bbnumber = null;
		ISCacheGetDataFromSina.setCache(null);
		// An expires_in of 1 lies long in the past as milliseconds, so the saved token counts as
		// expired and a new one must be obtained and stored.
		tokenPrefs().edit().putString("access_token", "old").putLong("expires_in", 1).commit();
		Intent next = start();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// Starting with no device number and no cache must register the device, install a
		// CacheGetData and replace the "old" token, saving the new one.
		assertNotNull(Contants.bbnumber);
		assertTrue(ISCacheGetDataFromSina.getCache() instanceof CacheGetData);
		String token = Weibo.getInstance().getAccessToken().getToken();
		assertNotEquals("old", token);
		assertEquals(token, tokenPrefs().getString("access_token", null));
	}

	@Test
	public void startOnlineRestoresTheSavedToken() throws Exception {
		tokenPrefs().edit().putString("access_token", "saved")
				.putLong("expires_in", System.currentTimeMillis() + 60000).commit();
		Intent next = start();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("saved", Weibo.getInstance().getAccessToken().getToken());
		DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		// The start also copies the display size into Constant.
		assertEquals(screen.widthPixels, Constant.SCREEN_WIDTH);
		assertEquals(screen.heightPixels, Constant.SCREEN_HEIGHT);
	}

	@Test
	public void startOfflineLooksAround() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both mobile and wifi report disconnected, which leads to the offline dialog that start()
		// handles.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		Intent next = start();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// The offline path marks its intent with "welcome" under the "welcome" key.
		assertEquals("welcome", next.getStringExtra("welcome"));
	}

	@Test
	public void backOnTheSplashOpensNothing() throws Exception {
		// the registration waits on a socket that answers nothing, and fails once Back is pressed
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Contants.SERVICE_HOST = "http://127.0.0.1:" + silent.getLocalPort();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// onKeyDown must consume Back while the request is still pending.
		assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		silent.close();
		// Closing the socket ends the hung request; once the rule's servers report no work, the
		// splash must have started nothing.
		AppServers.waitFor(() -> !servers.working());
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
