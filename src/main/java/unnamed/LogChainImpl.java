/*
 * Wraps a LogEvent.Builder behind the fluent LogChain interface: each setter records one field and
 * returns the same chain, and report stamps the current time, builds the event and hands it to the
 * dispatcher.
 */
package unnamed;

import android.text.TextUtils;

public class LogChainImpl implements LogChain {

    LogEvent.Builder builder = new LogEvent.Builder();

    public static LogChain create(){
        return new LogChainImpl();
    }

    @Override
    public LogChain setModule(String module){
        builder.setModule(module);
        return this;
    }

    @Override
    public LogChain setLevel(int level){
        builder.setLevel(level);
        return this;
    }

    @Override
    public LogChain setEvent(String event){
        builder.setEvent(event);
        return this;
    }

    @Override
    public LogChain setParentId(String parentId){
        // Null or empty values are skipped, so the builder keeps its empty-string default; the
        // error code and message setters below use the same guard.
        if(!TextUtils.isEmpty(parentId))
        {
            builder.setParentId(parentId);
        }
        return this;
    }

    @Override
    public LogChain setId(String id){
        builder.setId(id);
        return this;
    }

    @Override
    public LogChain setErrorCode(String errorCode){

        if(!TextUtils.isEmpty(errorCode))
        {
            builder.setErrorCode(errorCode);
        }
        return this;
    }

    @Override
    public LogChain setErrorMsg(String errorMsg){

        if(!TextUtils.isEmpty(errorMsg))
        {
            builder.setErrorMsg(errorMsg);
        }
        return this;
    }

    @Override
    public LogChain addExt(String key, String value){
        builder.addExt(key, value);
        return this ;
    }

    @Override
    public void report(){
        // The chain has no time setter, so every reported event carries the wall-clock
        // milliseconds of this call.
        builder.setTime(System.currentTimeMillis());
        LogEvent log = builder.build();
        log.report();
    }
}
