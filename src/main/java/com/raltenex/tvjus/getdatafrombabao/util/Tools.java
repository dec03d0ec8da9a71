/*
 * Static helpers for a client app: format checks on user input, HTTP calls to a JSON service,
 * network and server reachability probes, and formatting of epoch seconds as date strings. request
 * posts a JSON body and, when a cache object is available, stores each reply under its request
 * text so that a failed call can return the stored reply instead. The feedback path runs from
 * getResult, which builds the JSON payload, into getJsonString, which posts it and reads the
 * reply. The two time formatters rely on integerToString for zero padding.
 */
package com.raltenex.tvjus.getdatafrombabao.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import android.getData.ICacheGetDataFromSina;
import android.getData.ISCacheGetDataFromSina;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class Tools {

	/**
	 * check mail
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isMail(String email) {

		String regex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * 检测输入是否为空
	 * 
	 * @param inputStr
	 * @return false输入为空
	 */
	public static boolean isInputNotEmpty(String inputStr) {

		// A null inputStr throws NullPointerException from trim(); whitespace-only input counts as
		// empty.
		if (inputStr.trim().length() > 0) {
			return true;
		} else {
			return false;
		}

	}

	public static String request(String userBB, String jsonString,
			String raltenexServiceUrl) throws Exception {
		// The cache may be null; when it is, every caught failure below is rethrown instead of
		// falling back.
		ICacheGetDataFromSina cache = ISCacheGetDataFromSina.getCache();
		HttpClient httpclient = CustomHttpClient.getHttpClient();
		HttpPost request = new HttpPost(raltenexServiceUrl);
		String result = "";
		try {
			StringEntity reqEntity = new StringEntity(jsonString, "UTF-8");
			request.setEntity(reqEntity);
			request.setHeader("Accept", "json");
			request.setHeader("Tcip", userBB + "_0_1235456543_0");
			request.setHeader("Ttag", "BQ00ADRD0000MB01_0.0.3490.1_1");
			HttpResponse response = httpclient.execute(request);
			HttpEntity entity = response.getEntity();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					entity.getContent(), "UTF-8"));
			String strResult = "";
			// Lines are joined with no separator, so line breaks in the reply are dropped.
			for (String line = null; (line = reader.readLine()) != null;) {
				strResult += line;
			}
			if (entity != null) {
				entity.consumeContent();
			}
			result = strResult;
			// The reply is stored under the exact request JSON, so a later fallback only hits when
			// the same jsonString is sent again.
			if (cache != null) {
				cache.writeCache(jsonString, result);
			}
			return result;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			if (cache == null) {
				throw e;
			}
			// The cached value is returned as the result, which may be null if nothing was stored
			// for this request.
			result = (String) cache.readCache(jsonString, String.class);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (cache == null) {
				throw e;
			}
			result = (String) cache.readCache(jsonString, String.class);
		} catch (IOException e) {
			e.printStackTrace();
			if (cache == null) {
				throw e;
			}
			result = (String) cache.readCache(jsonString, String.class);
		}
		return result;
	}

	public static boolean isConnection(final Activity context) {
		boolean status = true;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 2G/3G
		NetworkInfo mobNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// wifi
		NetworkInfo wifiNetInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A device without a mobile or wifi radio has no info for it (null).
		if ((mobNetInfo == null || !mobNetInfo.isConnected())
				&& (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
			status = false;
			// The toast is posted to the UI thread, so this check may be called from a background
			// thread.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, "无可用网络", Toast.LENGTH_SHORT).show();
				}
			});
		}
		return status;
	}

	/**
	 * the interface test
	 * 
	 * @return InterfaceServerOK
	 */
	public static boolean isInterfaceServerOK() {
		boolean status = false;
		try {
			URL url;
			// The probed path depends on the ISPHONE flag; both variants share INTERFACE_HOST.
			if (Contants.ISPHONE) {
				url = new URL(Contants.INTERFACE_HOST + "/interface/service.jsp");
			} else {
				url = new URL(Contants.INTERFACE_HOST + "/tvinterface/interface/service.jsp");
			}
			HttpURLConnection httpUrl = (HttpURLConnection) url
					.openConnection();
			httpUrl.setConnectTimeout(9000);
			// Success means only that a connection opened within the 9-second connect timeout; the
			// response code is never read.
			httpUrl.connect();
			status = true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * the network test
	 * 
	 * @return true if the test request succeeded
	 */
	public static boolean isNetworkReachable(final Activity activity) {
		boolean status = false;
		
		   HttpGet httpGet = new HttpGet(Contants.PROBE_URL);

		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		// A new client is built per call, with a 3-second connect limit and a 5-second read limit.
		HttpClient client = new DefaultHttpClient(httpParameters);
		Log.e("JHQ", "网络异常寻找中：：3333333：");

		try {

			// Any HTTP response, whatever its status code, makes the result true.
			HttpResponse mHttpResponse = client.execute(httpGet);

			mHttpResponse.getEntity();
			status = true;
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();

		} catch (IOException e) {
			// Timeouts and other I/O failures land here and show a long toast on the UI thread.
			Log.e("JHQ", "网络异常寻找中：：44444444：");
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, "网络连接超时，请重新检查网络", Toast.LENGTH_LONG).show();
				}
			});

			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 将秒转换为完整时间字符串
	 */
	public static String toTimeFullString(long second) {
		StringBuffer sbRet = new StringBuffer();
		Calendar calendar;
		try {
			calendar = Calendar.getInstance();
			// The argument is in seconds; Calendar uses the device's default time zone, so second
			// = 0 gives "1970-01-01 00:00:00" only in a UTC zone.
			calendar.setTimeInMillis(second * 1000);
			sbRet = sbRet.append(calendar.get(Calendar.YEAR)).append("-");
			// Calendar.MONTH is zero-based, so 1 is added: January gives 0 + 1, padded to "01".
			sbRet = sbRet.append(integerToString(calendar.get(Calendar.MONTH) + 1, 2)).append("-");
			sbRet = sbRet.append(integerToString(calendar.get(Calendar.DATE), 2)).append(" ");
			sbRet = sbRet.append(integerToString(calendar.get(Calendar.HOUR_OF_DAY), 2)).append(":");
			sbRet = sbRet.append(integerToString(calendar.get(Calendar.MINUTE), 2)).append(":");
			sbRet = sbRet.append(integerToString(calendar.get(Calendar.SECOND), 2));
		} catch (Exception e) {
		}
		// Any exception is swallowed, so the string may be partial or empty.
		return sbRet.toString();
	}

	/**
	 * 把int数字转为以前面补零的String
	 *
	 * @param input_num
	 * @param output_length
	 * @return String 返回定长的
	 */
	public static String integerToString(int input_num, int output_length) {
		StringBuffer sbPrefix = new StringBuffer();
		String sTempInput = "" + input_num;
		// Padding only lengthens: (7, 2) gives "07", while (123, 2) stays "123" and is never
		// truncated.
		if (sTempInput.length() < output_length) {

			for (int i = 0; i < output_length - sTempInput.length(); i++) {
				sbPrefix.append('0');
			}
		}
		return sbPrefix.append(sTempInput).toString();
	}
	
	public static String toGetDate(long second) {
		StringBuffer sbRet = new StringBuffer();
		Calendar calendar;
		try {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(second * 1000);
			// The result has the form "MM月dd日"; March 5 gives "03月05日".
			sbRet = sbRet.append(integerToString(calendar.get(Calendar.MONTH) + 1, 2)).append("月");
			sbRet = sbRet.append(integerToString(calendar.get(Calendar.DATE), 2)).append("日");
		} catch (Exception e) {
		}
		return sbRet.toString();
	}

	/**
	 * 公司反馈需要的请求
	 * 
	 * @param json
	 * @return
	 */
	public static String getJsonString(JSONObject json, int timeout) {
		// A negative timeout is reset to 0 (no limit) before use.
		if (timeout < 0) {

			timeout = 0;
		}
		StringBuffer buffer = new StringBuffer();
		try {
			URL url = new URL(Contants.FEEDBACK_HOST + "/interface/clientService.jsp");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Content-Type", "text/json; charset=UTF-8");
			// timeout is in seconds; getResult passes 5, giving 5000 ms. Only the connect timeout
			// is set, so reading the reply has no time limit.
			conn.setConnectTimeout(timeout * 1000);
			// setDoOutput makes the request a POST; getOutputStream opens the connection, so the
			// later connect() call has no further effect.
			conn.setDoOutput(true);
			Writer writer = new OutputStreamWriter(conn.getOutputStream(), "utf-8");
			writer.write(json.toString());
			writer.flush();
			conn.connect();
			InputStream inputStream = conn.getInputStream();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputStream, "utf-8"));// 设置返回代码的编码
			String line = null;
			while ((line = in.readLine()) != null) {

				buffer.append(line);
			}
		} catch (Exception e) {

			// On failure, whatever lines were read before the exception are returned; null when
			// nothing was read.
			e.printStackTrace();
		}
		if (buffer.length() == 0) {
			return null;
		}
		return buffer.toString();
	}

	/*
	 * 问题反馈接口
	 */
	public static String getResult(String text, String sysVer,
			String softVer, long sysTime, String phoneType) {
		JSONObject json = new JSONObject();
		try {
			json.put("ifid", "AppIdea");
			json.put("pkgName", "com.raltenex.tvfans");
			json.put("text", text);
			json.put("os", "Android");
			json.put("sysVer", sysVer);
			json.put("softVer", softVer);
			// sysTime is in milliseconds and is sent as whole seconds, so 1500 becomes 1.
			json.put("time", sysTime / 1000);
			json.put("cliType", phoneType);

		} catch (JSONException e) {
			e.printStackTrace();
			// A payload that cannot be built returns null without sending anything.
			return null;
		}
		return getJsonString(json, 5);
	}
}
