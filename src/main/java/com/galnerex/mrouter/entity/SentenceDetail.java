/*
 * Holds one score and one text value behind getters and setters and carries them through an
 * Android Parcel. writeToParcel writes the double and then the string, and the Parcel constructor
 * reads them back in that order. CREATOR, which DubbingSubtitleListEntity uses to rebuild its
 * list, calls that constructor.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SentenceDetail implements Parcelable {

    private double score;
    private String charX;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getCharX() {
        return charX;
    }

    public void setCharX(String charX) {
        this.charX = charX;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The score goes first; the constructor below relies on this order.
        dest.writeDouble(this.score);
        dest.writeString(this.charX);
    }

    public SentenceDetail() {
    }

    protected SentenceDetail(Parcel in) {
        this.score = in.readDouble();
        this.charX = in.readString();
    }

    public static final Parcelable.Creator<SentenceDetail> CREATOR = new Creator<SentenceDetail>() {
        @Override
        public SentenceDetail createFromParcel(Parcel source) {
            return new SentenceDetail(source);
        }

        @Override
        public SentenceDetail[] newArray(int size) {
            return new SentenceDetail[size];
        }
    };
}
