/*
 * Builds the two-row list of the More screen and routes its taps. setAdapter fills the list at
 * once with a signed-in or signed-out label. With a valid session it then fetches the user through
 * GetDataFromSina and refills the list with the screen name. fill builds a whole new adapter each
 * time it runs. setListeners sends row 0 to Weibo authorization, passing this listener along, and
 * any other row to the feedback screen.
 */
package com.raltenex.tvfans.ui.activity.more;

import android.content.Intent;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetUid;
import android.sina.util.GetUserByUid;
import android.sina.util.ListenerFromByTrend;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.ui.activity.feedback.FeedBackActivity;
import com.raltenex.tvfans.ui.activity.welcome.SinaAuthDialogListener;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboSignIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills More's list (row 0 the Weibo account, row 1 feedback) and handles its taps.
 */
public class MoreListener {
	private MoreActivity moreActivity;
	private ListView listView;

	public MoreListener(MoreActivity moreActivity) {
		this.moreActivity = moreActivity;
		// The list is looked up in the activity's views, so the activity's content view must
		// already be set before this constructor runs.
		listView = (ListView) moreActivity.findViewById(R.id.main_more_ListView);
	}

	/**
	 * Shows the list, then, when signed in, looks up the signed-in user (kept in Constant.user)
	 * and shows its name on the account row.
	 */
	public void setAdapter() {
		if (!Weibo.getInstance().isSessionValid()) {
			fill("未登录");
			return;
		}
		// The signed-in label goes up first, so the row is filled while the user lookup runs; a
		// failed lookup leaves this label in place.
		fill("已登录");
		// Final so the callback below can read the user this object fetched.
		final GetUserByUid getUser = new GetUserByUid();
		new GetDataFromSina(new ListenerFromByTrend() {

			public void onDoGetData() throws Exception {
				GetUid getUid = new GetUid();
				// getUID runs before getMyUID is read, so the uid exists before the user lookup
				// uses it.
				getUid.getUID();
				getUser.getThisUser(getUid.getMyUID());
			}

			public void onComplete() {
				Constant.user = getUser.getUser();
				// A null user keeps the earlier label instead of clearing the row.
				if (Constant.user != null) {
					fill(Constant.user.getScreenName());
				}
			}

			public void onException(Exception e) {
				// Failures are only logged, and the row keeps its signed-in label.
				e.printStackTrace();
			}
		}, Constant.GETSINAOVER).getData();
	}

	private void fill(String account) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		items.add(item(R.drawable.moreitems_accountmanage_icon,
				R.string.weibo_account_manage, account));
		items.add(item(R.drawable.moreitems_feedback_icon,
				R.string.weibo_feedback, ""));
		// The keys line up by position with the three view ids of the moreitems layout.
		listView.setAdapter(new SimpleAdapter(moreActivity, items,
				R.layout.moreitems, new String[] { "img", "title", "info" },
				new int[] { R.id.main_more_img, R.id.main_more_title,
						R.id.main_more_info }));
	}

	private Map<String, Object> item(int img, int title, String info) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("img", img);
		// The title is stored as resolved text, while img stays an Integer, which SimpleAdapter
		// binds to an ImageView as a resource.
		item.put("title", moreActivity.getString(title));
		item.put("info", info);
		return item;
	}

	public void setListeners() {
		// Captured so the anonymous click listener can hand this object, not itself, to
		// SinaAuthDialogListener.
		final MoreListener listener = this;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any position other than 0, the feedback row included, opens feedback.
				if (position == 0) {
					WeiboSignIn.authorize(moreActivity,
							new SinaAuthDialogListener(moreActivity, false,
									listener));
				} else {
					moreActivity.startActivity(new Intent(moreActivity,
							FeedBackActivity.class));
				}
			}
		});
	}
}
