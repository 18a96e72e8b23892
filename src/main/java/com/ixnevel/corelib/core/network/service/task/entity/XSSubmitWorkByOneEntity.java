package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * 描述：单个提交结果，
 */
public class XSSubmitWorkByOneEntity {

    /**
     * id : 1228584
     * task_id : 285800
     * state : 0
     * quantity : 1
     * score : 60
     * memo : null
     * student_id : 18595
     * category : 3
     * created : 2018-08-25 16:49:24
     * updated : 2018-08-25 16:49:24
     * create_id : 18595
     * update_id : 18595
     * client_id : 2
     */

    public int id;
    /**
     * Field names are the JSON keys verbatim, so renaming any of these fields stops Gson from
     * filling it.
     */
    public int task_id;
    public int state;
    public int quantity;
    public int score;
    public String memo;
    public int student_id;
    public int category;
    public String created;
    public String updated;
    public int create_id;
    public int update_id;
    public int client_id;
}
