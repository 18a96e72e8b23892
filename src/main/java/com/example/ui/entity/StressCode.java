package com.example.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable record that holds one string and two ints, with plain getters and setters. It is
 * written to and read from a Parcel field by field in a fixed order.
 */
public class StressCode implements Parcelable {

    private String charText;
    private int ref;
    private int score;

    public String getCharText() {
        return charText;
    }

    public void setCharText(String charText) {
        this.charText = charText;
    }

    public int getRef() {
        return ref;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "StressCode{" +
                "charText='" + charText + '\'' +
                ", ref=" + ref +
                ", score=" + score +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is string, int, int. The constructor below reads in this same order, so any
        // added or reordered field must change both places.
        dest.writeString(this.charText);
        dest.writeInt(this.ref);
        dest.writeInt(this.score);
    }

    public StressCode() {
    }

    protected StressCode(Parcel in) {
        this.charText = in.readString();
        this.ref = in.readInt();
        this.score = in.readInt();
    }

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor, and
     * newArray to size typed arrays when reading lists.
     */
    public static final Parcelable.Creator<StressCode> CREATOR = new Parcelable.Creator<StressCode>() {
        @Override
        public StressCode createFromParcel(Parcel source) {
            return new StressCode(source);
        }

        @Override
        public StressCode[] newArray(int size) {
            return new StressCode[size];
        }
    };
}
