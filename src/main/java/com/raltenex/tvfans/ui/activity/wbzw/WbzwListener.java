/*
 * Wires the buttons of a single-status detail screen to their actions. The forward and comment
 * buttons start XieWbActivity or CommentActivity with the status id, while favorite and reload run
 * network work through GetDataFromSina. setListener must run first, since it stores the status
 * that handleClick reads. Both network paths show progress dialog 17 on the activity before
 * starting, and their callbacks remove it on success, failure and exception alike. A reload that
 * finds a live status hands it back to the activity's getData together with the activity's
 * wbzwListener, which redraws the screen.
 */
package com.raltenex.tvfans.ui.activity.wbzw;

import android.content.Intent;
import android.sina.util.CreataFavorite;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetWeiboById;
import android.sina.util.ListenerFromByTrend;
import android.view.View;
import android.widget.Toast;

import com.raltenex.tvfans.business.constants.Constant;
import com.raltenex.tvfans.ui.activity.comment.CommentActivity;
import com.raltenex.tvfans.ui.activity.xiewb.XieWbActivity;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import zendetec.model.Status;

public class WbzwListener {
	private WbzwActivity wbzwActivity;
	/**
	 * Status whose id the favorite and reload requests use; null until setListener is called.
	 */
	private Status listenerStatus;
	private GetDataFromSina getdata, getdata2;
	private CreataFavorite create;
	private GetWeiboById getweibo;

	/**
	 * @param wbzwActivity
	 *            构造函数
	 */
	public WbzwListener(WbzwActivity wbzwActivity) {
		this.wbzwActivity = wbzwActivity;
	}

	/**
	 * @param id
	 *            处理收藏和刷新按钮的点击
	 */
	private void handleClick(int id) {
		// Compares against view ids from WbzwHolder, so only the favorite and reload ids do
		// anything; any other id is ignored.
		if (id == WbzwHolder.Fav_text.getId()) {
			ListenerFromByTrend listener = new ListenerFromByTrend() {

				public void onException(Exception e) {
					wbzwActivity.removeDialog(17);
					Toast.makeText(wbzwActivity, "收藏失败", Toast.LENGTH_LONG)
							.show();
				}

				public void onDoGetData() throws Exception {
					create.createFavorite(listenerStatus.getId() + "");
				}

				public void onComplete() {
					// isFlag() is read only after the request finishes; both branches remove
					// dialog 17 and differ only in the toast text.
					if (create.isFlag()) {
						wbzwActivity.removeDialog(17);
						Toast.makeText(wbzwActivity, "收藏成功", Toast.LENGTH_LONG)
								.show();
					} else {
						wbzwActivity.removeDialog(17);
						Toast.makeText(wbzwActivity, "收藏失败", Toast.LENGTH_LONG)
								.show();
					}
				}

			};
			getdata = new GetDataFromSina(listener, Constant.GETSINAOVER);
			// create must be assigned before getData() runs, because onDoGetData reads the field
			// rather than a captured local.
			create = new CreataFavorite();
			getdata.getData();
		} else if (id == WbzwHolder.Reload_text.getId()) {
			if (Tools.isConnection(wbzwActivity)) {
				refreshData(listenerStatus.getId() + "");
				wbzwActivity.showDialog(17);
			}
		}
	}

	/**
	 * Fetches the status by id. The screen is redrawn when the result is non-null and not
	 * deleted (getDeleted() other than "1"). In every other case the dialog is just dismissed.
	 */
	void refreshData(final String id) {
		ListenerFromByTrend listener = new ListenerFromByTrend() {
			public void onException(Exception e) {
				wbzwActivity.removeDialog(17);
				Toast.makeText(wbzwActivity, "刷新失败", Toast.LENGTH_LONG).show();
			}

			public void onDoGetData() throws Exception {
				getweibo.getTheStatus(id);
			}

			public void onComplete() {
				Status s = getweibo.getStatus();
				// The image URLs go into the activity fields before getData, so the redraw picks
				// up the fresh profile picture and middle picture.
				if (s != null && !s.getDeleted().equals("1")) {
					wbzwActivity.touxiang_url = s.getUser()
							.getProfileImageUrl().toString();
					wbzwActivity.zw_image = s.getBmiddle_pic().toString();
					wbzwActivity.getData(wbzwActivity.wbzwListener, s);
				}
				wbzwActivity.removeDialog(17);
			}
		};
		getdata = new GetDataFromSina(listener, Constant.GETSINAOVER);
		// getweibo is set before the request starts; onDoGetData fills it, and onComplete reads
		// the fetched status back from the same object.
		getweibo = new GetWeiboById();
		getdata.getData();
	}

	/**
	 * @param status
	 *            设置UI的监听事件
	 */
	void setListener(final Status status) {
		// handleClick reads this field, while the click handlers below capture the parameter.
		// Calling setListener again replaces both.
		listenerStatus = status;

		// Forward needs a connection, then opens XieWbActivity with the status id under "zfid";
		// CLEAR_TOP drops any activities above an existing XieWbActivity in the task.
		WbzwHolder.redirect_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (Tools.isConnection(wbzwActivity)) {
					Intent intent = new Intent();
					// 转发
					intent.putExtra("zfid", status.getId());
					intent.setClass(wbzwActivity, XieWbActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					wbzwActivity.startActivity(intent);
				}
			}
		});

		// Unlike the other handlers, this one skips the connection check and opens CommentActivity
		// rather than XieWbActivity.
		WbzwHolder.comment_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				// 评论
				intent.putExtra("plid", status.getId());
				intent.setClass(wbzwActivity, CommentActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				wbzwActivity.startActivity(intent);
			}
		});

		WbzwHolder.wbzw_image.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
			}
		});

		WbzwHolder.Reload_text.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (Tools.isConnection(wbzwActivity)) {
					wbzwActivity.showDialog(17);
					handleClick(WbzwHolder.Reload_text.getId());
				}
			}
		});

		// Uses the same extra key "plid" as the comment button, but the target here is
		// XieWbActivity.
		WbzwHolder.Comment_text.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (Tools.isConnection(wbzwActivity)) {
					Intent intent = new Intent();
					// 评论
					intent.putExtra("plid", status.getId());
					intent.setClass(wbzwActivity, XieWbActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					wbzwActivity.startActivity(intent);
				}
			}
		});

		WbzwHolder.Forward_text.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (Tools.isConnection(wbzwActivity)) {
					Intent intent = new Intent();
					// 转发
					intent.putExtra("zfid", status.getId());
					intent.setClass(wbzwActivity, XieWbActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					wbzwActivity.startActivity(intent);
				}
			}
		});

		// Dialog 17 is shown before handleClick, and every favorite callback removes it.
		WbzwHolder.Fav_text.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (Tools.isConnection(wbzwActivity)) {
					wbzwActivity.showDialog(17);
					handleClick(WbzwHolder.Fav_text.getId());
				}
			}
		});
	}
}
