/*
 * Drives the search screen end to end under Robolectric. It seeds 51 topic posts, checks that an
 * empty field is refused, runs a keyword search, pages once and opens a row. It then checks that a
 * newly built search screen offers the keyword as history. SearchHolder's views are reached
 * statically, so the last check reads them after the second screen is built.
 */
package com.raltenex.tvfans.ui.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.sina.util.WriteWeibo;
import android.widget.ImageView;

import com.raltenex.tvfans.AppServers;
import com.raltenex.tvfans.R;
import com.raltenex.tvfans.ui.activity.wbzw.WbzwActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zendetec.model.Status;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	@Rule
	public final AppServers servers = new AppServers(true);

	@Test
	public void searchKeepsHistoryPagesAndOpensARow() throws Exception {
		for (int i = 0; i < 51; i++) {
			new WriteWeibo().writenewWeibo("#足球之夜# 第" + i + "条");
		}
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ImageView ad = (ImageView) search.findViewById(R.id.imageview_ad_search);
		// Clicks start only once the ad image holds a drawable.
		AppServers.waitFor(() -> ad.getDrawable() != null);

		SearchHolder.search_button.performClick();
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(SearchHolder.search_list.getAdapter());

		SearchHolder.autoCompleteTextView.setText("足球之夜");
		shadowOf(search).setCurrentFocus(SearchHolder.autoCompleteTextView);
		SearchHolder.search_button.performClick();
		AppServers.waitFor(() -> SearchHolder.search_list.getAdapter() != null);
		// The 51 posts give 51 rows here, yet post 0 only appears at row 50 after paging, so row
		// 50 is first held by the row that pages.
		assertEquals(51, SearchHolder.search_list.getAdapter().getCount());

		SearchHolder.search_list.performItemClick(SearchHolder.more_ht_bottom, 50, 50);
		AppServers.waitFor(() -> SearchHolder.search_list.getAdapter().getCount() == 52);
		assertEquals("#足球之夜# 第0条", ((Status) SearchHolder.search_list.getAdapter().getItem(50)).getText());

		// The same position with a null view opens the status instead of paging, and the status
		// goes out as the "xiangxi" extra.
		SearchHolder.search_list.performItemClick(null, 50, 50);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(WbzwActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("#足球之夜# 第0条", ((Status) detail.getSerializableExtra("xiangxi")).getText());

		// A second screen built from scratch still offers the keyword first in its completion
		// list, so the search history outlives the activity.
		Robolectric.buildActivity(SearchActivity.class).setup();
		assertEquals("足球之夜", SearchHolder.autoCompleteTextView.getAdapter().getItem(0));
	}
}
