/*
 * Exercises the compose screen for new posts, pictures, reposts, comments, the length limit and
 * face insertion. Each result is checked against what WeiboScreens.call reads back from the
 * server. Every test builds a fresh XieWbActivity and works through XieWbHolder's static views.
 * send() clicks the send button and waits for a given toast, and latestOfMine() takes the first
 * status of the user timeline as the post just made.
 */
package com.raltenex.tvfans.ui.activity.xiewb;

import static com.raltenex.tvfans.AppServers.waitFor;
import static com.raltenex.tvfans.ui.activity.WeiboScreens.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import zendetec.model.Status;

@RunWith(RobolectricTestRunner.class)
public class XieWbActivityTest {
	@Rule
	public final AppServers servers = new AppServers(true);

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static XieWbActivity compose(Intent intent) {
		return Robolectric.buildActivity(XieWbActivity.class, intent).setup().get();
	}

	private static Status latestOfMine() throws Exception {
		return Status.constructStatuses(call("statuses/user_timeline.json", "GET")).getStatuses().get(0);
	}

	private static void send(final String toast) throws Exception {
		// Clearing toasts first stops an identical toast from an earlier send from ending the wait
		// too soon.
		ShadowToast.reset();
		XieWbHolder.sendButton.performClick();
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void postsTextWithAFace() throws Exception {
		XieWbActivity a = compose(new Intent());
		assertEquals("写微博", XieWbHolder.xiewbTitleTextView.getText().toString());
		XieWbHolder.editBlogView.setText("今晚看新闻");
		// The counter shows what is left of 140: five characters leave 135.
		assertEquals("135", XieWbHolder.limitTextView.getText().toString());
		XieWbHolder.faceImageButton.performClick();
		assertEquals(View.VISIBLE, XieWbHolder.face_gridview.getVisibility());
		assertEquals(56, XieWbHolder.face_gridview.getAdapter().getCount());
		// Face 27 of the 56 is added at the cursor as its bracketed code.
		XieWbHolder.face_gridview.performItemClick(null, 27, 0);
		assertEquals("今晚看新闻[哈哈]", XieWbHolder.editBlogView.getText().toString());
		send("微博发表成功");
		assertTrue(a.isFinishing());
		assertEquals("今晚看新闻[哈哈]", latestOfMine().getText());
	}

	@Test
	public void uploadsAPictureFromTheAlbumAndFromTheCamera() throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// Item 0 of the picture dialog picks from the album and item 1 takes a camera shot, and
		// each request code equals the item index.
		for (int item = 0; item < 2; item++) {
			XieWbActivity a = compose(new Intent());
			shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
			XieWbHolder.editBlogView.setText("看图" + item);
			XieWbHolder.picImageButton.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
			assertEquals(item, pick.requestCode);
			// The album answer is a content URI whose stream serves the 160×120 JPEG; the camera
			// answer carries a bitmap under "data".
			Intent result = item == 0 ? new Intent().setData(uri)
					: new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
			shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, result);
			// Either answer must leave picture bytes in mContent before sending.
			assertTrue(a.mContent.length > 0);
			send("发表成功");
			Status posted = latestOfMine();
			// A picture post is stored with a space after the typed text, and its original picture
			// is named by the new status id.
			assertEquals("看图" + item + " ", posted.getText());
			assertTrue(posted.getOriginal_pic().endsWith(posted.getId() + ".jpg"));
		}
	}

	@Test
	public void repostsAndComments() throws Exception {
		Status mine = latestOfMine();
		XieWbActivity a = compose(new Intent().putExtra("zfid", mine.getId()));
		assertEquals("转发微博", XieWbHolder.xiewbTitleTextView.getText().toString());
		assertEquals(a.getString(R.string.forward_add_comment), XieWbHolder.comment2ForwardTextView.getText().toString());
		// A repost hides the picture button and shows the add-comment hint.
		assertEquals(View.GONE, XieWbHolder.picImageButton.getVisibility());
		send("转发成功");
		Status repost = latestOfMine();
		// Sent with an empty field, the repost still carries text: the same words as the screen
		// title.
		assertEquals("转发微博", repost.getText());
		assertEquals(mine.getId(), repost.getRetweeted_status().getId());

		compose(new Intent().putExtra("plid", mine.getId()));
		assertEquals("评论微博", XieWbHolder.xiewbTitleTextView.getText().toString());
		XieWbHolder.editBlogView.setText("   ");
		// Whitespace alone counts as no input for a comment.
		send("您还没有输入任何内容！");
		XieWbHolder.editBlogView.setText("天天看");
		send("评论成功");
		assertTrue(call("comments/show.json", "GET", "id", mine.getId() + "").contains("天天看"));
	}

	@Test
	public void keepsTo140CharactersClearsAndRefusesAnEmptyPost() throws Exception {
		compose(new Intent());
		// 150 characters are offered; the field keeps 140 and the counter reads 0.
		XieWbHolder.editBlogView.setText(new String(new char[150]).replace('\0', '好'));
		assertEquals(140, XieWbHolder.editBlogView.length());
		assertEquals("0", XieWbHolder.limitTextView.getText().toString());
		XieWbHolder.limitUnit.performClick();
		// The counter's clear asks for confirmation. After it the field is empty and the counter
		// is back at 140, and an empty new post is refused.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> XieWbHolder.editBlogView.length() == 0);
		assertEquals("140", XieWbHolder.limitTextView.getText().toString());
		send("发表新微博不能为空！");
	}

	@Test
	public void postsTextWhoseLastEditWasADeletion() throws Exception {
		compose(new Intent());
		XieWbHolder.editBlogView.setText("今晚看新闻了");
		// Deleting the last of six characters leaves five, and the posted text follows the edit,
		// not the text first set.
		XieWbHolder.editBlogView.getText().delete(5, 6);
		send("微博发表成功");
		assertEquals("今晚看新闻", latestOfMine().getText());
	}

	@Test
	public void cancellingTheCameraAddsNothing() throws Exception {
		XieWbActivity a = compose(new Intent());
		XieWbHolder.editBlogView.setText("看图");
		XieWbHolder.picImageButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A cancelled camera result with no data leaves the text as it was.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("看图", XieWbHolder.editBlogView.getText().toString());
	}

	@Test
	public void aTopicPostWithFacesHoldsWhatIsTypedAfterAClear() throws Exception {
		XieWbActivity a = compose(new Intent().putExtra("myself", "新闻联播"));
		// no screen inserts the face pictures yet: a listener of the test's own owns the faces,
		// the clear and the send
		XieWbListener faces = new XieWbListener(a);
		faces.setListener();
		// The clear wipes both this first face and the topic from the "myself" extra, so the post
		// holds only the three typed characters and the face inserted at offset 3.
		faces.onClick_RandomInsertFace(XieWbListener.faces[27], 27);
		XieWbHolder.limitUnit.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> XieWbHolder.editBlogView.length() == 0);
		XieWbHolder.editBlogView.setText("今晚看");
		XieWbHolder.editBlogView.setSelection(3);
		faces.onClick_RandomInsertFace(XieWbListener.faces[27], 27);
		send("微博发表成功");
		assertEquals("今晚看[哈哈]", latestOfMine().getText());
	}
}
