/*
 * Models the response for the list of unfinished work: two counts, a started list, and a no_start
 * list grouped by date, all bound by Gson through objectFromData. Started entries are plain Gson
 * objects. The no_start groups and their items also implement Parcelable, so they can be written
 * into an Android Parcel and rebuilt later. Each Parcelable class writes its fields in
 * writeToParcel and reads them back in its Parcel constructor in exactly the same order and with
 * the same types. A field added on one side must be added on the other at the same position, or
 * every later field is read from the wrong slot. Fields missing from the JSON stay null or 0.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 描述：未完成列表 xs
 */
public class XSUnFinishAppWorkListEntity {
    /**
     * allcount : 2
     * page_total : 1
     * started : [{"allow":1,"id":"432","task_id":"575551","target_id":"22","start_date":"2018-08-27","end_date":"2018-09-10","astring":"高中人教版2017方法指导说明文阅读","category":"23","pager_id":"284","created":"2018-08-27 11:17:19","redo_state":"0","now":"2018-08-29 16:34:45","past_due":0,"start_available":1,"client":"1","isCui":0,"is_return":0,"unit_lessons":[{"id":"52","grading_lessons_id":"3","code":"Unit 8","url":"","level":"9","editions_id":"7","module_id":"2","category_id":"155","order":"8","created":null,"updated":null,"is_del":"0","create_id":null,"update_id":null,"orig_code":null,"order_value":"0"},{"id":"51","grading_lessons_id":"3","code":"Unit 7","url":"","level":"9","editions_id":"7","module_id":"2","category_id":"155","order":"7","created":null,"updated":null,"is_del":"0","create_id":null,"update_id":null,"orig_code":null,"order_value":"0"}],"curr":2,"total":2},{"allow":1,"id":"428","task_id":"575531","target_id":"22","start_date":"2018-08-20","end_date":"2018-08-27","astring":"中考人教版2017方法指导任务翻译题","category":"28","pager_id":"282","created":"2018-08-20 17:19:44","redo_state":"0","now":"2018-08-29 16:34:45","past_due":1,"start_available":0,"client":"1","isCui":0,"is_return":0,"unit_lessons":[{"id":"520","grading_lessons_id":"8","code":"Unit 16","url":"","level":"9","editions_id":"7","module_id":"2","category_id":"155","order":"16","created":null,"updated":null,"is_del":"0","create_id":null,"update_id":null,"orig_code":null,"order_value":"0"},{"id":"519","grading_lessons_id":"8","code":"Unit 15","url":"","level":"9","editions_id":"7","module_id":"2","category_id":"155","order":"15","created":null,"updated":null,"is_del":"0","create_id":null,"update_id":null,"orig_code":null,"order_value":"0"},{"id":"518","grading_lessons_id":"8","code":"Unit 14","url":"","level":"9","editions_id":"7","module_id":"2","category_id":"155","order":"14","created":null,"updated":null,"is_del":"0","create_id":null,"update_id":null,"orig_code":null,"order_value":"0"},{"id":"517","grading_lessons_id":"8","code":"Unit 13","url":"","level":"9","editions_id":"7","module_id":"2","category_id":"155","order":"13","created":null,"updated":null,"is_del":"0","create_id":null,"update_id":null,"orig_code":null,"order_value":"0"},{"id":"516","grading_lessons_id":"8","code":"Unit 12","url":"","level":"9","editions_id":"7","module_id":"2","category_id":"155","order":"12","created":null,"updated":null,"is_del":"0","create_id":null,"update_id":null,"orig_code":null,"order_value":"0"},{"id":"515","grading_lessons_id":"8","code":"Unit 11","url":"","level":"9","editions_id":"7","module_id":"2","category_id":"155","order":"11","created":null,"updated":null,"is_del":"0","create_id":null,"update_id":null,"orig_code":null,"order_value":"0"},{"id":"514","grading_lessons_id":"8","code":"Unit 10","url":"","level":"9","editions_id":"7","module_id":"2","category_id":"155","order":"10","created":null,"updated":null,"is_del":"0","create_id":null,"update_id":null,"orig_code":null,"order_value":"0"}],"curr":1,"total":7}]
     * no_start : [{"date":"2018-08-27","data":[{"id":"1226","task_id":"287199","target_id":"22","start_date":"2018-08-27","end_date":"2018-09-27","astring":"高中人教版2017课文任务","category":"0","pager_id":"0","created":"2018-08-26 15:21:54","redo_state":"","now":"2018-08-29 15:32:46","past_due":0,"start_available":0,"client":"1","isCui":0,"is_return":0}]},{"date":"2018-08-25","data":[{"id":"1212","task_id":"286558","target_id":"22","start_date":"2018-08-25","end_date":"2018-09-25","astring":"小学人教版2017课文任务","category":"0","pager_id":"0","created":"2018-08-24 15:35:35","redo_state":"","now":"2018-08-29 15:32:46","past_due":0,"start_available":0,"client":"1","isCui":0,"is_return":0}]},{"date":"2018-08-21","data":[{"id":"1208","task_id":"285051","target_id":"22","start_date":"2018-08-21","end_date":"2018-09-30","astring":"中考听读任务","category":"0","pager_id":"0","created":"2018-08-06 16:13:26","redo_state":"","now":"2018-08-29 15:32:46","past_due":0,"start_available":0,"client":"1","isCui":0,"is_return":0}]}]
     */

