package com.valdafen.friend.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valdafen.stubs.FriendManagerServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IFriendManagerServiceTest {

	private static String[] a(String... s) {
		return s;
	}

	@Test
	public void eachCallThroughProxyAndOnTransact() throws Exception {
		FriendManagerServiceStub service = new FriendManagerServiceStub();
		IFriendManagerService friends = IFriendManagerService.Stub.asInterface(service.remoteBinder());
		assertNotSame(service, friends);
		friends.bindUser(1001);
		friends.setRequestUrl("http://127.0.0.1/f");
		assertEquals(1001 + "http://127.0.0.1/f", service.user + service.requestUrl);
		assertTrue(friends.addFriendGroup(a("name"), a("Family")));
		assertTrue(friends.addFriendGroup(a("id", "name"), a("5", "Work")));
		assertFalse(friends.addFriendGroup(a("id"), a("5")));
		assertTrue(friends.modifyFriendGroup(a("id"), a("5"), a("name"), a("Office")));
		assertEquals("[FriendGroup[id=1, name=Family], FriendGroup[id=5, name=Office]]", friends.getFriendGroup(null, null).toString());
		assertEquals("Friend[bbNo=70001, groupId=1]", friends.addFriend(70001, 1).toString());
		assertNull(friends.addFriend(70001, 5));
		friends.addFriend(80002, 5);
		assertEquals("[Friend[bbNo=70001, groupId=1]]", friends.searchFriend(0, "7000").toString());
		assertTrue(friends.removeFriendToGroup(a("bbNo"), a("70001"), 5));
		assertEquals(2, friends.getFriendList(a("groupId"), a("5")).size());
		assertTrue(friends.deleteFriend(a("bbNo"), a("80002")));
		assertTrue(friends.deleteFriendGroup(a("id"), a("5"), true));
		assertEquals("[]", friends.getFriendList(null, null).toString());

		IFriendDataFreshListener listener = new IFriendDataFreshListener.Stub() {
		};
		friends.addDataRefreshListener(listener);
		assertSame(listener, service.listeners.get(0));
		friends.removeDataRefreshListener(listener);
		assertTrue(service.listeners.isEmpty());
		friends.destroyManager();
		assertTrue(friends.getFriendGroup(null, null).isEmpty());
	}
}
