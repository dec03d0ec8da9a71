/*
 * Robolectric tests of the mentions and comments screen and of MyinfoListAdapter row recycling.
 * Both screen tests share one ListView in which position 0 refreshes and the last position loads
 * more. New server data is added through WeiboScreens.call before a refresh is tapped. The comment
 * and me views switch what the list shows.
 */
package com.raltenex.tvfans.ui.activity.myinfo;

import static com.raltenex.tvfans.AppServers.waitFor;
import static com.raltenex.tvfans.ui.activity.WeiboScreens.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.wbzw.WbzwActivity;
import com.weibo.net.Weibo;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zendetec.model.Comment;
import zendetec.model.Status;

@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {
	@Rule
	public final AppServers servers = new AppServers(true);

	@Test
	public void mentionsAndMyCommentsWithRefreshPagingAndDetail() throws Exception {
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.content_lv);
		// three mentions of 电视迷, one of them deleted: header, two rows, footer
		waitFor(() -> list.getAdapter() != null && list.getCount() == 4);
		Status first = (Status) list.getItemAtPosition(1);
		assertEquals("说得好 @电视迷", first.getText());
		// Position 1 is the newest mention, and its detail receives the same status id through
		// "xiangxi".
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(WbzwActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getId(), ((Status) detail.getSerializableExtra("xiangxi")).getId());
		// Position 3 is the last entry; there is no next page, so a toast says so.
		list.performItemClick(null, 3, 0);
		waitFor(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));

		// A new post mentioning 电视迷 is made on the server, then the refresh at position 0 must add
		// it as a fifth entry.
		call("statuses/update.json", "POST", "status", "@电视迷 新提到你");
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() == 5);

		// The comment view shows one comment between two extra entries, and switching back to me
		// must show the five entries loaded before.
		a.findViewById(R.id.comment).performClick();
		assertEquals(3, list.getCount());
		assertEquals("我觉得还行", ((Comment) list.getItemAtPosition(1)).getText());
		a.findViewById(R.id.me).performClick();
		assertEquals(5, list.getCount());
	}

	@Test
	public void commentsRefreshShowsTheNewComment() throws Exception {
		MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.content_lv);
		waitFor(() -> list.getAdapter() != null && list.getCount() == 4);
		long mention = ((Status) list.getItemAtPosition(1)).getId();
		// the comment tab, once its first load has come: header, 我觉得还行, footer
		waitFor(() -> a.findViewById(R.id.comment).performClick() && list.getCount() == 3);
		// A comment is created on the first mention, and the refresh must put it first.
		call("comments/create.json", "POST", "id", mention + "", "comment", "新评论");
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() == 4);
		assertEquals("新评论", ((Comment) list.getItemAtPosition(1)).getText());
	}

	@Test
	public void aRecycledRowHidesThePictureOfAStatusWithout() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		// a row with the adapter's views (no layout in res holds them)
		LinearLayout row = new LinearLayout(a);
		for (int id : new int[] { R.id.user_img, R.id.content_photo, R.id.content, R.id.user_name, R.id.me_from, R.id.time }) {
			// The two picture ids get ImageViews and the rest get TextViews, matching the casts
			// the adapter is expected to make.
			View v = id == R.id.user_img || id == R.id.content_photo ? new ImageView(a) : new TextView(a);
			v.setId(id);
			row.addView(v);
		}
		String common = "\"created_at\":\"Tue Aug 14 10:00:00 +0800 2012\",\"source\":\"<a>stub</a>\","
				+ "\"user\":{\"id\":1002,\"screen_name\":\"小明\"}";
		Status withPicture = new Status("{\"id\":1,\"text\":\"有图\",\"original_pic\":\"" + Weibo.SERVER + "pic/1.jpg\"," + common + "}");
		Status without = new Status("{\"id\":2,\"text\":\"没图\"," + common + "}");
		MyinfoListAdapter adapter = new MyinfoListAdapter(a, Arrays.asList(withPicture, without), 0);
		assertEquals(View.VISIBLE, adapter.getView(0, row, null).findViewById(R.id.content_photo).getVisibility());
		// The same row is reused for the status without a picture, so the picture view must be set
		// back to GONE and not left VISIBLE from the first bind.
		adapter.getView(1, row, null);
		assertEquals("没图", ((TextView) row.findViewById(R.id.content)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.content_photo).getVisibility());
	}
}
