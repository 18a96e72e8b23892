package com.ixnevel.corelib.entity;

/**
 * The envelope of every reply: status "1000" on success, msg, and the data.
 */
public class BaseEntity<T> {
    public String status;
    /** An error code some replies carry beside the status (logged by the callers). */
    public String code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "BaseEntity{status='" + status + "', msg='" + msg + "', data=" + data + '}';
    }
}
