package com.ixnevel.corelib.core.network.service.mockexam.entity;

import java.util.List;

/**
 * Reply of /examination/pager/filter: the albums of papers (speaking, listening).
 */
public class MockExamItemPagerEntity {
    public List<FreeAlbumItemEntity> freeAlbums;
    public List<FreeAlbumItemEntity> freeAlbumsListen;
}
