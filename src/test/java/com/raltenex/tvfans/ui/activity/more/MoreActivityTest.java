/*
 * Robolectric test of the "more" list: tapping the first row signs in and shows the account name,
 * and tapping the second opens feedback.
 */
package com.raltenex.tvfans.ui.activity.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.feedback.FeedBackActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
	@Rule
	public final AppServers servers = new AppServers();

	/**
	 * Reads the "info" entry of the first row's map, which holds the account text.
	 */
	private static Object account(ListView list) {
		return ((Map<?, ?>) list.getAdapter().getItem(0)).get("info");
	}

	@Test
	public void signInShowsTheAccountAndFeedbackOpens() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		final ListView list = (ListView) more.findViewById(R.id.main_more_ListView);
		assertEquals("未登录", account(list));

		// Signing in runs in the background, so the row text is polled until it shows the account
		// name.
		list.performItemClick(null, 0, 0);
		AppServers.waitFor(() -> "电视迷".equals(account(list)));

		list.performItemClick(null, 1, 1);
		assertEquals(FeedBackActivity.class.getName(),
				shadowOf(more).getNextStartedActivity().getComponent().getClassName());
	}
}
