/*
 * Gson model for a completed role-play answer, grouped as a lesson, then sections, then sentences.
 * Each sentence holds its role, audio, a String score and per-word scores.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

public class XSCompleteRoleplayEntity {

    public String lessons_id;
    public String lessons_name;
    public List<SectionBean> section;

    public static class SectionBean {

        public String section_id;
        public String section_name;
        public List<SentenceBean> sentence;

        public static class SentenceBean {

            public String id;
            public String sound_eng_url;
            public String astring;
            public String role;
            public String sound;
            public String score;
            public String token_id;
            public List<WordsBean> words;

            public static class WordsBean {

                public String word;
                /**
                 * No annotation, so unlike its snake_case siblings this reads the JSON key
                 * wordScore exactly.
                 */
                public int wordScore;
            }
        }
    }
}
