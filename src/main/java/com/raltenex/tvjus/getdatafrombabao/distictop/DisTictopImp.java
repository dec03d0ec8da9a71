/*
 * Fetches a list of TopDisticTopic entries for given pgi, pgn and did values. It builds a
 * TopDisticTopic request, sends it with Tools.request, and maps each item of the reply's bd.its
 * array to a TopDisticTopic. Failures from the request reach the caller, while JSON errors are
 * only printed.
 */
package com.raltenex.tvjus.getdatafrombabao.distictop;

import com.raltenex.tvjus.getdatafrombabao.bean.TopDisticTopic;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DisTictopImp implements Distopic {
	/**
	 * Example: for pgi=1, pgn=10 and did=5 the request body is {"pgi":1,"pgn":10,"did":5}, wrapped
	 * in the TVInf envelope with op 1.
	 */
	@Override
	public List<TopDisticTopic> getTopDisticTopic(int pgi, int pgn,int did) throws Exception {
		// Created before the request so every normal return gives a non-null list, which stays
		// empty when err is not 0.
		List<TopDisticTopic> top_distic_topic_list = new ArrayList<TopDisticTopic>();

		String json = null;
		try {
			if (Contants.ISPHONE) {
				json = Tools.request(
						Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"TopDisticTopic\",\"op\":1,\"bd\":{\"pgi\":"
								+ pgi + ",\"pgn\":" + pgn + ",\"did\":" + did + "}}",
						Contants.API_HOST + "/interface/service.jsp");
			} else {
				json = Tools.request(
						Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"TopDisticTopic\",\"op\":1,\"bd\":{\"pgi\":"
								+ pgi
								+ ",\"pgn\":"
								+ pgn + ",\"did\":" + did + "}}", Contants.API_HOST + "/tvinterface/interface/service.jsp");
			}
		} catch (Exception e1) {
			throw e1;
		}

		try {
			JSONObject reqJson = new JSONObject(json);
			if (reqJson.getInt("err") == 0) {
				JSONObject jsonObject = reqJson.getJSONObject("bd");

				// The its array is looked up again on each pass of the loop, and every lookup
				// reads the same array.
				int length = jsonObject.getJSONArray("its").length();
				for (int i = 0; i < length; i++) {
					TopDisticTopic top_distic_topic = new TopDisticTopic();

					JSONObject jsonObjectTopDisticTopic = (JSONObject) jsonObject
							.getJSONArray("its").get(i);

					// did and dn are read as strings, while tid and ct must be numbers. A missing
					// key or a wrong type throws JSONException, which ends the loop and returns
					// only the items already added.
					top_distic_topic.setDid(jsonObjectTopDisticTopic
							.getString("did"));
					top_distic_topic.setDn(jsonObjectTopDisticTopic
							.getString("dn"));
					top_distic_topic.setTid(jsonObjectTopDisticTopic
							.getInt("tid"));
					top_distic_topic.setTn(jsonObjectTopDisticTopic
							.getString("tn"));
					top_distic_topic.setCt(jsonObjectTopDisticTopic.getInt("ct"));

					top_distic_topic_list.add(top_distic_topic);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return top_distic_topic_list;
	}
}
