/*
 * Describes a role play to perform: a category string and content parts, each split into sections
 * of sentences. Each sentence names a role, its text, an evaluation type and an audio URL. The
 * static objectFromData builds the whole tree from a JSON string in one Gson call, which fills the
 * public fields by name.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A role play to answer: its category and content (parsed from /usertask/unfinished/app-task-content).
 */
public class XSRolePlayEntity {
    /**
     * A string here, not an int as in XSRedoEntity.
     */
    public String category;
    public List<ContentBean> content;

    public String getCategory() {
        return category;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Creates a new Gson on each call; malformed JSON makes fromJson throw JsonSyntaxException,
     * and null input yields null rather than an object.
     */
    public static XSRolePlayEntity objectFromData(String str) {
        return new com.google.gson.Gson().fromJson(str, XSRolePlayEntity.class);
    }

    /**
     * A part of the role play.
     */
    public static class ContentBean {
        public List<SectionBean> section;
    
        public List<SectionBean> getSection() {
            return section;
        }

        /**
         * A section of the part.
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
             * A sentence of a role: its text, audio and evaluation type.
             */
            public static class SentenceBean {
                public String id;
                public String role;
                public String astring;
                /**
                 * Kept as a string; this class does not interpret its values.
                 */
                public String evaluation;
                public String sound_eng_url;
            
                public String getId() {
                    return id;
                }
            
                public String getRole() {
                    return role;
                }
            
                public String getAstring() {
                    return astring;
                }
            
                public String getEvaluation() {
                    return evaluation;
                }
            
                public String getSound_eng_url() {
                    return sound_eng_url;
                }
            }
        }
    }
}
