package com.ixnevel.corelib.core.network.service.mockexam.entity;

import java.util.List;

/**
 * Reply of /student/pager/album: an album and its papers.
 */
public class FreeAlbumEntity {
    public FreeAlbumItemEntity albumDetail;
    public List<AlbumPaperBean> albumPaper;

    /**
     * A paper of an album.
     */
    public static class AlbumPaperBean {
        public String paperId;
        public String name;
        public String tag;
        public int isTest;
    }
}
