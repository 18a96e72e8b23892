/*
 * Wraps a not-started DataBean so rows can read display text: the title is the bean's astring, the
 * end time is inserted into a string resource, and the state is always the fixed not-started
 * string. Parcelling writes the bean as one Parcelable and reads it back with the bean class's
 * loader, so the bean type must itself be Parcelable.
 */
package com.galnerex.task.ui.adapter.unstarted;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.galnerex.task.R;

import unnamed.ViewUtil;

public class XSUnStartedTaskEntity implements Parcelable {

    /**
     * Every getter except getState dereferences this bean, so it must be non-null before binding.
     */
    private XSUnFinishAppWorkListEntity.NoStartBean.DataBean xsWorkInfoEntity;

    public XSUnStartedTaskEntity(XSUnFinishAppWorkListEntity.NoStartBean.DataBean xsWorkInfoEntity) {
        this.xsWorkInfoEntity = xsWorkInfoEntity;
    }


    protected XSUnStartedTaskEntity(Parcel in) {
        xsWorkInfoEntity = in.readParcelable(XSUnFinishAppWorkListEntity.NoStartBean.DataBean.class.getClassLoader());
    }

    public static final Creator<XSUnStartedTaskEntity> CREATOR = new Creator<XSUnStartedTaskEntity>() {
        @Override
        public XSUnStartedTaskEntity createFromParcel(Parcel in) {
            return new XSUnStartedTaskEntity(in);
        }

        @Override
        public XSUnStartedTaskEntity[] newArray(int size) {
            return new XSUnStartedTaskEntity[size];
        }
    };

    public String getState() {
        return ViewUtil.getString(R.string.ssound_txt_task_not_started);
    }


    public String getTitle() {
        return xsWorkInfoEntity.getAstring();
    }


    public String getEndTime() {
        // end_date goes into the resource as stored, without the TimeUtil formatting the started
        // card applies.
        return ViewUtil.getString(R.string.ssound_txt_task_job_end_time, xsWorkInfoEntity.getEnd_date());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(xsWorkInfoEntity, flags);
    }
}
