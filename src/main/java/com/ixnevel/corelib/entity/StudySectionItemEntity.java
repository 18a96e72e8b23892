package com.ixnevel.corelib.entity;

/**
 * One choice of the dubbing filters (a study period or a video type).
 */
public class StudySectionItemEntity {
    public String id;
    public String name;
    public boolean isSelect;
}
