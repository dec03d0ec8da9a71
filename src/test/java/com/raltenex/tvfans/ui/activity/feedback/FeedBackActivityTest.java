/*
 * Checks the feedback screen's send button: empty text only shows a toast and keeps the screen,
 * text is sent and closes it, and a feedback host with no listener makes it report a failure. Both
 * tests assert straight after the click with no waitFor, so the toast and the finishing state are
 * expected by the time performClick returns.
 */
package com.raltenex.tvfans.ui.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	@Rule
	public final AppServers servers = new AppServers();

	@Test
	public void textIsSentAndEmptyTextIsNot() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		Button send = (Button) feedback.findViewById(R.id.reports_confirm);
		send.performClick();
		assertEquals("输入内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());

		((EditText) feedback.findViewById(R.id.reports_et)).setText("节目单不全");
		send.performClick();
		assertEquals("问题已发送...", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void unreachableFeedbackServerIsReported() throws Exception {
		// Port 0 lets the system pick a free local port; closing the socket before the activity
		// runs leaves that port with no listener, so the connection is refused.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		Contants.FEEDBACK_HOST = "http://127.0.0.1:" + closed.getLocalPort();
		closed.close();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.reports_et)).setText("节目单不全");
		feedback.findViewById(R.id.reports_confirm).performClick();
		assertEquals("发送失败,请检查网络状况.", ShadowToast.getTextOfLatestToast());
	}
}
