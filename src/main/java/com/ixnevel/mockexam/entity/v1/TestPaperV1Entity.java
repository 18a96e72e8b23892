package com.ixnevel.mockexam.entity.v1;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;

import java.util.List;

/**
 * Reply of /exam/newpaper/view (paper version 30001000): the paper's pages, its details and the
 * files to fetch before the exam. Page entries go through TPDataListJsonFormatParser, which
 * reads engine_text_arr in either of its two shapes.
 */
public class TestPaperV1Entity {
    private int status;
    private String msg;
    private DataBean data;

    /** Parses the whole reply; null for empty or malformed text. */
    public static TestPaperV1Entity objectFromData(String str) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DataBean.PaperPageListBean.class, new TPDataListJsonFormatParser())
                .create();
        try {
            return gson.fromJson(str, TestPaperV1Entity.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<List<PaperPageListBean>> paper_page_list;
        private PaperDetailDataBean paper_detail_data;
        private PrepareLoadListBean prepare_load_list;

        public List<List<PaperPageListBean>> getPaper_page_list() {
            return paper_page_list;
        }

        public PaperDetailDataBean getPaper_detail_data() {
            return paper_detail_data;
        }

        public PrepareLoadListBean getPrepare_load_list() {
            return prepare_load_list;
        }

        /** The paper's details. */
        public static class PaperDetailDataBean {
            private int category;

            public PaperDetailDataBean() {
            }

            public int getCategory() {
                return category;
            }
        }

        /** Pictures and audio to fetch before the exam starts. */
        public static class PrepareLoadListBean {
            private List<String> pic_urls;
            private List<String> sound_eng_urls;

            public List<String> getPic_urls() {
                return pic_urls;
            }

            public List<String> getSound_eng_urls() {
                return sound_eng_urls;
            }
        }

        /**
         * One entry of a page. engine_text_arr is not bound here (its shape varies); the parser
         * sets one of the two lists from it.
         */
        public static class PaperPageListBean {
            private String id;
            private String stitle_type;
            /** A title entry's text. */
            private String title;
            /** A question's kind: "listen" (choose after the audio) or "speak" (recorded). */
            private String question_type;
            private String text;
            private String sound_eng_url;
            private List<ChoiceItemEntity> choices;
            /** Seconds to prepare before recording, and to answer. */
            private int wait_time;
            private int answer_time;
            private transient List<List<String>> engineTextArr;
            private transient List<String> engineTextStr;

            public static PaperPageListBean objectFromData(String str) {
                return new Gson().fromJson(str, PaperPageListBean.class);
            }

            public String getId() {
                return id;
            }

            public String getStitle_type() {
                return stitle_type;
            }

            public String getTitle() {
                return title;
            }

            public String getQuestion_type() {
                return question_type;
            }

            public String getText() {
                return text;
            }

            public String getSound_eng_url() {
                return sound_eng_url;
            }

            public List<ChoiceItemEntity> getChoices() {
                return choices;
            }

            public int getWait_time() {
                return wait_time;
            }

            public int getAnswer_time() {
                return answer_time;
            }

            /** The reference text the spoken answer is scored against. */
            public List<String> getEngineTextStr() {
                return engineTextStr;
            }

            public void setEngineTextArr(List<List<String>> engineTextArr) {
                this.engineTextArr = engineTextArr;
            }

            public void setEngineTextStr(List<String> engineTextStr) {
                this.engineTextStr = engineTextStr;
            }
        }
    }
}
