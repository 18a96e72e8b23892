/*
 * Holds a flat lesson word record of ints and strings. Gson fills it from JSON through
 * objectFromData, and it can be passed between Android components as a Parcelable. Gson matches
 * JSON keys to field names exactly, so a missing int stays 0 and a missing string stays null.
 * writeToParcel and the Parcel constructor handle all 32 fields in one fixed order, which CREATOR
 * relies on to rebuild a copy. The rest of the class is plain getters and setters.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The class has no no-argument constructor, so Gson creates instances without running any
 * constructor, and field initializers added here would not run for parsed objects.
 */
public class LessonWordEntity implements Parcelable {

    private int id;
    private int create_id;
    private String created;
    private int update_id;
    private String updated;
    private int state;
    private int content_id;
    /**
     * lessons_id and lesson_id are separate fields bound to separate JSON keys, and each has its
     * own slot in the parcel.
     */
    private int lessons_id;
    private int flag;
    private String astring;
    private String sense;
    private String evaluation;
    /**
     * The numbered category and sense pairs are independent fields, not an array. A fifth pair
     * would need a new field plus a matching parcel write and read.
     */
    private String category1;
    private String sense1;
    private String category2;
    private String sense2;
    private String category3;
    private String sense3;
    private String category4;
    private String sense4;
    private String sound_eng_male;
    private String sound_eng_female;
    private String sound_usa_male;
    private String sound_usa_female;
    private String pic;
    private int is_key;
    private int sort;
    /**
     * The _url strings are separate from the sound_ strings above, each with its own key, accessor
     * and parcel slot.
     */
    private String sound_eng_female_url;
    private String sound_eng_male_url;
    private String sound_eng_url;
    private String flag_text;
    private int lesson_id;

    /**
     * Parses one JSON object with a new Gson instance. A null argument returns null, malformed
     * JSON throws JsonSyntaxException, and unknown keys are ignored.
     */
    public static LessonWordEntity objectFromData(String str) {

        return new Gson().fromJson(str, LessonWordEntity.class);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor exactly, because
        // values are read back by position. Swapping two lines, or adding a field on one side
        // only, shifts every later value, so for example a string would be read where an int was
        // written.
        dest.writeInt(this.id);
        dest.writeInt(this.create_id);
        // writeString accepts null and readString returns it as null, so unset strings survive the
        // round trip.
        dest.writeString(this.created);
        dest.writeInt(this.update_id);
        dest.writeString(this.updated);
        dest.writeInt(this.state);
        dest.writeInt(this.content_id);
        dest.writeInt(this.lessons_id);
        dest.writeInt(this.flag);
        dest.writeString(this.astring);
        dest.writeString(this.sense);
        dest.writeString(this.evaluation);
        dest.writeString(this.category1);
        dest.writeString(this.sense1);
        dest.writeString(this.category2);
        dest.writeString(this.sense2);
        dest.writeString(this.category3);
        dest.writeString(this.sense3);
        dest.writeString(this.category4);
        dest.writeString(this.sense4);
        dest.writeString(this.sound_eng_male);
        dest.writeString(this.sound_eng_female);
        dest.writeString(this.sound_usa_male);
        dest.writeString(this.sound_usa_female);
        dest.writeString(this.pic);
        dest.writeInt(this.is_key);
        dest.writeInt(this.sort);
        dest.writeString(this.sound_eng_female_url);
        dest.writeString(this.sound_eng_male_url);
        dest.writeString(this.sound_eng_url);
        dest.writeString(this.flag_text);
        dest.writeInt(this.lesson_id);
    }

    /**
     * Rebuilds an instance by reading values in the order writeToParcel wrote them; it is
     * protected and reached through CREATOR.
     */
    protected LessonWordEntity(Parcel in) {
        this.id = in.readInt();
        this.create_id = in.readInt();
        this.created = in.readString();
        this.update_id = in.readInt();
        this.updated = in.readString();
        this.state = in.readInt();
        this.content_id = in.readInt();
        this.lessons_id = in.readInt();
        this.flag = in.readInt();
        this.astring = in.readString();
        this.sense = in.readString();
        this.evaluation = in.readString();
        this.category1 = in.readString();
        this.sense1 = in.readString();
        this.category2 = in.readString();
        this.sense2 = in.readString();
        this.category3 = in.readString();
        this.sense3 = in.readString();
        this.category4 = in.readString();
        this.sense4 = in.readString();
        this.sound_eng_male = in.readString();
        this.sound_eng_female = in.readString();
        this.sound_usa_male = in.readString();
        this.sound_usa_female = in.readString();
        this.pic = in.readString();
        this.is_key = in.readInt();
        this.sort = in.readInt();
        this.sound_eng_female_url = in.readString();
        this.sound_eng_male_url = in.readString();
        this.sound_eng_url = in.readString();
        this.flag_text = in.readString();
        // Read last because it is written last.
        this.lesson_id = in.readInt();
    }

