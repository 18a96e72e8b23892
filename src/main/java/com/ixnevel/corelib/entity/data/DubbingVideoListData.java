package com.ixnevel.corelib.entity.data;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of dubbing videos.
 */
public class DubbingVideoListData {
    /** When the last list request started (ms), for its timing log. */
    public static long start;
    @SerializedName("next_page")
    public String nextPage;
    @SerializedName("no_data")
    public String noData;
    @SerializedName("video_list")
    public List<DubbingVideoData> videoList;
}
