/*
 * Checks the topic category screen: three expandable groups loaded from the replacement backend,
 * an ad image from the ad server, opening a topic from a child row, and the title button that
 * reloads. A reload asks for the types first and the topics after them; the last part stops the
 * backend between the two to show that a failed reload keeps the adapter already shown.
 */
package com.raltenex.tvfans.ui.activity.htfl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.htwb.HtwbActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HtflActivityTest {
	@Rule
	public final AppServers servers = new AppServers();

	@Test
	public void categoriesWithTopicsRefreshAdAndOpenATopic() throws Exception {
		HtflActivity htfl = Robolectric.buildActivity(HtflActivity.class).setup().get();
		final ExpandableListView list = (ExpandableListView) htfl.findViewById(R.id.expandablelist);
		View refresh = htfl.findViewById(R.id.title_bt_right);
		AppServers.waitFor(() -> list.getExpandableListAdapter() != null);
		ExpandableListAdapter types = list.getExpandableListAdapter();
		assertEquals(3, types.getGroupCount());
		// Group names carry their topic count in brackets; child names keep the # marks that the
		// intent's huati drops.
		assertEquals("新闻(3)", ((Map<?, ?>) types.getGroup(0)).get("NAME"));
		assertEquals("#足球之夜#", ((Map<?, ?>) types.getChild(1, 0)).get("NAME"));

		final ImageView ad = (ImageView) htfl.findViewById(R.id.imageview_ad_htfl);
		AppServers.waitFor(() -> ad.getDrawable() != null);

		list.expandGroup(1);
		// With group 0 collapsed and group 1 expanded, flat position 2 is group 1's first child (0
		// is group 0, 1 is group 1), the #足球之夜# row.
		list.performItemClick(null, 2, 0);
		Intent topic = shadowOf(htfl).getNextStartedActivity();
		assertEquals(HtwbActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("TJHT", topic.getStringExtra("BUNDLE_FLAG"));
		assertEquals("足球之夜", topic.getStringExtra("huati"));
		assertEquals("21", topic.getStringExtra("tid"));

		refresh.performClick();
		// A successful reload sets a new adapter, so a change of reference marks its arrival.
		AppServers.waitFor(() -> list.getExpandableListAdapter() != types);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());

		// a refresh whose topics fail after the types came leaves the shown list as it was
		ExpandableListAdapter shown = list.getExpandableListAdapter();
		refresh.performClick();
		// Waits without idling the main looper until no thread runs app or stub code, so the types
		// reply is fetched while its handling stays queued; stopping the backend next makes the
		// topics request, started once waitFor idles the looper, fail.
		while (servers.working()) {
			Thread.sleep(20);
		}
		servers.backend.stop();
		AppServers.waitFor(() -> "信息读取出错".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(shown, list.getExpandableListAdapter());
		assertEquals(3, shown.getGroupCount());
		assertEquals("#足球之夜#", ((Map<?, ?>) shown.getChild(1, 0)).get("NAME"));
	}
}
