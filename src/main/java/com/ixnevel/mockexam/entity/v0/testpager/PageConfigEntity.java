/*
 * Parcelable wrapper for the paper_config JSON object, carrying one nullable Integer mapped from
 * answer_process.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PageConfigEntity implements Parcelable {
    /**
     * answer_process : 0
     */
    @SerializedName("answer_process")
    public Integer answerProcess;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value's type and accepts null, so an absent answer_process comes
        // back as null after the round trip, which a plain writeInt could not carry.
        dest.writeValue(this.answerProcess);
    }

    protected PageConfigEntity(Parcel in) {
        this.answerProcess = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<PageConfigEntity> CREATOR = new Parcelable.Creator<PageConfigEntity>() {
        @Override
        public PageConfigEntity createFromParcel(Parcel source) {return new PageConfigEntity(source);}

        @Override
        public PageConfigEntity[] newArray(int size) {return new PageConfigEntity[size];}
    };
}
