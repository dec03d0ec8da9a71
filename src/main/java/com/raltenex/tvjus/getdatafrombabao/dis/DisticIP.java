/*
 * Resolves an IP address to a Distic. It sends a GetDisByIP request through Tools.request and
 * copies the did and din fields of the JSON reply into a new Distic.
 */
package com.raltenex.tvjus.getdatafrombabao.dis;

import com.raltenex.tvjus.getdatafrombabao.bean.Distic;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import org.json.JSONException;
import org.json.JSONObject;

public class DisticIP implements Dis{
	@Override
	public Distic getDisByIP(String ip) throws Exception {
		String json = null;
		try {
			// Contants.ISPHONE only picks the service path, and the request body is the same in
			// both branches.
			if (Contants.ISPHONE) {
				// The ip text is inserted verbatim as the ip value, not passed through
				// JSONObject.quote, so it reaches the server exactly as given.
				json = Tools.request(
						Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetDisByIP\",\"op\":1,\"bd\":{\"ip\":"
								+ ip + "}}",
						Contants.API_HOST + "/interface/service.jsp");
			} else {
				json = Tools.request(
						Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetDisByIP\",\"op\":1,\"bd\":{\"ip\":"
								+ ip + "}}",
						Contants.API_HOST + "/tvinterface/interface/service.jsp");
			}
		} catch (Exception e1) {
			throw e1;
		}
		// When err is not 0 or the reply fails to parse, this object is returned unchanged, so
		// callers get a Distic with its unset default fields rather than null.
		Distic distic = new Distic();
		try {
			JSONObject reqJson = new JSONObject(json);
			if (reqJson.getInt("err") == 0) {
				JSONObject jsonObject = reqJson.getJSONObject("bd");

				distic.setDid(jsonObject.getInt("did"));
				distic.setDin(jsonObject.getString("din"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return distic;
	}
}
