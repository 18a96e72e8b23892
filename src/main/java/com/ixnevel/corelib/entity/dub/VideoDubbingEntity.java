/*
 * Describes a video dubbing session: the video key and title, local and remote media paths, the
 * end-of-dubbing status and message, homework markers, the subtitle list of VideoLetterEntity
 * items, and the paths of files produced after recording and composing. The whole object,
 * including every subtitle, is written to and read from a Parcel so it can be handed between
 * screens. The subtitle list is nested through VideoLetterEntity's own Parcelable code.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * title：视频配音实体类
 */
public class VideoDubbingEntity implements Parcelable {


    /**
     * Not interpreted in this class; it is only carried through the Parcel and toString.
     */
    public String videoKey;
    /**
     * 标题
     */
    public String title;
    /**
     * 时长
     */
    public String duration;
    /**
     * 本地相对路径 path
     */
    public String dubPath;
    /**
     * 视频的网络相对路径 XXX.mp4等
     */
    public String orgPath;

    //本地干声
    public String vocalremovePath;

    //本地纯音
    public String audioPath;

    //图片信息
    public String imgpath;
    /**
     * 配音是否结束 1正常 2结束
     */
    public int dubbingIsEnd;
    /**
     * 配音结束的提示语句
     */
    public String dubbingEndMsg;
    /**
     * 配音结束的提示时间
     */
    public String dubbingEndTime;


    /**
     * 是不是作业
     */
    public boolean isHomeWork ;
    /**
     * 作业字幕id
     */
    public String result ;
    /**
     * 题目
     */
    public String category ;

    /**
     * 字幕
     */
    public List<VideoLetterEntity> videoSubtitleList;

    /**
     * 最后需要推送服务端的orgPath文件
     */
    public String saveOrgPath;

    /**
     * 最后需要推送到服务端的vocalremove 干声
     */
    public String saveToDrySoundPath;

    /**
     * 最后合成之后 保存的路径
     */
    public String saveComposePath;


    @Override
    public String toString() {
        // dubPath, result, category and isHomeWork are left out of this text, and dubbingIsEnd is
        // printed in quotes even though it is an int.
        return "VideoDubbingEntity{" +
                "videoKey='" + videoKey + '\'' +
                ", title='" + title + '\'' +
                ", duration='" + duration + '\'' +
                ", orgPath='" + orgPath + '\'' +
                ", vocalremovePath='" + vocalremovePath + '\'' +
                ", audioPath='" + audioPath + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", dubbingIsEnd='" + dubbingIsEnd + '\'' +
                ", dubbingEndMsg='" + dubbingEndMsg + '\'' +
                ", dubbingEndTime='" + dubbingEndTime + '\'' +
                ", videoSubtitleList=" + videoSubtitleList +
                ", saveOrgPath='" + saveOrgPath + '\'' +
                ", saveToDrySoundPath='" + saveToDrySoundPath + '\'' +
                ", saveComposePath='" + saveComposePath + '\'' +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoKey);
        dest.writeString(this.title);
        dest.writeString(this.duration);
        dest.writeString(this.dubPath);
        dest.writeString(this.orgPath);
        dest.writeString(this.vocalremovePath);
        dest.writeString(this.audioPath);
        dest.writeString(this.imgpath);
        // dubbingIsEnd is the only int in the stream. The status codes 1 and 2 are not checked, so
        // any int is carried unchanged.
        dest.writeInt(this.dubbingIsEnd);
        dest.writeString(this.dubbingEndMsg);
        dest.writeString(this.dubbingEndTime);
        // writeTypedList writes the size and then each element through
        // VideoLetterEntity.writeToParcel. A null list is written as -1 and read back as null, not
        // as an empty list.
        dest.writeTypedList(this.videoSubtitleList);
        dest.writeString(this.saveOrgPath);
        dest.writeString(this.saveToDrySoundPath);
        dest.writeString(this.saveComposePath);
        // result, category and isHomeWork are written after the save paths, not in declaration
        // order. The Parcel constructor reads them in this same trailing position, and isHomeWork
        // goes out as one byte, 1 or 0.
        dest.writeString(this.result);
        dest.writeString(this.category);
        dest.writeByte((byte)(this.isHomeWork?1:0));
    }

    public VideoDubbingEntity() {
    }

    protected VideoDubbingEntity(Parcel in) {
        this.videoKey = in.readString();
        this.title = in.readString();
        this.duration = in.readString();
        this.dubPath = in.readString();
        this.orgPath = in.readString();
        this.vocalremovePath = in.readString();
        this.audioPath = in.readString();
        this.imgpath = in.readString();
        this.dubbingIsEnd = in.readInt();
        this.dubbingEndMsg = in.readString();
        this.dubbingEndTime = in.readString();
        // createTypedArrayList needs the element CREATOR that matches what writeTypedList wrote.
        // It returns an ArrayList, which fits the List field.
        this.videoSubtitleList = in.createTypedArrayList(VideoLetterEntity.CREATOR);
        this.saveOrgPath = in.readString();
        this.saveToDrySoundPath = in.readString();
        this.saveComposePath = in.readString();
        this.result = in.readString();
        this.category = in.readString();
        // Any nonzero byte reads as true.
        this.isHomeWork = in.readByte()!=0;
    }

    public static final Parcelable.Creator<VideoDubbingEntity> CREATOR = new Parcelable.Creator<VideoDubbingEntity>() {
        @Override
        public VideoDubbingEntity createFromParcel(Parcel source) {
            return new VideoDubbingEntity(source);
        }

        @Override
        public VideoDubbingEntity[] newArray(int size) {
            return new VideoDubbingEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
