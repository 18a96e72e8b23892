package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * A finished dictation (/usertask/completed/dictation).
 */
public class XSDictationEntity {

    /**
     * The dictation's content.
     */
    public static class ContentBean {

        /**
         * A dictated word and the student's answers.
         */
        public static class WordBean {
            public String astring;
            public AnswerBean answer;
        
            public String getAstring() {
                return astring;
            }
        
            public AnswerBean getAnswer() {
                return answer;
            }

            /**
             * An answer of the word: the student's result and its score.
             */
            public static class AnswerBean {
                public String result;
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
