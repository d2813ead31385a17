/*
 * Parcelable session that holds an id, an active flag, dates, a timezone offset, creator ids,
 * version counters, a JSON string, group and A/B test ids, and its list of Recommendation objects.
 * The list is written in the middle of the parcel, between version and versionSentToServer, and
 * the Parcel constructor reads it at the same point. isActive ignores the stored active field and
 * decides from expirationDate alone.
 */
package com.ralneza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class Session implements Parcelable {
    public static final Creator<Session> CREATOR = new Creator<Session>() {
        @Override
        public Session createFromParcel(Parcel source) {
            return new Session(source);
        }

        @Override
        public Session[] newArray(int size) {
            return new Session[size];
        }
    };
    /**
     * Starts empty so readTypedList in the Parcel constructor has a list to fill.
     */
    public ArrayList<Recommendation> recommendations = new ArrayList<>();
    public int luid;
    public boolean active;
    public long startDate;
    public long modificationDate;
    public long expirationDate;
    public int tzOffset;
    public String creatorAID;
    public String creatorRID;
    public int version;
    public int versionSentToServer;
    public String jsonShortcutApp;
    public int groupId;
    public int abTestId;

    public Session() {
        // empty default constructor
    }

    public Session(Parcel in) {
        this();
        luid = in.readInt();
        // One byte per boolean; only 1 reads as true.
        active = in.readByte() == 1;
        startDate = in.readLong();
        modificationDate = in.readLong();
        expirationDate = in.readLong();
        tzOffset = in.readInt();
        creatorAID = in.readString();
        creatorRID = in.readString();
        version = in.readInt();
        // Read between version and versionSentToServer because writeToParcel writes the list at
        // that point; moving it on only one side misreads every later field.
        in.readTypedList(recommendations, Recommendation.CREATOR);
        versionSentToServer = in.readInt();
        jsonShortcutApp = in.readString();
        groupId = in.readInt();
        abTestId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(luid);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeLong(startDate);
        dest.writeLong(modificationDate);
        dest.writeLong(expirationDate);
        dest.writeInt(tzOffset);
        dest.writeString(creatorAID);
        dest.writeString(creatorRID);
        dest.writeInt(version);
        dest.writeTypedList(recommendations);
        dest.writeInt(versionSentToServer);
        dest.writeString(jsonShortcutApp);
        dest.writeInt(groupId);
        dest.writeInt(abTestId);
    }

    public boolean isActive() {
        // Compares against the current time in whole seconds, so expirationDate must be in epoch
        // seconds. At 1,700,000,000,500 ms the threshold is 1,700,000,000, so an expirationDate of
        // 1,700,000,060 is still active for about a minute, and an equal value counts as inactive.
        return expirationDate > System.currentTimeMillis() / 1000;
    }
}
