/*
 * Parcelable model of one answer option with its text, picture, audio and flag strings plus a
 * selection state; the Parcel constructor reads the five strings and then the flag in exactly the
 * order writeToParcel writes them.
 */
package com.ixnevel.mockexam.entity.v0.choice;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoiceItemEntity implements Parcelable {
    public String name;
    public String pic;
    //音频
    public String audioUrl;
    public String flag;
    public String displayFlag;

    public boolean isSelect;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.pic);
        dest.writeString(this.audioUrl);
        dest.writeString(this.flag);
        dest.writeString(this.displayFlag);
        // isSelect goes into the parcel as one byte, 1 for true and 0 for false, and the reader
        // treats any non-zero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    public ChoiceItemEntity() {
    }

    protected ChoiceItemEntity(Parcel in) {
        this.name = in.readString();
        this.pic = in.readString();
        this.audioUrl = in.readString();
        this.flag = in.readString();
        this.displayFlag = in.readString();
        this.isSelect = in.readByte() != 0;
    }

    public static final Creator<ChoiceItemEntity> CREATOR = new Creator<ChoiceItemEntity>() {
        @Override
        public ChoiceItemEntity createFromParcel(Parcel source) {return new ChoiceItemEntity(source);}

        @Override
        public ChoiceItemEntity[] newArray(int size) {return new ChoiceItemEntity[size];}
    };

    @Override
    public String toString() {
        // Only name, pic and isSelect appear here; audioUrl, flag and displayFlag are left out of
        // the text.
        return "ChoiceItemEntity{" +
                "name='" + name + '\'' +
                ", pic='" + pic + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
