/*
 * Details of one video as Gson reads them. The snake_case keys video_key, video_desc, topic_list
 * and org_path are renamed to camel case, and the other fields match their keys.
 */
package com.ixnevel.corelib.entity.dub;

import com.google.gson.annotations.SerializedName;
import com.ixnevel.corelib.entity.TopicListEntity;

import java.util.List;

/**
 * A dubbing video's details.
 */
public class VideoInfoEntity implements java.io.Serializable {
    @SerializedName("video_key")
    public String videoKey;
    public String title;
    @SerializedName("video_desc")
    public String videoDesc;
    @SerializedName("topic_list")
    public List<TopicListEntity> topicList;
    public String speed;
    public String duration;
    @SerializedName("org_path")
    public String orgPath;
    public String imgpath;
}
