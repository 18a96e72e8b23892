/*
 * Holds one subtitle line of a dubbing video: its id, English and Chinese text, starred text,
 * begin and end times, evaluation result and JSON, per-sentence details, recording paths and four
 * UI flags. VideoDubbingEntity keeps a list of these and parcels them through CREATOR. Unlike
 * DubbingVideoEntity, every one of the 19 fields, including sentenceDetails and the flags, crosses
 * the Parcel.
 */
package com.ixnevel.corelib.entity.dub;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnerex.mrouter.entity.SentenceDetail;

import java.util.ArrayList;

/**
 * title：字幕数据
 */
public class VideoLetterEntity implements Parcelable {


    //0 时间后面的id
    public String vsubtitleId;
    //1 英文
    public String engText;
    //2 汉字
    public String chText;
    //3 打了星号之后的
    public String checkText;
    //4 测试返回分数
    public String testResult;
    //5 开始时间
    public long beginTime;
    //6 结束时间
    public long endTime;
    //7 json 测评信息
    public String jsonString;
    //8 详细测试返回信息
    public ArrayList<SentenceDetail> sentenceDetails;
    //9 主要内容
    public String mainConent;
    //10 总分
    public String overall = "";
    //11 本地原声地址
    public String dubbingPath;
    //12 原声name
    public String dubbingName;
    //13 原声类型
    public String dubbingType;

    /**
     * Sits outside the 0–13 numbering of the fields above, but it is still carried through the
     * Parcel, written right after dubbingType.
     */
    public String dubbingPathAll;

    /**
     * 是否已经测评过
     */
    public boolean isEvaluation;

    /**
     * 字幕是否可以点击
     */
    public boolean isPlayClick = true;


    /**
     * 手动 录制的音频是否可以录制
     */
    public boolean isRecordPlayClick = true;


    /**
     * 是否选中播放录制的音频
     */
    public boolean isMyPlay = false;

    /**
     * Keeps the initializer defaults: overall is "", isPlayClick and isRecordPlayClick are true,
     * and isMyPlay and isEvaluation are false.
     */
    public VideoLetterEntity() {
    }


    /**
     * Prints every field, including the full JSON string and the sentence details, so the text can
     * be long.
     */
    @Override
    public String toString() {
        return "VideoLetterEntity{" +
                "vsubtitleId='" + vsubtitleId + '\'' +
                ", engText='" + engText + '\'' +
                ", chText='" + chText + '\'' +
                ", checkText='" + checkText + '\'' +
                ", testResult='" + testResult + '\'' +
                ", beginTime=" + beginTime +
                ", endTime=" + endTime +
                ", jsonString='" + jsonString + '\'' +
                ", sentenceDetails=" + sentenceDetails +
                ", mainConent='" + mainConent + '\'' +
                ", overall='" + overall + '\'' +
                ", dubbingPath='" + dubbingPath + '\'' +
                ", dubbingName='" + dubbingName + '\'' +
                ", dubbingType='" + dubbingType + '\'' +
                ", dubbingPathAll='" + dubbingPathAll + '\'' +
                ", isEvaluation=" + isEvaluation +
                ", isPlayClick=" + isPlayClick +
                ", isRecordPlayClick=" + isRecordPlayClick +
                ", isMyPlay=" + isMyPlay +
                '}';
    }

    /**
     * Reads in writeToParcel's exact order: 15 reference and long values, then four flag bytes.
     * These reads replace the field initializers, so a null overall that was written out comes
     * back null, not "".
     */
    protected VideoLetterEntity(Parcel in) {
        this.vsubtitleId = in.readString();
        this.engText = in.readString();
        this.chText = in.readString();
        this.checkText = in.readString();
        this.testResult = in.readString();
        this.beginTime = in.readLong();
        this.endTime = in.readLong();
        this.jsonString = in.readString();
        // Relies on SentenceDetail.CREATOR matching how writeTypedList wrote each element. A null
        // list was written as -1 and comes back null.
        this.sentenceDetails = in.createTypedArrayList(SentenceDetail.CREATOR);
        this.mainConent = in.readString();
        this.overall = in.readString();
        this.dubbingPath = in.readString();
        this.dubbingName = in.readString();
        this.dubbingType = in.readString();
        this.dubbingPathAll = in.readString();
        // Each flag is one byte, 1 or 0, read in the order isEvaluation, isPlayClick,
        // isRecordPlayClick, isMyPlay. Any nonzero byte reads as true.
        this.isEvaluation = in.readByte() != 0;
        this.isPlayClick = in.readByte() != 0;
        this.isRecordPlayClick = in.readByte() != 0;
        this.isMyPlay = in.readByte() != 0;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.vsubtitleId);
        dest.writeString(this.engText);
        dest.writeString(this.chText);
        dest.writeString(this.checkText);
        dest.writeString(this.testResult);
        // beginTime and endTime go out as 8-byte longs, so the reader must use readLong at the
        // same position. Reading an int there would misalign every later field.
        dest.writeLong(this.beginTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.jsonString);
        dest.writeTypedList(this.sentenceDetails);
        dest.writeString(this.mainConent);
        dest.writeString(this.overall);
        dest.writeString(this.dubbingPath);
        dest.writeString(this.dubbingName);
        dest.writeString(this.dubbingType);
        dest.writeString(this.dubbingPathAll);
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlayClick ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecordPlayClick ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isMyPlay ? (byte) 1 : (byte) 0);
    }

    /**
     * VideoDubbingEntity passes this CREATOR to createTypedArrayList to rebuild its subtitle list,
     * with one createFromParcel call per element.
     */
    public static final Creator<VideoLetterEntity> CREATOR = new Creator<VideoLetterEntity>() {
        @Override
        public VideoLetterEntity createFromParcel(Parcel source) {
            return new VideoLetterEntity(source);
        }
        @Override
        public VideoLetterEntity[] newArray(int size) {
            return new VideoLetterEntity[size];
        }
    };
}
