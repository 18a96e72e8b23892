package com.ixnevel.corelib.core.network.service.mockexam.entity;

/**
 * An album of mock exam papers.
 */
public class FreeAlbumItemEntity {
    public String id;
    public String name;
    public String pic;
    public String grade;
    public String paperCount;
}
