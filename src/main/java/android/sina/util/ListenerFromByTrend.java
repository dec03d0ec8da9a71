/*
 * Work run off-thread by GetDataFromSina, then its success or failure callbacks.
 */
package android.sina.util;

public interface ListenerFromByTrend {
	void onDoGetData() throws Exception;
    void onComplete();
    void onException(Exception e);
}
