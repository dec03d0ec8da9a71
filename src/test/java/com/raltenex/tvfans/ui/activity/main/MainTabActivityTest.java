/*
 * Robolectric test of the five-tab main screen. Its radio buttons select tabs by the tag constants
 * in MainTabListener. A new intent with "from" set to "myself" must bring back the home tab. The
 * back key must ask before finishing.
 */
package com.raltenex.tvfans.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
	@Rule
	public final AppServers servers = new AppServers();

	@Test
	public void radioButtonsSwitchTabsMyselfReturnsHomeBackAsksToExit() throws Exception {
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		final MainTabActivity tabs = controller.get();
		TabHost host = tabs.getTabHost();
		int[] buttons = { R.id.radio_button0, R.id.radio_button1, R.id.radio_button2, R.id.radio_button3,
				R.id.radio_button4 };
		String[] tags = { MainTabListener.TAB_MAINHOME, MainTabListener.TAB_MAINSEARCH,
				MainTabListener.TAB_MAINPERSONAL, MainTabListener.TAB_MAININFORMATION, MainTabListener.TAB_MAINMORE };
		// Going from last to first means each click changes the tab, ending on home; starting at
		// index 0 would click the tab already shown.
		for (int i = 4; i >= 0; i--) {
			((RadioButton) tabs.findViewById(buttons[i])).performClick();
			assertEquals(tags[i], host.getCurrentTabTag());
		}

		((RadioButton) tabs.findViewById(R.id.radio_button2)).performClick();
		// The screen is left on the personal tab, so returning to home shows that the "from" extra
		// was handled on the new intent.
		controller.pause().newIntent(new Intent().putExtra("from", "myself")).resume();
		assertEquals(MainTabListener.TAB_MAINHOME, host.getCurrentTabTag());
		assertTrue(((RadioButton) tabs.findViewById(R.id.radio_button0)).isChecked());
		// still five tabs after the pause and resume (the shadow TabHost gives no tag past the last)
		host.setCurrentTab(4);
		assertEquals(MainTabListener.TAB_MAINMORE, host.getCurrentTabTag());
		host.setCurrentTab(5);
		assertNull(host.getCurrentTabTag());

		// onKeyDown returns true for back, consuming it and showing the exit dialog; the finish
		// happens after the positive button, so it is polled.
		assertTrue(tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppServers.waitFor(() -> tabs.isFinishing());
	}
}