    /**
     * Android looks up this public static final field, by the name CREATOR, to rebuild single
     * instances and arrays when unparcelling.
     */
    public static final Parcelable.Creator<LessonWordEntity> CREATOR = new Parcelable.Creator<LessonWordEntity>() {
        @Override
        public LessonWordEntity createFromParcel(Parcel source) {
            return new LessonWordEntity(source);
        }

        @Override
        public LessonWordEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the parcel code to fill.
            return new LessonWordEntity[size];
        }
    };

    /**
     * The accessors below read and write the fields directly with no checks. Gson and the parcel
     * code skip them and use the fields.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreate_id() {
        return create_id;
    }

    public void setCreate_id(int create_id) {
        this.create_id = create_id;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getUpdate_id() {
        return update_id;
    }

    public void setUpdate_id(int update_id) {
        this.update_id = update_id;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getLessons_id() {
        return lessons_id;
    }

    public void setLessons_id(int lessons_id) {
        this.lessons_id = lessons_id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getAstring() {
        return astring;
    }

    public void setAstring(String astring) {
        this.astring = astring;
    }

    public String getSense() {
        return sense;
    }

    public void setSense(String sense) {
        this.sense = sense;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(String evaluation) {
        this.evaluation = evaluation;
    }

    public String getCategory1() {
        return category1;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public String getSense1() {
        return sense1;
    }

    public void setSense1(String sense1) {
        this.sense1 = sense1;
    }

    public String getCategory2() {
        return category2;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public String getSense2() {
        return sense2;
    }

    public void setSense2(String sense2) {
        this.sense2 = sense2;
    }

    public String getCategory3() {
        return category3;
    }

    public void setCategory3(String category3) {
        this.category3 = category3;
    }

    public String getSense3() {
        return sense3;
    }

    public void setSense3(String sense3) {
        this.sense3 = sense3;
    }

    public String getCategory4() {
        return category4;
    }

    public void setCategory4(String category4) {
        this.category4 = category4;
    }

    public String getSense4() {
        return sense4;
    }

    public void setSense4(String sense4) {
        this.sense4 = sense4;
    }

    public String getSound_eng_male() {
        return sound_eng_male;
    }

    public void setSound_eng_male(String sound_eng_male) {
        this.sound_eng_male = sound_eng_male;
    }

    public String getSound_eng_female() {
        return sound_eng_female;
    }

    public void setSound_eng_female(String sound_eng_female) {
        this.sound_eng_female = sound_eng_female;
    }

    public String getSound_usa_male() {
        return sound_usa_male;
    }

    public void setSound_usa_male(String sound_usa_male) {
        this.sound_usa_male = sound_usa_male;
    }

    public String getSound_usa_female() {
        return sound_usa_female;
    }

    public void setSound_usa_female(String sound_usa_female) {
        this.sound_usa_female = sound_usa_female;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getIs_key() {
        return is_key;
    }

    public void setIs_key(int is_key) {
        this.is_key = is_key;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSound_eng_female_url() {
        return sound_eng_female_url;
    }

    public void setSound_eng_female_url(String sound_eng_female_url) {
        this.sound_eng_female_url = sound_eng_female_url;
    }

    public String getSound_eng_male_url() {
        return sound_eng_male_url;
    }

    public void setSound_eng_male_url(String sound_eng_male_url) {
        this.sound_eng_male_url = sound_eng_male_url;
    }

    public String getSound_eng_url() {
        return sound_eng_url;
    }

    public void setSound_eng_url(String sound_eng_url) {
        this.sound_eng_url = sound_eng_url;
    }

    public String getFlag_text() {
        return flag_text;
    }

    public void setFlag_text(String flag_text) {
        this.flag_text = flag_text;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

}
