/*
 * Holds a finished role play's review data as content, sections and sentences. Each SentenceBean
 * keeps the text, audio URL, score and quality as strings, plus a mutable showEvalDetail flag.
 * getSpannableString wraps the text for display.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A finished role play's answers (/usertask/completed/app-homework).
 */
public class XSRolePlayAnswerDetailEntity {
    public List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * The role play's content.
     */
    public static class ContentBean {
        public List<SectionBean> section;
    
        public List<SectionBean> getSection() {
            return section;
        }

        /**
         * A section of the role play.
         */
        public static class SectionBean {
            public String section_name;
            public List<SentenceBean> sentence;
        
            public String getSection_name() {
                return section_name;
            }

            public List<SentenceBean> getSentence() {
                return sentence;
            }

            /**
             * A sentence the student read: its text, score and evaluation (quality).
             */
            public static class SentenceBean {
                /**
                 * It has no getter; read it through getSpannableString or the field itself.
                 */
                public String astring;
                public String sound_eng_url;
                public String score;
                public String quality;
                /**
                 * Defaults to false until setShowEvalDetail(true) or a direct assignment changes
                 * it.
                 */
                public boolean showEvalDetail;
            
                public String getSound_eng_url() {
                    return sound_eng_url;
                }

                public String getScore() {
                    return score;
                }
            
                public String getQuality() {
                    return quality;
                }
            
                public boolean isShowEvalDetail() {
                    return showEvalDetail;
                }
            
                public void setShowEvalDetail(boolean showEvalDetail) {
                    this.showEvalDetail = showEvalDetail;
                }

            /** The sentence's text for display. */
            public android.text.SpannableString getSpannableString() {
                // Builds a new SpannableString on each call, so spans set on one result do not
                // carry over to the next; a null astring yields an empty string, not an exception.
                return new android.text.SpannableString(astring == null ? "" : astring);
            }
            }
        }
    }
}
