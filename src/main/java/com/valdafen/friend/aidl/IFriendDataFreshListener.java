package com.valdafen.friend.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A listener the friend service keeps for data refreshes; only its binder crosses a process.
 */
public interface IFriendDataFreshListener extends IInterface {

    abstract class Stub extends Binder implements IFriendDataFreshListener {
        private static final String DESCRIPTOR = "com.valdafen.friend.aidl.IFriendDataFreshListener";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the listener itself in the same process, otherwise a
         * Proxy over the binder.
         */
        public static IFriendDataFreshListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IFriendDataFreshListener ? (IFriendDataFreshListener) iin : new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IFriendDataFreshListener {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }
        }
    }
}
