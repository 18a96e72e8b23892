/*
 * Holds the id of a question so it can be passed between screens as a Parcelable.
 */
package com.ixnevel.mockexam.entity.v0.testpager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The question a started paper was last answered at (id), so answering resumes there.
 */
public class LastProblemEntity implements Parcelable {

    public String id;

    public LastProblemEntity() {
    }

    /**
     * Reads the single string that writeToParcel writes. Any field added later must be written and
     * read in the same order.
     */
    protected LastProblemEntity(Parcel in) {
        this.id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LastProblemEntity> CREATOR = new Creator<LastProblemEntity>() {
        @Override
        public LastProblemEntity createFromParcel(Parcel source) {
            return new LastProblemEntity(source);
        }

        @Override
        public LastProblemEntity[] newArray(int size) {
            return new LastProblemEntity[size];
        }
    };
}
