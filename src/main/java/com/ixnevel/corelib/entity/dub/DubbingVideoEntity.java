/*
 * Carries one dubbing result: its recording path, name, type and an evaluated flag, plus scoring
 * text and per-sentence details that are held in memory only. Only the path, name, type and flag
 * cross a Parcel, so mainConent, overall and sentenceDetails come back null after the object is
 * passed that way.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.mrouter.entity.SentenceDetail;

import java.util.ArrayList;

/**
 * title：配音信息
 */
public class DubbingVideoEntity implements Parcelable {

    /**
     * 主要内容
     */
    public String mainConent;
    /**
     * 详细总分
     */
    public String overall;
    /**
     * 每一句的录音的详细信息
     */
    public ArrayList<SentenceDetail> sentenceDetails;
    public String dubbingPath;
    public String dubbingName;
    public String dubbingType;
    /**
     * 是否已经测评过
     */
    public boolean isEvaluation;


    @Override
    public String toString() {
        // Prints only the four parcelled fields, not the score or the sentence details.
        return "DubbingVideoEntity{" +
                "dubbingPath='" + dubbingPath + '\'' +
                ", dubbingName='" + dubbingName + '\'' +
                ", dubbingType='" + dubbingType + '\'' +
                ", isEvaluation=" + isEvaluation +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: three strings, then the flag as one
        // byte.
        dest.writeString(this.dubbingPath);
        dest.writeString(this.dubbingName);
        dest.writeString(this.dubbingType);
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
    }

    public DubbingVideoEntity() {
    }

    protected DubbingVideoEntity(Parcel in) {
        this.dubbingPath = in.readString();
        this.dubbingName = in.readString();
        this.dubbingType = in.readString();
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0.
        this.isEvaluation = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DubbingVideoEntity> CREATOR = new Parcelable.Creator<DubbingVideoEntity>() {
        @Override
        public DubbingVideoEntity createFromParcel(Parcel source) {
            return new DubbingVideoEntity(source);
        }

        @Override
        public DubbingVideoEntity[] newArray(int size) {
            return new DubbingVideoEntity[size];
        }
    };
}
