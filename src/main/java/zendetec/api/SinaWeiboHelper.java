/*
 * Wraps Sina Weibo REST endpoints as asynchronous GET requests. Each method builds a
 * WeiboParameters bundle holding the current access token plus paging arguments, appends an
 * endpoint path to Weibo.SERVER and passes both to one shared AsyncWeiboRunner, whose
 * RequestListener receives the response. Shorter overloads fill defaults (0 for max_id and
 * since_id, page 1, count 50) and delegate to the fullest overload. Every request uses the
 * Activity and the Weibo singleton captured at construction, and an access token must already be
 * set on that singleton before any request method is called.
 */
package zendetec.api;

import android.app.Activity;

import com.weibo.net.AsyncWeiboRunner;
import com.weibo.net.AsyncWeiboRunner.RequestListener;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboParameters;

/**
 * 新浪微博操作帮助类
 */
public class SinaWeiboHelper {

    /**
     * Passed as the context argument of every asyncRunner.request call.
     */
    private Activity context;

    private Weibo mWeibo;
    private AsyncWeiboRunner asyncRunner;

    public SinaWeiboHelper(final Activity context) {
        this.context = context;
        // Only the singleton is captured here; the token itself is read again on each request, so
        // a token set later is still picked up.
        mWeibo = Weibo.getInstance();
        asyncRunner = new AsyncWeiboRunner(mWeibo);
    }

    /**
     * 查询登录用户的微博
     */
    public void myWeibo(RequestListener listener) {
        // The zero defaults are still sent, as the literal strings "0" for max_id and since_id.
        myWeibo(listener, 0, 0);
    }

    /**
     * 查询登录用户的微博
     */
    public void myWeibo(RequestListener listener, long max, long since) {
        WeiboParameters bundle = new WeiboParameters();
        String url = Weibo.SERVER + "statuses" + "/friends_timeline.json";

        // getAccessToken() is dereferenced directly, so calling before authorization fails here
        // rather than in the request.
        bundle.add("access_token", mWeibo.getAccessToken().getToken());
        bundle.add("max_id", String.valueOf(max));
        bundle.add("since_id", String.valueOf(since));
        // Returns at once; the outcome arrives later through listener.
        asyncRunner.request(context, url, bundle, "GET", listener);
    }

    /**
     * 搜索话题
     */
    public void searchTrend(final String q, final RequestListener listener) {
        // Defaults to the first page with 50 results per page.
        searchTrend(q, listener, 1, 50);
    }

    /**
     * 搜索话题
     */
    public void searchTrend(final String q, final RequestListener listener, final int page) {
        searchTrend(q, listener, page, 50);
    }

    /**
     * 搜索话题
     */
    public void searchTrend(final String q, final RequestListener listener, final int page, final int count) {
        String url = Weibo.SERVER + "search/topics.json";
        WeiboParameters bundle = new WeiboParameters();
        bundle.add("access_token", mWeibo.getAccessToken().getToken());
        bundle.add("q", q);
        bundle.add("count", String.valueOf(count));
        bundle.add("page", String.valueOf(page));
        asyncRunner.request(context, url, bundle, "GET", listener);
    }

    /**
     * 查询提到登录用户的微博
     */
    public void atMe(RequestListener listener) {
        atMe(listener, 0, 0);
    }

    /**
     * 查询提到登录用户的微博
     */
    public void atMe(RequestListener listener, long max, long since) {
        WeiboParameters bundle = new WeiboParameters();
        String url = Weibo.SERVER + "statuses" + "/mentions.json";
        bundle.add("access_token", mWeibo.getAccessToken().getToken());
        bundle.add("max_id", String.valueOf(max));
        bundle.add("since_id", String.valueOf(since));
        // Unlike friends_timeline and by_me, mentions always asks for 50 items and offers no count
        // parameter.
        bundle.add("count", "50");
        asyncRunner.request(context, url, bundle, "GET", listener);
    }

    /**
     * 收藏-获取我收藏的微博
     */
    public void myFavorites(RequestListener listener) {
        int page = 1;
        // Chain: (listener) supplies page 1, (page, listener) supplies count 50, and (count, page,
        // listener) issues the request; the two int overloads differ by argument count and order.
        myFavorites(page, listener);
    }

    /**
     * 收藏--获取我收藏的微博
     */
    public void myFavorites(final int page, RequestListener listener) {
        int count = 50;
        myFavorites(count, page, listener);
    }

    /**
     * 收藏-获取我收藏的微博
     */
    public void myFavorites(final int count, final int page, RequestListener listener) {
        // favorites.json uses page-based paging rather than max_id/since_id, hence the shared
        // helper.
        String url = Weibo.SERVER + "favorites.json";
        requestWeiboByPage(url, count, page, listener);
    }

    /**
     * 评论-获取我发出去的评论
     */
    public void myComments(RequestListener listener) {
        myComments(listener, 0, 0);
    }

    /**
     * 评论-获取我发出去的评论
     */
    public void myComments(RequestListener listener, long max, long since) {
        WeiboParameters bundle = new WeiboParameters();
        String url = Weibo.SERVER + "comments" + "/by_me.json";
        bundle.add("access_token", mWeibo.getAccessToken().getToken());
        bundle.add("max_id", String.valueOf(max));
        bundle.add("since_id", String.valueOf(since));
        asyncRunner.request(context, url, bundle, "GET", listener);
    }

    /**
     * 评论-微博评论
     */
    public void weiboComments(RequestListener listener, String sId) {
        // sId is sent as the id of the status whose comments are listed.
        weiboComments(listener, sId, 0, 0);
    }

    /**
     * 评论-微博评论
     */
    public void weiboComments(RequestListener listener, String sId, long maxId,
                              long sinceId) {
        WeiboParameters bundle = new WeiboParameters();
        String url = Weibo.SERVER + "comments" + "/show.json";
        bundle.add("access_token", mWeibo.getAccessToken().getToken());
        bundle.add("id", sId);
        bundle.add("max_id", String.valueOf(maxId));
        bundle.add("since_id", String.valueOf(sinceId));
        asyncRunner.request(context, url, bundle, "GET", listener);
    }


    /**
     * Shared by page-based endpoints: sends token, count and page but no max_id or since_id.
     */
    private void requestWeiboByPage(String url, final int count, final int page, RequestListener listener) {
        WeiboParameters bundle = new WeiboParameters();
        bundle.add("access_token", mWeibo.getAccessToken().getToken());
        bundle.add("count", String.valueOf(count));
        bundle.add("page", String.valueOf(page));
        asyncRunner.request(context, url, bundle, "GET", listener);
    }
}
