/*
 * One video row as Gson reads it, with video_key and done_mark renamed to camel case and the other
 * fields named as their JSON keys.
 */
package com.ixnevel.corelib.entity.data;

import com.google.gson.annotations.SerializedName;

/**
 * A dubbing video of a list.
 */
public class DubbingVideoData {
    @SerializedName("video_key")
    public String videoKey;
    public String title;
    public String duration;
    public String imgpath;
    @SerializedName("done_mark")
    public int doneMark;
    public int free;
}
