/*
 * Carries the mobile-binding check result, with Gson mapping the is_used JSON key onto isUsed. It
 * implements Parcelable so it can be passed between Android components.
 */
package com.galnerex.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckBindMobileEntity implements Parcelable {


    /**
     * is_used : 1
     */

    public String mobile;
    @SerializedName("is_used")
    public int isUsed;

    public CheckBindMobileEntity() {
    }

    @Override
    public String toString() {
        return "CheckBindMobileEntity{" +
                "mobile=" + mobile +
                ", isUsed=" + isUsed +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mobile);
        dest.writeInt(this.isUsed);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, the string first and then the
     * int. Changing one order without the other corrupts the restored values.
     */
    protected CheckBindMobileEntity(Parcel in) {
        this.mobile = in.readString();
        this.isUsed = in.readInt();
    }

    public static final Creator<CheckBindMobileEntity> CREATOR = new
            Creator<CheckBindMobileEntity>() {
        @Override
        public CheckBindMobileEntity createFromParcel(Parcel source) {
            return new CheckBindMobileEntity(source);
        }

        @Override
        public CheckBindMobileEntity[] newArray(int size) {
            return new CheckBindMobileEntity[size];
        }
    };
}
