/*
 * Carries one city, with its selected flag, between screens as a Parcelable.
 */
package com.ixnevel.mockexam.entity.v0.address;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One city of the mock exam areas; isSelect marks the chosen one.
 */
public class MockExamAreaEntity implements Parcelable {

    public String id;
    public String name;
    public boolean isSelect;

    public MockExamAreaEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one side without the other
     * shifts every later field.
     */
    protected MockExamAreaEntity(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        this.isSelect = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MockExamAreaEntity> CREATOR = new Creator<MockExamAreaEntity>() {
        @Override
        public MockExamAreaEntity createFromParcel(Parcel source) {
            return new MockExamAreaEntity(source);
        }

        @Override
        public MockExamAreaEntity[] newArray(int size) {
            return new MockExamAreaEntity[size];
        }
    };
}
