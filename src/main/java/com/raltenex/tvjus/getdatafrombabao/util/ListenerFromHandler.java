package com.raltenex.tvjus.getdatafrombabao.util;

/**
 * onDoGetData runs the fetch and may throw, and the other two report its outcome.
 */
public interface ListenerFromHandler {
	/**
	 * 任务异常
	 * 
	 * @param e
	 *            异常
	 */
	void onException(Exception e);

	/**
	 * 从工具类调用方法，并接收方法返回
	 */
	void onDoGetData() throws Exception;

	/**
	 * 任务完成
	 */
	void onComplete();
}
