/*
 * Checks one channel's seven-day program guide and its weekday arithmetic. The first test opens
 * DtjmdActivity for channel 1 with a logo URL on the replacement backend and reads the day lists
 * and the said button through DtjmdHolder's static fields. It checks that the paged ScrollLayout
 * starts on today's page, that a row without a topic shows a toast while one with a topic opens
 * HtwbActivity, and that the said button opens XieWbActivity. The second test pins getWeekOfDate
 * to Monday-first numbering.
 */
package com.raltenex.tvfans.ui.activity.dtjmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.htwb.HtwbActivity;
import com.raltenex.tvfans.ui.activity.xiewb.XieWbActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DtjmdActivityTest {
	@Rule
	public final AppServers servers = new AppServers();

	@Test
	public void sevenDayPagesOpenedOnTodayAndAProgramOpensItsTopic() throws Exception {
		Intent intent = new Intent().putExtra("channelId", "1").putExtra("tubiao", servers.backend.getUrl() + "/logo/1.png");
		final DtjmdActivity dtjmd = Robolectric.buildActivity(DtjmdActivity.class, intent).setup().get();
		// An adapter on the seventh day's list is taken as the sign that the guide has been
		// loaded.
		AppServers.waitFor(() -> DtjmdHolder.listview07.getAdapter() != null);
		ListView monday = DtjmdHolder.listview01;
		// Row 1's httopic value joins the time and the program name with two spaces.
		assertEquals("19:00  新闻联播", ((Map<?, ?>) monday.getAdapter().getItem(1)).get("httopic"));
		ScrollLayout days = (ScrollLayout) dtjmd.findViewById(R.id.ScrollLayoutTest);
		// Idling again lets layout give the scroll view its width and its first scroll; page n
		// starts at n × width, so on a Wednesday scrollX is 2 × width.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(days.getWidth() > 0);
		assertEquals(DtjmdActivity.getWeekOfDate(new Date()) * days.getWidth(), days.getScrollX());

		// Row 0 has no topic, so only the toast appears; row 1 resolves to topic id 11 and opens
		// the topic screen with the name stripped of its # marks.
		monday.performItemClick(null, 0, 0);
		AppServers.waitFor(() -> "无法查询该节目的话题".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(dtjmd).getNextStartedActivity());
		monday.performItemClick(null, 1, 1);
		AppServers.waitFor(() -> shadowOf(dtjmd).peekNextStartedActivity() != null);
		Intent topic = shadowOf(dtjmd).getNextStartedActivity();
		assertEquals(HtwbActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("TJHT", topic.getStringExtra("BUNDLE_FLAG"));
		assertEquals("新闻联播", topic.getStringExtra("huati"));
		assertEquals("11", topic.getStringExtra("tid"));

		DtjmdHolder.dt_said_txt.performClick();
		assertEquals(XieWbActivity.class.getName(), shadowOf(dtjmd).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sundayOpensTheLastPage() {
		// 10 March 2024 is a Sunday and 11 March a Monday: Sunday maps to 6 and Monday to 0, so
		// Sunday opens the last of the seven pages.
		assertEquals(6, DtjmdActivity.getWeekOfDate(new GregorianCalendar(2024, Calendar.MARCH, 10).getTime()));
		assertEquals(0, DtjmdActivity.getWeekOfDate(new GregorianCalendar(2024, Calendar.MARCH, 11).getTime()));
	}
}
