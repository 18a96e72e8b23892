/*
 * Carries four string fields across an Android Parcel. writeToParcel and the Parcel constructor
 * both handle object first, then tag, tag1 and tag2, and CREATOR hands each parcel to that
 * constructor. instance builds an entity with only object set.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DataTagEntity implements Parcelable {
    public String tag;
    public String tag1;
    public String object;
    public String tag2;

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; changing one side
        // without the other shifts every later field.
        dest.writeString(this.object);
        dest.writeString(this.tag);
        dest.writeString(this.tag1);
        dest.writeString(this.tag2);
    }
    public DataTagEntity() {
    }

    protected DataTagEntity(Parcel in) {
        this.object = in.readString();
        this.tag = in.readString();
        this.tag1 = in.readString();
        this.tag2 = in.readString();
    }
    public static final Parcelable.Creator<DataTagEntity> CREATOR = new Creator<DataTagEntity>() {
        @Override
        public DataTagEntity createFromParcel(Parcel source) {
            return new DataTagEntity(source);
        }

        @Override
        public DataTagEntity[] newArray(int size) {
            return new DataTagEntity[size];
        }
    };


    /**
     * Creates an entity holding the given object.
     */
    public static DataTagEntity instance(String id){
        // The three tag fields stay null.
        DataTagEntity dataTagEntity = new DataTagEntity();
        dataTagEntity.object = id;
        return dataTagEntity;
    }
}
