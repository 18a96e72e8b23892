/*
 * Gson model for a completed text answer: a pian holds duan entries, each duan holds sentences,
 * and each sentence holds char and score detail pairs.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XSCompleteTextEntity {

    public String pian_id;
    public String pian_name;
    public String pian_name_sound;
    public List<DuanBean> duan;

    public static class DuanBean {

        public int duan_id;
        public String duan_name;
        public String duan_sound;
        public String token_id;
        /**
         * Scores are Strings at the duan and sentence level but ints inside SntDetailsBean, so
         * mixing them needs parsing.
         */
        public String score;
        public List<SentenceBean> sentence;

        public static class SentenceBean {

            public int id;
            public String text;
            public String sound;
            public String score;
            public List<SntDetailsBean> snt_details;

            public static class SntDetailsBean {

                @SerializedName("char")
                public String charX;
                public int score;
            }
        }
    }
}
