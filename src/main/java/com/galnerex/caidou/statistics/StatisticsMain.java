/*
 * Holds page tracking codes, each built as the framework code plus a dot and suffix.
 */
package com.galnerex.caidou.statistics;

public class StatisticsMain {
    //主框架 code
    public static final String GALNEREX_SPM = "a1z24vz0";
    //引导页面
    public static final String PAGE_SPM_GUIDE = GALNEREX_SPM+"."+"guideactivity";
}
