/*
 * Sends a "StoreInf" request whose body joins api_key with the fields of a new StoreInfor, and
 * reports whether the server answered with err 0. The phone flag only chooses the service path.
 */
package com.raltenex.tvjus.getdatafrombabao.storelnf;

import com.raltenex.tvjus.getdatafrombabao.bean.StoreInfor;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreInfImp implements StoreInf {

	/**
	 *将用户的信息写入服务器内存
	 */
	@Override
	public boolean intoStoreInfor(long api_key) throws Exception {
		// The StoreInfor is not filled in here, so inf, did, din and mp come from whatever its
		// constructor sets.
		StoreInfor mstoreinfor = new StoreInfor();
		String code ="";
		String userBB = String.valueOf(api_key);
		String p = "";
		if(Contants.ISPHONE){
		p ="{\"ns\": \"TVInf\",\"nm\": \"StoreInf\",\"op\": 1,\"bd\": {\"uid\": "+api_key+",\"inf\":\""+mstoreinfor.getInf()+
			"\",\"did\":"+mstoreinfor.getDid()+",\"din\": \""+mstoreinfor.getDin()+"\",\"mp\": \""+mstoreinfor.getMp()+"\"}}";
			code = Tools.request(userBB, p,Contants.SERVICE_HOST + "/interface/service.jsp");
		}else{
		p ="{\"ns\": \"TVInf\",\"nm\": \"StoreInf\",\"op\": 1,\"bd\": {\"uid\": "+api_key+",\"inf\":\""+mstoreinfor.getInf()+
		"\",\"did\":"+mstoreinfor.getDid()+",\"din\": \""+mstoreinfor.getDin()+"\",\"mp\": \""+mstoreinfor.getMp()+"\"}}";
			code = Tools.request(userBB, p,Contants.SERVICE_HOST + "/tvinterface/interface/service.jsp");
		}
	
		// An unparseable reply or a missing "err" is printed and gives false; failures inside
		// Tools.request propagate.
		try {
			if(new JSONObject(code).getInt("err")==0){
				return true;
			}
		} catch (JSONException e) {
      		e.printStackTrace();
		} 
		return false;
	}

}
