package com.galnerex.task.ui.adapter.unstarted;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import java.util.List;

/**
 * Holds a label's text plus an optional list of not-started entries. Parcelling writes and reads
 * only text, so after a round trip through a Parcel the list is null.
 */
public class XSTimeLabelEntity implements Parcelable {
    public String text;
    /**
     * Callers set this directly; neither constructor nor writeToParcel touches it.
     */
    public List<XSUnFinishAppWorkListEntity.NoStartBean> list;

    public XSTimeLabelEntity(String text) {
        this.text = text;
    }

    public XSTimeLabelEntity(Parcel in) {
        text = in.readString();
    }

    public static final Creator<XSTimeLabelEntity> CREATOR = new Creator<XSTimeLabelEntity>() {
        @Override
        public XSTimeLabelEntity createFromParcel(Parcel in) {
            return new XSTimeLabelEntity(in);
        }

        @Override
        public XSTimeLabelEntity[] newArray(int size) {
            return new XSTimeLabelEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
    }
}
