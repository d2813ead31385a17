/*
 * Parcelable record of one recommended app: display text and URLs, icon colours, explanation
 * lists, promotion ids, dates, and per-app counters and flags. Parcel stores values by position,
 * so the Parcel constructor must read fields in exactly the order writeToParcel writes them. A new
 * field has to be added at the same place in both methods. Nested explanation objects are written
 * through their own writeToParcel, so their layouts are part of this one. Session parcels its list
 * of these through CREATOR.
 */
package com.ralneza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class Recommendation implements Parcelable {
    public static final Creator<Recommendation> CREATOR = new Creator<Recommendation>() {
        @Override
        public Recommendation createFromParcel(Parcel source) {
            return new Recommendation(source);
        }

        @Override
        public Recommendation[] newArray(int size) {
            return new Recommendation[size];
        }
    };
    public String appId;
    public String title;
    public String versionName;
    public String categoryName;
    public String iconUrl120dp;
    public int dominantIconColor;
    /**
     * Defaults to nine zeros, but the Parcel constructor replaces it with whatever array was
     * written, which may have another length, or be null if null was written.
     */
    public int[] iconColors = new int[9];
    public String description;
    /**
     * These lists start empty because the Parcel constructor reads into existing list objects
     * rather than creating new ones.
     */
    public ArrayList<String> screenshotUrls154x164dp = new ArrayList<>();
    public ArrayList<String> screenshotUrlsMax = new ArrayList<>();
    public ArrayList<RecommendationExplanation> explanations = new ArrayList<>();
    public ArrayList<ExplanationText> explanationTextIds = new ArrayList<>();
    public int algorithmId;
    /**
     * InstallClickedEvent treats 0 here, and in boostedId, as "no special" and "not boosted".
     */
    public int specialId;
    public int boostedId;
    public int specialRevision;
    public String specialText;
    public long specialStartDate;
    public long specialEndDate;
    public String installReferrer;
    public String trackingUrl;
    public long addedToQueueDate;
    public int numViews;
    public int numInstallClicks;
    public int numOpenClicks;
    public int numDescViews;
    public boolean appInstalled;
    public boolean appOpened;

    public Recommendation() {
        // empty default constructor
    }

    /**
     * Field initialisers have already created the lists by the time the reads below run, so
     * readStringList and readTypedList have non-null targets.
     */
    public Recommendation(Parcel in) {
        this();
        appId = in.readString();
        title = in.readString();
        versionName = in.readString();
        categoryName = in.readString();
        iconUrl120dp = in.readString();
        dominantIconColor = in.readInt();
        // createIntArray allocates a new array sized from the parcel rather than filling the
        // default nine-element one.
        iconColors = in.createIntArray();
        description = in.readString();
        in.readStringList(screenshotUrls154x164dp);
        in.readStringList(screenshotUrlsMax);
        // Each element is rebuilt through the element type's CREATOR, in the order writeTypedList
        // wrote them.
        in.readTypedList(explanations, RecommendationExplanation.CREATOR);
        in.readTypedList(explanationTextIds, ExplanationText.CREATOR);
        algorithmId = in.readInt();
        specialId = in.readInt();
        boostedId = in.readInt();
        specialRevision = in.readInt();
        specialText = in.readString();
        specialStartDate = in.readLong();
        specialEndDate = in.readLong();
        installReferrer = in.readString();
        trackingUrl = in.readString();
        addedToQueueDate = in.readLong();
        numViews = in.readInt();
        numInstallClicks = in.readInt();
        numOpenClicks = in.readInt();
        numDescViews = in.readInt();
        // Booleans travel as one byte each; 1 reads as true and any other byte reads as false.
        appInstalled = in.readByte() == 1;
        appOpened = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(title);
        dest.writeString(versionName);
        dest.writeString(categoryName);
        dest.writeString(iconUrl120dp);
        dest.writeInt(dominantIconColor);
        dest.writeIntArray(iconColors);
        dest.writeString(description);
        dest.writeStringList(screenshotUrls154x164dp);
        dest.writeStringList(screenshotUrlsMax);
        // writeTypedList calls each element's writeToParcel, so a change to
        // RecommendationExplanation or ExplanationText shifts every field after this point.
        dest.writeTypedList(explanations);
        dest.writeTypedList(explanationTextIds);
        dest.writeInt(algorithmId);
        dest.writeInt(specialId);
        dest.writeInt(boostedId);
        dest.writeInt(specialRevision);
        dest.writeString(specialText);
        dest.writeLong(specialStartDate);
        dest.writeLong(specialEndDate);
        dest.writeString(installReferrer);
        dest.writeString(trackingUrl);
        dest.writeLong(addedToQueueDate);
        dest.writeInt(numViews);
        dest.writeInt(numInstallClicks);
        dest.writeInt(numOpenClicks);
        dest.writeInt(numDescViews);
        // Written as 1 or 0, matching the "== 1" test in the Parcel constructor.
        dest.writeByte((byte) (appInstalled ? 1 : 0));
        dest.writeByte((byte) (appOpened ? 1 : 0));
    }
}
