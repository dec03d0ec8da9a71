/*
 * Sends a request to the Weibo API with Apache HttpClient and returns the response body as one
 * string. For GET the URL-encoded parameters go in the query string; any other method POSTs them
 * as a UTF-8 form body. The key props ties the network and the cache together: it is the full GET
 * URL, or for POST the URL followed by the form text. On client or I/O failures the shared cache
 * from ISCacheGetDataFromSina is read under props, or the exception is rethrown when no cache is
 * set. A non-empty result is written back under props.
 */
package android.sina.util;

import android.getData.ICacheGetDataFromSina;
import android.getData.ISCacheGetDataFromSina;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public class GetAllSina {
	/**
	 * Any httpType other than exactly "GET" is sent as POST. Response lines are joined with no
	 * separator, so line breaks in the body are dropped.
	 */
	public String requestSinaData(Map<String,String> hashmap,String url,String httpType) throws Exception {
		
		String result = new String();
		HttpEntity entity;
		String props=new String();
		
		ICacheGetDataFromSina mCacheGetData=ISCacheGetDataFromSina.getCache();
		HttpClient httpclient;
		 httpclient =CustomHttpClient.getNewHttpClient();
		
		if(httpType.equals("GET")){
			// Each pair is appended as key=value&, and the substring then drops the last
			// character, which is the trailing & or, for an empty map, the ?. For {count=5} on url
			// u this gives u?count=5&, then u?count=5.
			StringBuffer mUrlBuilder = new StringBuffer(url).append("?");
	        for (Map.Entry<String, String> entry : hashmap.entrySet()) {
	            String key = entry.getKey();
	            String val = entry.getValue();
	            try {
	                // The one-argument encode uses the platform default charset, while the POST
	                // branch names UTF-8.
	                mUrlBuilder.append(URLEncoder.encode(key)).append("=")
	                    .append(URLEncoder.encode(val)).append("&");
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	        props=mUrlBuilder.substring(0, mUrlBuilder.length() - 1);
			HttpGet request = new HttpGet(props);
			
			try {

				HttpResponse response = httpclient.execute(request);
				entity = response.getEntity();
				BufferedReader br = new BufferedReader(
						new InputStreamReader(entity.getContent(), "UTF-8"));
				String line = "";
				while ((line = br.readLine()) != null) {
					result += line;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				// On failure the cached body stored under this same URL becomes the result; with
				// no cache installed the exception propagates.
				if (null != mCacheGetData) {
					// 获取失败，拿缓存的数据
					result =(String) mCacheGetData.readCache(props,
							String.class);
				} else {
					throw e;
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (null != mCacheGetData) {
					// 获取失败，拿缓存的数据
					result =(String) mCacheGetData.readCache(props,
							String.class);
				} else {
					throw e;
				}
			}
		}
		else{
			HttpPost request = new HttpPost(url);
			request.setHeader("Content-Type","application/x-www-form-urlencoded");
			ByteArrayOutputStream bodyStream = new ByteArrayOutputStream(51200);
			byte formBytes[];
			Iterator<Map.Entry<String,String>> iter = hashmap.entrySet().iterator(); 
			StringBuffer temp= new StringBuffer();
			int i=0;
			while (iter.hasNext()) { 
				Map.Entry<String,String> entry = iter.next(); 
				String key = entry.getKey(); 
				String val = entry.getValue(); 
				// The & goes before every pair except the first, so {a=1,b=2} becomes a=1&b=2, in
				// HashMap iteration order.
				if (i != 0) {
					temp.append("&");
				}
				try {
					temp.append(URLEncoder.encode(key, "UTF-8")).append("=")
							.append(URLEncoder.encode(val, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (null != mCacheGetData) {
						mCacheGetData.readCache(props,
								String.class);
					} else {
						throw e;
					}
				}
				i++;
			}
			try {
				formBytes = temp.toString().getBytes("UTF-8");
				bodyStream.write(formBytes);
				byte[] body = bodyStream.toByteArray();
				
				bodyStream.close();
				ByteArrayEntity byteArrayEntity = new ByteArrayEntity(
						body);
				request.setEntity(byteArrayEntity);
			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
				if (null != mCacheGetData) {
					mCacheGetData.readCache(props,
							String.class);
				} else {
					throw e2;
				}
			} catch (IOException e2) {
				e2.printStackTrace();
				if (null != mCacheGetData) {
					mCacheGetData.readCache(props,
							String.class);
				} else {
					throw e2;
				}
			}
			// The POST cache key is the URL followed directly by the form text with no separator,
			// so u with a=1 gives ua=1.
			props=url+temp.toString();

			try {
				HttpResponse response = httpclient.execute(request); 
				entity = response.getEntity();
				BufferedReader br;
				String line = "";
				try {
					br = new BufferedReader(new InputStreamReader(
							entity.getContent(), "UTF-8"));
				} catch (IllegalStateException e1) {
					throw e1;
				}
				while ((line = br.readLine()) != null) {
					result += line;
				}
				// consumeContent releases the connection after the whole body has been read; it
				// does not run when the read above throws.
				if (null != entity) {
					entity.consumeContent();
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				if (null != mCacheGetData) {
					result =(String) mCacheGetData.readCache(props,
							String.class);
				} else {
					throw e;
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (null != mCacheGetData) {
					result =(String) mCacheGetData.readCache(props,
							String.class);
				} else {
					throw e;
				}
			}
		}
	
		

		/******************************************** 缓存数据 *******************************/
		if (null != mCacheGetData && !TextUtils.isEmpty(result) && isSDExist()) {
			// Writing needs a cache, a non-empty result and mounted external storage; a result
			// that came from the cache is written back under the same key.
			mCacheGetData.writeCache(props, result);
		}

		/******************************************** 缓存数据 *******************************/
		return result;

	}
	
    /**
     * Reports whether the external storage state is MEDIA_MOUNTED; requestSinaData checks this
     * before writing to the cache.
     */
    public static boolean isSDExist() {
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }
	
}
