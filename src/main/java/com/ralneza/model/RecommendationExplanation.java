/*
 * Parcelable explanation entry with an integer id and revision, a text and a list of icon URL
 * strings, written and read back in that same order. Recommendation stores a list of these and
 * parcels them through CREATOR, so changing this layout also changes Recommendation's parcel
 * layout.
 */
package com.ralneza.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class RecommendationExplanation implements Parcelable {
    public static final Creator<RecommendationExplanation> CREATOR =
            new Creator<RecommendationExplanation>() {
                @Override
                public RecommendationExplanation createFromParcel(Parcel in) {
                    return new RecommendationExplanation(in);
                }

                @Override
                public RecommendationExplanation[] newArray(int size) {
                    return new RecommendationExplanation[size];
                }
            };
    public int id;
    public int revision;
    public String text;
    /**
     * Starts empty so the Parcel constructor has an existing list to read into.
     */
    public ArrayList<String> iconUrls60dp = new ArrayList<>();

    public RecommendationExplanation() {
        // empty default constructor
    }

    public RecommendationExplanation(Parcel in) {
        this();
        id = in.readInt();
        revision = in.readInt();
        text = in.readString();
        // readStringList fills the existing list from the parcel instead of replacing the field.
        in.readStringList(iconUrls60dp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(revision);
        dest.writeString(text);
        // Written last, matching the final read in the Parcel constructor.
        dest.writeStringList(iconUrls60dp);
    }
}
