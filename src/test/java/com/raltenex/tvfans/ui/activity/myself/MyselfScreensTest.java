/*
 * Robolectric tests of the signed-in user's screens: profile, follows, fans, favourites and own
 * posts, all against the stub weibo server. The follow and fan tests press row buttons and poll
 * the same Button for its label, then confirm the change through the server's friends list via
 * WeiboScreens.call. twoUnfollowsAtOnce is shared by the follows and fans lists, and fires two
 * unfollows while recycling a row. Refused sessions are simulated by swapping the shared access
 * token and waiting for idle servers before the next action.
 */
package com.raltenex.tvfans.ui.activity.myself;

import static com.raltenex.tvfans.AppServers.waitFor;
import static com.raltenex.tvfans.ui.activity.WeiboScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.stubs.WeiboServer;
import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.raltenex.tvfans.ui.activity.wbzw.WbzwActivity;
import com.raltenex.tvfans.ui.activity.xiewb.XieWbActivity;
import com.sun.net.httpserver.HttpServer;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zendetec.model.Status;
import zendetec.model.User;

@RunWith(RobolectricTestRunner.class)
public class MyselfScreensTest {
	@Rule
	public final AppServers servers = new AppServers(true);

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Consumes the next started intent and returns its class name; if nothing was started, this
	 * throws on the null intent.
	 */
	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void profileCountsRefreshAndEntries() throws Exception {
		final MyselfActivity a = Robolectric.buildActivity(MyselfActivity.class).setup().get();
		// The profile loads in the background, and the nickname appearing marks when the counts
		// are filled in.
		waitFor(() -> "电视迷".equals(text(a, R.id.tvNick)));
		assertEquals("2", text(a, R.id.tvAttention_count));
		assertEquals("1", text(a, R.id.tvWeibo_count));
		assertEquals("3", text(a, R.id.tvFans_count));
		assertEquals("2", text(a, R.id.tvFav_Count));
		assertEquals("北京 朝阳区", text(a, R.id.tvAddress_content));

		// A post is added on the server, then the right title button reloads the profile, and the
		// post count must go from 1 to 2.
		call("statuses/update.json", "POST", "status", "又一条");
		a.findViewById(R.id.title_bt_right).performClick();
		waitFor(() -> "2".equals(text(a, R.id.tvWeibo_count)));

		a.findViewById(R.id.llAttention).performClick();
		assertEquals(AttentionActivity.class.getName(), started(a));
		a.findViewById(R.id.llFans).performClick();
		assertEquals(FansActivity.class.getName(), started(a));
		a.findViewById(R.id.rlFav).performClick();
		assertEquals(FavoriteActivity.class.getName(), started(a));
		a.findViewById(R.id.rlWeibo).performClick();
		assertEquals(WeiboActivity.class.getName(), started(a));
		a.findViewById(R.id.title_bt_left).performClick();
		assertEquals(XieWbActivity.class.getName(), started(a));
	}

	@Test
	public void followsUnfollowFollowAgainInfoAndHome() throws Exception {
		AttentionActivity a = Robolectric.buildActivity(AttentionActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.attend_content_lv);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 4);
		// The Button from a freshly built row is polled after each click, so the adapter must
		// update the view it handed out once the reply comes.
		final Button button = (Button) list.getAdapter().getView(1, null, list).findViewById(R.id.attend_cancel);
		assertEquals("取消关注", button.getText().toString());
		button.performClick();
		waitFor(() -> "关注".equals(button.getText().toString()));
		// The server's friends list for uid 1001 is checked so the label change matches the real
		// follow state.
		assertFalse(call("friendships/friends.json", "GET", "uid", "1001").contains("剧评人"));
		button.performClick();
		waitFor(() -> "取消关注".equals(button.getText().toString()));
		assertTrue(call("friendships/friends.json", "GET", "uid", "1001").contains("剧评人"));

