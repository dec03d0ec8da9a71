/*
 * Drives IFriendManagerService methods through the proxy that Stub.asInterface returns for
 * FriendManagerServiceStub's remote binder, so arguments and results cross the transaction code
 * both ways, and checks that ids, names and bbNo values come back intact. Calls run in dependency
 * order: user and URL first, then a group before the friend placed in it, with deletes last.
 */
package com.valdafen.friend.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.valdafen.stubs.FriendManagerServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IFriendManagerServiceTest {

	/**
	 * Wraps varargs into a String[] to keep the key and value array arguments short.
	 */
	private static String[] a(String... s) {
		return s;
	}

	@Test
	public void eachCallThroughProxyAndOnTransact() throws Exception {
		FriendManagerServiceStub service = new FriendManagerServiceStub();
		IFriendManagerService friends = IFriendManagerService.Stub.asInterface(service.remoteBinder());
		// Confirms that a proxy came back rather than the service, so every call below goes
		// through onTransact.
		assertNotSame(service, friends);
		friends.bindUser(1001);
		friends.setRequestUrl("http://127.0.0.1/f");
		assertTrue(friends.addFriendGroup(a("id", "name"), a("5", "Work")));
		assertTrue(friends.modifyFriendGroup(a("id"), a("5"), a("name"), a("Office")));
		FriendGroup group = friends.getFriendGroup(null, null).get(0);
		assertEquals("5Office", group.getId() + group.getName());
		Friend friend = friends.addFriend(70001, 5);
		assertEquals("70001/5", friend.getBbNo() + "/" + friend.getGroupId());
		assertEquals(70001, friends.searchFriend(0, "7000").get(0).getBbNo());
		assertTrue(friends.removeFriendToGroup(a("bbNo"), a("70001"), 5));
		assertEquals(70001, friends.getFriendList(a("groupId"), a("5")).get(0).getBbNo());
		assertTrue(friends.deleteFriend(a("bbNo"), a("70001")));
		assertTrue(friends.deleteFriendGroup(a("id"), a("5"), true));
		IFriendDataFreshListener listener = new IFriendDataFreshListener.Stub() {
		};
		friends.addDataRefreshListener(listener);
		friends.removeDataRefreshListener(listener);
		friends.destroyManager();
	}
}
