package com.raltenex.tvjus.getdatafrombabao.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built before every backend call: sets Contants.ISPHONE and Contants.bbnumber. The number is kept
 * in the "device_id" prefs; the first time there is none, the device registers with the service
 * and the number it gets is kept. A failed registration throws and leaves bbnumber as it was.
 */
public class MainRegister {
	private static final String PREFS_NAME = "device_id";
	private static final String KEY_NUMBER = "bbnumber";

	public MainRegister(Context context, boolean isPhone) throws IOException {
		Contants.ISPHONE = isPhone;
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String number = prefs.getString(KEY_NUMBER, null);
		if (number == null) {
			String device = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			String url = isPhone ? Contants.SERVICE_HOST + "/interface/service.jsp"
					: Contants.SERVICE_HOST + "/tvinterface/interface/service.jsp";
			try {
				String json = Tools.request("", "{\"ns\":\"TVInf\",\"nm\":\"Register\",\"op\":1,\"bd\":{\"dev\":"
						+ JSONObject.quote(device) + "}}", url);
				JSONObject reqJson = new JSONObject(json);
				if (reqJson.getInt("err") != 0) {
					throw new IOException("register: err " + reqJson.getInt("err"));
				}
				number = reqJson.getJSONObject("bd").get("uid").toString();
			} catch (IOException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException("register failed", e);
			}
			prefs.edit().putString(KEY_NUMBER, number).commit();
		}
		Contants.bbnumber = number;
	}
}
