/*
 * Describes one question and its sub-questions as plain beans: the outer class and each
 * ChildrenBean share nearly the same String fields, the outer class adds AttributeBean rows, and
 * both levels keep lists of ChildrenBean.AnswerBean along with one extra AnswerBean in
 * customAnswer. The only logic is AnswerBean.isFinish, which derives completion from whether title
 * is empty using Android's TextUtils. Everything else stores or returns a reference, so unset
 * members are null and lists passed in or returned are shared, not copied. ChildrenBean and
 * AnswerBean are static nested classes, so they hold no hidden link to an enclosing object.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import android.text.TextUtils;

import java.util.List;

/**
 * 跟读句子
 */
public class XSFinishSentenceEntity {

    /**
     * Unset String members read null; no setter checks or trims its input.
     */
    private String id;
    private String qname;
    private String category;
    private String flag;
    private String pid;
    private String q_type;
    private String audio_url;
    private String pic;
    private String engine_text;
    private String explained;
    private String skey_point;
    /**
     * Timing and playback counts such as wait_time, answer_time, playnumber and playtime are
     * Strings, so callers must parse them and decide what null or non-numeric text means.
     */
    private String wait_time;
    private String answer_time;
    private String playnumber;
    private String playtime;
    private String difficulty;
    private String pro_type;
    private String is_important;
    private String pro_source;
    private String template_id;
    private String order_time;
    private String order_auxiliary;
    private String stitle_type;
    private String year;
    private String month;
    private String created;
    private String state;
    /**
     * Declared as Object, so it holds whatever value is assigned; callers must check its runtime
     * type before casting, or a wrong cast throws ClassCastException.
     */
    private Object path_id;
    private String display;
    private String pager_id;
    /**
     * Sub-questions; each ChildrenBean repeats most of this class's fields and adds its own
     * answers and completion flag.
     */
    private List<ChildrenBean> children;
    /**
     * Uses the nested ChildrenBean.AnswerBean type, so outer and child answers share one shape and
     * the same title-based isFinish rule.
     */
    private List<ChildrenBean.AnswerBean> answer;
    /**
     * Separate rows with their own timing and playback fields, which are not merged with the
     * like-named fields of this class.
     */
    private List<AttributeBean> attribute;
    /**
     * Public with no accessor, unlike the private field of the same name in ChildrenBean; the two
     * are unrelated values.
     */
    public ChildrenBean.AnswerBean  customAnswer;

    /**
     * Keeps the caller's list by reference, so later edits to that list show up here.
     */
    public void setAnswer(List<ChildrenBean.AnswerBean> answer) {
        this.answer = answer;
    }

