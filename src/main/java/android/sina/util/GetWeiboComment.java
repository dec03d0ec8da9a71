package android.sina.util;

import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zendetec.model.Comment;
import zendetec.model.CommentWrapper;

/**
 * Holds one page of the comments on a weibo.
 */
public class GetWeiboComment {
	public List<Comment> commentlist;
	/**
	 * 获取某条微博的评论列表
	 * @param id
	 * 微博ID
	 * @param since_id
	 * 若指定此参数，则返回ID比since_id大的评论
	 * @param max_id
	 * 若指定此参数，则返回ID小于或等于max_id的评论
	 * @param count
	 * 单页返回的记录条数
	 * @param page
	 * 返回结果的页码
	 */
	public void getWeiboComment(String id, String since_id, String max_id, String count, String page) throws Exception {
		Map<String,String> parameters=new HashMap<String,String>();
		final Weibo weibo = Weibo.getInstance();
		parameters.put("access_token", weibo.getAccessToken().getToken());
		parameters.put("id", id);
		parameters.put("since_id", since_id);
		parameters.put("max_id", max_id);
		parameters.put("count", count);
		parameters.put("page", page);
		GetAllSina getDataFromSina=new GetAllSina();
		String commentReturnTxt=getDataFromSina.requestSinaData(parameters, Weibo.SERVER + "comments/show.json", "GET");
		try {
			// A parse failure is only printed, so commentlist keeps its previous value.
			CommentWrapper comment = Comment.constructComments(commentReturnTxt);
			commentlist = comment.getComments();
		} catch (WeiboException e) {
			e.printStackTrace();
		}
	}

	public List<Comment> getCommentlist() {
		return commentlist;
	}
}
