/*
 * Fetches the comments written by the current user from comments/by_me.json. The parsed comments
 * and the next cursor are kept in public fields, read after getmyCommentlist returns.
 */
package android.sina.util;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zendetec.model.Comment;
import zendetec.model.CommentWrapper;

public class GetMyComment {
	/**
	 * Stays null until the first successful parse.
	 */
	public List<Comment> commentList;
	public long nextCursor;
	/**
	 * 获取当前登录用户发出的评论
	 * @param max_id
	 *  若指定此参数，则返回ID小于或等于max_id的评论列表
	 * @param since_id 
	 * 若指定此参数，则返回ID比since_id大的评论列表
	 */
	public void getmyCommentlist(long max_id,long since_id) throws Exception {
		Map<String,String> parameters=new HashMap<String,String>();
		final Weibo weibo = Weibo.getInstance();
		parameters.clear();
		parameters.put("access_token", weibo.getAccessToken().getToken());
		// Both id bounds are sent on every call, zero included, and no count parameter is added.
		parameters.put("max_id", String.valueOf(max_id));
		parameters.put("since_id", String.valueOf(since_id));
		GetAllSina getDataFromSina=new GetAllSina();
		String commentReturnTxt=getDataFromSina.requestSinaData(parameters, Weibo.SERVER + "comments/by_me.json", "GET");
		CommentWrapper comment;
		// A parse failure is printed and swallowed, so commentList and nextCursor keep their
		// previous values and the caller gets no error.
		try {
			comment = Comment.constructComments(commentReturnTxt);
			commentList=comment.getComments();
			long cursor=comment.getNextCursor();
			setCommentList(commentList);
			setNextCursor(cursor);
		} catch (WeiboException e) {
			e.printStackTrace();
		}
	}

	public List<Comment> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}

	public long getNextCursor() {
		return nextCursor;
	}

	public void setNextCursor(long nextCursor) {
		this.nextCursor = nextCursor;
	}

}
