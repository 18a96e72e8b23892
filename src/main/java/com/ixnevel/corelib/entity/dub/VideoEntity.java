/*
 * Same field set and key mapping as DubbingVideoData, but without free.
 */
package com.ixnevel.corelib.entity.dub;

import com.google.gson.annotations.SerializedName;

/**
 * A dubbing video.
 */
public class VideoEntity {
    @SerializedName("video_key")
    public String videoKey;
    @SerializedName("done_mark")
    public int doneMark;
    public String title;
    public String duration;
    public String imgpath;
}
