/*
 * Runs listener.onDoGetData on a new thread, then hands the outcome to mHandler. On success, what
 * equals the given flag and onComplete is called. On failure, what is the flag plus 50 (for
 * example 53 for flag 3) and the exception is passed to onException.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.os.Handler;
import android.os.Message;

/**
 * 在子线程中获取数据，通过回调函数通知结果
 *
 */
public class GetDataFromRaltenex {
	private ListenerFromHandler listener;
	private int TVJUFLAG;
	private final int TVERROR = 50;

	public GetDataFromRaltenex(ListenerFromHandler listener,int flag){
		this.listener = listener;
		this.TVJUFLAG = flag;
	}
	
	public void getData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
					try {
						listener.onDoGetData();
						android.os.Message msg = mHandler.obtainMessage();
						msg.what = TVJUFLAG;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						android.os.Message msg = mHandler.obtainMessage();
						msg.obj = e;
						msg.what = TVJUFLAG + TVERROR;
						mHandler.sendMessage(msg);
					}
				}
		}).start();
	}
	
	/**
	 * This no-argument Handler binds to the Looper of the thread that constructs the object, so
	 * both callbacks run on that thread.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == TVJUFLAG){
				listener.onComplete();
			}else if(msg.what == TVJUFLAG + TVERROR){
				Exception e = (Exception) msg.obj;
				listener.onException(e);
			}
		}
	};
}
