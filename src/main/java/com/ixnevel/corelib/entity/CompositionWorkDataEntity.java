/*
 * Holds the five string identifiers of a composition task and implements Parcelable so it can be
 * passed between components. createEntity fills every field, and CREATOR reuses it to rebuild an
 * instance from a Parcel.
 */
package com.ixnevel.corelib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A composition task to open: its result, title, category and content.
 */
public class CompositionWorkDataEntity implements Parcelable {
    public String resultId;
    public String title;
    public String category;
    public String contentId;
    public String compositionId;

    /**
     * Static factory in place of a constructor; any argument may be null, since Parcel strings
     * allow null.
     */
    public static CompositionWorkDataEntity createEntity(String resultId, String title, String category,
            String contentId, String compositionId) {
        CompositionWorkDataEntity entity = new CompositionWorkDataEntity();
        entity.resultId = resultId;
        entity.title = title;
        entity.category = category;
        entity.contentId = contentId;
        entity.compositionId = compositionId;
        return entity;
    }

    /** Travels as an intent extra between the composition screens. */
    public static final Creator<CompositionWorkDataEntity> CREATOR = new Creator<CompositionWorkDataEntity>() {
        @Override
        public CompositionWorkDataEntity createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the five reads follow writeToParcel's
            // order exactly. A new field must go into both methods at the same position.
            return createEntity(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public CompositionWorkDataEntity[] newArray(int size) {
            return new CompositionWorkDataEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format that createFromParcel reads back.
        dest.writeString(resultId);
        dest.writeString(title);
        dest.writeString(category);
        dest.writeString(contentId);
        dest.writeString(compositionId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags.
        return 0;
    }
}
