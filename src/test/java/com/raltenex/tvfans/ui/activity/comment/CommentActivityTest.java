/*
 * Checks the comment list of one of the signed-in user's statuses against the replacement Weibo
 * server. Each test reads the first status through WeiboScreens.call and opens CommentActivity
 * with its id as the plid extra, then waits on the ListView's row count. The count holds two extra
 * rows, a header at position 0 that reloads and a footer at the end that loads the next page, so n
 * comments show as n + 2. Comments posted through call reach the server directly, so the screen
 * sees them only after a reload.
 */
package com.raltenex.tvfans.ui.activity.comment;

import static com.raltenex.tvfans.AppServers.waitFor;
import static com.raltenex.tvfans.ui.activity.WeiboScreens.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.main.MainTabActivity;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zendetec.model.Comment;
import zendetec.model.Status;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
	/**
	 * The signed-in rule sets tvfan's token, the same one call sends.
	 */
	@Rule
	public final AppServers servers = new AppServers(true);

	@Test
	public void listsRefreshesPagesAndGoesHome() throws Exception {
		// 电视迷's "#新闻联播# 每天必看", with 小明's comment "我也是"
		Status mine = Status.constructStatuses(call("statuses/user_timeline.json", "GET")).getStatuses().get(0);
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("plid", mine.getId())).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.weibo_content_lv);
		// 3 rows: header, the one seeded comment at position 1, footer.
		waitFor(() -> list.getAdapter() != null && list.getCount() == 3);
		assertEquals("我也是", ((Comment) list.getItemAtPosition(1)).getText());

		call("comments/create.json", "POST", "id", mine.getId() + "", "comment", "第二条");
		// The header click reloads page 1; the newest comment comes first, so 第二条 takes position 1
		// and the count becomes 4.
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() == 4);
		assertEquals("第二条", ((Comment) list.getItemAtPosition(1)).getText());

		// Position 3 is now the footer; both comments are already shown, so loading more adds
		// nothing and only the toast appears.
		list.performItemClick(null, 3, 0);
		waitFor(() -> "没有找到更多内容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, list.getCount());

		a.findViewById(R.id.title_home).performClick();
		Intent home = shadowOf(a).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("myself", home.getStringExtra("from"));
	}

	@Test
	public void refreshRestartsPaging() throws Exception {
		Status mine = Status.constructStatuses(call("statuses/user_timeline.json", "GET")).getStatuses().get(0);
		// Ten more comments make 11, one more than a page holds.
		for (int i = 0; i < 10; i++) {
			call("comments/create.json", "POST", "id", mine.getId() + "", "comment", "评论" + i);
		}
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("plid", mine.getId())).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.weibo_content_lv);
		// 11 comments: page 1 holds 10 (with header and footer, 12 rows), page 2 the 11th
		waitFor(() -> list.getAdapter() != null && list.getCount() == 12);
		// The footer at 11 loads page 2 (13 rows), the header at 0 goes back to page 1 only (12
		// rows), and the footer again yields 13, so the reload restarted paging instead of asking
		// for a page 3.
		list.performItemClick(null, 11, 0);
		waitFor(() -> list.getCount() == 13);
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() == 12);
		list.performItemClick(null, 11, 0);
		waitFor(() -> list.getCount() == 13);
	}

	@Test
	public void anUnreadableReplyListsNothingAndMoreStillWorks() throws Exception {
		Status mine = Status.constructStatuses(call("statuses/user_timeline.json", "GET")).getStatuses().get(0);
		// the server refuses the expired session, so the reply holds no comments
		Weibo.getInstance().setAccessToken(new AccessToken("tok-expired", "secret"));
		CommentActivity a = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("plid", mine.getId())).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.weibo_content_lv);
		waitFor(() -> list.getAdapter() != null);
		// Only the header and footer: the reply under the refused token put no comment between
		// them.
		assertEquals(2, list.getCount());

		Weibo.getInstance().setAccessToken(new AccessToken("tok-tvfan", "secret"));
		// With the valid token back, the footer (now position 1) still reaches the server and
		// reports no more content, and the list keeps its 2 rows.
		list.performItemClick(null, 1, 0);
		waitFor(() -> ShadowToast.showedToast("没有找到更多内容"));
		assertEquals(2, list.getCount());
	}
}
