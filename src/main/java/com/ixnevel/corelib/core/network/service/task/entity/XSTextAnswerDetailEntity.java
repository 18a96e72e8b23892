/*
 * Models a text-reading result as a four-level tree that Gson fills by field name. The root lists
 * pian entries, each pian holds duan entries, each duan holds sentences, and each sentence holds
 * word details. Every level has its own static objectFromData, so a caller can parse a whole
 * result or a single fragment from one JSON string. Apart from the display flag on DuanBean, the
 * classes only store what Gson reads, and no score is computed here. A list whose key is absent
 * from the JSON stays null, not empty.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述：课文细节 xs
 */
public class XSTextAnswerDetailEntity {

    /**
     * category is kept as text; a numeric JSON value is also read into it as a string.
     */
    private String category;
    private List<ContentBean> content;
    /**
     * The wildcard element type gives Gson no class to bind, so each element arrives as a generic
     * object: a JSON object becomes a map, a number becomes a Double, and a string stays a String.
     */
    private List<?> pre_load;

    /**
     * Builds a new Gson on each call. Null or empty input yields null, and malformed JSON throws
     * JsonSyntaxException instead of returning a partial object.
     */
    public static XSTextAnswerDetailEntity objectFromData(String str) {

        return new Gson().fromJson(str, XSTextAnswerDetailEntity.class);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public List<?> getPre_load() {
        return pre_load;
    }

    public void setPre_load(List<?> pre_load) {
        this.pre_load = pre_load;
    }

    /**
     * One pian entry: its id, name and name sound as text, and the duan list beneath it.
     */
    public static class ContentBean {
        /**
         * pian_id : 1
         * pian_name : Unit 1 How can I get there?
         * pian_name_sound : null
         */

        private String pian_id;
        private String pian_name;
        /**
         * The sample above shows null here; as a String, a missing or null value simply stays
         * null.
         */
        private String pian_name_sound;
        /**
         * Stays null if the JSON has no duan key, so code that iterates it must check for null
         * first.
         */
        private List<DuanBean> duan;

        public static ContentBean objectFromData(String str) {

            return new Gson().fromJson(str, ContentBean.class);
        }

        public String getPian_id() {
            return pian_id;
        }

        public void setPian_id(String pian_id) {
            this.pian_id = pian_id;
        }

        public String getPian_name() {
            return pian_name;
        }

        public void setPian_name(String pian_name) {
            this.pian_name = pian_name;
        }

        public String getPian_name_sound() {
            return pian_name_sound;
        }

        public void setPian_name_sound(String pian_name_sound) {
            this.pian_name_sound = pian_name_sound;
        }

        public List<DuanBean> getDuan() {
            return duan;
        }

        public void setDuan(List<DuanBean> duan) {
            this.duan = duan;
        }

        /**
         * One duan entry: its own sound, three int sub-scores, an overall score, a token id and
         * its sentences, plus a flag that is set on the client.
         */
        public static class DuanBean {
            /**
             * duan_id : 1
             * duan_name : Read and answer the questions.
             * pron : 10
             * integrity : 9
             * fluency : 8
             * token_id : 304ebed7-0826-4ede-9455-12bcca3c125b
             */

            private int duan_id;
            private String duan_name;
            private String duan_sound;
            /**
             * pron, integrity and fluency are plain ints. A missing or JSON null value leaves them
             * at 0, so a real score of 0 cannot be told apart from an absent one.
             */
            private int pron;
            private int integrity;
            private int fluency;
            private String token_id;
            /**
             * Stored exactly as delivered; nothing here adds up the sentence scores into it.
             */
            private int score; //整段分数
            private List<SentenceBean> sentence;
            // 是否需要展开显示 isShowEvalDetail
            private boolean isShowEvalDetail;

            /**
             * The flag is not transient. Gson reads it from an isShowEvalDetail key if the JSON
             * has one and writes it back when this object is serialized. Without that key it
             * starts as false.
             */
            public boolean isShowEvalDetail() {
                return isShowEvalDetail;
            }

            /**
             * Only this setter changes the flag after parsing, and a fresh parse resets it to
             * false unless the JSON carries the key.
             */
            public void setShowEvalDetail(boolean showEvalDetail) {
                isShowEvalDetail = showEvalDetail;
            }

            /**
             * Declared after the accessors, but Gson binds by field name, so its position has no
             * effect.
             */
            private String quality;

            public String getQuality() {
                return quality;
            }

            public void setQuality(String quality) {
                this.quality = quality;
            }

            /**
             * Parses one paragraph object on its own, including its nested sentence and word
             * lists.
             */
            public static DuanBean objectFromData(String str) {

                return new Gson().fromJson(str, DuanBean.class);
            }

            public int getDuan_id() {
                return duan_id;
            }

            public void setDuan_id(int duan_id) {
                this.duan_id = duan_id;
            }

            public String getDuan_name() {
                return duan_name;
            }

            public void setDuan_name(String duan_name) {
                this.duan_name = duan_name;
            }

            public int getPron() {
                return pron;
            }

            public void setPron(int pron) {
                this.pron = pron;
            }

            public int getIntegrity() {
                return integrity;
            }

            public void setIntegrity(int integrity) {
                this.integrity = integrity;
            }

            public int getFluency() {
                return fluency;
            }

            public void setFluency(int fluency) {
                this.fluency = fluency;
            }

            public String getToken_id() {
                return token_id;
            }

            public void setToken_id(String token_id) {
                this.token_id = token_id;
            }

            public String getDuan_sound() {
                return duan_sound;
            }

            public void setDuan_sound(String duan_sound) {
                this.duan_sound = duan_sound;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            public void setSentence(List<SentenceBean> sentence) {
                this.sentence = sentence;
            }

            /**
             * One sentence: a numeric id and score, its text and sound, and the list of word
             * details.
             */
            public static class SentenceBean {
                /**
                 * id : 1
                 * text : Where is the bus stop? | How far is it from here?
                 * score : 20
                 * snt_details : [{"char":"Where","score":10,"dp_type":0},{"char":"is","score":5,"dp_type":0},{"char":"the","score":5,"dp_type":0},{"char":"bus","score":10,"dp_type":0},{"char":"stop","score":10,"dp_type":0},{"char":"How","score":10,"dp_type":0},{"char":"far","score":0,"dp_type":5},{"char":"is","score":10,"dp_type":0},{"char":"it","score":0,"dp_type":5},{"char":"from","score":0,"dp_type":5},{"char":"here","score":10,"dp_type":0}]
                 */

                private int id;
                private String sound;
                private String text;
                private int score;
                /**
                 * In the sample, each element pairs a word with its score and a dp_type number.
                 * The list stays null when the key is missing.
                 */
                private List<SntDetailsBean> snt_details;

                public static SentenceBean objectFromData(String str) {

                    return new Gson().fromJson(str, SentenceBean.class);
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getSound() {
                    return sound;
                }

                public void setSound(String sound) {
                    this.sound = sound;
                }

                public String getText() {
                    return text;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public int getScore() {
                    return score;
                }

                public void setScore(int score) {
                    this.score = score;
                }

                public List<SntDetailsBean> getSnt_details() {
                    return snt_details;
                }

                public void setSnt_details(List<SntDetailsBean> snt_details) {
                    this.snt_details = snt_details;
                }

                /**
                 * One word entry from snt_details.
                 */
                public static class SntDetailsBean {
                    /**
                     * char : Where
                     * score : 10
                     * dp_type : 0
                     */

                    @SerializedName("char")
                    private String charX;
                    private int score;
                    /**
                     * Stored as an int; the sample uses 0 and 5, and nothing in these classes
                     * reads the value.
                     */
                    private int dp_type;

                    public int getDp_type() {
                        return dp_type;
                    }

                    public void setDp_type(int dp_type) {
                        this.dp_type = dp_type;
                    }

                    public int getScore() {
                        return score;
                    }

                    public void setScore(int score) {
                        this.score = score;
                    }

                    /**
                     * char is a reserved word in Java, so the field is named charX and the
                     * annotation on it maps it back to the JSON key char. The field can be renamed
                     * only while that annotation stays in place.
                     */
                    public String getCharX() {
                        return charX;
                    }

                    public void setCharX(String charX) {
                        this.charX = charX;
                    }

                    /**
                     * Parses one word entry; a char key in the JSON lands in charX through the
                     * annotation.
                     */
                    public static SntDetailsBean objectFromData(String str) {

                        return new Gson().fromJson(str, SntDetailsBean.class);
                    }
                }
            }
        }
    }
}