    private int allcount;
    /**
     * allcount and page_total are read as delivered; nothing here checks them against the sizes of
     * the lists.
     */
    private int page_total;
    /**
     * Null, not empty, when the response has no started key.
     */
    private List<StartedBean> started;
    /**
     * The annotated name equals the field name, so the JSON key stays no_start even if the field
     * is renamed.
     */
    @SerializedName("no_start")
    private List<NoStartBean> no_start;

    /**
     * Builds a new Gson on each call. It returns null for null or empty input and throws
     * JsonSyntaxException on malformed JSON.
     */
    public static XSUnFinishAppWorkListEntity objectFromData(String str) {

        return new Gson().fromJson(str, XSUnFinishAppWorkListEntity.class);
    }

    public int getAllcount() {
        return allcount;
    }

    public void setAllcount(int allcount) {
        this.allcount = allcount;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public List<StartedBean> getStarted() {
        return started;
    }

    /**
     * Stores the given reference directly, so later changes to the caller's list show through
     * here.
     */
    public void setStarted(List<StartedBean> started) {
        this.started = started;
    }

    public List<NoStartBean> getNo_start() {
        return no_start;
    }

    public void setNo_start(List<NoStartBean> no_start) {
        this.no_start = no_start;
    }

    /**
     * One started task entry. Unlike the no_start items it does not implement Parcelable, so it
     * cannot be written to a Parcel as it stands.
     */
    public static class StartedBean {
        /**
         * allow : 1
         * id : 432
         * task_id : 575551
         * target_id : 22
         * start_date : 2018-08-27
         * end_date : 2018-09-10
         * astring : 高中人教版2017方法指导说明文阅读
         * category : 23
         * pager_id : 284
         * created : 2018-08-27 11:17:19
         * redo_state : 0
         * now : 2018-08-29 16:34:45
         * past_due : 0
         * start_available : 1
         * client : 1
         * isCui : 0
         * is_return : 0
         * unit_lessons : [{"id":"52","grading_lessons_id":"3","code":"Unit 8","url":"","level":"9","editions_id":"7","module_id":"2","category_id":"155","order":"8","created":null,"updated":null,"is_del":"0","create_id":null,"update_id":null,"orig_code":null,"order_value":"0"},{"id":"51","grading_lessons_id":"3","code":"Unit 7","url":"","level":"9","editions_id":"7","module_id":"2","category_id":"155","order":"7","created":null,"updated":null,"is_del":"0","create_id":null,"update_id":null,"orig_code":null,"order_value":"0"}]
         * curr : 2
         * total : 2
         */
        public int curr;
        /**
         * curr and total are public while the other fields are private; Gson binds both kinds by
         * field name from the JSON keys of the same names.
         */
        public int total;
        private int allow;
        /**
         * The id and date fields are Strings, matching the quoted values in the sample; Gson also
         * stores a bare JSON number in them as its text.
         */
        private String id;
        private String task_id;
        private String target_id;
        private String start_date;
        private String end_date;
        private String astring;
        private String category;
        private String pager_id;
        private String created;
        private String redo_state;
        private String now;
        /**
         * past_due, start_available, isCui and is_return are ints. Gson also parses a quoted
         * number such as "0", but a non-numeric string throws during parsing.
         */
        private int past_due;
        private int start_available;
        private String client;
        private int isCui;
        private int is_return;

        public int getAllow() {
            return allow;
        }

        public void setAllow(int allow) {
            this.allow = allow;
        }
        /**
         * Declared as Object, so Gson picks the runtime type from the JSON. The sample array
         * becomes an ArrayList of map entries with string values kept as String and nulls as null,
         * and a caller must cast it before use.
         */
        private Object unit_lessons;

        public Object getUnit_lessons() {
            return unit_lessons;
        }

        public void setUnit_lessons(Object unit_lessons) {
            this.unit_lessons = unit_lessons;
        }
        /**
         * Parses one started entry on its own; unit_lessons inside it comes out as generic
         * collections, as described above.
         */
        public static StartedBean objectFromData(String str) {

            return new Gson().fromJson(str, StartedBean.class);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTask_id() {
            return task_id;
        }

        public void setTask_id(String task_id) {
            this.task_id = task_id;
        }

        public String getTarget_id() {
            return target_id;
        }

        public void setTarget_id(String target_id) {
            this.target_id = target_id;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getAstring() {
            return astring;
        }

        public void setAstring(String astring) {
            this.astring = astring;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getPager_id() {
            return pager_id;
        }

        public void setPager_id(String pager_id) {
            this.pager_id = pager_id;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getRedo_state() {
            return redo_state;
        }

        public void setRedo_state(String redo_state) {
            this.redo_state = redo_state;
        }

        public String getNow() {
            return now;
        }

        public void setNow(String now) {
            this.now = now;
        }

        public int getPast_due() {
            return past_due;
        }

        public void setPast_due(int past_due) {
            this.past_due = past_due;
        }

        public int getStart_available() {
            return start_available;
        }

        public void setStart_available(int start_available) {
            this.start_available = start_available;
        }

        public String getClient() {
            return client;
        }

        public void setClient(String client) {
            this.client = client;
        }

        public int getIsCui() {
            return isCui;
        }

        public void setIsCui(int isCui) {
            this.isCui = isCui;
        }

        public int getIs_return() {
            return is_return;
        }

        public void setIs_return(int is_return) {
            this.is_return = is_return;
        }

    }

    /**
     * One date group of tasks not yet started. It has no no-arg constructor, so Gson creates
     * instances without running any constructor and then sets the fields directly; the protected
     * Parcel constructor is used only through CREATOR.
     */
    public static class NoStartBean implements Parcelable {
        /**
         * date : 2018-08-27
         * data : [{"id":"1226","task_id":"287199","target_id":"22","start_date":"2018-08-27","end_date":"2018-09-27","astring":"高中人教版2017课文任务","category":"0","pager_id":"0","created":"2018-08-26 15:21:54","redo_state":"","now":"2018-08-29 15:32:46","past_due":0,"start_available":0,"client":"1","isCui":0,"is_return":0}]
         */

        private String date;
        /**
         * Stays null if the group has no data key; writeToParcel and the Parcel constructor carry
         * that null through as well.
         */
        private List<DataBean> data;

        protected NoStartBean(Parcel in) {
            // Reads in the order writeToParcel writes: first the date string, then the typed list,
            // whose DataBean items are built through DataBean.CREATOR.
            date = in.readString();
            data = in.createTypedArrayList(DataBean.CREATOR);
        }

        /**
         * Android looks up this public static field by the name CREATOR when it unparcels, so its
         * name and modifiers must stay as they are.
         */
        public static final Creator<NoStartBean> CREATOR = new Creator<NoStartBean>() {
            @Override
            public NoStartBean createFromParcel(Parcel in) {
                return new NoStartBean(in);
            }

            @Override
            public NoStartBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null, as Parcel expects
                // for typed arrays.
                return new NoStartBean[size];
            }
        };

        /**
         * Parses one date group; Gson fills the nested data list with DataBean objects.
         */
        public static NoStartBean objectFromData(String str) {

            return new Gson().fromJson(str, NoStartBean.class);
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<DataBean> getData() {
            return data;
        }
        /**
         * Stores the given reference directly, without copying it.
         */
        public void setData(List<DataBean> data) {
            this.data = data;
        }

        @Override
        public int describeContents() {
            // 0 means this object writes no file descriptors or other special objects.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the date, then the list. writeTypedList calls each DataBean's writeToParcel
            // in turn, and a null list is written as a marker that reads back as null.
            dest.writeString(date);
            dest.writeTypedList(data);
        }

        /**
         * One task not yet started, parceled field by field. It carries the same keys as
         * StartedBean except allow, curr, total and unit_lessons.
         */
        public static class DataBean implements Parcelable  {
            /**
             * id : 1226
             * task_id : 287199
             * target_id : 22
             * start_date : 2018-08-27
             * end_date : 2018-09-27
             * astring : 高中人教版2017课文任务
             * category : 0
             * pager_id : 0
             * created : 2018-08-26 15:21:54
             * redo_state :
             * now : 2018-08-29 15:32:46
             * past_due : 0
             * start_available : 0
             * client : 1
             * isCui : 0
             * is_return : 0
             */

            private String id;
            private String task_id;
            private String target_id;
            private String start_date;
            private String end_date;
            private String astring;
            private String category;
            private String pager_id;
            private String created;
            private String redo_state;
            private String now;
            private int past_due;
            private int start_available;
            private String client;
            private int isCui;
            private int is_return;

            protected DataBean(Parcel in) {
                // Reads twelve strings and four ints, interleaved, in exactly the sequence
                // writeToParcel uses. For example, past_due and start_available are the twelfth
                // and thirteenth values and client is the fourteenth.
                id = in.readString();
                task_id = in.readString();
                target_id = in.readString();
                start_date = in.readString();
                end_date = in.readString();
                astring = in.readString();
                category = in.readString();
                pager_id = in.readString();
                created = in.readString();
                redo_state = in.readString();
                now = in.readString();
                // Each readInt here pairs with a writeInt on the other side; putting a readString
                // in place of a readInt would misalign every later field.
                past_due = in.readInt();
                start_available = in.readInt();
                client = in.readString();
                isCui = in.readInt();
                is_return = in.readInt();
            }

            /**
             * Looked up by name when a Parcel is read, and used by NoStartBean through
             * createTypedArrayList, so its name must stay CREATOR.
             */
            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel in) {
                    return new DataBean(in);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };

            /**
             * Parses one task item; Gson sets the fields directly and never calls the Parcel
             * constructor.
             */
            public static DataBean objectFromData(String str) {

                return new Gson().fromJson(str, DataBean.class);
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTask_id() {
                return task_id;
            }

            public void setTask_id(String task_id) {
                this.task_id = task_id;
            }

            public String getTarget_id() {
                return target_id;
            }

            public void setTarget_id(String target_id) {
                this.target_id = target_id;
            }

            public String getStart_date() {
                return start_date;
            }

            public void setStart_date(String start_date) {
                this.start_date = start_date;
            }

            public String getEnd_date() {
                return end_date;
            }

            public void setEnd_date(String end_date) {
                this.end_date = end_date;
            }

            public String getAstring() {
                return astring;
            }

            public void setAstring(String astring) {
                this.astring = astring;
            }

            public String getCategory() {
                return category;
            }

            public void setCategory(String category) {
                this.category = category;
            }

            public String getPager_id() {
                return pager_id;
            }

            public void setPager_id(String pager_id) {
                this.pager_id = pager_id;
            }

            public String getCreated() {
                return created;
            }

            public void setCreated(String created) {
                this.created = created;
            }

            public String getRedo_state() {
                return redo_state;
            }

            public void setRedo_state(String redo_state) {
                this.redo_state = redo_state;
            }

            public String getNow() {
                return now;
            }

            public void setNow(String now) {
                this.now = now;
            }

            public int getPast_due() {
                return past_due;
            }

            public void setPast_due(int past_due) {
                this.past_due = past_due;
            }

            public int getStart_available() {
                return start_available;
            }

            public void setStart_available(int start_available) {
                this.start_available = start_available;
            }

            public String getClient() {
                return client;
            }

            public void setClient(String client) {
                this.client = client;
            }

            public int getIsCui() {
                return isCui;
            }

            public void setIsCui(int isCui) {
                this.isCui = isCui;
            }

            public int getIs_return() {
                return is_return;
            }

            public void setIs_return(int is_return) {
                this.is_return = is_return;
            }

            @Override
            public int describeContents() {
                // 0: no file descriptors or other special objects are written.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // This write order is the contract with the Parcel constructor above: eleven
                // strings, two ints, one string, two ints. writeString and readString both carry
                // null values through.
                dest.writeString(id);
                dest.writeString(task_id);
                dest.writeString(target_id);
                dest.writeString(start_date);
                dest.writeString(end_date);
                dest.writeString(astring);
                dest.writeString(category);
                dest.writeString(pager_id);
                dest.writeString(created);
                dest.writeString(redo_state);
                dest.writeString(now);
                dest.writeInt(past_due);
                dest.writeInt(start_available);
                dest.writeString(client);
                dest.writeInt(isCui);
                dest.writeInt(is_return);
            }
        }
    }
}
