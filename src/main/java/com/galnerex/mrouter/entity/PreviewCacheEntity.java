/*
 * Carries the identifiers and JSON payloads of a preview, and the cached answers to it, across an
 * Android Parcel. createEntity fills workName, resultId, category, dataJson and cacheJson, and the
 * remaining fields keep their defaults. writeToParcel and the Parcel constructor move the ten
 * fields in one shared order, and CREATOR calls that constructor.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预览 缓存数据体
 */

public class PreviewCacheEntity implements Parcelable {
    public String resultId;
    public String workName;
    public String startDate;
    public int category;
    public String dataJson;
    public String cacheJson;
    public String fullName;
    public String lessionsId;
    public String unitId;


    /**
     * Travels through the Parcel as one byte, 1 for true and 0 for false.
     */
    public boolean isShowTips;


    public PreviewCacheEntity() {
    }

    /**
     * Reads in writeToParcel's order, where startDate comes after unitId rather than in
     * declaration order.
     */
    protected PreviewCacheEntity(Parcel in) {
        this.resultId = in.readString();
        this.workName = in.readString();
        this.category = in.readInt();
        this.dataJson = in.readString();
        this.cacheJson = in.readString();
        this.fullName = in.readString();
        this.lessionsId = in.readString();
        this.unitId = in.readString();
        this.startDate = in.readString();
        this.isShowTips = in.readByte() != 0;
    }

    public static final Creator<PreviewCacheEntity> CREATOR = new Creator<PreviewCacheEntity>() {
        @Override
        public PreviewCacheEntity createFromParcel(Parcel source) {
            return new PreviewCacheEntity(source);
        }

        @Override
        public PreviewCacheEntity[] newArray(int size) {
            return new PreviewCacheEntity[size];
        }
    };

    /**
     * 构建实体
     *
     * @param cacheJson 远程答题json
     */
    public static PreviewCacheEntity createEntity(String workName, String resultId, int type, String dataJson, String cacheJson) {
        // The type argument is stored as category.
        PreviewCacheEntity entity = new PreviewCacheEntity();
        entity.workName = workName;
        entity.resultId = resultId;
        entity.category = type;
        entity.dataJson = dataJson;
        entity.cacheJson = cacheJson;
        return entity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must be read at the same position in the Parcel constructor, or
        // every later read shifts.
        dest.writeString(this.resultId);
        dest.writeString(this.workName);
        dest.writeInt(this.category);
        dest.writeString(this.dataJson);
        dest.writeString(this.cacheJson);
        dest.writeString(this.fullName);
        dest.writeString(this.lessionsId);
        dest.writeString(this.unitId);
        dest.writeString(this.startDate);
        dest.writeByte(this.isShowTips ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
