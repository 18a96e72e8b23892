/*
 * Parcelable carrier of a textbook, its period string and a sync-class flag. CREATOR rebuilds each
 * instance through the protected Parcel constructor, which mirrors writeToParcel.
 */
package com.galnerex.practive.adapter.delegate;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;

public class ChooseTextBookEntity implements Parcelable {


    public static final Creator<ChooseTextBookEntity> CREATOR = new Creator<ChooseTextBookEntity>() {
        @Override
        public ChooseTextBookEntity createFromParcel(Parcel in) {
            return new ChooseTextBookEntity(in);
        }

        @Override
        public ChooseTextBookEntity[] newArray(int size) {
            return new ChooseTextBookEntity[size];
        }
    };
    public TextBookInfo textBook;
    public String period;
    public boolean isSynClass;

    public ChooseTextBookEntity() {
    }

    protected ChooseTextBookEntity(Parcel in) {
        // Fields are read in the exact order writeToParcel writes them: textbook, period, then
        // flag. Changing one side without the other misreads everything after the change.
        textBook = in.readParcelable(TextBookInfo.class.getClassLoader());
        period = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        isSynClass = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(textBook, flags);
        dest.writeString(period);
        dest.writeByte((byte) (isSynClass ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
