/*
 * Robolectric test of the home screen against the stub backend. It waits for the channel grid and
 * the recommended-topic list, then checks what each tap opens. A channel with a topic now airing
 * leads to the topic screen, and a channel without one shows a toast. It then starts a second
 * backend seeded with 101 channels and makes the screen reload it on pause and resume.
 */
package com.raltenex.tvfans.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.raltenex.stubs.BackendServer;
import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.htfl.HtflActivity;
import com.raltenex.tvfans.ui.activity.htwb.HtwbActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final AppServers servers = new AppServers();

	@Test
	public void loadsChannelsAndTopicsAndOpensThem() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity home = controller.get();
		// The topic list is awaited; the grid's four channels come from the same load.
		AppServers.waitFor(() -> MainHolder.tjht_ListView.getAdapter() != null);
		ListAdapter grid = MainHolder.tv_icon_GridView.getAdapter();
		assertEquals(4, grid.getCount());
		assertEquals("#新闻联播#", MainHolder.tjht_ListView.getAdapter().getItem(0));
		final ImageView logo = (ImageView) grid.getView(0, null, MainHolder.tv_icon_GridView);
		// Wait until the logo's drawable no longer comes from R.drawable.logo, meaning the
		// downloaded channel image has replaced it.
		AppServers.waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.logo);

		MainHolder.tjht_ListView.performItemClick(null, 0, 0);
		Intent topic = shadowOf(home).getNextStartedActivity();
		assertEquals(HtwbActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("TJHT", topic.getStringExtra("BUNDLE_FLAG"));
		assertEquals("11", topic.getStringExtra("tid"));

		// Channel 3 airs a topic all day; channel 4 has none.
		int news = Arrays.asList(MainHolder._itemIDs).indexOf("3");
		MainHolder.tv_icon_GridView.performItemClick(null, news, news);
		// The channel tap first asks the backend what is airing, so the intent arrives later.
		AppServers.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent airing = shadowOf(home).getNextStartedActivity();
		assertEquals("DTHT", airing.getStringExtra("BUNDLE_FLAG"));
		assertEquals("3", airing.getStringExtra("channelId"));
		assertEquals("13", airing.getStringExtra("topicid"));

		int movies = Arrays.asList(MainHolder._itemIDs).indexOf("4");
		MainHolder.tv_icon_GridView.performItemClick(null, movies, movies);
		// For a channel with no topic only a toast appears, and no activity is started.
		AppServers.waitFor(() -> "暂时没有该频道的话题……".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(home).getNextStartedActivity());

		MainHolder.ht_more_TextView.performClick();
		assertEquals(HtflActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// A server with 101 channels: the reload on resume shows them all.
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), "UTF-8"));
		JSONArray channels = seed.getJSONArray("channels");
		for (int i = channels.length() + 1; i <= 101; i++) {
			channels.put(new JSONObject(channels.getJSONObject(3).toString()).put("cid", "" + i));
		}
		File many = File.createTempFile("seed", ".json");
		Files.write(many.toPath(), seed.toString().getBytes("UTF-8"));
		BackendServer big = BackendServer.start(many.getPath());
		try {
			// pointContants is called on the new server before the pause and resume, and the
			// resume reloads the channels from that server.
			big.pointContants();
			controller.pause().resume();
			AppServers.waitFor(() -> MainHolder.tv_icon_GridView.getAdapter().getCount() == 101);
			assertEquals("101", MainHolder._itemIDs[100]);
		} finally {
			big.stop();
			many.delete();
		}
	}
}
