/*
 * Gson model for a completed sentence item: the sentence's own row (ids, section numbers, text,
 * audio, flags and timestamps) plus the stored answer with its evaluation record. The answer part
 * has the same layout as the dictation and word models, yet each class declares its own nested
 * beans. A change to the shared JSON shape must therefore be made in every copy.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XSCompleteSentenceEntity {

    /**
     * The ids and section numbers are ints, while content_id and most other columns are Strings. A
     * JSON id that is fractional or beyond Integer.MAX_VALUE fails the parse, and an absent one
     * reads as 0.
     */
    public int id;
    public int lessons_id;
    public int section1;
    public int section2;
    public int section3;
    public String content_id;
    public int flag;
    public String astring;
    public String role;
    public String sound_eng;
    public String sound_eng_url;
    public String sound_usa;
    public String sense;
    public String category;
    public String pic;
    public String sort;
    public String state;
    public String evaluation;
    /**
     * is_key, is_show and is_del are Strings, so checks against them compare text. A missing key
     * gives null rather than a false or zero value.
     */
    public String is_key;
    public String is_show;
    public String is_del;
    public String updated;
    public String created;
    public String create_id;
    public String update_id;
    /**
     * Null when the JSON has no answer object, so code reading the nested quality or result must
     * check each level.
     */
    public AnswerBean answer;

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
                 * Score fields use Gson's int reading: a number or a numeric string such as "72"
                 * gives 72, a fractional value like 72.5 throws, and a missing key stays 0.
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
                /**
                 * details and statics are separate lists. Gson fills each in JSON order and leaves
                 * either one null when its key is absent.
                 */
                public List<StaticsBean> statics;

                public static class FluencyBean {

                    public int speed;
                    public int pause;
                    public int overall;
                }

                public static class InfoBean {

                    public int volume;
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
                     * Maps the JSON key char, a Java keyword, onto charX.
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
                 * Has the same settings as the dictation model's RequestBean in a different field
                 * order. Gson matches by name, so the order has no effect on parsing.
                 */
                public static class RequestBean {

                    public int attachAudioUrl;
                    public String coreType;
                    public String refText;
                    public String tokenId;
                    public int rank;
                    public int symbol;
                }
            }
        }
    }
}
