/*
 * Holds one sentence item bound by Gson. Fields typed Object take whatever the JSON holds, such as
 * a String, a Double for a number, a map, or null, so callers must check the type before using
 * them.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

public class XSUnFinishSentenceEntity {
    public int id;

    @SerializedName("lessons_id")
    public int lessonsId;
    public String pic;
    public String sense;
    public String astring;
    public String role;
    @SerializedName("sound_eng_url")
    public String soundEngUrl;
    public Object sort;
    /**
     * sound_eng keeps its JSON name and is separate from the sound_eng_url key bound to
     * soundEngUrl.
     */
    public String sound_eng;
    public int flag;
    public Object sound_usa;
    public int section1;
    public int section2;
    public int section3;
    public Object category;
    public Object state;
    @SerializedName("create_id")
    public Object createId;
    @SerializedName("update_id")
    public Object updateId;
    public Object created;
    public Object updated;
    @SerializedName("is_del")
    public Object isDel;
    @SerializedName("is_show")
    public Object isShow;
    @SerializedName("is_key")
    public Object isKey;
    @SerializedName("content_id")
    public Object contentId;
    public Object evaluation;

}
