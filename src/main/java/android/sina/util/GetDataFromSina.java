/*
 * Runs a listener's onDoGetData on a new background thread and reports the outcome through a
 * Handler. Message what TVJUFLAG leads to onComplete, and TVJUFLAG plus 50 leads to onException
 * with the thrown exception. The Handler binds to the looper of the thread that builds this
 * object, so the callbacks run on that thread.
 */
package android.sina.util;

import android.os.Handler;
import android.os.Message;

public class GetDataFromSina {
	private int TVJUFLAG;
	private final int TVERROR=50;
	private ListenerFromByTrend listener;
	public GetDataFromSina(ListenerFromByTrend listener,int TVJUFLAG){
		this.listener=listener;
		this.TVJUFLAG=TVJUFLAG;
	}
	   public void getData(){
		   new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						listener.onDoGetData();
						Message msg = mHandler.obtainMessage();
						msg.what = TVJUFLAG;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
							e.printStackTrace();
							Message msg = mHandler.obtainMessage();
							msg.obj = e;
							msg.what = TVJUFLAG+TVERROR;
							mHandler.sendMessage(msg);
						}
				}
			
		   }).start();
	   }
	   
	   public Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == TVJUFLAG) {
					listener.onComplete();
				} else if (msg.what == TVJUFLAG+TVERROR) {
					listener.onException((Exception) msg.obj);
				}
			}
		};

	
}
