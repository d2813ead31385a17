/*
 * Parcelable pair of integers, id and revision, written and read back in that order;
 * Recommendation parcels a list of these through CREATOR.
 */
package com.ralneza.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ExplanationText implements Parcelable {
    public static final Creator<ExplanationText> CREATOR = new Creator<ExplanationText>() {
        @Override
        public ExplanationText createFromParcel(Parcel source) {
            return new ExplanationText(source);
        }

        @Override
        public ExplanationText[] newArray(int size) {
            return new ExplanationText[size];
        }
    };
    public int id;
    public int revision;

    public ExplanationText() {
        // empty default constructor
    }

    /**
     * Reads in the same order writeToParcel writes; swapping the two reads on either side would
     * exchange id and revision.
     */
    public ExplanationText(Parcel in) {
        id = in.readInt();
        revision = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(revision);
    }
}
