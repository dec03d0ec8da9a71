package com.raltenex.tvfans.ui.activity.comment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.sina.util.GetDataFromSina;
import android.sina.util.GetWeiboComment;
import android.sina.util.ListenerFromByTrend;
import android.widget.Toast;

import com.raltenex.tvfans.R;
import com.raltenex.tvfans.business.constants.Constant;
import com.weibo.net.Weibo;

import java.util.ArrayList;
import java.util.List;

import zendetec.model.Comment;

/**
 * 单个微博的评论页
 */
public class CommentActivity extends Activity {

	/**
	 * 更多评论的页数
	 */
	private int page = 1;

	/**
	 * 传递过来的Bundle
	 */
	private Bundle bundle;

	/**
	 * 微博评论列表
	 */
	private List<Comment> commentList;

	private CommentHolder commentHolder;

	private CommentListener commentListener;

	/**
	 * 从新浪取某条微博得数据对象
	 */
	private GetDataFromSina getData;

	/**
	 * 从新浪获取微博评论信息对象
	 */
	private GetWeiboComment getComment;

	/**
	 * 微博评论成功
	 */
	private static final int COMMENT_SUCCESS = 0x00034567;

	/**
	 * 微博评论失败
	 */
	private static final int COMMENT_ERROR = 0x00123456;

	/**
	 * 微博id
	 */
	private String weiboId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myself_weibo);

		// The holder must find its views before the listener attaches to them, because
		// setListeners reads the holder's buttons and list.
		commentHolder = new CommentHolder(this);
		commentHolder.findViews();
		commentListener = new CommentListener(this, commentHolder);
		commentListener.setListeners();

		// getExtras() must be non-null. An absent plid reads as 0.
		bundle = getIntent().getExtras();

		// 得到微博id
		weiboId = bundle.getLong("plid") + "";

		// 显示加载对话框
		showDialog(17);

		getSinaWeiboCommentList(Weibo.getInstance());
	}

	/**
	 * 获取评论列表
	 * 
	 * @param weibo
	 */
	public void getSinaWeiboCommentList(Weibo weibo) {
		ListenerFromByTrend mListener = new ListenerFromByTrend() {

			@Override
			public void onException(Exception e) {
				e.printStackTrace();
				Toast.makeText(CommentActivity.this, "信息读取出错",
						Toast.LENGTH_LONG).show();
				removeDialog(17);
			}

			@Override
			public void onDoGetData() throws Exception {
				// The last argument is the page, the same slot getMoreComments fills from
				// getPage(). This reload asks for page 1 and restarts the counter, so the next
				// "more" asks for page 2.
				page = 1;
				getComment.getWeiboComment(weiboId, "0", "0", "10", "1");
			}

			@Override
			public void onComplete() {

				commentList = getComment.getCommentlist();
				// An unreadable reply leaves no list; an empty one keeps the rows and "more" working.
				if (commentList == null) {
					commentList = new ArrayList<Comment>();
				}

				commentListener.setAdapter(commentList);

				// Dialog 17 is removed on both the success path and the exception path.
				removeDialog(17);
			}
		};

		// Each call replaces getData and getComment, and the callbacks read whichever instance is
		// current.
		getData = new GetDataFromSina(mListener, Constant.GETSINAOVER);
		getComment = new GetWeiboComment();

		// 开始读取数据
		getData.getData();
	}

	/**
	 * 获取更多评论
	 * 
	 * @param weibo
	 */
	public void getMoreComments(Weibo weibo) {
		ListenerFromByTrend mListener = new ListenerFromByTrend() {

			@Override
			public void onException(Exception e) {
				e.printStackTrace();
				// The failed page is asked for again on the next "more".
				setPage(page - 1);
				Toast.makeText(CommentActivity.this, "信息读取出错",
						Toast.LENGTH_LONG).show();
				removeDialog(17);

			}

			@Override
			public void onDoGetData() throws Exception {
				// The counter advances before the request is made; a failed request takes it back.
				page = page + 1;
				setPage(page);

				getComment.getWeiboComment(weiboId, "0", "0", "10", String
						.valueOf(getPage()));
			}

			@Override
			public void onComplete() {

				List<Comment> moreCommentList = getComment.getCommentlist();
				removeDialog(17);

				// 判断读取的是否有数据
				if (moreCommentList == null || moreCommentList.size() == 0) {
					Toast.makeText(CommentActivity.this, "没有找到更多内容",
							Toast.LENGTH_LONG).show();
				} else {// 把新增加的添加到评论集合中去

					// New comments are appended to the list from the first load, which is never
					// null.
					commentList.addAll(moreCommentList);
				}

				commentListener.setAdapter(commentList);
				// This scrolls back to the footer row recorded at click time, because setAdapter
				// replaces the adapter.
				commentHolder.getWeibo_content_lv().setSelection(
						commentListener.getPosition());
			}
		};
		getData = new GetDataFromSina(mListener, Constant.GETSINAOVER);
		getComment = new GetWeiboComment();

		// 开始读取数据
		getData.getData();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog = null;
		switch (id) {

		// 17 is the only dialog id handled here; any other id returns null.
		case 17:
			dialog = new ProgressDialog(this);
			dialog.setMessage("加载中......");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			break;
		default:
			break;
		}
		return dialog;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPage() {
		return page;
	}

}
