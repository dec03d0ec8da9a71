/*
 * Robolectric tests of the topic weibo screen against stub weibo and backend servers. Each test
 * opens the screen with intent extras through open() or by building it directly, then drives the
 * holder's static views. The scenarios are paging through the list, refreshing it, opening row
 * actions, the channel route and bad extras. Server state is checked through helper classes such
 * as GetDisTopicFromRaltenex and GetMyWeibo. Server refusals are simulated by swapping the shared
 * Weibo access token, so each refused step waits until the servers are idle before the next tap.
 */
package com.raltenex.tvfans.ui.activity.htwb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.sina.util.GetMyWeibo;
import android.sina.util.WriteWeibo;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.adapter.HtwbListAdapter;
import com.raltenex.tvfans.ui.activity.dtjmd.DtjmdActivity;
import com.raltenex.tvfans.ui.activity.myself.AttentionInfo;
import com.raltenex.tvfans.ui.activity.wbzw.WbzwActivity;
import com.raltenex.tvfans.ui.activity.xiewb.XieWbActivity;
import com.raltenex.tvjus.getdatafrombabao.bean.TopDisticTopic;
import com.raltenex.tvjus.getdatafrombabao.util.GetDisTopicFromRaltenex;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zendetec.model.Status;
import zendetec.model.User;

@RunWith(RobolectricTestRunner.class)
public class HtwbActivityTest {
	@Rule
	public final AppServers servers = new AppServers(true);

	/** Opens the topic's weibo the way the screens do, and waits for its list. */
	static HtwbActivity open(String... extras) throws Exception {
		Intent intent = new Intent();
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		HtwbActivity htwb = Robolectric.buildActivity(HtwbActivity.class, intent).setup().get();
		AppServers.waitFor(() -> HtwbHolder.listView.getAdapter() != null);
		return htwb;
	}

	@Test
	public void checkInPostListRefreshAndNextPage() throws Exception {
		// Writing 51 posts fills a first page of 50 and leaves one for the next page; the newest
		// post, 第50条, comes first.
		for (int i = 0; i < 51; i++) {
			new WriteWeibo().writenewWeibo("#焦点访谈# 第" + i + "条");
		}
		final HtwbActivity htwb = open("BUNDLE_FLAG", "TJHT", "huati", "焦点访谈", "tid", "12");
		assertEquals(50, htwb.getStatusList().size());
		assertEquals("#焦点访谈# 第50条", htwb.getStatusList().get(0).getText());

		// Opening the screen recorded a check-in for topic 12 with count 1, and posted the
		// check-in text on the signed-in user's own weibo.
		List<TopDisticTopic> checkIns = new GetDisTopicFromRaltenex(htwb, true).getDisTopic(0, 0, 1);
		assertEquals(12, checkIns.get(0).getTid());
		assertEquals(1, checkIns.get(0).getCt());
		GetMyWeibo mine = new GetMyWeibo();
		mine.getweibo(1);
		assertEquals("电视迷通过“电视迷”签到“焦点访谈”，用“电视迷”聊电视吧！)", mine.getMyWeibo().get(0).getText());

		// a page the server refuses is asked for again on the next tap
		Weibo.getInstance().setAccessToken(new AccessToken("tok-expired", "secret"));
		// Position 50 is one past the 50 rows, which is the "more" footer. Waiting for the servers
		// to go idle makes sure the refused request has finished before the token is restored.
		HtwbHolder.listView.performItemClick(HtwbHolder.more_ht_bottom, 50, 50);
		AppServers.waitFor(() -> !servers.working());
		Weibo.getInstance().setAccessToken(new AccessToken("tok-tvfan", "secret"));
		HtwbHolder.listView.performItemClick(HtwbHolder.more_ht_bottom, 50, 50);
		// The second tap must fetch that page again and append the one remaining post, the oldest,
		// 第0条.
		AppServers.waitFor(() -> htwb.getStatusList().size() == 51);
		assertEquals("#焦点访谈# 第0条", htwb.getStatusList().get(50).getText());

		HtwbHolder.head_updata_txt.performClick();
		// A refresh from the header replaces the rows with the first page, so the list drops back
		// from 51 to 50.
		AppServers.waitFor(() -> htwb.getStatusList().size() == 50);
	}

	@Test
	public void rowsOpenDetailUserComposeAndPicture() throws Exception {
		HtwbActivity htwb = open("BUNDLE_FLAG", "TJHT", "huati", "新闻联播", "tid", "11");
		ListView list = HtwbHolder.listView;
		assertEquals(2, htwb.getStatusList().size());

		// Tapping a status row starts WbzwActivity, with the Status passed as the serializable
		// "xiangxi" extra.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(htwb).getNextStartedActivity();
		assertEquals(WbzwActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("#新闻联播# 今晚的新闻联播信息量很大", ((Status) detail.getSerializableExtra("xiangxi")).getText());

		// consumed, so the release does not also open the status
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1));
		Intent user = shadowOf(htwb).getNextStartedActivity();
		assertEquals(AttentionInfo.class.getName(), user.getComponent().getClassName());
		assertEquals("小明", ((User) user.getSerializableExtra("user")).getScreenName());

		HtwbHolder.say_textView.performClick();
		Intent say = shadowOf(htwb).getNextStartedActivity();
		assertEquals(XieWbActivity.class.getName(), say.getComponent().getClassName());
		assertEquals("新闻联播", say.getStringExtra("myself"));

		// A freshly built row for the first status must pass that status's id as "zfid" from its
		// forward button and as "plid" from its comment button.
		View row = list.getAdapter().getView(0, null, list);
		long id = htwb.getStatusList().get(0).getId();
		row.findViewById(R.id.zf_btn).performClick();
		assertEquals(id, shadowOf(htwb).getNextStartedActivity().getLongExtra("zfid", 0));
		row.findViewById(R.id.pl_btn).performClick();
		assertEquals(id, shadowOf(htwb).getNextStartedActivity().getLongExtra("plid", 0));

