/*
 * Parcelable result of starting a test paper: Gson fills it from JSON using the @SerializedName
 * keys, and it can then be passed in a Parcel along with its nested LastProblemEntity and
 * PageConfigEntity. writeToParcel and the Parcel constructor share one field order: two longs,
 * three strings, then the two nested parcelables. A change to one side must be mirrored in the
 * other.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StartTestPagerEntity implements Parcelable {
    @SerializedName("starttime")
    public long startTime;
    /**
     * 剩余时间
     */
    @SerializedName("retime")
    public long reTime;
    @SerializedName("resultid")
    public String resultId;
    @SerializedName("result_end_time")
    public String resultEndTime;
    @SerializedName("start_question_id")
    public String startQuestionId;
    @Override
    public String toString() {
        // Leaves out startQuestionId and paperConfig.
        return "StartTestPagerEntity{" +
                "startTime=" + startTime +
                ", reTime=" + reTime +
                ", resultId='" + resultId + '\'' +
                ", resultEndTime='" + resultEndTime + '\'' +
                ", lastProblem=" + lastProblem +
                '}';
    }

    public LastProblemEntity lastProblem;
    /**
     * answer_process : 0
     */
    @SerializedName("paper_config")
    public PageConfigEntity paperConfig;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
        dest.writeLong(this.reTime);
        dest.writeString(this.resultId);
        dest.writeString(this.resultEndTime);
        dest.writeString(this.startQuestionId);
        // writeParcelable records the class name before the contents and writes a null field as
        // null, so readParcelable gives back null for it.
        dest.writeParcelable(this.lastProblem, flags);
        dest.writeParcelable(this.paperConfig, flags);
    }

    public StartTestPagerEntity() {
    }

    protected StartTestPagerEntity(Parcel in) {
        this.startTime = in.readLong();
        this.reTime = in.readLong();
        this.resultId = in.readString();
        this.resultEndTime = in.readString();
        this.startQuestionId = in.readString();
        this.lastProblem = in.readParcelable(LastProblemEntity.class.getClassLoader());
        this.paperConfig = in.readParcelable(PageConfigEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<StartTestPagerEntity> CREATOR = new Parcelable.Creator<StartTestPagerEntity>() {
        @Override
        public StartTestPagerEntity createFromParcel(Parcel source) {return new StartTestPagerEntity(source);}

        @Override
        public StartTestPagerEntity[] newArray(int size) {return new StartTestPagerEntity[size];}
    };
}
