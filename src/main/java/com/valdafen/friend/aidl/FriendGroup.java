/*
 * Holds a friend group's id and name and carries them across a Binder call as a Parcelable;
 * writeToParcel writes the int, then the string, and CREATOR reads them in that order into a new
 * FriendGroup.
 */
package com.valdafen.friend.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group of friends: its id and name. Parcelled in that order.
 */
public class FriendGroup implements Parcelable {
    private int id;
    private String name;

    public FriendGroup(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<FriendGroup> CREATOR = new Parcelable.Creator<FriendGroup>() {
        public FriendGroup createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so readInt takes the id before readString
            // takes the name; a null name written by writeString reads back as null.
            return new FriendGroup(in.readInt(), in.readString());
        }

        public FriendGroup[] newArray(int size) {
            return new FriendGroup[size];
        }
    };

    @Override
    public String toString() {
        return "FriendGroup[id=" + id + ", name=" + name + "]";
    }
}
