/*
 * Calls AppStoreAgent methods against an AppStoreServiceStub, then IFriendManagerService methods
 * through a binder proxy, printing each result with show and asserting nothing. The order matters:
 * install and uninstall change what getAppStatus reports next, and the friend calls build on each
 * other, with groups added before friends go into them and deletions last. The service object is
 * kept beside the proxy so that its user, requestUrl and listeners fields can be read, showing
 * that the calls crossed the binder.
 */
package com.valdafen;

import com.valdafen.appstore.agent.AppStoreAgent;
import com.valdafen.appstore.agent.AppStoreConstants;
import com.valdafen.appstore.domain.Component;
import com.valdafen.appstore.service.IInstallStatusListener;
import com.valdafen.friend.aidl.IFriendDataFreshListener;
import com.valdafen.friend.aidl.IFriendManagerService;
import com.valdafen.stubs.AppStoreServiceStub;
import com.valdafen.stubs.FriendManagerServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The valdafen example: runs each AppStoreAgent call against the store stand-in, and each friend
 * manager call through Stub.asInterface over the stand-in's binder, printing what each returns.
 * Run: mvn test -Dtest=ValdafenExample
 */
@RunWith(RobolectricTestRunner.class)
public class ValdafenExample {

	/**
	 * Prints the label and the result joined by an arrow. The result is turned into text by string
	 * concatenation, so a null prints as null and a list prints through its toString.
	 */
	private static void show(String call, Object result) {
		System.out.println(call + " -> " + result);
	}

	@Test
	public void run() throws Exception {
		AppStoreAgent agent = new AppStoreAgent(new AppStoreServiceStub());
		// Prints every status the agent reports during installORupdateAPK and unInstall, as the
		// component name and the raw int status.
		IInstallStatusListener listener = new IInstallStatusListener() {
			public void onStatusChanged(String compName, int status) {
				show("  listener", compName + " status " + status);
			}
		};
		show("getAdInfo(ads_home)", agent.getAdInfo(AppStoreConstants.AD_AREA));
		show("getRecommendApps()", agent.getRecommendApps());
		show("getAppTypes()", agent.getAppTypes());
		show("getAppsByType(app_game, null, 10, 1, 1)", agent.getAppsByType(AppStoreConstants.COMP_TYPE_GAME, null, 10, 1, 1));
		show("getApps({game}, 10, 1, 0)", agent.getApps(new String[] { "game" }, 10, 1, 0));
		show("getAppListBySearch(o, 2, 1, all, 0, 1)", agent.getAppListBySearch("o", 2, 1, "all", 0, 1));
		show("getSearchTpn()", agent.getSearchTpn());
		show("getMyApps(10, 1)", agent.getMyApps(10, 1));
		show("getMyApps(0)", agent.getMyApps(0));
		show("getAppsByPackageNames({com.example.chess, com.example.city}, 1)", agent.getAppsByPackageNames(new String[] { "com.example.chess", "com.example.city" }, 1));
		// Chess is looked up once, and the same Component is reused for the legality check, the
		// status reads, the install and the uninstall.
		Component chess = agent.getAppByPackage("com.example.chess");
		show("getAppByPackage(com.example.chess)", chess);
		show("getInstallDeal()", agent.getInstallDeal());
		show("isCompLegal(Chess)", agent.isCompLegal(chess));
		show("getAppStatus(Chess)", agent.getAppStatus(chess));
		System.out.println("installORupdateAPK(Chess):");
		agent.installORupdateAPK(chess, listener);
		show("getAppStatus(Chess)", agent.getAppStatus(chess));
		show("getAppStatus(News Daily)", agent.getAppStatus(agent.getAppByPackage("com.example.news")));
		System.out.println("unInstall(Chess):");
		agent.unInstall(chess, listener);
		show("getAppStatus(Chess)", agent.getAppStatus(chess));

		FriendManagerServiceStub service = new FriendManagerServiceStub();
		// asInterface over remoteBinder gives a proxy rather than the service object itself, so
		// each later call is marshalled and dispatched through the binder. The printed class name
		// shows which one came back.
		IFriendManagerService friends = IFriendManagerService.Stub.asInterface(service.remoteBinder());
		show("asInterface(binder)", friends.getClass().getSimpleName());
		friends.bindUser(1001);
		friends.setRequestUrl("http://127.0.0.1/friends");
		show("bindUser(1001), setRequestUrl: service has", service.user + " " + service.requestUrl);
		// Keys and values are parallel arrays: the key at index i goes with the value at index i.
		// Id 5 is reused two calls later to show what a duplicate id gives.
		show("addFriendGroup(name=Family)", friends.addFriendGroup(new String[] { "name" }, new String[] { "Family" }));
		show("addFriendGroup(id=5, name=Work)", friends.addFriendGroup(new String[] { "id", "name" }, new String[] { "5", "Work" }));
		show("addFriendGroup(id=5, name=Again)", friends.addFriendGroup(new String[] { "id", "name" }, new String[] { "5", "Again" }));
		show("getFriendGroup(null, null)", friends.getFriendGroup(null, null));
		show("modifyFriendGroup(id=5 -> name=Office)", friends.modifyFriendGroup(new String[] { "id" }, new String[] { "5" }, new String[] { "name" }, new String[] { "Office" }));
		show("getFriendGroup(name=Office)", friends.getFriendGroup(new String[] { "name" }, new String[] { "Office" }));
		show("addFriend(70001, 1)", friends.addFriend(70001, 1));
		show("addFriend(70002, 1)", friends.addFriend(70002, 1));
		show("addFriend(80003, 5)", friends.addFriend(80003, 5));
		show("addFriend(70001, 5)", friends.addFriend(70001, 5));
		show("getFriendList(groupId=1)", friends.getFriendList(new String[] { "groupId" }, new String[] { "1" }));
		show("searchFriend(0, 7000)", friends.searchFriend(0, "7000"));
		show("removeFriendToGroup(bbNo=70002, 5)", friends.removeFriendToGroup(new String[] { "bbNo" }, new String[] { "70002" }, 5));
		show("getFriendList(groupId=5)", friends.getFriendList(new String[] { "groupId" }, new String[] { "5" }));
		show("deleteFriend(bbNo=80003)", friends.deleteFriend(new String[] { "bbNo" }, new String[] { "80003" }));
		// true asks for group 5's friends to go with it, so the final unfiltered list shows what
		// remains.
		show("deleteFriendGroup(id=5, with friends)", friends.deleteFriendGroup(new String[] { "id" }, new String[] { "5" }, true));
		show("getFriendList(null, null)", friends.getFriendList(null, null));
		IFriendDataFreshListener refresh = new IFriendDataFreshListener.Stub() {
		};
		// Only the listener's identity matters here: the same object is added and removed, and the
		// service's list size is printed after each step.
		friends.addDataRefreshListener(refresh);
		show("addDataRefreshListener: service keeps", service.listeners.size() + " listener(s)");
		friends.removeDataRefreshListener(refresh);
		show("removeDataRefreshListener: service keeps", service.listeners.size() + " listener(s)");
		friends.destroyManager();
		show("destroyManager, then getFriendGroup(null, null)", friends.getFriendGroup(null, null));
	}
}
