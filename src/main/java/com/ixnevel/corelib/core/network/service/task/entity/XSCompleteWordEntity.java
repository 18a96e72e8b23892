/*
 * Gson model for a completed word item: the word's text, senses, categories and audio URLs, plus
 * the stored answer with its evaluation record. Its ResultBean is narrower than the sentence and
 * dictation versions and has no fluency, rhythm, accuracy or statics. Its DetailsBean breaks each
 * entry into stress and phone lists instead of sentence-level reference scores.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XSCompleteWordEntity {

    /**
     * The word id is an int while the answer's id is a String, so the two cannot be compared
     * without conversion.
     */
    public int id;
    public String category1;
    public String category2;
    public String category3;
    public String category4;
    public String astring;
    public String sense1;
    public String sense2;
    public String sense3;
    public String sense4;
    public String sound_eng_url;
    public String sound_eng_male_url;
    public String sound_eng_female_url;
    public AnswerBean answer;

    /**
     * Null when the JSON omits answer, so a reader must check it before reaching quality and
     * result.
     */
    public static class AnswerBean {

        public String id;
        public String content_id;
        public String result;
        public String score;
        public String memo;
        public String atype;
        public QualityBean quality;

        public static class QualityBean {

            public int eof;
            public String tokenId;
            public String recordId;
            public String applicationId;
            public String refText;
            public String audioUrl;
            public ResultBean result;
            public String dtLastResponse;
            public ParamsBean params;

            public static class ResultBean {

                /**
                 * Gson ignores JSON keys with no field, so any fluency or rhythm data a word
                 * response carries is dropped here rather than failing the parse.
                 */
                public int overall;
                public int pron;
                public InfoBean info;
                public int systime;
                public String version;
                public int delaytime;
                public int wavetime;
                public int pretime;
                public int useref;
                public int textmode;
                public int forceout;
                public int usehookw;
                public int rank;
                public String res;
                public List<DetailsBean> details;

                public static class InfoBean {

                    public int volume;
                    public double clip;
                    public int tipId;
                    public double snr;
                }

                public static class DetailsBean {

                    /**
                     * Uses the same charX mapping as elsewhere, which is needed because char is a
                     * Java keyword.
                     */
                    @SerializedName("char")
                    public String charX;
                    public int score;
                    public int start;
                    public int end;
                    public int dur;
                    /**
                     * stress and phone are nested in each detail entry. Each is null when its key
                     * is absent, so an empty list and a missing one differ.
                     */
                    public List<StressBean> stress;
                    public List<PhoneBean> phone;

                    public static class StressBean {

                        @SerializedName("char")
                        public String charX;
                        public int ref;
                        public int score;
                    }

                    public static class PhoneBean {

                        @SerializedName("char")
                        public String charX;
                        public int score;
                        public int pherr;
                    }
                }
            }

            public static class ParamsBean {

                public AppBean app;
                public AudioBean audio;
                public RequestBean request;

                public static class AppBean {

                    public String applicationId;
                    public String userId;
                    public String clientId;
                    public String timestamp;
                    public String sig;
                }

                public static class AudioBean {

                    public String audioType;
                    public int channel;
                    public int sampleBytes;
                    public int sampleRate;
                }

                /**
                 * Unlike the sentence and dictation RequestBean, this one has no symbol field, so
                 * a symbol key in the JSON is ignored.
                 */
                public static class RequestBean {

                    public int attachAudioUrl;
                    public String coreType;
                    public String refText;
                    public String tokenId;
                    public int rank;
                }
            }
        }
    }


}
