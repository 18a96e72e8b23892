/*
 * Gson model for one completed dictation answer: the stored answer row, the word question it
 * belongs to, and a quality record. The quality record holds the reference text, audio URL, score
 * breakdown and the request parameters that produced it. Scores in the nested result are ints
 * while the top-level score is a String, so the two are read and compared differently.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XSCompleteDictationEntity {

    public String id;
    public String content_id;
    public String result;
    /**
     * Kept as a String, so a JSON number or a JSON string both fit, but callers must parse it
     * before doing arithmetic or a numeric comparison.
     */
    public String score;
    public String memo;
    public String atype;
    public QualityBean quality;
    public QuestionBean question;

    public static class QuestionBean {
        /**
         * QuestionBean.id is an int while the outer id is a String. A JSON id with a decimal part
         * or a value above Integer.MAX_VALUE therefore fails the whole parse here but not there.
         */
        public int id;
        public String sound_eng_female_url;
        public String category1;
        public String category2;
        public String category3;
        public String category4;
        public String astring;
        public String sound_eng_url;
        public String sense1;
        public String sound_eng_male_url;
        public String sense2;
        public String sense3;
        public String sense4;
    }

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
             * Gson's int reading accepts a number or a numeric string, so 85 and "85" both give
             * 85, but 85.5 throws. A missing key leaves 0, which cannot be told apart from a real
             * score of 0.
             */
            public int overall;
            public int accuracy;
            public int integrity;
            public int pron;
            public FluencyBean fluency;
            public InfoBean info;
            public RhythmBean rhythm;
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
            public List<StaticsBean> statics;

            public static class FluencyBean {

                public int speed;
                public int pause;
                public int overall;
            }

            public static class InfoBean {

                public int volume;
                /**
                 * clip and snr are doubles, so fractional values survive here, unlike in the int
                 * fields beside them.
                 */
                public double clip;
                public int tipId;
                public double snr;
            }

            public static class RhythmBean {

                public int sense;
                public int stress;
                public int tone;
                public int overall;
            }

            public static class DetailsBean {

                /**
                 * char is a Java keyword, so the field is named charX and the annotation maps it
                 * back to the JSON key.
                 */
                @SerializedName("char")
                public String charX;
                public int score;
                public int start;
                public int end;
                public int dur;
                public int fluency;
                public int senseref;
                public int sensescore;
                public int stressref;
                public int stressscore;
                public int toneref;
                public int tonescore;
                public int liaisonref;
                public int liaisonscore;
            }

            public static class StaticsBean {

                @SerializedName("char")
                public String charX;
                public int count;
                public int score;
            }
        }

        /**
         * Records the app, audio format and request settings that came with the evaluation.
         * Nothing in this class reads them; they only carry what the response returns.
         */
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

            public static class RequestBean {

                public int attachAudioUrl;
                public String coreType;
                public String tokenId;
                public int rank;
                public int symbol;
                public String refText;
            }
        }
    }
}
