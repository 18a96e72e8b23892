/*
 * Data holder for a mobile-number check result: Gson fills mobile and is_used from JSON, and the
 * Parcelable methods let it pass between Android components.
 */
package com.galnerex.my.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckBindMobileEntity implements Parcelable {

    public String mobile;
    /**
     * Mapped from the JSON key is_used; it is kept as an int, and this class gives its values no
     * meaning.
     */
    @SerializedName("is_used")
    public int isUsed;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the parcel constructor, which reads mobile first and
        // then isUsed.
        dest.writeString(this.mobile);
        dest.writeInt(this.isUsed);
    }

    public CheckBindMobileEntity() {
    }

    protected CheckBindMobileEntity(Parcel in) {
        this.mobile = in.readString();
        this.isUsed = in.readInt();
    }

    public static final Creator<CheckBindMobileEntity> CREATOR = new Creator<CheckBindMobileEntity>() {
        @Override
        public CheckBindMobileEntity createFromParcel(Parcel source) {
            return new CheckBindMobileEntity(source);
        }

        @Override
        public CheckBindMobileEntity[] newArray(int size) {
            return new CheckBindMobileEntity[size];
        }
    };

    @Override
    public String toString() {
        return "CheckBindMobileEntity{" +
                "mobile=" + mobile +
                ", isUsed=" + isUsed +
                '}';
    }
}
