/*
 * Holds the detail of one dubbing item as a tree of private fields behind getters and setters: the
 * top level carries the recording URL, category, redo_state, memo and a loosely typed pre_load
 * list, ContentBean wraps one VideoInfoBean, and VideoInfoBean carries the video's text, ids,
 * media paths and lists of tags and timed subtitle lines. No method does more than store or return
 * a reference, so values read null (0 for redo_state) until set, and lists are shared with the
 * caller, not copied.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * 配音详情
 */
public  class XSDubbingDetailEntity {

    /**
     * Kept as text with no format check on set; an empty or malformed value reaches the caller as
     * is.
     */
    private String dubbing_file_url;
    private String category;
    /**
     * The only primitive at this level, so it reads 0 rather than null when the setter never runs.
     */
    private int redo_state;
    private String memo;
    private ContentBean content;
    /**
     * The wildcard element type means items can only be read as Object, and only null can be added
     * through this reference.
     */
    private List<?> pre_load;

    public String getDubbing_file_url() {
        return dubbing_file_url;
    }

    public void setDubbing_file_url(String dubbing_file_url) {
        this.dubbing_file_url = dubbing_file_url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Returns the stored int directly; an explicit 0 and a never-set value look the same, and this
     * class cannot tell them apart.
     */
    public int getRedo_state() {
        return redo_state;
    }

    public void setRedo_state(int redo_state) {
        this.redo_state = redo_state;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Returns the nested bean by reference, so changes made through it change this object.
     */
    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, so edits made through the result change this object.
     */
    public List<?> getPre_load() {
        return pre_load;
    }

    /**
     * Keeps the caller's list by reference; later changes the caller makes to it show up here.
     */
    public void setPre_load(List<?> pre_load) {
        this.pre_load = pre_load;
    }

    /**
     * Adds one level of nesting, so reaching video data means going through content and then
     * video_info.
     */
    public static class ContentBean {

        private VideoInfoBean video_info;

        /**
         * Null until setVideo_info runs, so a caller walking from the outer object down to the
         * video must null-check content and then this value.
         */
        public VideoInfoBean getVideo_info() {
            return video_info;
        }

        public void setVideo_info(VideoInfoBean video_info) {
            this.video_info = video_info;
        }

        /**
         * Every scalar here is a String, including speed, diff and duration, so comparing them as
         * numbers needs parsing and a plan for null or non-numeric text.
         */
        public static class VideoInfoBean {

            private String id;
            private String title;
            private String video_key;
            private String video_desc;
            private String speed;
            private String diff;
            private String duration;
            private String video_id;
            /**
             * Ids and paths for the media files are separate fields; no setter changes one when
             * another changes, so keeping them consistent is up to the caller.
             */
            private String vocalremove_id;
            private String img_id;
            private String audio_id;
            private String org_path;
            private String vocalremove_path;
            private String imgpath;
            private String audio_path;
            /**
             * Wildcard list like pre_load: elements are readable only as Object.
             */
            private List<?> topic_list;
            /**
             * Stored exactly as given, so order and duplicates are whatever the caller supplied.
             */
            private List<String> video_grade;
            private List<String> video_period;
            private List<VideoTagBean> video_tag;
            /**
             * Timed subtitle lines kept in list order; nothing here sorts them by begin_time.
             */
            private List<VideoSubtitleListBean> video_subtitle_list;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getVideo_key() {
                return video_key;
            }

            public void setVideo_key(String video_key) {
                this.video_key = video_key;
            }

            public String getVideo_desc() {
                return video_desc;
            }

            public void setVideo_desc(String video_desc) {
                this.video_desc = video_desc;
            }

            public String getSpeed() {
                return speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed;
            }

            public String getDiff() {
                return diff;
            }

            public void setDiff(String diff) {
                this.diff = diff;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getVocalremove_id() {
                return vocalremove_id;
            }

            public void setVocalremove_id(String vocalremove_id) {
                this.vocalremove_id = vocalremove_id;
            }

            public String getImg_id() {
                return img_id;
            }

            public void setImg_id(String img_id) {
                this.img_id = img_id;
            }

            public String getAudio_id() {
                return audio_id;
            }

            public void setAudio_id(String audio_id) {
                this.audio_id = audio_id;
            }

            public String getOrg_path() {
                return org_path;
            }

            public void setOrg_path(String org_path) {
                this.org_path = org_path;
            }

            public String getVocalremove_path() {
                return vocalremove_path;
            }

            public void setVocalremove_path(String vocalremove_path) {
                this.vocalremove_path = vocalremove_path;
            }

            public String getImgpath() {
                return imgpath;
            }

            public void setImgpath(String imgpath) {
                this.imgpath = imgpath;
            }

            public String getAudio_path() {
                return audio_path;
            }

            public void setAudio_path(String audio_path) {
                this.audio_path = audio_path;
            }

            public List<?> getTopic_list() {
                return topic_list;
            }

            public void setTopic_list(List<?> topic_list) {
                this.topic_list = topic_list;
            }

            public List<String> getVideo_grade() {
                return video_grade;
            }

            public void setVideo_grade(List<String> video_grade) {
                this.video_grade = video_grade;
            }

            public List<String> getVideo_period() {
                return video_period;
            }

            public void setVideo_period(List<String> video_period) {
                this.video_period = video_period;
            }

            /**
             * Returns the stored tag list reference; adding to it adds tags to this object.
             */
            public List<VideoTagBean> getVideo_tag() {
                return video_tag;
            }

            public void setVideo_tag(List<VideoTagBean> video_tag) {
                this.video_tag = video_tag;
            }

            /**
             * Returns the live list; null when never set, so check before iterating.
             */
            public List<VideoSubtitleListBean> getVideo_subtitle_list() {
                return video_subtitle_list;
            }

            public void setVideo_subtitle_list(List<VideoSubtitleListBean> video_subtitle_list) {
                this.video_subtitle_list = video_subtitle_list;
            }

            /**
             * Both members are Strings even where the value looks numeric, as in the sample above.
             */
            public static class VideoTagBean {
                /**
                 * id : 4
                 * tag_name : 口语秀
                 */

                private String id;
                private String tag_name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTag_name() {
                    return tag_name;
                }

                public void setTag_name(String tag_name) {
                    this.tag_name = tag_name;
                }
            }

            /**
             * One subtitle line with two text fields, a check text, score, test result and its
             * time span; all eight members are Strings.
             */
            public static class VideoSubtitleListBean {

                private String score;
                private String vsubtitle_id;
                private String eng_text;
                private String ch_text;
                private String check_text;
                /**
                 * Begin and end times are text, so sorting them as strings puts "10" before "9";
                 * parse them before ordering or comparing spans.
                 */
                private String begin_time;
                private String end_time;
                private String test_result;

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }

                public String getTest_result() {
                    return test_result;
                }

                public void setTest_result(String test_result) {
                    this.test_result = test_result;
                }

                public String getVsubtitle_id() {
                    return vsubtitle_id;
                }

                public void setVsubtitle_id(String vsubtitle_id) {
                    this.vsubtitle_id = vsubtitle_id;
                }

                public String getEng_text() {
                    return eng_text;
                }

                public void setEng_text(String eng_text) {
                    this.eng_text = eng_text;
                }

                public String getCh_text() {
                    return ch_text;
                }

                public void setCh_text(String ch_text) {
                    this.ch_text = ch_text;
                }

                public String getCheck_text() {
                    return check_text;
                }

                public void setCheck_text(String check_text) {
                    this.check_text = check_text;
                }

                public String getBegin_time() {
                    return begin_time;
                }

                public void setBegin_time(String begin_time) {
                    this.begin_time = begin_time;
                }

                public String getEnd_time() {
                    return end_time;
                }

                public void setEnd_time(String end_time) {
                    this.end_time = end_time;
                }
            }
        }
    }
}
