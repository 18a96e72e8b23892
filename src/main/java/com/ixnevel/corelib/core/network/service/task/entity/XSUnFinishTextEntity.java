/*
 * Holds one text item whose field names equal its JSON keys, so Gson binds every field without
 * annotations.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

public class XSUnFinishTextEntity {
    public int id;
    public int lessons_id;
    public String pic;
    public String sense;
    public String role;
    public String sound_eng;
    public String sound_usa;
    public String sound_eng_url;
    /**
     * The numeric keys are ints here. A JSON null leaves 0, and a non-numeric string makes parsing
     * throw.
     */
    public int sort;
    public int flag;
    public String astring;
    public int category;
    public int state;
    public int create_id;
    public int update_id;
    public String created;
    public String updated;
    public int is_del;
    public int is_show;
    public int is_key;
    public int section1;
    public int section2;
    public int section3;
    public int content_id;
    public String evaluation;

}
