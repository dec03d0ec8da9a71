/*
 * Connects a client to a friend and friend-group manager that runs behind an Android Binder, so
 * the same calls work inside one process or across processes. IFriendManagerService declares the
 * operations, and Stub is the service-side base class: its onTransact reads each incoming parcel
 * by transaction code, calls the matching abstract method and writes the reply. Proxy is the
 * client-side half. It writes the interface token and the arguments in a fixed order, sends a
 * blocking transaction and reads the exception header before the return value. asInterface picks
 * the local Stub or a new Proxy, and both sides must agree on the descriptor, the transaction
 * codes and the argument order.
 */
package com.valdafen.friend.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

/**
 * Every method throws RemoteException because a call may cross a process boundary. Array and
 * String arguments are copied into a parcel, so changes the service makes to an array never reach
 * the caller's copy.
 */
public interface IFriendManagerService extends IInterface {
    /**
     * The single int is the whole request. The call returns nothing, but an exception thrown on
     * the service side is still rethrown in the caller.
     */
    void bindUser(int no) throws RemoteException;

    void setRequestUrl(String url) throws RemoteException;

    /**
     * The two arrays are sent as they stand, and a null array arrives as null because Parcel
     * writes length -1 for it. The list comes back through FriendGroup.CREATOR, and a null list
     * also arrives as null.
     */
    List<FriendGroup> getFriendGroup(String[] getKey, String[] searchData) throws RemoteException;

    /**
     * The boolean travels as an int, 1 or 0.
     */
    boolean deleteFriendGroup(String[] deleteKey, String[] deleteData, boolean deleteFriends) throws RemoteException;

    boolean addFriendGroup(String[] addKey, String[] addData) throws RemoteException;

    /**
     * The four arrays are written and read back in declaration order. Swapping two parameters here
     * without changing both Proxy and Stub would mix up keys and data.
     */
    boolean modifyFriendGroup(String[] key, String[] keyData, String[] modifyKey, String[] modifyData) throws RemoteException;

    List<Friend> getFriendList(String[] getKey, String[] searchData) throws RemoteException;

    List<Friend> searchFriend(int searchMethod, String searchText) throws RemoteException;

    boolean deleteFriend(String[] deleteKey, String[] deleteData) throws RemoteException;

    /**
     * This is the only call whose single-object result may be null. A presence flag in the reply
     * carries that across.
     */
    Friend addFriend(int BBNo, int groupId) throws RemoteException;

    boolean removeFriendToGroup(String[] memberKey, String[] memberData, int groupId) throws RemoteException;

    /**
     * The listener travels as a binder and not by value, so the service can later call back into
     * the client's process through it.
     */
    void addDataRefreshListener(IFriendDataFreshListener listener) throws RemoteException;

    void removeDataRefreshListener(IFriendDataFreshListener listener) throws RemoteException;

    void destroyManager() throws RemoteException;

    /**
     * A subclass supplies the interface methods. This class turns incoming transactions into calls
     * on them and writes their results back.
     */
    abstract class Stub extends Binder implements IFriendManagerService {
        /**
         * The interface token: the proxy writes it ahead of every call's arguments, the stub
         * rejects a parcel that does not start with it, and in-process lookup goes by it. Client
         * and service must use the same string.
         */
        private static final String DESCRIPTOR = "com.valdafen.friend.aidl.IFriendManagerService";
        /**
         * Each code fixes which method a transaction means. The first is 1, the value of
         * IBinder.FIRST_CALL_TRANSACTION, so Stub and Proxy must be built from the same numbering,
         * or a call lands on the wrong method.
         */
        static final int TRANSACTION_bindUser = 1;
        static final int TRANSACTION_setRequestUrl = 2;
        static final int TRANSACTION_getFriendGroup = 3;
        static final int TRANSACTION_deleteFriendGroup = 4;
        static final int TRANSACTION_addFriendGroup = 5;
        static final int TRANSACTION_modifyFriendGroup = 6;
        static final int TRANSACTION_getFriendList = 7;
        static final int TRANSACTION_searchFriend = 8;
        static final int TRANSACTION_deleteFriend = 9;
        static final int TRANSACTION_addFriend = 10;
        static final int TRANSACTION_removeFriendToGroup = 11;
        static final int TRANSACTION_addDataRefreshListener = 12;
        static final int TRANSACTION_removeDataRefreshListener = 13;
        static final int TRANSACTION_destroyManager = 14;

