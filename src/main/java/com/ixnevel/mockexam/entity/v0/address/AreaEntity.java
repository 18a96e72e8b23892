/*
 * Parcelable model pairing a name with a list of MockExamAreaEntity children so it can pass
 * between Android components; writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, name then citys.
 */
package com.ixnevel.mockexam.entity.v0.address;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AreaEntity implements Parcelable {

    public String name;
    public List<MockExamAreaEntity> citys;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeList stores each element through writeValue, which tags its type, so the reader
        // needs a class loader that can find MockExamAreaEntity.
        dest.writeList(this.citys);
    }

    public AreaEntity() {
    }

    protected AreaEntity(Parcel in) {
        this.name = in.readString();
        // readList fills an existing list instead of returning one, so a fresh ArrayList must be
        // in place first.
        this.citys = new ArrayList<>();
        in.readList(this.citys,MockExamAreaEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<AreaEntity> CREATOR = new Parcelable.Creator<AreaEntity>() {
        @Override
        public AreaEntity createFromParcel(Parcel source) {return new AreaEntity(source);}

        @Override
        public AreaEntity[] newArray(int size) {return new AreaEntity[size];}
    };

    @Override
    public String toString() {
        return "AreaEntity{" +
                "name='" + name + '\'' +
                ", citys=" + citys +
                '}';
    }
}
