/*
 * Holds one friend's BB number and group id and carries both across a Binder call as a Parcelable:
 * writeToParcel writes the two ints and CREATOR reads them back into a new Friend.
 */
package com.valdafen.friend.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend: its BB number and the id of the group it is in. Parcelled in that order.
 */
public class Friend implements Parcelable {
    private int bbNo;
    private int groupId;

    public Friend(int bbNo, int groupId) {
        this.bbNo = bbNo;
        this.groupId = groupId;
    }

    public int getBbNo() {
        return bbNo;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bbNo);
        dest.writeInt(groupId);
    }

    public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>() {
        public Friend createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the first readInt fills bbNo and the
            // second fills groupId, matching the write order above; changing either order swaps
            // the two values.
            return new Friend(in.readInt(), in.readInt());
        }

        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    @Override
    public String toString() {
        return "Friend[bbNo=" + bbNo + ", groupId=" + groupId + "]";
    }
}