        /**
         * attachInterface records this object under DESCRIPTOR, so queryLocalInterface in the same
         * process hands back this Stub directly.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder belongs to this process and its local
         * interface is an IFriendManagerService, the Stub itself is returned and calls are
         * ordinary method calls with no parcels. Any other binder is wrapped in a new Proxy that
         * marshals every call.
         */
        public static IFriendManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                return iin != null && iin instanceof IFriendManagerService ? (IFriendManagerService) iin : new Proxy(obj);
            }
        }

        /**
         * The Stub is itself the Binder, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // These locals are declared once because all cases share one switch scope. _arg0 holds
            // an unrelated int in several cases.
            int _arg0;
            String _arg1;
            int _arg02;
            switch (code) {
                // This is the descriptor query that Binder sends. It is answered without
                // enforceInterface because the caller has no token to send for it.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_bindUser:
                    // enforceInterface consumes the token that Proxy wrote first and throws
                    // SecurityException if it is a different interface's token. Only then are the
                    // arguments read.
                    data.enforceInterface(DESCRIPTOR);
                    _arg0 = data.readInt();
                    this.bindUser(_arg0);
                    // The no-exception header must come before any result, because Proxy calls
                    // readException before reading the value.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setRequestUrl:
                    data.enforceInterface(DESCRIPTOR);
                    String _arg01 = data.readString();
                    this.setRequestUrl(_arg01);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getFriendGroup:
                    data.enforceInterface(DESCRIPTOR);
                    // A length of -1 produces a null array, so the implementation must accept null
                    // key and data arrays.
                    String[] _arg03 = data.createStringArray();
                    String[] _arg11 = data.createStringArray();
                    List<FriendGroup> _result = this.getFriendGroup(_arg03, _arg11);
                    reply.writeNoException();
                    // writeTypedList writes the element count and then each element. A null list
                    // is written as -1, which the client reads back as null.
                    reply.writeTypedList(_result);
                    return true;
                case TRANSACTION_deleteFriendGroup:
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg04 = data.createStringArray();
                    String[] _arg12 = data.createStringArray();
                    // The boolean arrives as an int, and any nonzero value counts as true. Proxy
                    // writes 1 for true.
                    boolean _arg2 = data.readInt() != 0;
                    boolean _result2 = this.deleteFriendGroup(_arg04, _arg12, _arg2);
                    reply.writeNoException();
                    // The result goes out as 1 or 0 and is read back by Proxy with != 0. The same
                    // encoding is used for every boolean reply below.
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case TRANSACTION_addFriendGroup:
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg05 = data.createStringArray();
                    String[] _arg13 = data.createStringArray();
                    boolean _result3 = this.addFriendGroup(_arg05, _arg13);
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case TRANSACTION_modifyFriendGroup:
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg06 = data.createStringArray();
                    String[] _arg14 = data.createStringArray();
                    // The third and fourth arrays follow the first two in the parcel, which
                    // matches the write order in Proxy.modifyFriendGroup.
                    String[] _arg21 = data.createStringArray();
                    String[] _arg3 = data.createStringArray();
                    boolean _result4 = this.modifyFriendGroup(_arg06, _arg14, _arg21, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result4 ? 1 : 0);
                    return true;
                case TRANSACTION_getFriendList:
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg07 = data.createStringArray();
                    String[] _arg15 = data.createStringArray();
                    List<Friend> _result5 = this.getFriendList(_arg07, _arg15);
                    reply.writeNoException();
                    reply.writeTypedList(_result5);
                    return true;
                case TRANSACTION_searchFriend:
                    data.enforceInterface(DESCRIPTOR);
                    // Here _arg0 is the search method and _arg1 is the search text, in that order.
                    _arg0 = data.readInt();
                    _arg1 = data.readString();
                    List<Friend> _result6 = this.searchFriend(_arg0, _arg1);
                    reply.writeNoException();
                    reply.writeTypedList(_result6);
                    return true;
                case TRANSACTION_deleteFriend:
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg08 = data.createStringArray();
                    String[] _arg16 = data.createStringArray();
                    boolean _result7 = this.deleteFriend(_arg08, _arg16);
                    reply.writeNoException();
                    reply.writeInt(_result7 ? 1 : 0);
                    return true;
                case TRANSACTION_addFriend:
                    data.enforceInterface(DESCRIPTOR);
                    // The first int is the one passed as BBNo and the second is groupId. Swapping
                    // the reads would swap their meaning without any error.
                    _arg0 = data.readInt();
                    _arg02 = data.readInt();
                    Friend _result8 = this.addFriend(_arg0, _arg02);
                    reply.writeNoException();
                    // Prefix 1 or 0 marks whether a Friend follows, so a null result reaches the
                    // client as null.
                    if (_result8 != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the Friend that it is being written
                        // as a return value.
                        _result8.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_removeFriendToGroup:
                    data.enforceInterface(DESCRIPTOR);
                    String[] _arg09 = data.createStringArray();
                    String[] _arg17 = data.createStringArray();
                    // groupId is read after both arrays because Proxy writes it last.
                    _arg0 = data.readInt();
                    boolean _result9 = this.removeFriendToGroup(_arg09, _arg17, _arg0);
                    reply.writeNoException();
                    reply.writeInt(_result9 ? 1 : 0);
                    return true;
                case TRANSACTION_addDataRefreshListener:
                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder can yield null. IFriendDataFreshListener.Stub.asInterface
                    // then returns null, and that null is what the implementation receives.
                    IFriendDataFreshListener _arg010 = IFriendDataFreshListener.Stub.asInterface(data.readStrongBinder());
                    this.addDataRefreshListener(_arg010);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeDataRefreshListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The listener is rebuilt from its binder in the same way as on registration.
                    IFriendDataFreshListener _arg011 = IFriendDataFreshListener.Stub.asInterface(data.readStrongBinder());
                    this.removeDataRefreshListener(_arg011);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_destroyManager:
                    data.enforceInterface(DESCRIPTOR);
                    // No arguments follow the token, so the token check is the only read.
                    this.destroyManager();
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles the framework's own
                    // codes and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IFriendManagerService {
            /**
             * The binder of the service. All calls are funneled through its transact.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the remote binder, not the Proxy, so passing this object on to another
             * process sends the service's own binder.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Gives back the same descriptor that the Stub enforces.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void bindUser(int no) throws RemoteException {
                // Parcels come from a shared pool. Each one must be recycled exactly once, and
                // none may be touched afterwards, which is why every result is read out inside the
                // try.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(no);
                    // Flag 0 makes this a two-way call, so the thread blocks until the service
                    // replies. A dead service surfaces as a RemoteException from transact.
                    this.mRemote.transact(TRANSACTION_bindUser, _data, _reply, 0);
                    // readException rethrows any exception the service reported. For bindUser it
                    // is also the only check that the call succeeded.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void setRequestUrl(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null url is written as a null string and read back as null by the Stub.
                    _data.writeString(url);
                    this.mRemote.transact(TRANSACTION_setRequestUrl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public List<FriendGroup> getFriendGroup(String[] getKey, String[] searchData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<FriendGroup> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The keys go first and the search data second, matching the two
                    // createStringArray calls in onTransact.
                    _data.writeStringArray(getKey);
                    _data.writeStringArray(searchData);
                    this.mRemote.transact(TRANSACTION_getFriendGroup, _data, _reply, 0);
                    _reply.readException();
                    // Builds the list through FriendGroup.CREATOR. If the service returned null,
                    // the count is -1 and this yields null rather than an empty list.
                    _result = _reply.createTypedArrayList(FriendGroup.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                // _result is only assigned after readException succeeds. If that call throws, the
                // exception propagates and nothing is returned.
                return _result;
            }

            public boolean deleteFriendGroup(String[] deleteKey, String[] deleteData, boolean deleteFriends) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(deleteKey);
                    _data.writeStringArray(deleteData);
                    // The boolean is sent as 1 or 0 because the Stub reads it back as an int.
                    _data.writeInt(deleteFriends ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_deleteFriendGroup, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int in the reply counts as success.
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean addFriendGroup(String[] addKey, String[] addData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(addKey);
                    _data.writeStringArray(addData);
                    this.mRemote.transact(TRANSACTION_addFriendGroup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean modifyFriendGroup(String[] key, String[] keyData, String[] modifyKey, String[] modifyData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(key);
                    _data.writeStringArray(keyData);
                    _data.writeStringArray(modifyKey);
                    // All four arrays go in parameter order. The Stub reads them into four
                    // separately named locals in that same order.
                    _data.writeStringArray(modifyData);
                    this.mRemote.transact(TRANSACTION_modifyFriendGroup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public List<Friend> getFriendList(String[] getKey, String[] searchData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<Friend> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(getKey);
                    _data.writeStringArray(searchData);
                    this.mRemote.transact(TRANSACTION_getFriendList, _data, _reply, 0);
                    _reply.readException();
                    // The result is decoded with Friend.CREATOR. The same decoding is used for
                    // searchFriend, so both return the same element type.
                    _result = _reply.createTypedArrayList(Friend.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public List<Friend> searchFriend(int searchMethod, String searchText) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                List<Friend> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes before the text. The Stub reads readInt and then readString in
                    // that order.
                    _data.writeInt(searchMethod);
                    _data.writeString(searchText);
                    this.mRemote.transact(TRANSACTION_searchFriend, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createTypedArrayList(Friend.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean deleteFriend(String[] deleteKey, String[] deleteData) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(deleteKey);
                    _data.writeStringArray(deleteData);
                    this.mRemote.transact(TRANSACTION_deleteFriend, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public Friend addFriend(int BBNo, int groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                Friend _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // BBNo is written before groupId, matching the Stub's two consecutive readInt
                    // calls.
                    _data.writeInt(BBNo);
                    _data.writeInt(groupId);
                    this.mRemote.transact(TRANSACTION_addFriend, _data, _reply, 0);
                    _reply.readException();
                    // A 0 flag means the service returned null, and no Friend bytes follow. A
                    // nonzero flag means a full Friend comes next.
                    if (_reply.readInt() != 0) {
                        _result = Friend.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public boolean removeFriendToGroup(String[] memberKey, String[] memberData, int groupId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStringArray(memberKey);
                    _data.writeStringArray(memberData);
                    // groupId trails both arrays in the parcel, so it must stay the last write.
                    _data.writeInt(groupId);
                    this.mRemote.transact(TRANSACTION_removeFriendToGroup, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return _result;
            }

            public void addDataRefreshListener(IFriendDataFreshListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder and reaches the service as null.
                    // Otherwise only the listener's binder crosses the boundary.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_addDataRefreshListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            public void removeDataRefreshListener(IFriendDataFreshListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Uses the same encoding as registration, so the service sees the same binder
                    // for a listener registered from this process.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(TRANSACTION_removeDataRefreshListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            /**
             * Only the token is sent. The reply still carries an exception header, which
             * readException checks.
             */
            public void destroyManager() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_destroyManager, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
    }
}
