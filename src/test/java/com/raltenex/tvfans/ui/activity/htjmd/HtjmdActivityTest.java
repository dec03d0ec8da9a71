/*
 * Robolectric tests follow the schedule button on the topic weibo screen through to the week
 * schedule of the program, using the stub servers that the AppServers rule provides. The shared
 * path is pickChannel. It opens HtwbActivity with a given bundle flag, presses the schedule text
 * view and waits for the channel grid dialog. It checks that one channel is offered, clicks it and
 * returns the intent that follows. The first test opens HtjmdActivity with that intent. The second
 * clears a static result on GetProgramWeekPlayByPNameFromRaltenex before picking and reads it
 * after.
 */
package com.raltenex.tvfans.ui.activity.htjmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.GridView;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.htwb.HtwbActivity;
import com.raltenex.tvfans.ui.activity.htwb.HtwbHolder;
import com.raltenex.tvjus.getdatafrombabao.bean.Channel;
import com.raltenex.tvjus.getdatafrombabao.util.GetProgramWeekPlayByPNameFromRaltenex;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HtjmdActivityTest {
	@Rule
	public final AppServers servers = new AppServers(true);

	/** Opens the topic's weibo, presses the schedule button and picks the one channel airing it. */
	private Intent pickChannel(String from) throws Exception {
		// The caller's flag chooses the route: with "TJHT" the picked channel leads to
		// HtjmdActivity, and with "DTJMD" the schedule is fetched by program name.
		Intent intent = new Intent().putExtra("BUNDLE_FLAG", from).putExtra("huati", "新闻联播").putExtra("tid", "11")
				.putExtra("topicid", "11");
		HtwbActivity htwb = Robolectric.buildActivity(HtwbActivity.class, intent).setup().get();
		HtwbHolder.yugao_textView.performClick();
		// The dialog and its grid only appear after a background load, so poll until both exist
		// instead of reading the dialog at once.
		AppServers.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.htwb_gridview) != null);
		GridView channels = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.htwb_gridview);
		assertEquals(1, channels.getAdapter().getCount());
		assertEquals("综合频道", ((Channel) channels.getAdapter().getItem(0)).getNm());
		channels.performItemClick(null, 0, 0);
		// Peeking leaves the intent queued, so the getNextStartedActivity call below still returns
		// it.
		AppServers.waitFor(() -> shadowOf(htwb).peekNextStartedActivity() != null);
		return shadowOf(htwb).getNextStartedActivity();
	}

	@Test
	public void channelsAiringTheTopicThenTheProgramsDaysAndTimes() throws Exception {
		Intent days = pickChannel("TJHT");
		assertEquals(HtjmdActivity.class.getName(), days.getComponent().getClassName());
		Robolectric.buildActivity(HtjmdActivity.class, days).setup();
		assertEquals("新闻联播", HtjmdHolder.ht_nm.getText().toString());
		ExpandableListAdapter week = HtjmdHolder.listview.getExpandableListAdapter();
		assertEquals(7, week.getGroupCount());
		// Only the text after the first eleven characters of the "day" value is compared, so the
		// weekday name is checked and not its prefix.
		assertEquals("星期一", ((Map<?, ?>) week.getGroup(0)).get("day").toString().substring(11));
		// Group 6 is the last of the seven days, and its first child joins time and name with
		// three spaces.
		assertEquals("19:00   新闻联播", ((Map<?, ?>) week.getChild(6, 0)).get("timeandname"));
	}

	@Test
	public void theByNameRouteAsksForTheScheduleByName() throws Exception {
		// Clearing the result first means the non-null check below can only pass if this run
		// stored a schedule.
		GetProgramWeekPlayByPNameFromRaltenex.setProgramResult(null);
		pickChannel("DTJMD");
		assertNotNull(GetProgramWeekPlayByPNameFromRaltenex.getProgramResult());
		assertEquals(7, GetProgramWeekPlayByPNameFromRaltenex.getProgramResult().size());
	}
}
