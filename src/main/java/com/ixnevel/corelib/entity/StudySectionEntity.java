package com.ixnevel.corelib.entity;

import java.util.List;

/**
 * The dubbing filters: study periods and video types.
 */
public class StudySectionEntity {
    public List<StudySectionItemEntity> periods;
    public List<StudySectionItemEntity> types;
}
