/*
 * Holds one new-word item bound by Gson: four numbered category and sense fields, a single sense,
 * an evaluation, a picture and three sound URLs.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 描述：生词列表
 */
public class XSUnFinishWordEntity {
    public int id;
    public String category1;
    public String category2;
    public String category3;
    public String category4;
    public String sense1;
    public String sense2;
    public String sense3;
    public String sense4;
    public String astring;
    @SerializedName("sound_eng_url")
    public String soundEngUrl;
    public String pic;
    public String sense;
    public String evaluation;
    /**
     * The male and female sound URLs come from their own snake_case keys; either stays null if its
     * key is absent.
     */
    @SerializedName("sound_eng_male_url")
    public String soundEngMaleUrl;
    @SerializedName("sound_eng_female_url")
    public String soundEngFemaleUrl;
}
