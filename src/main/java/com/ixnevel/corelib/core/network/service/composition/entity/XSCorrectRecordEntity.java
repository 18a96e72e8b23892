/*
 * Data for the correction record calls: two lists of CorrentRecord, each record holding ids, text
 * fields, a nested result whose Request carries essay_content, and a list of info items.
 */
package com.ixnevel.corelib.core.network.service.composition.entity;

import java.util.List;

public class XSCorrectRecordEntity {

    public List<CorrentRecord> correcting_record;
    public List<CorrentRecord> edit_record;

    /**
     * One record; both correcting_record and edit_record use this same shape.
     */
    public static class CorrentRecord {
        public String id;
        public String correctResult;
        public String body_text;
        public String cc_pid;
        public String infoStr;
        public CorrectResultEntity correctResultEntity;

        public List<XSCorrectInfoEntity> infos;

        public static class CorrectResultEntity{

            public String ret_time;

            public Request request ;

            public static class Request {
                public String  essay_content;
            }
        }
    }

}
