package com.raltenex.tvfans.ui.activity.myinfo;

import static com.raltenex.tvfans.AppServers.waitFor;
import static com.raltenex.tvfans.ui.activity.WeiboScreens.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.wbzw.WbzwActivity;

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
		list.performItemClick(null, 1, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(WbzwActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getId(), ((Status) detail.getSerializableExtra("xiangxi")).getId());
		list.performItemClick(null, 3, 0);
		waitFor(() -> "没有更多内容了".equals(ShadowToast.getTextOfLatestToast()));

		call("statuses/update.json", "POST", "status", "@电视迷 新提到你");
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() == 5);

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
		call("comments/create.json", "POST", "id", mention + "", "comment", "新评论");
		list.performItemClick(null, 0, 0);
		waitFor(() -> list.getCount() == 4);
		assertEquals("新评论", ((Comment) list.getItemAtPosition(1)).getText());
	}
}
