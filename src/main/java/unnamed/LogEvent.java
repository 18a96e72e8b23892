/*
 * A log record assembled through the nested Builder and serialised by hand into a JSON string. The
 * Builder collects fields and accumulates ext as JSON object text. build closes that object and
 * copies every field into a new LogEvent, whose report passes it to the dispatcher singleton.
 * Because appendField leaves a trailing comma after every entry, both build and toJson trim the
 * final comma before closing the brace.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class LogEvent {

    int level;
    String module;
    String event = "";
    String id = "";
    String parentId = "";
    long time = 0L;
    String errorCode = "";
    String errorMsg = "";
    /**
     * Holds the ext object text closed by Builder.build, e.g. {"k":"v"}; it is the builder's own
     * StringBuilder, assigned by reference.
     */
    StringBuilder ext;

    private LogEvent(Builder builder){
        module = builder.module;
        level = builder.level;
        event = builder.event;
        id = builder.id;
        parentId = builder.parentId;
        time = builder.time;
        errorCode = builder.errorCode;
        errorMsg = builder.errorMsg;
        ext = builder.ext;
    }

    public String getModule() {
        return module;
    }

    public String getEvent() {
        return event;
    }

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public long getTime() {
        return time;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * For a built event this is at least {}, the result when no extras were added.
     */
    public String getExt() {
        return ext.toString();
    }

    public void report() {
        LogDispatcher.getInstance().dispatch(this);
    }

    public String toJson() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        appendField(sb, "level", levelName(level));
        appendField(sb, "module", module);
        appendField(sb, "event", event);

        // id, errorCode and errorMsg are omitted when empty, whereas parentId and time are always
        // written, even as an empty string or 0.
        if(!TextUtils.isEmpty(id))
        {
            appendField(sb, "id", id);
        }
        appendField(sb, "parentId", parentId);
        appendField(sb, "time", "" + time);

        if(!TextUtils.isEmpty(errorCode))
        {
            appendField(sb, "errorCode", errorCode);
        }
        if(!TextUtils.isEmpty(errorMsg))
        {
            appendField(sb, "errorMsg", errorMsg);
        }

        if(ext != null)
        {
            // ext is already a JSON object, so it is written without quotes
            appendField(sb, "ext", (Object) ext.toString());
        }

        // drop the trailing comma
        String result = sb.substring(0, sb.length() - 1);
        return result + "}";
    }

    private static void appendField(StringBuilder sb, String k, String v) {
        sb.append("\"");
        sb.append(k);
        sb.append("\"");
        sb.append(":");
        sb.append("\"");
        if (v == null) {
            sb.append(v);
        } else {
            for (int i = 0; i < v.length(); i++) {
                char c = v.charAt(i);
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append("\\u00").append(c < 0x10 ? "0" : "").append(Integer.toHexString(c));
                } else {
                    sb.append(c);
                }
            }
        }
        sb.append("\"");
        sb.append(",");
    }

    /**
     * Writes the value's toString raw, with no quotes or escaping, so the caller must pass text
     * that is already valid JSON.
     */
    private static void appendField(StringBuilder sb, String k, Object v) {
        sb.append("\"");
        sb.append(k);
        sb.append("\"");
        sb.append(":");
        sb.append(v.toString());
        sb.append(",");
    }

    private String levelName(int level) {
        String result = "UNKNOWN";
        switch (level){
            case Log.VERBOSE:
                result = "VERBOSE";
                break;
            case Log.DEBUG:
                result = "DEBUG";
                break;
            case Log.INFO:
                result = "INFO";
                break;
            case Log.WARN:
                result = "WARN";
                break;
            case Log.ERROR:
                result = "ERROR";
                break;
        }

        return result;
    }

    public static class Builder {
        int level;
        String module;
        String event = "";
        String parentId = "";
        long time = 0L;
        String errorCode = "";
        String errorMsg = "";
        /**
         * Starts as an open brace; addExt appends entries that each end in a comma, and build
         * closes the object.
         */
        StringBuilder ext = new StringBuilder("{");
        String id = "";

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder setParentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder setTime(long time) {
            this.time = time;
            return this;
        }

        public Builder setErrorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public Builder addExt(String key, String value) {
            // Pairs with a null or empty key or value are dropped.
            if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            {
                // values that look like JSON objects or arrays are embedded unquoted
                if(value.startsWith("{") || value.startsWith("["))
                {
                    appendField(this.ext, key, (Object) value);
                }
                else {
                    // The String overload quotes and escapes plain values, e.g. key n and value 5
                    // give "n":"5",
                    appendField(this.ext, key, value + "");
                }
            }

            return this;
        }

        /**
         * Closes ext in place: with one entry, {"a":"1", becomes {"a":"1"}, and with none, {
         * becomes {}.
         */
        public LogEvent build() {

            // drop the trailing comma, if any entry was added
            if (ext.charAt(ext.length() - 1) == ',') {
                ext.setLength(ext.length() - 1);
            }
            ext.append("}");
            return new LogEvent(this);
        }
    }
}
