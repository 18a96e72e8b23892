/*
 * Holds the three base-info hosts under clearer names than their JSON keys, and is Parcelable so
 * it can be passed between components. Gson fills it through the no-argument constructor, and the
 * Parcel constructor reads it back in writeToParcel's order.
 */
package com.ixnevel.corelib.entity.baseinfov2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The base info's hosts: h5 pages (m) and the two API hosts (api, api2).
 */
public class AppInfoUrlEntity implements Parcelable {

    /**
     * Gson maps the short JSON keys m, api and api2 onto these descriptive field names.
     */
    @SerializedName("m")
    public String h5Url;
    @SerializedName("api")
    public String apiV1;
    @SerializedName("api2")
    public String apiV2;

    /**
     * Lets Gson and callers create an empty instance.
     */
    public AppInfoUrlEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes; adding a field means changing both at the same
     * position.
     */
    protected AppInfoUrlEntity(Parcel in) {
        h5Url = in.readString();
        apiV1 = in.readString();
        apiV2 = in.readString();
    }

    public static final Creator<AppInfoUrlEntity> CREATOR = new Creator<AppInfoUrlEntity>() {
        @Override
        public AppInfoUrlEntity createFromParcel(Parcel in) {
            return new AppInfoUrlEntity(in);
        }

        @Override
        public AppInfoUrlEntity[] newArray(int size) {
            return new AppInfoUrlEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor above.
        dest.writeString(h5Url);
        dest.writeString(apiV1);
        dest.writeString(apiV2);
    }
}
