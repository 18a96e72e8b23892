/*
 * Carries a resultId and qid pair between Android components as a Parcelable. It is built through
 * createEntity, or rebuilt from a Parcel by CREATOR.
 */
package com.galnerex.interactive.ui.wroogbook.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailIdInfoEntity implements Parcelable {
    public String resultId;
    public String qid;

    public DetailIdInfoEntity() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Changing one order without the
     * other would swap resultId and qid.
     */
    protected DetailIdInfoEntity(Parcel in) {
        resultId = in.readString();
        qid = in.readString();
    }

    public static final Creator<DetailIdInfoEntity> CREATOR = new Creator<DetailIdInfoEntity>() {
        @Override
        public DetailIdInfoEntity createFromParcel(Parcel in) {
            return new DetailIdInfoEntity(in);
        }

        @Override
        public DetailIdInfoEntity[] newArray(int size) {
            return new DetailIdInfoEntity[size];
        }
    };

    /**
     * Values are stored as given, so a null is written and read back as null.
     */
    public static DetailIdInfoEntity createEntity(String resultId, String qid) {
        DetailIdInfoEntity entity = new DetailIdInfoEntity();
        entity.resultId = resultId;
        entity.qid = qid;
        return entity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resultId);
        dest.writeString(qid);
    }
}
