/*
 * Checks the compose screen's two pickers, each built as its own activity. The topic picker is
 * started from the topic button, while the @ picker is built directly. A choice is written into
 * XieWbHolder's text field, and the picker finishes.
 */
package com.raltenex.tvfans.ui.activity.xiewb;

import static com.raltenex.tvfans.AppServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The compose screen's topic picker and @ picker. */
@RunWith(RobolectricTestRunner.class)
public class XieWbPickersTest {
	@Rule
	public final AppServers servers = new AppServers(true);

	private static XieWbActivity compose() {
		return Robolectric.buildActivity(XieWbActivity.class).setup().get();
	}

	@Test
	public void topicPickerSetsTheChosenTopic() throws Exception {
		new MainRegister(RuntimeEnvironment.getApplication(), true);
		XieWbActivity a = compose();
		XieWbHolder.topicImageButton.performClick();
		// The topic button first puts a placeholder topic in the field; choosing row 0 replaces it
		// with that topic wrapped in #.
		assertEquals("#添加一个话题#", XieWbHolder.editBlogView.getText().toString());
		Intent next = shadowOf(a).getNextStartedActivity();
		// The picker is built from the intent the compose screen started.
		XieWbGambitActivity picker = Robolectric.buildActivity(XieWbGambitActivity.class, next).setup().get();
		final ListView topics = (ListView) picker.findViewById(R.id.xwb_gambit);
		waitFor(() -> topics.getAdapter() != null);
		assertEquals(3, topics.getCount());
		topics.performItemClick(null, 0, 0);
		assertEquals("#新闻联播#", XieWbHolder.editBlogView.getText().toString());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void atPickerListsEachFollowOnceAndAddsTheChosenName() throws Exception {
		compose();
		XieWbHolder.editBlogView.setText("快看");
		XieWbUserActivity picker = Robolectric.buildActivity(XieWbUserActivity.class).setup().get();
		final ListView names = (ListView) picker.findViewById(R.id.xwb_user);
		waitFor(() -> names.getAdapter() != null);
		assertEquals(2, names.getCount());
		names.performItemClick(null, 0, 0);
		// The chosen name is added after the typed text, with an @ in front and a space after.
		assertEquals("快看@剧评人 ", XieWbHolder.editBlogView.getText().toString());
		assertTrue(picker.isFinishing());
	}
}
