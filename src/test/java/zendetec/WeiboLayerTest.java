/*
 * Runs the android.sina.util request classes, SinaWeiboHelper, WeiboScreens.call and the zendetec
 * model parsers against a local WeiboServer that setUp starts and tearDown stops. setUp points the
 * client at it as tvfan, clears the UID held by the Weibo singleton and installs tvfan's token, so
 * the request classes pick up that session without being given it; tests needing another session
 * replace the token. Replies flow as JSON from the server through the request classes into Status,
 * User, Comment and Favorites objects, which the asserts read. tearDown clears the static
 * ISCacheGetDataFromSina cache so the offline test's cache cannot reach later tests.
 */
package zendetec;

import static com.raltenex.tvfans.ui.activity.WeiboScreens.call;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.getData.ISCacheGetDataFromSina;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.sina.util.CreatAttention;
import android.sina.util.CreataFavorite;
import android.sina.util.DestoryAttention;
import android.sina.util.GetAtMe;
import android.sina.util.GetMyAttention;
import android.sina.util.GetMyComment;
import android.sina.util.GetMyFans;
import android.sina.util.GetMyFavorite;
import android.sina.util.GetMyWeibo;
import android.sina.util.GetUid;
import android.sina.util.GetUserByUid;
import android.sina.util.GetWeiboById;
import android.sina.util.GetWeiboComment;
import android.sina.util.GetWeiboListByTopic;
import android.sina.util.WriteWeibo;

import com.raltenex.stubs.WeiboServer;
import com.raltenex.tvjus.getdatafrombabao.CacheGetData;
import com.weibo.net.AccessToken;
import com.weibo.net.AsyncWeiboRunner.RequestListener;
import com.weibo.net.DialogError;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;
import com.weibo.net.WeiboException;
import com.weibo.net.WeiboSignIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import zendetec.api.SinaWeiboHelper;
import zendetec.model.Comment;
import zendetec.model.Favorites;
import zendetec.model.Status;
import zendetec.model.User;

/**
 * The Weibo layer (android.sina.util, zendetec.*, the com.weibo.net stand-in) against the
 * replacement Weibo server, signed in as the seed's "tvfan" (uid 1001, screen name 电视迷).
 */
@RunWith(RobolectricTestRunner.class)
public class WeiboLayerTest {
	private WeiboServer server;
	@Rule
	public TemporaryFolder card = new TemporaryFolder();

	@Before
	public void setUp() throws Exception {
		server = WeiboServer.start();
		server.pointClient("tvfan");
		// The Weibo singleton outlives a test, so a UID left by an earlier one is cleared.
		// GetUserByUid.getThisUser then has to fetch the UID, which the sign-in test checks.
		Weibo.getInstance().setUID(null);
		Weibo.getInstance().setAccessToken(new AccessToken("tok-tvfan", "secret"));
	}

	@After
	public void tearDown() {
		server.stop();
		ISCacheGetDataFromSina.setCache(null);
	}

