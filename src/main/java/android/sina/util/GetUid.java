package android.sina.util;

import com.weibo.net.Weibo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUid {
	public String myUID;
	/**
	 * Stores the uid both in myUID and on the Weibo instance. A reply without "uid" (an error)
	 * leaves both unchanged and is thrown to the caller.
	 */
	public void getUID() throws Exception {
		Map<String,String> getUidData=new HashMap<String,String>();
		final Weibo weibo = Weibo.getInstance();
		getUidData.put("access_token", weibo.getAccessToken().getToken());
		GetAllSina uid=new GetAllSina();
		String returnTxt=uid.requestSinaData(getUidData, Weibo.SERVER + "account/get_uid.json", "GET");
		JSONObject uidOb;
		try {
			uidOb = new JSONObject(returnTxt);
			String  userUID=uidOb.getString("uid");
			weibo.setUID(userUID);
			setMyUID(userUID);
		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public String getMyUID() {
		return myUID;
	}

	public void setMyUID(String myUID) {
		this.myUID = myUID;
	}
	
}
