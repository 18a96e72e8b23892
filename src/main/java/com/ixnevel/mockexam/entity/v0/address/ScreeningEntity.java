package com.ixnevel.mockexam.entity.v0.address;

import java.util.List;

/**
 * Reply of /examination/pager/screening: the areas on offer and the ones the student chose.
 */
public class ScreeningEntity {
    public CurCondition curCondition;
    public DicCondition dicCondition;

    /** The chosen area ids. */
    public static class CurCondition {
        public List<String> area;
    }

    /** The provinces and their cities. */
    public static class DicCondition {
        public List<AreaEntity> area;
    }
}
