/*
 * Holds a finished dictation's review data: one ContentBean with a list of WordBean. Each word
 * pairs the dictated text and its audio URL with a single AnswerBean that carries the student's
 * result and score as strings.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A finished dictation's answers (/usertask/completed/app-homework).
 */
public class XSDictationEntity {
    /**
     * A single object rather than a list, unlike content in the reading entities of this package.
     */
    public ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    /**
     * The dictation's content.
     */
    public static class ContentBean {
        public List<WordBean> word;

        public List<WordBean> getWord() {
            return word;
        }

        /**
         * A dictated word and the student's answers.
         */
        public static class WordBean {
            public String astring;
            public String sound_eng_url;
            /**
             * One answer object per word, not a list of attempts; null when unset.
             */
            public AnswerBean answer;
        
            public String getAstring() {
                return astring;
            }
        
            public AnswerBean getAnswer() {
                return answer;
            }

            public String getSound_eng_url() {
                return sound_eng_url;
            }

            /**
             * An answer of the word: the student's result and its score.
             */
            public static class AnswerBean {
                public String result;
                /**
                 * A string; parse it before any arithmetic.
                 */
                public String score;
            
                public String getResult() {
                    return result;
                }
            
                public String getScore() {
                    return score;
                }
            }
        }
    }
}
