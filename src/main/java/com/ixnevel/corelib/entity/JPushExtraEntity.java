package com.ixnevel.corelib.entity;

/**
 * The extras of a push notification.
 */
public class JPushExtraEntity {
    public int type;
    public String task_id;
    public String result_id;
    public String paper_id;
    public String created;
    public String astring;
}
