/*
 * Holds the current textbook returned by getTextBookInfo. It is parsed by Gson through
 * objectFromData and can be passed between components as a Parcelable. Most ids are Strings, which
 * matches the String parameters of setUseTextBookVersion and getTextBookDetailInfo, while
 * student_id is an int. The Parcel constructor and writeToParcel must keep the same seven-value
 * order.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class TextBookInfo implements Parcelable {
    /**
     * id : 488
     * period : 9
     * version_id : 2
     * book_id : 2
     * version_name : 剑桥版
     * content_name : 剑桥中级5
     * student_id : 609
     */

    private String id;
    /**
     * JSON numbers land in these String fields as text, so period 9 becomes "9". Compare them with
     * equals, or parse them first.
     */
    private String period;
    private String version_id;
    private String book_id;
    private String version_name;
    private String content_name;
    /**
     * The only int field, written and read last in the parcel after the six strings.
     */
    private int student_id;

    /**
     * Reads values in the same order writeToParcel writes them. Changing one order without the
     * other shifts every later field.
     */
    protected TextBookInfo(Parcel in) {
        id = in.readString();
        period = in.readString();
        version_id = in.readString();
        book_id = in.readString();
        version_name = in.readString();
        content_name = in.readString();
        student_id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(period);
        dest.writeString(version_id);
        dest.writeString(book_id);
        dest.writeString(version_name);
        dest.writeString(content_name);
        dest.writeInt(student_id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TextBookInfo> CREATOR = new Creator<TextBookInfo>() {
        @Override
        public TextBookInfo createFromParcel(Parcel in) {
            return new TextBookInfo(in);
        }

        @Override
        public TextBookInfo[] newArray(int size) {
            return new TextBookInfo[size];
        }
    };

    /**
     * Gson and callers use this constructor to create an empty instance, with every string null
     * and student_id 0.
     */
    public TextBookInfo() {

    }

    /**
     * Parses with a new Gson instance. Null input returns null, and malformed JSON throws
     * JsonSyntaxException.
     */
    public static TextBookInfo objectFromData(String str) {

        return new Gson().fromJson(str, TextBookInfo.class);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }
}
