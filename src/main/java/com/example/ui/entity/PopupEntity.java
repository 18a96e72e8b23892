/*
 * A Parcelable list entry with an id, a title, a selection flag and a nested list of entries of
 * the same type, so a single object can carry a two-level tree through a Parcel.
 */
package com.example.ui.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PopupEntity implements Parcelable {

    public String id;
    public String title;
    public boolean isSelect;
    public List<PopupEntity> twoDatas;

    public PopupEntity() {
    }

    @Override
    public String toString() {
        return "PopupEntity{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", isSelect=" + isSelect +
                ", twoDatas=" + twoDatas +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        // The boolean is stored as one byte, and the constructor reads any nonzero value back as
        // true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        // Children are written with writeTypedList and rebuilt with the same CREATOR, so the
        // nesting survives the round trip at any depth.
        dest.writeTypedList(this.twoDatas);
    }

    protected PopupEntity(Parcel in) {
        // Reads must follow the exact order used in writeToParcel.
        this.id = in.readString();
        this.title = in.readString();
        this.isSelect = in.readByte() != 0;
        this.twoDatas = in.createTypedArrayList(CREATOR);
    }

    public static final Parcelable.Creator<PopupEntity> CREATOR = new Parcelable.Creator<PopupEntity>() {
        @Override
        public PopupEntity createFromParcel(Parcel source) {
            return new PopupEntity(source);
        }

        @Override
        public PopupEntity[] newArray(int size) {
            return new PopupEntity[size];
        }
    };
}
