/*
 * Holds one subtitle line's texts, timing and score strings plus a list of SentenceDetail entries,
 * and moves them through an Android Parcel. writeToParcel writes eight strings and then the list.
 * The Parcel constructor reads them back in the same order and uses SentenceDetail.CREATOR to
 * rebuild each list element. CREATOR routes parcels to that constructor, and toString renders
 * every field as text.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DubbingSubtitleListEntity implements Parcelable {
    public String id;
    public String average;
    public String testResult;
    public String engText;
    public String chText;
    public String beginTime;
    public String endTime;
    public String score;
    public List<SentenceDetail> sentenceDetailList;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.average);
        dest.writeString(this.testResult);
        dest.writeString(this.engText);
        dest.writeString(this.chText);
        dest.writeString(this.beginTime);
        dest.writeString(this.endTime);
        dest.writeString(this.score);
        // The list goes last, after the eight strings, and each element is flattened by
        // SentenceDetail.writeToParcel.
        dest.writeTypedList(this.sentenceDetailList);
    }

    public DubbingSubtitleListEntity() {
    }

    protected DubbingSubtitleListEntity(Parcel in) {
        this.id = in.readString();
        this.average = in.readString();
        this.testResult = in.readString();
        this.engText = in.readString();
        this.chText = in.readString();
        this.beginTime = in.readString();
        this.endTime = in.readString();
        this.score = in.readString();
        // This read must stay after the eight readString calls to mirror writeToParcel, and each
        // element comes back through SentenceDetail's Parcel constructor.
        this.sentenceDetailList = in.createTypedArrayList(SentenceDetail.CREATOR);
    }

    public static final Creator<DubbingSubtitleListEntity> CREATOR = new Creator<DubbingSubtitleListEntity>() {
        @Override
        public DubbingSubtitleListEntity createFromParcel(Parcel source) {
            return new DubbingSubtitleListEntity(source);
        }

        @Override
        public DubbingSubtitleListEntity[] newArray(int size) {
            return new DubbingSubtitleListEntity[size];
        }
    };

    @Override
    public String toString() {
        // Each string is wrapped in quotes, so a null field prints as id='null' rather than as a
        // bare null.
        return "DubbingSubtitleListEntity{" +
                "id='" + id + '\'' +
                ", average='" + average + '\'' +
                ", testResult='" + testResult + '\'' +
                ", engText='" + engText + '\'' +
                ", chText='" + chText + '\'' +
                ", beginTime='" + beginTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", score='" + score + '\'' +
                ", sentenceDetailList=" + sentenceDetailList +
                '}';
    }
}
