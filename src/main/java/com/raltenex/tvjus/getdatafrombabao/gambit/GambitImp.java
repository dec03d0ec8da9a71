/*
 * Builds each topic query as a JSON string, posts it through Tools.request, and parses the reply
 * into topic objects. request picks the endpoint from ISPHONE and wraps the body in the TVInf
 * envelope. readGambits turns the reply's items into Gambit or GambitType. MainRegister must have
 * set ISPHONE and bbnumber first, because both are read at call time.
 */
package com.raltenex.tvjus.getdatafrombabao.gambit;

import com.raltenex.tvjus.getdatafrombabao.bean.Gambit;
import com.raltenex.tvjus.getdatafrombabao.bean.GambitType;
import com.raltenex.tvjus.getdatafrombabao.bean.ProgramGambit;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Topic calls in EpgImp's form: the TVInf envelope to the api host, the path chosen by ISPHONE,
 * the items read from "its" inside "bd" when err is 0.
 */
public class GambitImp implements Igambit {

	/**
	 * nm names the operation, and bd must already be JSON object text, since it is spliced in
	 * without quoting.
	 */
	private String request(String nm, String bd) throws Exception {
		String url = Contants.ISPHONE ? Contants.API_HOST + "/interface/service.jsp"
				: Contants.API_HOST + "/tvinterface/interface/service.jsp";
		return Tools.request(Contants.bbnumber, "{\"ns\":\"TVInf\",\"nm\":\"" + nm
				+ "\",\"op\":1,\"bd\":" + bd + "}", url);
	}

	/** With counts, the items are GambitTypes carrying their "tpc". */
	@SuppressWarnings("unchecked")
	private <T extends Gambit> List<T> readGambits(String json, boolean counts) {
		List<T> gambit_list = new ArrayList<T>();
		try {
			JSONObject reqJson = new JSONObject(json);
			// A nonzero err or malformed JSON gives the empty list instead of an exception; an
			// item missing a field midway returns the items read so far.
			if (reqJson.getInt("err") == 0) {
				JSONArray its = reqJson.getJSONObject("bd").getJSONArray("its");
				for (int i = 0; i < its.length(); i++) {
					JSONObject item = its.getJSONObject(i);
					// Choosing the subclass here lets one loop serve both list types. The
					// unchecked cast to T holds only while each caller's counts flag matches its
					// declared return type.
					Gambit gambit = counts ? new GambitType() : new Gambit();
					// get(...).toString() accepts numbers or strings from the server, e.g. tid 12
					// becomes "12".
					gambit.setTid(item.get("tid").toString());
					gambit.setTnm(item.get("tnm").toString());
					if (counts) {
						((GambitType) gambit).setTpc(item.get("tpc").toString());
					}
					gambit_list.add((T) gambit);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return gambit_list;
	}

	@Override
	public List<Gambit> getRecommendGambitList() throws Exception {
		// uid is spliced in unquoted, so bbnumber must be numeric text for the body to stay valid
		// JSON.
		return readGambits(request("GetRecommendTopic", "{\"uid\":" + Contants.bbnumber + "}"), false);
	}

	@Override
	public List<GambitType> getGambitTypeList(int pgi, int pgn) throws Exception {
		return readGambits(request("GetTopicType", "{\"pgi\":" + pgi + ",\"pgn\":" + pgn + "}"), true);
	}

	@Override
	public List<Gambit> searchGambitListByGambitId(int pgi, int pgn, String gambitId)
			throws Exception {
		// JSONObject.quote escapes and quotes the id, e.g. 7 becomes "7", so any text stays a
		// valid JSON string.
		return readGambits(request("GetTopicByType", "{\"pgi\":" + pgi + ",\"pgn\":" + pgn
				+ ",\"tid\":" + JSONObject.quote(gambitId) + "}"), false);
	}

	@Override
	public List<Gambit> searchGambitByProgramId(int pgi, int pgn, String programId)
			throws Exception {
		return readGambits(request("GetTopicByProgram", "{\"pgi\":" + pgi + ",\"pgn\":" + pgn
				+ ",\"pid\":" + JSONObject.quote(programId) + "}"), false);
	}

	@Override
	public List<Gambit> searchGambitListByGambitName(int pgi, int pgn, String gambitName)
			throws Exception {
		return readGambits(request("GetTopicByName", "{\"pgi\":" + pgi + ",\"pgn\":" + pgn
				+ ",\"tnm\":" + JSONObject.quote(gambitName) + "}"), false);
	}

	@Override
	public ProgramGambit getProgramGambit(String channelId) throws Exception {
		String json = request("GetProgramTopic", "{\"cid\":" + JSONObject.quote(channelId) + "}");
		ProgramGambit program = new ProgramGambit();
		try {
			JSONObject reqJson = new JSONObject(json);
			if (reqJson.getInt("err") == 0) {
				JSONObject bd = reqJson.getJSONObject("bd");
				// Without tid in bd, both fields stay null for the no-topic case. A tid without
				// tnm throws JSONException, which leaves tid set and tnm null.
				if (bd.has("tid")) {
					program.setTid(bd.get("tid").toString());
					program.setTnm(bd.get("tnm").toString());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return program;
	}
}