	@Test
	public void signInGivesATokenTheAccountCallsAccept() throws Exception {
		// A one-element array, so the anonymous listener can store whichever callback fires: the
		// bundle, an exception or "cancel".
		final Object[] got = new Object[1];
		WeiboSignIn.authorize(Robolectric.buildActivity(Activity.class).get(), new WeiboDialogListener() {
			public void onComplete(Bundle values) { got[0] = values; }
			public void onWeiboException(WeiboException e) { got[0] = e; }
			public void onError(DialogError e) { got[0] = e; }
			public void onCancel() { got[0] = "cancel"; }
		});
		// Polls up to 100 times at 20 ms each, about two seconds, idling the main looper every
		// round so work posted to it runs, and stops once got[0] is set. If no callback came,
		// values is null and the getString below throws.
		for (int i = 0; i < 100 && got[0] == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Bundle values = (Bundle) got[0];
		// The token is rebuilt from the bundle's access_token and expires_in and then installed,
		// so the account calls below run on the signed-in session.
		AccessToken token = new AccessToken(values.getString("access_token"), "secret");
		token.setExpiresIn(values.getString("expires_in"));
		Weibo.getInstance().setAccessToken(token);

		GetUserByUid me = new GetUserByUid();
		me.getThisUser();
		assertEquals("1001", Weibo.getInstance().getUID());
		User u = me.getUser();
		assertEquals("电视迷", u.getScreenName());
		assertEquals(2, u.getFriendsCount());
		assertEquals(3, u.getFollowersCount());
		assertEquals(1, u.getStatusesCount());
		assertEquals(2, u.getFavouritesCount());
		assertEquals("#新闻联播# 每天必看", u.getStatus().getText());
	}

	@Test
	public void postAndReadTimelinesMentionsAndTopics() throws Exception {
		WriteWeibo write = new WriteWeibo();
		write.writenewWeibo("#新闻联播# 今天也看了 @小明");
		assertTrue(write.isFlag());

		GetMyWeibo mine = new GetMyWeibo();
		mine.getweibo(1);
		assertEquals("#新闻联播# 今天也看了 @小明", mine.getMyWeibo().get(0).getText());
		assertEquals(2, mine.getMyWeibo().size());

		GetWeiboListByTopic topic = new GetWeiboListByTopic();
		// Called twice, with the second argument raised from 1 to 2. The test expects 2 statuses
		// and then 1, and it expects the cursor left by the first call to equal the id of the
		// status the second call returns.
		topic.searchWeiboByTrend("新闻联播", 1, 2);
		assertEquals(2, topic.getStatusList().size());
		long next = topic.getNextCursor();
		topic.searchWeiboByTrend("新闻联播", 2, 2);
		assertEquals(1, topic.getStatusList().size());
		assertEquals(next, topic.getStatusList().get(0).getId());

		// Mentions of 电视迷: a weibo, a deleted one (flag "1") and a repost carrying its original.
		GetAtMe atMe = new GetAtMe();
		atMe.getAtmelist(0, 0, 50);
		List<Status> me = atMe.getMeList();
		assertEquals(3, me.size());
		assertEquals("说得好 @电视迷", me.get(0).getText());
		assertEquals("#新闻联播# 每天必看", me.get(0).getRetweeted_status().getText());
		// The deleted flag is "1" for the removed post and an empty string, not null, otherwise.
		// original_pic is likewise an empty string on the third entry.
		assertEquals("1", me.get(1).getDeleted());
		assertEquals("", me.get(2).getDeleted());
		assertEquals("", me.get(2).getOriginal_pic());
	}

	@Test
	public void uploadRepostAndCommentAsTheComposeScreenSendsThem() throws Exception {
		File pic = File.createTempFile("pic", ".jpg");
		// Seven known bytes go into a temp .jpg and are read back from the address in the upload
		// reply, to check that the picture is stored byte for byte.
		byte[] bytes = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
		FileOutputStream out = new FileOutputStream(pic);
		out.write(bytes);
		out.close();
		// call sends the request as the compose screen does: endpoint, HTTP method, then name and
		// value pairs, with pic given as a file path.
		Status up = new Status(call("statuses/upload.json", "POST", "status", "带图", "pic", pic.getPath()));
		InputStream in = new URL(up.getOriginal_pic()).openStream();
		byte[] back = new byte[bytes.length];
		assertEquals(bytes.length, in.read(back));
		in.close();
		assertArrayEquals(bytes, back);

		// Reposting and commenting on the upload should each raise its counter to 1, which
		// GetWeiboById reads back.
		Status repost = new Status(call("statuses/repost.json", "POST", "id", up.getId() + "", "status", "转"));
		assertEquals(up.getId(), repost.getRetweeted_status().getId());
		call("comments/create.json", "POST", "id", up.getId() + "", "comment", "第一条评论");

		GetWeiboById byId = new GetWeiboById();
		byId.getTheStatus(up.getId() + "");
		assertEquals(1, byId.getStatus().getRepost_count());
		assertEquals(1, byId.getStatus().getComment_count());

		GetWeiboComment comments = new GetWeiboComment();
		comments.getWeiboComment(up.getId() + "", "0", "0", "10", "1");
		assertEquals("第一条评论", comments.getCommentlist().get(0).getText());
		assertEquals("电视迷", comments.getCommentlist().get(0).getUser().getName());

		GetMyComment mine = new GetMyComment();
		mine.getmyCommentlist(0, 0);
		List<Comment> list = mine.getCommentList();
		assertEquals(2, list.size());
		assertEquals("第一条评论", list.get(0).getText());
	}

	@Test
	public void followListsFollowAndUnfollow() throws Exception {
		GetMyAttention friends = new GetMyAttention();
		// The cursor from the first call is passed as the second argument of the next call, which
		// returns the following friend and cursor "0".
		friends.getAttention("1", "0");
		assertEquals("剧评人", friends.getUsers().get(0).getScreenName());
		assertEquals("1", friends.getCursor());
		friends.getAttention("1", "1");
		assertEquals("小明", friends.getUsers().get(0).getScreenName());
		assertEquals("0", friends.getCursor());

		GetMyFans fans = new GetMyFans();
		fans.getfans("50", "0");
		User zhang = fans.getFansFriend().get(0);
		assertEquals("球迷老张", zhang.getScreenName());
		// The first fan starts unfollowed and the second followed, so the follow and unfollow
		// below change state on the first.
		assertFalse(zhang.isFollowing());
		assertTrue(fans.getFansFriend().get(1).isFollowing());

		CreatAttention follow = new CreatAttention();
		follow.createAttention(zhang.getId() + "");
		assertTrue(follow.isFlag());
		fans.getfans("50", "0");
		assertTrue(fans.getFansFriend().get(0).isFollowing());

		DestoryAttention unfollow = new DestoryAttention();
		unfollow.destoryAttention(zhang.getId() + "");
		assertTrue(unfollow.isFlag());
		// Unfollowing someone not followed: the server refuses, the flag stays false.
		DestoryAttention again = new DestoryAttention();
		again.destoryAttention(zhang.getId() + "");
		assertFalse(again.isFlag());
	}

	@Test
	public void favouriteAndListFavouritesWithoutDeletedOnes() throws Exception {
		GetMyWeibo mine = new GetMyWeibo();
		mine.getweibo(1);
		CreataFavorite fav = new CreataFavorite();
		// Favourites the newest own post before the favourites list is read.
		fav.createFavorite(mine.getMyWeibo().get(0).getId() + "");
		assertTrue(fav.isFlag());

		GetMyFavorite favs = new GetMyFavorite();
		favs.getmyfavorite(1, 50);
		List<Status> list = favs.getFavoriteFriend();
		assertEquals(2, list.size());
		assertEquals("#新闻联播# 每天必看", list.get(0).getText());
		assertEquals("#新闻联播# 今晚的新闻联播信息量很大", list.get(1).getText());

		// A favourite whose post is gone comes without a status: the others are still listed.
		JSONObject reply = new JSONObject(call("favorites.json", "GET"));
		JSONArray entries = reply.getJSONArray("favorites");
		// The added entry copies the first entry's favorited_time and has a JSON null status.
		// Parsing must skip it, which keeps the count at 2.
		entries.put(new JSONObject().put("favorited_time", entries.getJSONObject(0).getString("favorited_time"))
				.put("status", JSONObject.NULL));
		assertEquals(2, Favorites.constructFavoritesStatuses(reply.toString()).getStatuses().size());
	}

	@Test
	public void unknownIdsLeaveNothing() throws Exception {
		GetWeiboById byId = new GetWeiboById();
		// Ids the server doesn't know leave the status and the user null instead of throwing.
		byId.getTheStatus("42");
		assertNull(byId.getStatus());
		GetUserByUid byUid = new GetUserByUid();
		byUid.getThisUser("9");
		assertNull(byUid.getUser());
	}

	@Test
	public void expiredSessionIsRefused() throws Exception {
		AccessToken old = new AccessToken("tok-expired", "secret");
		// A negative expires_in makes the token already expired when it is set.
		old.setExpiresIn("-60");
		Weibo.getInstance().setAccessToken(old);

		GetUid uid = new GetUid();
		// The refusal may surface as a JSONException or not at all; either way, the test only
		// requires that no UID is recorded.
		try {
			uid.getUID();
		} catch (JSONException refused) {
		}
		assertNull(uid.getMyUID());

		final Object[] got = new Object[1];
		// myWeibo answers on another thread, so any callback counts the latch down. After five
		// seconds without one, got[0] is still null and the instanceof check fails.
		final CountDownLatch done = new CountDownLatch(1);
		new SinaWeiboHelper(Robolectric.buildActivity(Activity.class).get()).myWeibo(new RequestListener() {
			public void onComplete(String response) { got[0] = response; done.countDown(); }
			public void onIOException(IOException e) { got[0] = e; done.countDown(); }
			public void onError(WeiboException e) { got[0] = e; done.countDown(); }
		});
		done.await(5, TimeUnit.SECONDS);
		assertTrue(got[0] instanceof WeiboException);
	}

	@Test
	public void serverGoneTimelineComesFromTheCache() throws Exception {
		// GetAllSina keeps replies only while a card is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The cache lives in the rule's temporary folder, so each run starts with it empty.
		ISCacheGetDataFromSina.setCache(new CacheGetData(card.getRoot().getPath(), 100));
		GetMyWeibo mine = new GetMyWeibo();
		mine.getweibo(1);
		String first = mine.getMyWeibo().get(0).getText();
		// With the server stopped, the same request must be answered from what the first request
		// cached.
		server.stop();
		GetMyWeibo offline = new GetMyWeibo();
		offline.getweibo(1);
		assertEquals(first, offline.getMyWeibo().get(0).getText());
		// Without a cache or a server the request has no source, so getweibo must throw
		// IOException.
		ISCacheGetDataFromSina.setCache(null);
		try {
			new GetMyWeibo().getweibo(1);
			org.junit.Assert.fail("no cache, no server");
		} catch (IOException expected) {
		}
	}
}
