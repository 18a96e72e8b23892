/*
 * Holds the data for one video dubbing and carries it across an Android Parcel: ids, title,
 * duration, source and output paths, a list of DubbingSubtitleListEntity lines, a homework flag
 * and a free value. writeToParcel writes the eleven leading strings, then the subtitle list, free,
 * isHomeWork and the three save paths, in that order. The Parcel constructor reads the same
 * sequence and rebuilds list elements with DubbingSubtitleListEntity.CREATOR, which in turn
 * rebuilds each line's SentenceDetail list. CREATOR calls that constructor, and toString renders
 * the fields as text.
 */
package com.galnerex.mrouter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VideoDubbingInfoEntity implements Parcelable {
    public String id;
    public String userId;
    public String average;
    public String dubPath;
    public String videoKey;
    public String title;
    public String duration;
    public String imgpath;
    public String orgPath;
    public String vocalremovePath;
    public String audioPath;

    /**
     * Nested entities; parceling this list also parcels each line's own SentenceDetail list.
     */
    public List<DubbingSubtitleListEntity> dubbingSubtitleList;
    public String saveOrgPath;
    public String saveToDrySoundPath;
    public String saveComposePath;

    public boolean isHomeWork;//录制后是否写作业

    /**
     * Parceled as an int, right after the subtitle list.
     */
    public int free;

    @Override
    public String toString() {
        // free is wrapped in quotes like the string fields, so a value of 0 prints as free='0'.
        return "VideoDubbingInfoEntity{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", average='" + average + '\'' +
                ", dubPath='" + dubPath + '\'' +
                ", videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", duration='" + duration + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", orgPath='" + orgPath + '\'' +
                ", vocalremovePath='" + vocalremovePath + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", dubbingSubtitleList=" + dubbingSubtitleList +
                ", saveOrgPath='" + saveOrgPath + '\'' +
                ", saveToDrySoundPath='" + saveToDrySoundPath + '\'' +
                ", saveComposePath='" + saveComposePath + '\'' +
                ", free='" + free + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.average);
        dest.writeString(this.dubPath);
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.imgpath);
        dest.writeString(this.orgPath);
        dest.writeString(this.vocalremovePath);
        dest.writeString(this.audioPath);
        // The list sits between audioPath and free in the parcel, not at its declaration position;
        // the Parcel constructor reads it at this same point.
        dest.writeTypedList(this.dubbingSubtitleList);
        dest.writeInt(this.free);
        // Written as 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.isHomeWork ? (byte) 1 : (byte) 0);
        dest.writeString(this.saveOrgPath);
        dest.writeString(this.saveToDrySoundPath);
        dest.writeString(this.saveComposePath);
    }

    public VideoDubbingInfoEntity() {
    }

    /**
     * Follows writeToParcel's sequence exactly, reading free and isHomeWork before the save paths
     * even though those paths are declared earlier.
     */
    protected VideoDubbingInfoEntity(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.average = in.readString();
        this.dubPath = in.readString();
        this.videoKey = in.readString();
        this.title = in.readString();
        this.duration = in.readString();
        this.imgpath = in.readString();
        this.orgPath = in.readString();
        this.vocalremovePath = in.readString();
        this.audioPath = in.readString();
        // Each element is rebuilt through DubbingSubtitleListEntity's Parcel constructor, which
        // also restores its SentenceDetail list.
        this.dubbingSubtitleList = in.createTypedArrayList(DubbingSubtitleListEntity.CREATOR);
        this.free = in.readInt();
        this.isHomeWork = in.readByte() != 0;
        this.saveOrgPath = in.readString();
        this.saveToDrySoundPath = in.readString();
        this.saveComposePath = in.readString();
    }

    public static final Parcelable.Creator<VideoDubbingInfoEntity> CREATOR = new Parcelable.Creator<VideoDubbingInfoEntity>() {
        @Override
        public VideoDubbingInfoEntity createFromParcel(Parcel source) {
            return new VideoDubbingInfoEntity(source);
        }

        @Override
        public VideoDubbingInfoEntity[] newArray(int size) {
            return new VideoDubbingInfoEntity[size];
        }
    };
}