		list.performItemClick(null, 1, 0);
		Intent info = shadowOf(a).getNextStartedActivity();
		assertEquals("剧评人", ((User) info.getSerializableExtra("user")).getScreenName());
		// Building AttentionInfo with the same intent must show that user's name, address and
		// follow count.
		AttentionInfo shown = Robolectric.buildActivity(AttentionInfo.class, info).setup().get();
		assertEquals("剧评人", text(shown, R.id.uername));
		assertEquals("广州", text(shown, R.id.attentionAddress_content));
		assertEquals("1", text(shown, R.id.attention_count));

		// Position 3 is the last entry; with no more data the toast is shown at once.
		list.performItemClick(null, 3, 0);
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.title_home).performClick();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
		// The home button passes "from" as "myself", which makes the tab screen return to its home
		// tab.
		assertEquals("myself", home.getStringExtra("from"));
	}

	/**
	 * Unfollows 剧评人 (row jupin, whom 电视迷 unfollowed elsewhere, so the server refuses) and 小明
	 * (row xiaoming) before either reply comes, and meanwhile recycles 小明's row view for 剧评人. Each
	 * row keeps its own result, and the recycled view keeps the state of the user it shows.
	 */
	private void twoUnfollowsAtOnce(ListView list, int button, int jupin, int xiaoming) throws Exception {
		// This unfollow is made on the server directly, so the app's later unfollow of that user
		// is refused.
		call("friendships/destroy.json", "POST", "uid", "1003");
		View a = list.getAdapter().getView(jupin, null, list);
		View b = list.getAdapter().getView(xiaoming, null, list);
		a.findViewById(button).performClick();
		b.findViewById(button).performClick();
		// Row b is rebound to 剧评人 before either reply comes; the reply for 小明 must not write onto
		// it.
		list.getAdapter().getView(jupin, b, list);
		// both replies are in before either callback runs
		for (int i = 0; i < 500 && servers.working(); i++) {
			Thread.sleep(20);
		}
		// Both buttons now show 剧评人, whose unfollow was refused, so both keep 取消关注 once their
		// callbacks make them clickable again.
		final Button first = (Button) a.findViewById(button), recycled = (Button) b.findViewById(button);
		waitFor(() -> first.isClickable() && recycled.isClickable());
		assertEquals("取消关注", first.getText().toString());
		assertEquals("取消关注", recycled.getText().toString());
		// A new view for 小明 shows 关注, so the successful result was kept for that user and not on
		// the recycled view.
		assertEquals("关注", ((Button) list.getAdapter().getView(xiaoming, null, list).findViewById(button)).getText().toString());
		assertFalse(call("friendships/friends.json", "GET", "uid", "1001").contains("小明"));
	}

	@Test
	public void followsTwoUnfollowsAtOnceOneRowRecycled() throws Exception {
		AttentionActivity a = Robolectric.buildActivity(AttentionActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.attend_content_lv);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 4);
		// In the follows list 剧评人 and 小明 are at positions 1 and 2; in the fans list below they are
		// at 2 and 3.
		twoUnfollowsAtOnce(list, R.id.attend_cancel, 1, 2);
	}

	@Test
	public void fansTwoUnfollowsAtOnceOneRowRecycled() throws Exception {
		FansActivity a = Robolectric.buildActivity(FansActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.fans_content_lv);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 5);
		twoUnfollowsAtOnce(list, R.id.fans_attend, 2, 3);
	}

	@Test
	public void fansFollowBack() throws Exception {
		FansActivity a = Robolectric.buildActivity(FansActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.fans_content_lv);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 5);
		// newest fan first: 球迷老张, whom 电视迷 does not follow
		final Button button = (Button) list.getAdapter().getView(1, null, list).findViewById(R.id.fans_attend);
		assertEquals("关注", button.getText().toString());
		button.performClick();
		waitFor(() -> "取消关注".equals(button.getText().toString()));
		assertTrue(call("friendships/friends.json", "GET", "uid", "1001").contains("球迷老张"));
	}

	@Test
	public void fansNextPageKeepsTheLastPage() throws Exception {
		// nine more fans, so that ten fill the first page and two are left for the last
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File(WeiboServer.SEED).toPath()),
				StandardCharsets.UTF_8));
		for (int i = 0; i < 9; i++) {
			seed.getJSONArray("users").put(new JSONObject().put("id", 2000 + i).put("login", "f" + i)
					.put("password", "f").put("screen_name", "粉丝" + i));
			seed.getJSONArray("follows").put(new JSONArray().put(2000 + i).put(1001));
		}
		File file = File.createTempFile("seed", ".json");
		Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", new WeiboServer(file.getPath()));
		http.start();
		Weibo.SERVER = "http://127.0.0.1:" + http.getAddress().getPort() + "/2/";
		try {
			FansActivity a = Robolectric.buildActivity(FansActivity.class).setup().get();
			final ListView list = (ListView) a.findViewById(R.id.fans_content_lv);
			// The first page gives twelve entries, and tapping the last one, position 11, must add
			// the two remaining fans to make fourteen.
			waitFor(() -> list.getAdapter() != null && list.getCount() == 12);
			list.performItemClick(null, 11, 0);
			waitFor(() -> list.getCount() == 14);
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void screensWhoseFirstLoadFailsStillGoHomeAndBack() throws Exception {
		// the server no longer takes the session
		Weibo.getInstance().setAccessToken(new AccessToken("tok-expired", "secret"));
		for (Class<? extends Activity> screen : Arrays.asList(WeiboActivity.class, AttentionActivity.class,
				FansActivity.class, FavoriteActivity.class)) {
			Activity a = Robolectric.buildActivity(screen).setup().get();
			// The failed first load must finish before the buttons are pressed; home starts the
			// tab screen and back finishes the screen.
			waitFor(() -> !servers.working());
			a.findViewById(R.id.title_home).performClick();
			assertEquals(MainTabActivity.class.getName(), started(a));
			a.findViewById(R.id.title_back).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void myWeiboAsksAgainForAPageThatFailed() throws Exception {
		// 51 posts: fifty on the first page, one left for the second
		for (int i = 0; i < 50; i++) {
			call("statuses/update.json", "POST", "status", "第" + i + "条");
		}
		WeiboActivity w = Robolectric.buildActivity(WeiboActivity.class).setup().get();
		final ListView mine = (ListView) w.findViewById(R.id.weibo_content_lv);
		// With the seed's own post there are 51 posts, so the first page ends in an entry at
		// position 51 that asks for more.
		waitFor(() -> mine.getAdapter() != null && mine.getCount() == 52);
		// the server refuses the session for the next page, then the user is signed in again
		Weibo.getInstance().setAccessToken(new AccessToken("tok-expired", "secret"));
		// The refused request must leave that page to be asked for again, so the second tap with a
		// valid token adds the one post left.
		mine.performItemClick(null, 51, 0);
		waitFor(() -> !servers.working());
		Weibo.getInstance().setAccessToken(new AccessToken("tok-tvfan", "secret"));
		mine.performItemClick(null, 51, 0);
		waitFor(() -> mine.getCount() == 53);
	}

	@Test
	public void favouritesAndMyWeiboOpenTheirDetail() throws Exception {
		FavoriteActivity f = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
		final ListView favs = (ListView) f.findViewById(R.id.favorite_content_lv);
		// Favourites show one favourite between two extra entries, and position 1 opens its detail
		// with the favoured status.
		waitFor(() -> favs.getAdapter() != null && favs.getCount() == 3);
		favs.performItemClick(null, 1, 0);
		Intent detail = shadowOf(f).getNextStartedActivity();
		assertEquals(WbzwActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("#新闻联播# 今晚的新闻联播信息量很大", ((Status) detail.getSerializableExtra("xiangxi")).getText());

		WeiboActivity w = Robolectric.buildActivity(WeiboActivity.class).setup().get();
		final ListView mine = (ListView) w.findViewById(R.id.weibo_content_lv);
		waitFor(() -> mine.getAdapter() != null && mine.getCount() == 3);
		mine.performItemClick(null, 1, 0);
		detail = shadowOf(w).getNextStartedActivity();
		assertEquals("#新闻联播# 每天必看", ((Status) detail.getSerializableExtra("xiangxi")).getText());
		// Position 2 is the last entry of own posts; with no next page a toast says so.
		mine.performItemClick(null, 2, 0);
		waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
	}
}
