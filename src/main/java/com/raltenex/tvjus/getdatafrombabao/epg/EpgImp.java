/*
 * Client for the TV program-guide service. Each method builds a TVInf JSON request naming one
 * operation, sends it with Tools.request to a path chosen by Contants.ISPHONE, and converts the
 * items of the reply into Channel or ProgramWeekPlayDate beans. A reply is used only when its err
 * field is 0. Otherwise, or when parsing stops partway, the method returns the list built so far,
 * which is empty unless some items were already added. Exceptions thrown by the request itself are
 * passed on to the caller.
 */
package com.raltenex.tvjus.getdatafrombabao.epg;

import com.raltenex.tvjus.getdatafrombabao.bean.Channel;
import com.raltenex.tvjus.getdatafrombabao.bean.Lis;
import com.raltenex.tvjus.getdatafrombabao.bean.ProgramWeekPlayDate;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.util.Tools;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpgImp implements Iepg{
	protected static final String PREFS_FILE = "device_id.xml";

	/**
	 * The weekly guide is read from a top-level its array, not from bd.its as in the other methods
	 * here. Each item becomes a ProgramWeekPlayDate holding df, od and a list of Lis entries.
	 */
	@Override
	public List<ProgramWeekPlayDate> getWeekProgramList(String channel_id) throws Exception {
		List<ProgramWeekPlayDate> program_week_play_date_list = new ArrayList<ProgramWeekPlayDate>();

		String json = null;
		try {
			if (Contants.ISPHONE) {
				// channel_id is inserted verbatim as the cid value, so it must already be JSON
				// text. For example, "12" gives {"cid":12}.
				json = Tools.request(
						Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetChannleEPG\",\"op\":1,\"bd\":{\"cid\":"
								+ channel_id + "}}",
						Contants.API_HOST + "/interface/service.jsp");
			} else {
				json = Tools.request(Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetChannleEPG\",\"op\":1,\"bd\":{\"cid\":"
								+ channel_id + "}}", Contants.API_HOST + "/tvinterface/interface/service.jsp");
			}
		} catch (Exception e1) {
			throw e1;
		}

		try {
			JSONObject reqJson = new JSONObject(json);
			if (reqJson.getInt("err") == 0) {
				JSONArray reqjsonArray = reqJson.getJSONArray("its");
				int reqJsonLength = reqjsonArray.length();
				for (int i = 0; i < reqJsonLength; i++) {
					ProgramWeekPlayDate program_week_play_date = new ProgramWeekPlayDate();
					JSONObject jsonObject = (JSONObject) reqjsonArray.get(i);
					// get(...).toString() accepts either a number or a string and stores its text,
					// so a numeric df of 3 becomes "3". A missing key throws JSONException.
					program_week_play_date.setDf(jsonObject.get("df")
							.toString());
					program_week_play_date.setOd(jsonObject.get("od")
							.toString());

					JSONArray jsonArray_lis = jsonObject.getJSONArray("lis");
					int jsonArray_lisLength = jsonArray_lis.length();

					List<Lis> lis_list = new ArrayList<Lis>();
					for (int j = 0; j < jsonArray_lisLength; j++) {
						JSONObject jsonObjectLis = (JSONObject) jsonArray_lis
								.get(j);
						Lis lis = new Lis();
						// Only this method also copies pid and ps into each Lis. The two week
						// methods further down set just nm, ot and tf.
						lis.setNm(jsonObjectLis.get("nm").toString());
						lis.setOt(jsonObjectLis.get("ot").toString());
						lis.setTf(jsonObjectLis.get("tf").toString());
						lis.setPid(jsonObjectLis.get("pid").toString());
						lis.setPs(jsonObjectLis.get("ps").toString());

						lis_list.add(lis);
					}
					program_week_play_date.setLis(lis_list);

					program_week_play_date_list.add(program_week_play_date);
				}
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, so a ClassCastException from an array element
			// that is not an object reaches the caller instead of producing a partial list.
			e.printStackTrace();
		}

		return program_week_play_date_list;
	}

	/**
	 * Example: pgi=2 and pgn=20 give the body {"pgi":2,"pgn":20,"uid":...}, where uid is
	 * Contants.bbnumber. That same value is also passed as the first argument of Tools.request.
	 */
	@Override
	public List<Channel> getChannelList(int pgi, int pgn) throws Exception {
		List<Channel> channel_list = new ArrayList<Channel>();

		String json = null;
		try {
			if (Contants.ISPHONE) {
				json = Tools.request(
						Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetChannel\",\"op\":1,\"bd\":{\"pgi\":"
								+ pgi + ",\"pgn\":" + pgn + ",\"uid\":"
								+ Contants.bbnumber + "}}",
						Contants.API_HOST + "/interface/service.jsp");
			} else {
				json = Tools.request(
						Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetChannel\",\"op\":1,\"bd\":{\"pgi\":"
								+ pgi + ",\"pgn\":" + pgn + ",\"uid\":"
								+ Contants.bbnumber + "}}", Contants.API_HOST + "/tvinterface/interface/service.jsp");
			}
		} catch (Exception e1) {
			throw e1;
		}

		try {
			JSONObject reqJson = new JSONObject(json);
			// err 0 marks success. bd.its then holds the channels, and each one is copied into a
			// Channel as the strings lg, nm and cid.
			if (reqJson.getInt("err") == 0) {
				JSONObject jsonObject = reqJson.getJSONObject("bd");

				int length = jsonObject.getJSONArray("its").length();
				for (int i = 0; i < length; i++) {
					Channel channel_info = new Channel();

					JSONObject jsonPgrpInfoObject = (JSONObject) jsonObject
							.getJSONArray("its").get(i);
					String channel_lg = jsonPgrpInfoObject.get("lg").toString();

					String channel_nm = jsonPgrpInfoObject.get("nm").toString();

					channel_info.setLg(channel_lg);
					channel_info.setNm(channel_nm);
					// toString turns a numeric cid into text, so a cid of 7 is stored as "7".
					// Passed to getWeekProgramList, that text yields {"cid":7} again.
					channel_info.setCid(jsonPgrpInfoObject.get("cid")
							.toString());

					channel_list.add(channel_info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channel_list;
	}

	/**
	 * JSONObject.quote wraps key in double quotes and escapes characters such as quotes and
	 * backslashes, so a key containing a double quote still produces a valid body.
	 */
	@Override
	public List<Channel> searchChannelListByKey(String key) throws Exception {
		List<Channel> channel_list = new ArrayList<Channel>();

		String json = null;
		try {
			if (Contants.ISPHONE) {
				json = Tools.request(
						Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetAllChannelByKey\",\"op\":1,\"bd\":{\"key\":"
								+ JSONObject.quote(key) + "}}",
						Contants.API_HOST + "/interface/service.jsp");
			} else {
				json = Tools.request(Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetAllChannelByKey\",\"op\":1,\"bd\":{\"key\":"
								+ JSONObject.quote(key) + "}}", Contants.API_HOST + "/tvinterface/interface/service.jsp");
			}
		} catch (SocketTimeoutException e) {
			throw e;
		}
		
		try {
			JSONObject reqJson = new JSONObject(json);
			if (reqJson.getInt("err") == 0) {
				// Parsing matches getChannelList: the items of bd.its become Channel beans with
				// lg, nm and cid.
				JSONObject jsonObject = reqJson.getJSONObject("bd");
				int length = jsonObject.getJSONArray("its").length();
				for (int i = 0; i < length; i++) {
					Channel channel_info = new Channel();
					JSONObject jsonPgrpInfoObject = (JSONObject) jsonObject
							.getJSONArray("its").get(i);
					String channel_lg = jsonPgrpInfoObject.get("lg").toString();
					String channel_nm = jsonPgrpInfoObject.get("nm").toString();
					String channel_cid = jsonPgrpInfoObject.get("cid")
							.toString();
					channel_info.setLg(channel_lg);
					channel_info.setNm(channel_nm);
					channel_info.setCid(channel_cid);
					channel_list.add(channel_info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channel_list;
	}

	/**
	 * Same flow as searchChannelListByKey, but it calls GetAllChannelByPName and sends the quoted
	 * text as pnm instead of key.
	 */
	@Override
	public List<Channel> searchChannelListByPName(String key) throws Exception {
		List<Channel> channel_list = new ArrayList<Channel>();

		String json = null;
		try {
			if (Contants.ISPHONE) {
				json = Tools.request(Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetAllChannelByPName\",\"op\":1,\"bd\":{\"pnm\":"
								+ JSONObject.quote(key) + "}}", Contants.API_HOST + "/interface/service.jsp");
			} else {
				json = Tools.request(
						Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetAllChannelByPName\",\"op\":1,\"bd\":{\"pnm\":"
								+ JSONObject.quote(key) + "}}",
						Contants.API_HOST + "/tvinterface/interface/service.jsp");
			}
		} catch (Exception e1) {
			throw e1;
		}
		try {
			JSONObject reqJson = new JSONObject(json);
			if (reqJson.getInt("err") == 0) {
				JSONObject jsonObject = reqJson.getJSONObject("bd");
				int length = jsonObject.getJSONArray("its").length();
				for (int i = 0; i < length; i++) {
					Channel channel_info = new Channel();
					JSONObject jsonPgrpInfoObject = (JSONObject) jsonObject
							.getJSONArray("its").get(i);
					String channel_lg = jsonPgrpInfoObject.get("lg").toString();
					String channel_nm = jsonPgrpInfoObject.get("nm").toString();
					String channel_cid = jsonPgrpInfoObject.get("cid")
							.toString();
					channel_info.setLg(channel_lg);
					channel_info.setNm(channel_nm);
					channel_info.setCid(channel_cid);

					channel_list.add(channel_info);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return channel_list;
	}

	/**
	 * cid is sent verbatim and gambit_name is quoted, so cid must already be valid JSON text while
	 * the name may be any string.
	 */
	@Override
	public List<ProgramWeekPlayDate> getProgramWeekPlayDateListByKey(
			String cid, String gambit_name)
			throws Exception {
		List<ProgramWeekPlayDate> program_week_play_date_list = new ArrayList<ProgramWeekPlayDate>();
		String json = null;
		try {
			if (Contants.ISPHONE) {
				json = Tools.request(Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetWeekEPGByKey\",\"op\":1,\"bd\":{\"cid\":"
								+ cid + ",\"key\":" + JSONObject.quote(gambit_name)
								+ "}}", Contants.API_HOST + "/interface/service.jsp");

			} else {
				json = Tools.request(
						Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetWeekEPGByKey\",\"op\":1,\"bd\":{\"cid\":"
								+ cid + ",\"key\":" + JSONObject.quote(gambit_name)
								+ "}}", Contants.API_HOST + "/tvinterface/interface/service.jsp");
			}
		} catch (Exception e1) {
			throw e1;
		}
		try {
			JSONObject reqJson = new JSONObject(json);
			if (reqJson.getInt("err") == 0) {
				// Unlike getWeekProgramList, the days here come from bd.its.
				JSONObject reqdateJson = (JSONObject) reqJson.get("bd");
				JSONArray reqjsonArray = reqdateJson.getJSONArray("its");
				int reqJsonLength = reqjsonArray.length();
				for (int i = 0; i < reqJsonLength; i++) {
					ProgramWeekPlayDate program_week_play_date = new ProgramWeekPlayDate();
					JSONObject jsonObject = (JSONObject) reqjsonArray.get(i);
					program_week_play_date.setDf(jsonObject.get("df")
							.toString());
					program_week_play_date.setOd(jsonObject.get("od")
							.toString());

					JSONArray jsonArray_lis = jsonObject.getJSONArray("lis");
					int jsonArray_lisLength = jsonArray_lis.length();

					List<Lis> lis_list = new ArrayList<Lis>();
					for (int j = 0; j < jsonArray_lisLength; j++) {
						JSONObject jsonObjectLis = (JSONObject) jsonArray_lis
								.get(j);
						// Lis entries built here carry only nm, ot and tf, so pid and ps keep
						// whatever value a new Lis starts with.
						Lis lis = new Lis();
						lis.setNm(jsonObjectLis.get("nm").toString());
						lis.setOt(jsonObjectLis.get("ot").toString());
						lis.setTf(jsonObjectLis.get("tf").toString());
						lis_list.add(lis);
					}
					program_week_play_date.setLis(lis_list);

					program_week_play_date_list.add(program_week_play_date);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return program_week_play_date_list;
	}

	/**
	 * Mirrors getProgramWeekPlayDateListByKey, but uses the operation GetWeekEPGByPName and sends
	 * the quoted name as pnm.
	 */
	@Override
	public List<ProgramWeekPlayDate> getProgramWeekPlayDateListByPName(
			String cid, String p_name)
			throws Exception {
		List<ProgramWeekPlayDate> program_week_play_date_list = new ArrayList<ProgramWeekPlayDate>();
		String json = null;
		try {
			if (Contants.ISPHONE) {
				json = Tools.request(Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetWeekEPGByPName\",\"op\":1,\"bd\":{\"cid\":"
								+ cid + ",\"pnm\":" + JSONObject.quote(p_name) + "}}",
						Contants.API_HOST + "/interface/service.jsp");
			} else {
				json = Tools.request(Contants.bbnumber,
						"{\"ns\":\"TVInf\",\"nm\":\"GetWeekEPGByPName\",\"op\":1,\"bd\":{\"cid\":"
								+ cid + ",\"pnm\":" + JSONObject.quote(p_name) + "}}",
						Contants.API_HOST + "/tvinterface/interface/service.jsp");
			}
		} catch (Exception e1) {
			throw e1;
		}
		try {
			JSONObject reqJson = new JSONObject(json);
			if (reqJson.getInt("err") == 0) {
				JSONObject reqdateJson = (JSONObject) reqJson.get("bd");
				JSONArray reqjsonArray = reqdateJson.getJSONArray("its");
				int reqJsonLength = reqjsonArray.length();
				for (int i = 0; i < reqJsonLength; i++) {
					ProgramWeekPlayDate program_week_play_date = new ProgramWeekPlayDate();
					JSONObject jsonObject = (JSONObject) reqjsonArray.get(i);
					program_week_play_date.setDf(jsonObject.get("df")
							.toString());
					program_week_play_date.setOd(jsonObject.get("od")
							.toString());

					JSONArray jsonArray_lis = jsonObject.getJSONArray("lis");
					int jsonArray_lisLength = jsonArray_lis.length();

					List<Lis> lis_list = new ArrayList<Lis>();
					for (int j = 0; j < jsonArray_lisLength; j++) {
						JSONObject jsonObjectLis = (JSONObject) jsonArray_lis
								.get(j);
						Lis lis = new Lis();
						lis.setNm(jsonObjectLis.get("nm").toString());
						lis.setOt(jsonObjectLis.get("ot").toString());
						lis.setTf(jsonObjectLis.get("tf").toString());
						lis_list.add(lis);
					}
					program_week_play_date.setLis(lis_list);

					program_week_play_date_list.add(program_week_play_date);
				}
			}
		} catch (Exception e) {
			// As in the method above, any parsing exception is printed and the list built up to
			// that point is returned.
			e.printStackTrace();
		}

		return program_week_play_date_list;
	}
}
