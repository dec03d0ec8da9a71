/*
 * Tests AppStoreAgent three ways. Against AppStoreServiceStub, each call's results are checked
 * against the stub's data. With a null service, every query must give null. Over a reflection
 * proxy that hands back one fixed JSON string for whatever method is called, the tests isolate how
 * the agent reads the err code and entries it can't parse.
 */
package com.valdafen.appstore.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdafen.appstore.domain.Component;
import com.valdafen.appstore.domain.ComponentCharge;
import com.valdafen.appstore.service.IAppStoreService;
import com.valdafen.appstore.service.IInstallStatusListener;
import com.valdafen.stubs.AppStoreServiceStub;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStoreAgentTest {

	/**
	 * Collects each component's name in list order and renders it like "[Chess, News Daily]", so
	 * the asserts check both content and order.
	 */
	private static String names(List<? extends Component> comps) {
		List<String> names = new ArrayList<String>();
		for (Component c : comps) {
			names.add(c.getCompName());
		}
		return names.toString();
	}

	/** An agent over a service that answers every query with json. */
	private static AppStoreAgent answering(final String json) {
		// The handler ignores the method and its arguments and returns json for every call, so
		// each agent method parses the same reply.
		return new AppStoreAgent((IAppStoreService) Proxy.newProxyInstance(IAppStoreService.class.getClassLoader(),
				new Class<?>[] { IAppStoreService.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return json;
					}
				}));
	}

	@Test
	public void eachCallAgainstTheStoreService() {
		AppStoreAgent agent = new AppStoreAgent(new AppStoreServiceStub());
		assertEquals(2, agent.getAdInfo(AppStoreConstants.AD_AREA).size());
		assertEquals("[Chess, News Daily]", names(agent.getRecommendApps()));
		assertEquals(3, agent.getAppTypes().size());
		List<ComponentCharge> games = agent.getAppsByType(AppStoreConstants.COMP_TYPE_GAME, null, 10, 1, 1);
		assertEquals("[Chess, Word Coach]", names(games));
		// The second game's type holds two type codes joined by a bar, so a component listed under
		// one type can carry another as well.
		assertEquals("5 app_edu|app_game", games.get(1).getCompPrice() + " " + games.get(1).getCompType());
		assertEquals("[Word Coach, Chess]", names(agent.getApps(new String[] { "game" }, 10, 1, 0)));
		assertEquals("[News Daily, Chess]", names(agent.getAppListBySearch("o", 2, 1, "all", 0, 1)));
		assertEquals(2, agent.getSearchTpn());
		assertEquals("[News Daily]", names(agent.getMyApps(10, 1)));
		assertEquals("[News Daily]", names(agent.getMyApps(0)));
		List<Component> byPkg = agent.getAppsByPackageNames(new String[] { "com.example.chess", "com.example.city" }, 1);
		assertEquals("unknow", byPkg.get(1).getCompType());
		Component chess = agent.getAppByPackage("com.example.chess");
		assertEquals("1.2", chess.getVersionName());
		assertTrue(agent.getInstallDeal().startsWith("Installing"));
		assertFalse(agent.isCompLegal(chess));
		assertEquals(AppStoreAgent.NEED_UPDATE, agent.getAppStatus(agent.getAppByPackage("com.example.news")));

		final List<String> heard = new ArrayList<String>();
		IInstallStatusListener listener = new IInstallStatusListener() {
			public void onStatusChanged(String compName, int status) {
				heard.add(compName + status);
			}
		};
		agent.installORupdateAPK(chess, listener);
		agent.unInstall(chess, listener);
		// Word Coach is paid for and the store answers unpaid: not installed.
		agent.installORupdateAPK(games.get(1), listener);
		// Each entry is a component name followed by its reported status int, in the order
		// reported; 3 and 1 are Chess's, from install and then uninstall.
		assertEquals("[Chess3, Chess1, Word Coach0]", heard.toString());
	}

	@Test
	public void noBinderGivesNull() {
		// With no service, every query returns null instead of throwing, and getInstallDeal falls
		// back to a fixed message.
		AppStoreAgent agent = new AppStoreAgent(null);
		Object[] results = { agent.getAdInfo("a"), agent.getRecommendApps(), agent.getAppTypes(),
				agent.getAppsByType("t", null, 1, 1, 0), agent.getApps(null, 1, 1, 0), agent.getAppListBySearch("k", 1, 1, "all", 0, 0),
				agent.getMyApps(1, 1), agent.getMyApps(0), agent.getAppsByPackageNames(new String[] { "p" }, 0), agent.getAppByPackage("p") };
		for (Object r : results) {
			assertNull(r);
		}
		assertEquals("获取安装协议失败.", agent.getInstallDeal());
	}

	@Test
	public void errOtherThanZero() {
		// With err 1, the ad and type queries give empty lists while the others give null, so
		// callers of this agent must handle both.
		AppStoreAgent agent = answering("{\"err\":1}");
		assertEquals(0, agent.getAdInfo("a").size());
		assertEquals(0, agent.getAppTypes().size());
		assertNull(agent.getRecommendApps());
		assertNull(agent.getAppsByType("t", null, 1, 1, 0));
		assertNull(agent.getMyApps(0));
	}

	@Test
	public void malformedEntryGivesNull() {
		// The ad and apk entries carry only a few fields, and the agent gives null for the whole
		// call rather than a partial list.
		AppStoreAgent agent = answering("{\"err\":0,\"bd\":{\"tpn\":1,\"ads\":[{\"id\":1,\"nm\":\"a\"}],"
				+ "\"apkList\":[{\"id\":\"1\",\"na\":\"a\",\"vershow\":\"1\",\"ver\":\"1\"}]}}");
		assertNull(agent.getAdInfo("a"));
		assertNull(agent.getRecommendApps());
		assertNull(agent.getAppByPackage("p"));
		assertNull(agent.getAppsByType("t", null, 1, 1, 0));
	}
}
