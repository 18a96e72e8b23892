package unnamed;

/**
 * Builds one trace event step by step; report() hands it to LogDispatcher.
 */
public interface LogChain {
    LogChain setModule(String module);

    LogChain setLevel(int level);

    LogChain setEvent(String event);

    LogChain setParentId(String parentId);

    LogChain setId(String id);

    LogChain setErrorCode(String errorCode);

    LogChain setErrorMsg(String errorMsg);

    LogChain addExt(String key, String value);

    void report();
}
