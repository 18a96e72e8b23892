package com.ixnevel.corelib.entity;

/**
 * A dubbed subtitle's result to upload.
 */
public class UpdateJsonEntity {
    public String vsubtitle_id;
    public String score;
    public String test_result;
}
