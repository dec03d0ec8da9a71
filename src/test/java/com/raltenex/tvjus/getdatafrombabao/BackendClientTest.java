/*
 * Calls the backend client's request classes against a BackendServer seeded from
 * stubs/backend/seed.json and checks the parsed beans. Before each test the server starts,
 * pointContants is called, and the device number and static cache are cleared. After each test the
 * server stops and the cache is cleared again, since that state is static and shared across tests.
 * viaWorker runs a call through GetDataFromRaltenex the way the screens do, while most requests
 * are made directly. Later tests stop the server or fill a socket queue to check failure handling,
 * caching and probe timeouts.
 */
package com.raltenex.tvjus.getdatafrombabao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.getData.ISCacheGetDataFromSina;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.raltenex.stubs.BackendServer;
import com.raltenex.tvjus.getdatafrombabao.bean.Channel;
import com.raltenex.tvjus.getdatafrombabao.bean.Gambit;
import com.raltenex.tvjus.getdatafrombabao.bean.GambitType;
import com.raltenex.tvjus.getdatafrombabao.bean.ProgramWeekPlayDate;
import com.raltenex.tvjus.getdatafrombabao.bean.TopDisticTopic;
import com.raltenex.tvjus.getdatafrombabao.constants.Contants;
import com.raltenex.tvjus.getdatafrombabao.main.MainRegister;
import com.raltenex.tvjus.getdatafrombabao.storelnf.StoreInfImp;
import com.raltenex.tvjus.getdatafrombabao.util.*;
import com.raltenex.utils.Util;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The backend client's wrappers against the stand-in server (stubs/backend). */
@RunWith(RobolectricTestRunner.class)
public class BackendClientTest {
	@Rule
	public TemporaryFolder card = new TemporaryFolder();
	private BackendServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = BackendServer.start("stubs/backend/seed.json");
		server.pointContants();
		Contants.bbnumber = null;
		ISCacheGetDataFromSina.setCache(null);
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
		ISCacheGetDataFromSina.setCache(null);
	}

	/** Runs the call as the screens do, through GetDataFromRaltenex: its value, or the exception. */
	private Object viaWorker(final Callable<Object> call) throws Exception {
		// A one-slot array lets the listener hand back either the value or the exception,
		// whichever thread calls it.
		final Object[] out = new Object[1];
		new GetDataFromRaltenex(new ListenerFromHandler() {
			Object value;
			public void onDoGetData() throws Exception {
				value = call.call();
			}
			public void onComplete() {
				out[0] = value;
			}
			public void onException(Exception e) {
				out[0] = e;
			}
		}, 3).getData();
		// Polls up to 200 times at 25 ms, about five seconds, idling the main looper between
		// sleeps so callbacks queued there can run. A call whose value is null leaves the slot
		// empty, uses the full wait and returns null.
		for (int i = 0; i < 200 && out[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return out[0];
	}

	private static List<String> names(List<?> items) {
		List<String> out = new ArrayList<String>();
		for (Object o : items) {
			// Each item becomes one string: a Channel gives its cid, a GambitType its tnm with tpc
			// appended (so "新闻3"), and anything else its Gambit tid.
			out.add(o instanceof Channel ? ((Channel) o).getCid() : o instanceof GambitType ? ((GambitType) o).getTnm()
					+ ((GambitType) o).getTpc() : ((Gambit) o).getTid());
		}
		return out;
	}

	@Test
	public void channelsRegisterTheDeviceOnce() throws Exception {
		final GetChannelListFromRaltenex get = new GetChannelListFromRaltenex(context, true);
		Object result = viaWorker(new Callable<Object>() {
			public Object call() throws Exception {
				return get.getChannel(0, 0);
			}
		});
		List<Channel> channels = get.getChannelResult();
		// getChannel's return value and getChannelResult must be the same list.
		assertEquals(channels, result);
		assertEquals("[1, 2, 3, 4]", names(channels).toString());
		assertEquals(server.getUrl() + "/logo/1.png", channels.get(0).getLg());
		// Fetching channels also registered the device, since Contants.bbnumber was null before.
		assertEquals("100001", Contants.bbnumber);
		// The number is kept: no second registration, even with the server gone.
		server.stop();
		Contants.bbnumber = null;
		// Only the static field is cleared here, so the number must be restored from somewhere
		// other than Contants.
		new MainRegister(context, true);
		assertEquals("100001", Contants.bbnumber);
	}

	@Test
	public void weekSchedulesAndProgramSearch() throws Exception {
		List<ProgramWeekPlayDate> week = new GetWeekProgramListFromRaltenex(context, true).getWeekProgram("1");
		assertEquals(7, week.size());
		Calendar monday = Calendar.getInstance();
		// od is in seconds, hence the factor 1000; the first day of the week must fall on a
		// Monday.
		monday.setTimeInMillis(Long.parseLong(week.get(0).getOd()) * 1000);
		assertEquals(Calendar.MONDAY, monday.get(Calendar.DAY_OF_WEEK));
		assertEquals("星期一", week.get(0).getDf());
		assertEquals("[101, 102, 104]", pids(week.get(0)));
		assertEquals("[101, 102, 103]", pids(week.get(6)));

		List<ProgramWeekPlayDate> byName = new GetProgramWeekPlayByPNameFromRaltenex(context, true).getProgram("1", "周末剧场");
		assertEquals(2, byName.size());
		assertEquals("星期六", byName.get(0).getDf());
		assertEquals("20:00", byName.get(0).getLis().get(0).getTf());

		List<Channel> all = new GetChannelListFromRaltenex(context, true).getChannel(0, 0);
		GetProgramWeekPlayByKeyFromRaltenex byKey = new GetProgramWeekPlayByKeyFromRaltenex(context, true);
		// Of the four channels, getfilter keeps 1 to 3 for the key.
		assertEquals("[1, 2, 3]", names(byKey.getfilter(all, "新闻")).toString());
		assertEquals("[2]", names(new GetChannelListByKeyFromRaltenex(context, true).getChannel("足球")).toString());
		assertEquals("[]", names(new GetChannelListByPNameFromRaltenex(context, true).getChannel("新闻")).toString());
		// A channel the server doesn't know: err 3, an empty week.
		assertTrue(new GetWeekProgramListFromRaltenex(context, true).getWeekProgram("99").isEmpty());
	}

	private static String pids(ProgramWeekPlayDate day) {
		List<String> out = new ArrayList<String>();
		for (Object lis : day.getLis()) {
			out.add(((com.raltenex.tvjus.getdatafrombabao.bean.Lis) lis).getPid());
		}
		return out.toString();
	}

	@Test
	public void topics() throws Exception {
		assertEquals("[11, 13, 21]", names(new GetRecommendGambitListFromRaltenex(context, true).getRecommend()).toString());
		assertEquals("[新闻3, 体育2, 综艺1]", names(new GetGambitTypeList(context, true).getGambit(0, 0)).toString());
		assertEquals("[21, 22]", names(new GetGambitListByGambitIdFromRaltenex(context, true).getGambitList(0, 0, "2")).toString());
		assertEquals("[21]", names(new GetGambitListByProgramId(context, true).getGambit(0, 1, "202")).toString());
		assertEquals("[11, 13, 22]", names(new GetGambitListByGambitNameFromRaltenex(context, true).getGambitList(0, 0, "新闻")).toString());
		GetProgramGambitFromRaltenex airing = new GetProgramGambitFromRaltenex(context, true);
		assertEquals("新闻直播间", airing.getProgram("3").getTnm());
		// Channel 4's programs have no topic.
		assertNull(airing.getProgram("4").getTid());
	}

	@Test
	public void checkInsAreRankedByDistrict() throws Exception {
		SignTopic sign = new SignTopic(context, true);
		// Two one-argument check-ins on topic 11 and one on topic 13 with district 2 give district
		// 1 topic 11 with ct 2, and district 2 topic 13 first.
		assertTrue(sign.signtopic(11));
		assertTrue(sign.signtopic(11));
		assertTrue(sign.signtopic(13, 2, "上海"));
		assertTrue(new SignChannel(context, true).signchannel(1));

		List<TopDisticTopic> beijing = new GetDisTopicFromRaltenex(context, true).getDisTopic(0, 0, 1);
		assertEquals(1, beijing.size());
		assertEquals(11, beijing.get(0).getTid());
		assertEquals(2, beijing.get(0).getCt());
		assertEquals("北京", beijing.get(0).getDn());
		assertEquals(13, new GetDisTopicFromRaltenex(context, true).getDisTopic(0, 0, 2).get(0).getTid());

		// The IP is passed with its quotes included.
		assertEquals("上海", new GetDisticByIpFromRaltenex(context, true).getDistic("\"10.1.2.3\"").getDin());
		// Long.parseLong needs bbnumber set, which the calls above must have done, since setUp
		// clears it.
		assertTrue(new StoreInfImp().intoStoreInfor(Long.parseLong(Contants.bbnumber)));
	}

	@Test
	public void probesAndFeedbackOnline() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(Tools.isInterfaceServerOK());
		assertTrue(Tools.isNetworkReachable(activity));
		// The feedback reply is JSON whose err must be 0.
		assertEquals(0, new JSONObject(Tools.getResult("节目单不全", "15", "1.0.17", 1000L, "phone")).getInt("err"));

		// a wifi-only device has no mobile network info
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(Tools.isConnection(activity));
	}

	@Test
	public void interfaceProbeGivesUpOnAServerThatNeverAnswers() throws Exception {
		// a listener whose accept queue is full: the probe's connection is never taken
		ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		List<Socket> queued = new ArrayList<Socket>();
		try {
			// Connects with a 500 ms timeout until one connection times out, which marks the
			// backlog as full; the socket that timed out stays in the list, so it is closed too.
			while (true) {
				Socket s = new Socket();
				queued.add(s);
				s.connect(full.getLocalSocketAddress(), 500);
			}
		} catch (java.net.SocketTimeoutException queueFull) {
		}
		Contants.INTERFACE_HOST = "http://127.0.0.1:" + full.getLocalPort();
		long start = System.currentTimeMillis();
		assertFalse(Tools.isInterfaceServerOK());
		// The probe must answer false in under 20 seconds rather than wait on the connection that
		// is never taken.
		assertTrue(System.currentTimeMillis() - start < 20000);
		for (Socket s : queued) {
			s.close();
		}
		full.close();
	}

	@Test
	public void datesParseWithEachCallsPattern() {
		// The two instants differ by 36,000,000 ms, the ten hours between midnight and 10:00 in
		// the same +0800 offset.
		assertEquals(1344873600000L, Util.parseDate("2012-08-14 +0800", "yyyy-MM-dd Z").getTime());
		assertEquals(1344909600000L, Util.parseDate("Tue Aug 14 10:00:00 +0800 2012", "EEE MMM dd HH:mm:ss Z yyyy").getTime());
	}

	@Test
	public void serverGoneWithoutCacheReportsTheFailure() throws Exception {
		// With no cache set, nothing answers for the stopped server: the probes fail, feedback
		// returns null and both fetches hand an IOException to onException.
		server.stop();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertFalse(Tools.isInterfaceServerOK());
		assertFalse(Tools.isNetworkReachable(activity));
		assertNull(Tools.getResult("节目单不全", "15", "1.0.17", 1000L, "phone"));
		Object result = viaWorker(new Callable<Object>() {
			public Object call() throws Exception {
				return new GetChannelListFromRaltenex(context, true).getChannel(0, 0);
			}
		});
		assertTrue(String.valueOf(result), result instanceof java.io.IOException);
		Object topics = viaWorker(new Callable<Object>() {
			public Object call() throws Exception {
				return new GetGambitListByProgramId(context, true).getGambit(0, 1, "202");
			}
		});
		assertTrue(String.valueOf(topics), topics instanceof java.io.IOException);
	}

	@Test
	public void serverGoneRepliesComeFromTheCache() throws Exception {
		// The cache lives in the temporary folder. The first online fetch fills it with three
		// types, and these answer the same request once the server is gone.
		ISCacheGetDataFromSina.setCache(new CacheGetData(card.getRoot().getPath(), 100));
		GetGambitTypeList types = new GetGambitTypeList(context, true);
		assertEquals(3, types.getGambit(0, 0).size());
		server.stop();
		assertEquals("[新闻3, 体育2, 综艺1]", names(types.getGambit(0, 0)).toString());
		try {
			types.getGambit(0, 2);
			fail("no reply was cached for this request");
		} catch (Exception expected) {
		}
	}

	@Test
	public void cacheKeepsWithinItsSizeAndNeedsACard() throws Exception {
		CacheGetData cache = new CacheGetData(card.getRoot().getPath(), 1);
		char[] big = new char[600 * 1024];
		java.util.Arrays.fill(big, 'x');
		assertTrue(cache.writeCache("a", new String(big)));
		// The written file sits three directory levels down; backdating it by a minute makes it
		// the older entry.
		java.io.File first = card.getRoot().listFiles()[0].listFiles()[0].listFiles()[0];
		first.setLastModified(System.currentTimeMillis() - 60000);
		assertTrue(cache.writeCache("b", new String(big)));
		// Two 614,400-character entries don't both fit a cache of size 1, so writing b drops a,
		// the older entry, and keeps b whole.
		assertNull(cache.readCache("a", String.class));
		assertEquals(big.length, ((String) cache.readCache("b", String.class)).length());

		// With "false" as its path, the cache writes nothing and reads nothing back.
		CacheGetData noCard = new CacheGetData("false", 100);
		assertFalse(noCard.writeCache("a", "x"));
		assertNull(noCard.readCache("a", String.class));
	}
}
