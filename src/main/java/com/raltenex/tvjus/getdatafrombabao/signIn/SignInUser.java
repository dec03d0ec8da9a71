/*
 * Signs the configured user into a channel or a topic by building a JSON request by hand, sending
 * it through Tools.request, and reading the reply's "err" field. Both methods send
 * Contants.bbnumber as the user id and pick the service path from Contants.ISPHONE. Each returns
 * true only when the reply parses and err equals 0.
 */
package com.raltenex.tvjus.getdatafrombabao.signIn;

import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆实现类
 */
public class SignInUser implements SignIn {

	
	/**
	 * 登录到频道
	 */
	public boolean signInChannel(int cid, int did, String din) throws Exception {
		boolean flag = false;
		String u = Contants.bbnumber;
		String p = "";
		String code ="";
		// The JSON body is the same in both branches; only the path differs,
		// "/interface/service.jsp" for phone and "/tvinterface/interface/service.jsp" otherwise.
		if(Contants.ISPHONE){
		p = "{\"ns\": \"TVInf\",\"nm\": \"SignIn\",\"op\": 1,\"bd\": {\"uid\": " + u + ",\"cid\": " + cid + ",\"did\":" + did + ",\"din\": \"" + din + "\"}}";
			code = Tools.request(u, p,Contants.SERVICE_HOST + "/interface/service.jsp");
		}else{
		p = "{\"ns\": \"TVInf\",\"nm\": \"SignIn\",\"op\": 1,\"bd\": {\"uid\": " + u + ",\"cid\": " + cid + ",\"did\":" + did + ",\"din\": \"" + din + "\"}}";
			code = Tools.request(u, p,Contants.SERVICE_HOST + "/tvinterface/interface/service.jsp");
		}
		// A reply that is not JSON or has no integer "err" is printed and gives false; exceptions
		// from Tools.request itself reach the caller.
		try {
			if(new JSONObject(code).getInt("err") == 0){
				flag = true;
			}else{
				flag = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}     
		return flag;
	}

	/**
	 * 登录到话题
	 */
	public boolean signInTopic(int tip, int did, String din) throws Exception {
		boolean flag = false;
		String u = Contants.bbnumber;
		String p = "";
		String code ="";
		if(Contants.ISPHONE){
		// Same shape as signInChannel, but named "SignInTopic" with the topic id under "tid"
		// instead of "cid".
		p = "{\"ns\": \"TVInf\",\"nm\":\"SignInTopic\",\"op\": 1,\"bd\":{\"uid\":" + u + ",\"tid\":" + tip + ",\"did\":" + did + ",\"din\":\"" + din + "\"}}"; 
			code = Tools.request(u, p,Contants.SERVICE_HOST + "/interface/service.jsp");
		}else{
		p = "{\"ns\": \"TVInf\",\"nm\":\"SignInTopic\",\"op\": 1,\"bd\":{\"uid\":" + u + ",\"tid\":" + tip + ",\"did\":" + did + ",\"din\":\"" + din + "\"}}"; 
			code = Tools.request(u, p,Contants.SERVICE_HOST + "/tvinterface/interface/service.jsp");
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
}