    /**
     * Returns the live list or null if never set; edits through it change this object.
     */
    public List<ChildrenBean.AnswerBean> getAnswer() {
        return answer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQname() {
        return qname;
    }

    public void setQname(String qname) {
        this.qname = qname;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getQ_type() {
        return q_type;
    }

    public void setQ_type(String q_type) {
        this.q_type = q_type;
    }

    /**
     * Returns the stored text untouched; nothing here adds a base address or checks the format.
     */
    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getEngine_text() {
        return engine_text;
    }

    public void setEngine_text(String engine_text) {
        this.engine_text = engine_text;
    }

    public String getExplained() {
        return explained;
    }

    public void setExplained(String explained) {
        this.explained = explained;
    }

    public String getSkey_point() {
        return skey_point;
    }

    public void setSkey_point(String skey_point) {
        this.skey_point = skey_point;
    }

    public String getWait_time() {
        return wait_time;
    }

    public void setWait_time(String wait_time) {
        this.wait_time = wait_time;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(String answer_time) {
        this.answer_time = answer_time;
    }

    public String getPlaynumber() {
        return playnumber;
    }

    public void setPlaynumber(String playnumber) {
        this.playnumber = playnumber;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getPro_type() {
        return pro_type;
    }

    public void setPro_type(String pro_type) {
        this.pro_type = pro_type;
    }

    public String getIs_important() {
        return is_important;
    }

    public void setIs_important(String is_important) {
        this.is_important = is_important;
    }

    public String getPro_source() {
        return pro_source;
    }

    public void setPro_source(String pro_source) {
        this.pro_source = pro_source;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getOrder_auxiliary() {
        return order_auxiliary;
    }

    public void setOrder_auxiliary(String order_auxiliary) {
        this.order_auxiliary = order_auxiliary;
    }

    public String getStitle_type() {
        return stitle_type;
    }

    public void setStitle_type(String stitle_type) {
        this.stitle_type = stitle_type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Returns state as text; compare it with equals, since == tests reference identity.
     */
    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the stored object as is, with no conversion.
     */
    public Object getPath_id() {
        return path_id;
    }

    public void setPath_id(Object path_id) {
        this.path_id = path_id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getPager_id() {
        return pager_id;
    }

    public void setPager_id(String pager_id) {
        this.pager_id = pager_id;
    }

    /**
     * Returns the live list; null when never set, so check before iterating.
     */
    public List<ChildrenBean> getChildren() {
        return children;
    }

    /**
     * A null argument clears the children; an empty list and null are kept distinct.
     */
    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    /**
     * Returns the live attribute list, null until set.
     */
    public List<AttributeBean> getAttribute() {
        return attribute;
    }

    /**
     * Keeps the caller's list by reference; a later edit to it is seen here.
     */
    public void setAttribute(List<AttributeBean> attribute) {
        this.attribute = attribute;
    }

    /**
     * Sub-question bean with the same String fields as the outer class plus my_answer, an answer
     * list, a private customAnswer and a public isFinish flag; being static, it keeps no reference
     * to the question that lists it.
     */
    public static class ChildrenBean {

        private String id;
        /**
         * Private with accessors here, whereas the outer class exposes its customAnswer publicly;
         * each object keeps its own value.
         */
        private AnswerBean customAnswer;
        private String qname;
        private String category;
        private String flag;
        private String pid;
        private String q_type;
        private String audio_url;
        private String pic;
        private String engine_text;
        private String explained;
        private String skey_point;
        private String wait_time;
        private String answer_time;
        private String playnumber;
        private String playtime;
        private String difficulty;
        private String pro_type;
        private String is_important;
        private String pro_source;
        private String template_id;
        private String order_time;
        private String order_auxiliary;
        private String stitle_type;
        private String year;
        private String month;
        private String created;
        private String state;
        private Object path_id;
        private String display;
        private String pager_id;
        /**
         * Wildcard element type: items read only as Object and only null can be added through this
         * reference.
         */
        private List<?> my_answer;
        private List<AnswerBean> answer;
        /**
         * Public flag of the child itself; nothing here computes it from the answers, and it is
         * separate from each AnswerBean's isFinish().
         */
        public boolean isFinish;

        /**
         * Stores the reference only; if the same AnswerBean also sits in the answer list, a change
         * made through either is seen through both.
         */
        public void setCustomAnswer(AnswerBean customAnswer) {
            this.customAnswer = customAnswer;
        }

        /**
         * Returns null until setCustomAnswer runs; the answer list is not consulted as a fallback.
         */
        public AnswerBean getCustomAnswer() {
            return customAnswer;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }


        public String getQname() {
            return qname;
        }

        public void setQname(String qname) {
            this.qname = qname;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getQ_type() {
            return q_type;
        }

        public void setQ_type(String q_type) {
            this.q_type = q_type;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getEngine_text() {
            return engine_text;
        }

        public void setEngine_text(String engine_text) {
            this.engine_text = engine_text;
        }

        public String getExplained() {
            return explained;
        }

        public void setExplained(String explained) {
            this.explained = explained;
        }

        public String getSkey_point() {
            return skey_point;
        }

        public void setSkey_point(String skey_point) {
            this.skey_point = skey_point;
        }

        public String getWait_time() {
            return wait_time;
        }

        public void setWait_time(String wait_time) {
            this.wait_time = wait_time;
        }

        public String getAnswer_time() {
            return answer_time;
        }

        public void setAnswer_time(String answer_time) {
            this.answer_time = answer_time;
        }

        public String getPlaynumber() {
            return playnumber;
        }

        public void setPlaynumber(String playnumber) {
            this.playnumber = playnumber;
        }

        public String getPlaytime() {
            return playtime;
        }

        public void setPlaytime(String playtime) {
            this.playtime = playtime;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

        public String getPro_type() {
            return pro_type;
        }

        public void setPro_type(String pro_type) {
            this.pro_type = pro_type;
        }

        public String getIs_important() {
            return is_important;
        }

        public void setIs_important(String is_important) {
            this.is_important = is_important;
        }

        public String getPro_source() {
            return pro_source;
        }

        public void setPro_source(String pro_source) {
            this.pro_source = pro_source;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getOrder_auxiliary() {
            return order_auxiliary;
        }

        public void setOrder_auxiliary(String order_auxiliary) {
            this.order_auxiliary = order_auxiliary;
        }

        public String getStitle_type() {
            return stitle_type;
        }

        public void setStitle_type(String stitle_type) {
            this.stitle_type = stitle_type;
        }

        public String getYear() {
            return year;
        }

        public void setYear(String year) {
            this.year = year;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        /**
         * Same as the outer getPath_id: an Object returned as stored, so check its type before
         * casting.
         */
        public Object getPath_id() {
            return path_id;
        }

        public void setPath_id(Object path_id) {
            this.path_id = path_id;
        }

        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getPager_id() {
            return pager_id;
        }

        public void setPager_id(String pager_id) {
            this.pager_id = pager_id;
        }

        /**
         * Returns the live answer list; iterate only after a null check.
         */
        public List<AnswerBean> getAnswer() {
            return answer;
        }

        /**
         * Replaces the whole list reference; the previous list is not cleared or copied, so other
         * holders of it keep their contents.
         */
        public void setAnswer(List<AnswerBean> answer) {
            this.answer = answer;
        }

        /**
         * Returns the stored wildcard list, or null if never set.
         */
        public List<?> getMy_answer() {
            return my_answer;
        }

        /**
         * Accepts a list of any element type; nothing checks what it holds.
         */
        public void setMy_answer(List<?> my_answer) {
            this.my_answer = my_answer;
        }

        /**
         * One answer option; all stored members but isFinish are Strings, and completion is
         * derived from title rather than read from a field.
         */
        public static class AnswerBean {

            private String id;
            private String q_id;
            private String title;
            private String audio_url;
            private String pic;
            private String playnumber;
            private String type;
            /**
             * is_ok holds text, not a boolean, so test it by string comparison and handle null.
             */
            private String is_ok;
            private String flag;
            private String prompt;
            /**
             * Set by setFinish but not read by isFinish(), which looks only at title, so this
             * value has no effect on that result.
             */
            private boolean isFinish;

            /**
             * To make isFinish() report true, give the answer a non-empty title; calling this
             * setter alone leaves that result unchanged.
             */
            public void setFinish(boolean finish) {
                isFinish = finish;
            }

            // 是否完成只看 title 是否为空
            public boolean isFinish() {
                // TextUtils.isEmpty is true for null and for a zero-length string, so a null or ""
                // title yields false, while a title of a single space yields true.
                return !TextUtils.isEmpty(title);
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getQ_id() {
                return q_id;
            }

            public void setQ_id(String q_id) {
                this.q_id = q_id;
            }

            /**
             * Returns the raw title; the same value decides isFinish().
             */
            public String getTitle() {
                return title;
            }

            /**
             * Changing title also changes isFinish(): setting it to null makes that return false,
             * and setting "A" makes it true.
             */
            public void setTitle(String title) {
                this.title = title;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getIs_ok() {
                return is_ok;
            }

            public void setIs_ok(String is_ok) {
                this.is_ok = is_ok;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getAudio_url() {
                return audio_url;
            }

            public void setAudio_url(String audio_url) {
                this.audio_url = audio_url;
            }

            /**
             * Playback count as text, like playnumber on the outer class.
             */
            public String getPlaynumber() {
                return playnumber;
            }

            public void setPlaynumber(String playnumber) {
                this.playnumber = playnumber;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPrompt() {
                return prompt;
            }

            public void setPrompt(String prompt) {
                this.prompt = prompt;
            }
        }
    }

    /**
     * Top-level row type, separate from ChildrenBean, with thirteen String members and no lists or
     * nested beans.
     */
    public static class AttributeBean {
        /**
         * id : 153
         * q_id : 1340
         * position : 1
         * title : Choose the right picture.
         * stitle_type : 3
         * audio_url : com/qtlx/cpk/ply/00/00/02/647227086947853.mp3
         * playnumber : 2
         * playtime : 1
         * answer_time : 0
         * wait_time : 1000
         * order_time : 1000
         * display : 3
         * pic :
         */

        private String id;
        private String q_id;
        /**
         * Position is text, so sorting rows by it as strings puts "10" before "2"; parse it before
         * ordering.
         */
        private String position;
        private String title;
        private String stitle_type;
        /**
         * Audio location as given; nothing here adds a host or checks the format.
         */
        private String audio_url;
        private String playnumber;
        private String playtime;
        private String answer_time;
        private String wait_time;
        private String order_time;
        private String display;
        private String pic;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getQ_id() {
            return q_id;
        }

        public void setQ_id(String q_id) {
            this.q_id = q_id;
        }

        /**
         * Returns the raw text; null when the setter never ran, so guard before Integer.parseInt,
         * which throws on null or non-numeric input.
         */
        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        /**
         * Separate from AnswerBean.title, so setting it has no effect on any isFinish() result.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStitle_type() {
            return stitle_type;
        }

        public void setStitle_type(String stitle_type) {
            this.stitle_type = stitle_type;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getPlaynumber() {
            return playnumber;
        }

        public void setPlaynumber(String playnumber) {
            this.playnumber = playnumber;
        }

        public String getPlaytime() {
            return playtime;
        }

        public void setPlaytime(String playtime) {
            this.playtime = playtime;
        }

        public String getAnswer_time() {
            return answer_time;
        }

        public void setAnswer_time(String answer_time) {
            this.answer_time = answer_time;
        }

        /**
         * Raw text, like the other timing getters; any unit or conversion is left to the caller.
         */
        public String getWait_time() {
            return wait_time;
        }

        public void setWait_time(String wait_time) {
            this.wait_time = wait_time;
        }

        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        /**
         * display is text here too; parse it before any numeric comparison.
         */
        public String getDisplay() {
            return display;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public String getPic() {
            return pic;
        }

        /**
         * Stores the value as given; no check distinguishes empty from null.
         */
        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
