/*
 * Implements the user calls by building small JSON requests in the "TVInf" namespace, posting them
 * through Tools.request to a path chosen by Contants.ISPHONE, and checking the reply's "err"
 * field. The two sign-in methods send only the user id and the given id. They return false when
 * err is non-zero or the reply will not parse. readUserInfo and writeUserInfo print request
 * failures and rethrow them. readUserInfo also rethrows parse errors, while writeUserInfo turns
 * them into "1".
 */
package com.raltenex.tvjus.getdatafrombabao.user;

import com.raltenex.tvjus.getdatafrombabao.bean.MyUser;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class UserImp implements Iuser {

	@Override
	public boolean ChannelSignIn(String id) throws Exception {
		boolean flag = false;
		String p = "";
		String code ="";
		if(Contants.ISPHONE){
		// id goes into the JSON unquoted, so it must be a numeric literal such as "12" for the
		// body to stay valid JSON.
		p = "{\"ns\":\"TVInf\",\"nm\":\"SignIn\",\"op\":1,\"bd\":{\"uid\":"+Contants.bbnumber+",\"cid\":"+id+"}}";
				code = Tools.request(Contants.bbnumber, p,Contants.SERVICE_HOST + "/interface/service.jsp");
		}else{
		p = "{\"ns\":\"TVInf\",\"nm\":\"SignIn\",\"op\":1,\"bd\":{\"uid\":"+Contants.bbnumber+",\"cid\":"+id+"}}";
		code = Tools.request(Contants.bbnumber, p,Contants.SERVICE_HOST + "/tvinterface/interface/service.jsp");
		}
		try {
			if(new JSONObject(code).getInt("err") == 0){
				flag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return flag;
	}

	@Override
	public boolean GambitSignIn(String id) throws Exception {
		boolean flag = false;
		String p = "";
		String code ="";
		if(Contants.ISPHONE){
		// Same request as ChannelSignIn, but named "SignInTopic" with the id under "tid".
		p = "{\"ns\":\"TVInf\",\"nm\":\"SignInTopic\",\"op\":1,\"bd\":{\"uid\":"+Contants.bbnumber+",\"tid\":"+id+"}}";
				code = Tools.request(Contants.bbnumber, p,Contants.SERVICE_HOST + "/interface/service.jsp");
		}else{
		p = "{\"ns\":\"TVInf\",\"nm\":\"SignInTopic\",\"op\":1,\"bd\":{\"uid\":"+Contants.bbnumber+",\"tid\":"+id+"}}";
		code = Tools.request(Contants.bbnumber, p,Contants.SERVICE_HOST + "/tvinterface/interface/service.jsp");
		}
		try {
			if(new JSONObject(code).getInt("err") == 0){
				flag = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return flag;
	}

	@Override
	public MyUser readUserInfo() throws Exception {
	    String code ="";
	    String p ="";
	    // When err is non-zero, this fresh MyUser is returned with no fields set here, so a failed
	    // read comes back without an exception.
	    MyUser user = new MyUser();
		if(Contants.ISPHONE){
			try {
			p = "{\"ns\":\"TVInf\",\"nm\":\"ReadInf\",\"op\":1,\"bd\":{\"uid\":"+Contants.bbnumber+"}}";
			code = Tools.request(Contants.bbnumber, p, Contants.SERVICE_HOST + "/interface/service.jsp");
		} catch (Exception e1) {
			e1.printStackTrace();
			throw e1;
		}
		}else{
			
		try {
			p = "{\"ns\":\"TVInf\",\"nm\":\"ReadInf\",\"op\":1,\"bd\":{\"uid\":"+Contants.bbnumber+"}}";
			code = Tools.request(Contants.bbnumber, p, Contants.SERVICE_HOST + "/tvinterface/interface/service.jsp");
		} catch (Exception e1) {
			e1.printStackTrace();
			throw e1;
		}
		}
		try {
				JSONObject json = new JSONObject(code);
				if(json.getInt("err") == 0){
				JSONObject json2 = json.getJSONObject("bd");
				// user_bb is filled only on err 0, and it comes from Contants.bbnumber rather than
				// from the reply.
				user.setUser_bb(Contants.bbnumber);
				user.setAccess_token(json2.getString(""));
				user.setAccess_secret(json2.getString(""));
				}
			} catch (JSONException e) {
			e.printStackTrace();
			throw e;
			}	
	   return user;
	}

	@Override
	public String writeUserInfo(String api_key) throws Exception {
		String code ="";
		String userBB = api_key;
		String p = "";
		if(Contants.ISPHONE){
			try {
				// api_key is sent both as the numeric uid and, quoted, as inf; for example "42"
				// yields "uid":42,"inf":"42".
				p = "{\"ns\":\"TVInf\",\"nm\":\"StoreInf\",\"op\":1,\"bd\":{\"uid\":"+api_key+",\"inf\":\""+api_key+"\"}}";
				code = Tools.request(userBB, p, Contants.SERVICE_HOST + "/interface/service.jsp");
			}catch(Exception e1){
			e1.printStackTrace();
			throw e1;
		}
		}else{
		
		try {
			p = "{\"ns\":\"TVInf\",\"nm\":\"StoreInf\",\"op\":1,\"bd\":{\"uid\":"+api_key+",\"inf\":\""+api_key+"\"}}";
				code = Tools.request(userBB, p, Contants.SERVICE_HOST + "/tvinterface/interface/service.jsp");
		} catch (Exception e1) {
			e1.printStackTrace();
			throw e1;
		}
		}
		try {
			if(new JSONObject(code).getInt("err") == 0){
				return "0";
			}else{
				return "1";
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return "1";
		} 
		
	}

}
