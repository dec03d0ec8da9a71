/*
 * Opens the status detail screen with a Status in the "xiangxi" extra, then checks what it draws
 * and where its buttons lead. One test posts a picture status through WeiboScreens.call and opens
 * a repost, then favourites, forwards and comments on the repost. The other test changes the
 * comment count on the server and expects Reload to show the new count.
 */
package com.raltenex.tvfans.ui.activity.wbzw;

import static com.raltenex.tvfans.AppServers.waitFor;
import static com.raltenex.tvfans.ui.activity.WeiboScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.ui.activity.comment.CommentActivity;
import com.raltenex.tvfans.ui.activity.xiewb.XieWbActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zendetec.model.Status;

@RunWith(RobolectricTestRunner.class)
public class WbzwActivityTest {
	@Rule
	public final AppServers servers = new AppServers(true);

	private WbzwActivity open(Status status) {
		return Robolectric.buildActivity(WbzwActivity.class, new Intent().putExtra("xiangxi", status)).setup().get();
	}

	/**
	 * Compares the next started intent's target class and one long extra; a missing extra reads as
	 * 0, so it only matches an id of 0.
	 */
	private void assertStarted(WbzwActivity a, Class<?> screen, String key, long id) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getLongExtra(key, 0));
	}

	@Test
	public void showsStatusPictureAndRepost_thenFavouritesForwardsAndComments() throws Exception {
		// A 40×30 JPEG is written to a temp file and uploaded, and the upload reply is parsed
		// straight into the Status shown.
		File pic = File.createTempFile("pic", ".jpg");
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
				new FileOutputStream(pic));
		open(new Status(call("statuses/upload.json", "POST", "status", "带图的一条", "pic", pic.getPath())));
		assertEquals("带图的一条", WbzwHolder.wbzw_zw_text.getText().toString());
		// A picture status that isn't a repost shows its image and hides the repost panel.
		assertEquals(View.VISIBLE, WbzwHolder.wbzw_image.getVisibility());
		assertEquals(View.GONE, WbzwHolder.zf_view.getVisibility());

		// 小明's "说得好 @电视迷" reposts 电视迷's "#新闻联播# 每天必看"
		Status repost = Status.constructStatuses(call("statuses/mentions.json", "GET")).getStatuses().get(0);
		WbzwActivity a = open(repost);
		assertEquals("小明", WbzwHolder.wbzw_name.getText().toString());
		assertEquals(View.VISIBLE, WbzwHolder.zf_view.getVisibility());
		assertEquals("#新闻联播# 每天必看", WbzwHolder.zf_textview.getText().toString());

		WbzwHolder.Fav_text.performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(call("favorites.json", "GET").contains("\"id\":" + repost.getId()));
		WbzwHolder.Forward_text.performClick();
		// Forward and Comment both open XieWbActivity and differ only in the key that carries the
		// id, "zfid" or "plid"; the count button opens CommentActivity with "plid".
		assertStarted(a, XieWbActivity.class, "zfid", repost.getId());
		WbzwHolder.Comment_text.performClick();
		assertStarted(a, XieWbActivity.class, "plid", repost.getId());
		WbzwHolder.comment_button.performClick();
		assertStarted(a, CommentActivity.class, "plid", repost.getId());
	}

	@Test
	public void reloadRedrawsTheLiveStatus() throws Exception {
		Status mine = Status.constructStatuses(call("statuses/user_timeline.json", "GET")).getStatuses().get(0);
		open(mine);
		// The count starts at 1, and one comment is added on the server. After Reload the button
		// must read 2, so the count is refetched rather than taken from the Status passed in.
		assertEquals("1", WbzwHolder.comment_button.getText().toString());
		call("comments/create.json", "POST", "id", mine.getId() + "", "comment", "再说一句");
		WbzwHolder.Reload_text.performClick();
		waitFor(() -> "2".equals(WbzwHolder.comment_button.getText().toString()));
	}
}
