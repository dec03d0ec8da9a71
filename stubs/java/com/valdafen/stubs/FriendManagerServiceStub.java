/*
 * Stand-in for the friend manager service behind IFriendManagerService, which can't be had here.
 * It keeps groups and friends in memory. remoteBinder() stands in for the binder driver: it hands
 * out a binder that reaches this service only through transactions, as a client in another
 * process would see it.
 */
package com.valdafen.stubs;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.valdafen.friend.aidl.Friend;
import com.valdafen.friend.aidl.FriendGroup;
import com.valdafen.friend.aidl.IFriendDataFreshListener;
import com.valdafen.friend.aidl.IFriendManagerService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Key and data arrays go in pairs: key[i] names a field, data[i] is the text its value must equal
 * (a group's "id" and "name", a friend's "bbNo" and "groupId"); null keys match everything.
 */
public class FriendManagerServiceStub extends IFriendManagerService.Stub {
	public int user;
	public String requestUrl;
	private final List<FriendGroup> groups = new ArrayList<FriendGroup>();
	private final List<Friend> friends = new ArrayList<Friend>();
	/** The refresh listeners, kept by their binders. */
	public final List<IBinder> listeners = new ArrayList<IBinder>();

	public IBinder remoteBinder() {
		return new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return FriendManagerServiceStub.this.transact(code, data, reply, flags);
			}
		};
	}

	public void bindUser(int no) {
		user = no;
	}

	public void setRequestUrl(String url) {
		requestUrl = url;
	}

	public List<FriendGroup> getFriendGroup(String[] getKey, String[] searchData) {
		List<FriendGroup> found = new ArrayList<FriendGroup>();
		for (FriendGroup g : groups) {
			if (matches(g, getKey, searchData)) {
				found.add(g);
			}
		}
		return found;
	}

	/** Removes the groups that match, and their friends when deleteFriends; false when none matched. */
	public boolean deleteFriendGroup(String[] deleteKey, String[] deleteData, boolean deleteFriends) {
		boolean any = false;
		for (Iterator<FriendGroup> it = groups.iterator(); it.hasNext();) {
			FriendGroup g = it.next();
			if (matches(g, deleteKey, deleteData)) {
				it.remove();
				any = true;
				for (Iterator<Friend> f = friends.iterator(); deleteFriends && f.hasNext();) {
					if (f.next().getGroupId() == g.getId()) {
						f.remove();
					}
				}
			}
		}
		return any;
	}

	/** The group's id is the "id" given, else the next free one; false when that id is taken. */
	public boolean addFriendGroup(String[] addKey, String[] addData) {
		String id = value(addKey, addData, "id");
		int next = 1;
		for (FriendGroup g : groups) {
			next = Math.max(next, g.getId() + 1);
		}
		FriendGroup group = new FriendGroup(id == null ? next : Integer.parseInt(id), value(addKey, addData, "name"));
		if (!getFriendGroup(new String[] { "id" }, new String[] { "" + group.getId() }).isEmpty()) {
			return false;
		}
		groups.add(group);
		return true;
	}

	/** Renames the groups that match to the "name" in modifyKey/modifyData; false when none matched. */
	public boolean modifyFriendGroup(String[] key, String[] keyData, String[] modifyKey, String[] modifyData) {
		List<FriendGroup> found = getFriendGroup(key, keyData);
		String name = value(modifyKey, modifyData, "name");
		for (FriendGroup g : found) {
			if (name != null) {
				g.setName(name);
			}
		}
		return !found.isEmpty() && name != null;
	}

	public List<Friend> getFriendList(String[] getKey, String[] searchData) {
		List<Friend> found = new ArrayList<Friend>();
		for (Friend f : friends) {
			if (matches(f, getKey, searchData)) {
				found.add(f);
			}
		}
		return found;
	}

	/** searchMethod 0 looks in the BB numbers, any other in the group ids, for searchText. */
	public List<Friend> searchFriend(int searchMethod, String searchText) {
		List<Friend> found = new ArrayList<Friend>();
		for (Friend f : friends) {
			if (("" + (searchMethod == 0 ? f.getBbNo() : f.getGroupId())).contains(searchText)) {
				found.add(f);
			}
		}
		return found;
	}

	public boolean deleteFriend(String[] deleteKey, String[] deleteData) {
		return friends.removeAll(getFriendList(deleteKey, deleteData));
	}

	/** Null when the group is unknown or the BB number is already a friend. */
	public Friend addFriend(int BBNo, int groupId) {
		if (getFriendGroup(new String[] { "id" }, new String[] { "" + groupId }).isEmpty()
				|| !getFriendList(new String[] { "bbNo" }, new String[] { "" + BBNo }).isEmpty()) {
			return null;
		}
		Friend friend = new Friend(BBNo, groupId);
		friends.add(friend);
		return friend;
	}

	/** Moves the friends that match into the group; false when the group is unknown or none matched. */
	public boolean removeFriendToGroup(String[] memberKey, String[] memberData, int groupId) {
		if (getFriendGroup(new String[] { "id" }, new String[] { "" + groupId }).isEmpty()) {
			return false;
		}
		List<Friend> found = getFriendList(memberKey, memberData);
		for (Friend f : found) {
			f.setGroupId(groupId);
		}
		return !found.isEmpty();
	}

	public void addDataRefreshListener(IFriendDataFreshListener listener) {
		if (listener != null && !listeners.contains(listener.asBinder())) {
			listeners.add(listener.asBinder());
		}
	}

	public void removeDataRefreshListener(IFriendDataFreshListener listener) {
		if (listener != null) {
			listeners.remove(listener.asBinder());
		}
	}

	public void destroyManager() {
		groups.clear();
		friends.clear();
		listeners.clear();
	}

	private static String value(String[] key, String[] data, String name) {
		for (int i = 0; key != null && i < key.length; i++) {
			if (name.equals(key[i])) {
				return data[i];
			}
		}
		return null;
	}

	private static boolean matches(Object item, String[] key, String[] data) {
		for (int i = 0; key != null && i < key.length; i++) {
			String have;
			if (item instanceof FriendGroup) {
				have = "id".equals(key[i]) ? "" + ((FriendGroup) item).getId() : "name".equals(key[i]) ? ((FriendGroup) item).getName() : null;
			} else {
				have = "bbNo".equals(key[i]) ? "" + ((Friend) item).getBbNo() : "groupId".equals(key[i]) ? "" + ((Friend) item).getGroupId() : null;
			}
			if (have == null || !have.equals(data[i])) {
				return false;
			}
		}
		return true;
	}
}