		// The built Status carries a thumbnail URL on the stub weibo server and a bracketed
		// emoticon code. The adapter must turn that code into exactly one ImageSpan and make the
		// picture view open a dialog.
		Status pictured = new Status("{\"created_at\":\"Mon Jan 05 10:00:00 +0800 2015\",\"id\":9,\"text\":\"[哈哈]图\","
				+ "\"thumbnail_pic\":\"" + servers.weibo.getBase() + "/pic/thumbnail-9.jpg\",\"user\":{\"id\":1002,\"screen_name\":\"小明\"}}");
		row = new HtwbListAdapter(htwb, Arrays.asList(pictured), list).getView(0, null, list);
		Spanned text = (Spanned) ((TextView) row.findViewById(R.id.zw_text)).getText();
		assertEquals(1, text.getSpans(0, text.length(), ImageSpan.class).length);
		row.findViewById(R.id.zw_iamge).performClick();
		Dialog picture = ShadowDialog.getLatestDialog();
		assertTrue(picture.isShowing());
		((View) picture.findViewById(R.id.htwb_show_pic_iamgeview).getParent()).performClick();
		assertFalse(picture.isShowing());
	}

	@Test
	public void fromAChannelTheScheduleIsTheChannelWeek() throws Exception {
		// With the "DTHT" flag the screen gets a channel id and a topic id, labels the topic as
		// now playing and records a check-in for topic 11.
		HtwbActivity htwb = open("BUNDLE_FLAG", "DTHT", "channelId", "1", "tubiao", "", "topic", "新闻联播", "topicid", "11");
		assertEquals("正在播出 :新闻联播", HtwbHolder.htwb_ht_now.getText().toString());
		assertEquals(11, new GetDisTopicFromRaltenex(htwb, true).getDisTopic(0, 0, 1).get(0).getTid());

		// On the channel route the schedule button starts DtjmdActivity at once with the channel
		// id, without the channel-picker dialog.
		HtwbHolder.yugao_textView.performClick();
		Intent week = shadowOf(htwb).getNextStartedActivity();
		assertEquals(DtjmdActivity.class.getName(), week.getComponent().getClassName());
		assertEquals("1", week.getStringExtra("channelId"));
	}

	@Test
	public void aRefreshThatFindsNothingKeepsTheRowsItShows() throws Exception {
		HtwbActivity htwb = open("BUNDLE_FLAG", "TJHT", "huati", "新闻联播", "tid", "11");
		// the server refuses the search, so the refresh comes back empty
		Weibo.getInstance().setAccessToken(new AccessToken("tok-expired", "secret"));
		ShadowToast.reset();
		HtwbHolder.head_updata_txt.performClick();
		// The toast is awaited instead of idle servers, because the toast is what shows that the
		// empty refresh was handled.
		AppServers.waitFor(() -> "没有找到相关内容".equals(ShadowToast.getTextOfLatestToast()));
		// The old rows must still be there, so position 1 still opens the news status.
		HtwbHolder.listView.performItemClick(null, 1, 1);
		Intent detail = shadowOf(htwb).getNextStartedActivity();
		assertEquals("#新闻联播# 今晚的新闻联播信息量很大", ((Status) detail.getSerializableExtra("xiangxi")).getText());
	}

	@Test
	public void aMissingTopicIdOrAnEmptyOrMissingTopicEndsTheLoading() throws Exception {
		// Without "tid", no dialog is kept under id 17 and the error toast appears.
		HtwbActivity htwb = Robolectric.buildActivity(HtwbActivity.class, new Intent().putExtra("BUNDLE_FLAG", "TJHT")
				.putExtra("huati", "新闻联播")).setup().get();
		assertNull(shadowOf(htwb).getDialogById(17));
		assertEquals("信息读取出错", ShadowToast.getTextOfLatestToast());

		htwb = Robolectric.buildActivity(HtwbActivity.class, new Intent().putExtra("BUNDLE_FLAG", "TJHT")
				.putExtra("huati", "").putExtra("tid", "11")).setup().get();
		assertNull(shadowOf(htwb).getDialogById(17));

		// Without "huati" the screen still reaches the servers, so wait for them. The user's
		// latest post must not contain the word null in place of the missing topic.
		htwb = Robolectric.buildActivity(HtwbActivity.class, new Intent().putExtra("BUNDLE_FLAG", "TJHT")
				.putExtra("tid", "11")).setup().get();
		AppServers.waitFor(() -> !servers.working());
		assertNull(shadowOf(htwb).getDialogById(17));
		assertEquals("话题为空，无法查询", ShadowToast.getTextOfLatestToast());
		GetMyWeibo mine = new GetMyWeibo();
		mine.getweibo(1);
		assertFalse(mine.getMyWeibo().get(0).getText().contains("null"));
	}

	@Test
	public void fromTheChannelWeekTheTopicSignsItsChannel() throws Exception {
		// channelId is a static field shared across tests, so it is reset first; the assertion
		// then shows that this open set it from the "DTJMD" extras.
		HtwbActivity.channelId = null;
		HtwbActivity htwb = open("BUNDLE_FLAG", "DTJMD", "channelId", "1", "tubiao", "", "huati", "新闻联播", "topicid", "11");
		assertEquals("1", HtwbActivity.channelId);
		assertEquals(2, htwb.getStatusList().size());
		assertEquals(11, new GetDisTopicFromRaltenex(htwb, true).getDisTopic(0, 0, 1).get(0).getTid());
	}
}
