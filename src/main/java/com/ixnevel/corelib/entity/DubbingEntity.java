package com.ixnevel.corelib.entity;

import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;

/**
 * A dubbing row of a record: the video and its category.
 */
public class DubbingEntity {
    public VideoInfoEntity videoInfoEntity;
    public XSCompleteWorkScoreDetailEntity.CategoryBean categoryBean;
}
