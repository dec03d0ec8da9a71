/*
 * Posts content as a new status by passing the stored access token and text to
 * GetAllSina.requestSinaData as a POST to statuses/update.json, then records in flag whether a
 * non-empty response came back.
 */
package android.sina.util;

import android.text.TextUtils;

import com.weibo.net.Weibo;

import java.util.HashMap;
import java.util.Map;

public class WriteWeibo {
	public boolean flag;
	
	public void writenewWeibo(String content) throws Exception{
		Map<String, String> param = new HashMap<String, String>();
		param.put("access_token",Weibo.getInstance().getAccessToken().getToken());
		param.put("status",content);
		String result = new GetAllSina().requestSinaData(param,Weibo.SERVER + "statuses/update.json", "POST");
		if(TextUtils.isEmpty(result)){
			setFlag(false);
		}else{
			setFlag(true);
		}
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
