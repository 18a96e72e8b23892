package com.ixnevel.corelib.statistics;

/**
 * Page-level spm values are GALNEREX_SPM followed by a dot and a page name.
 */
public class LCoreStatistics {

    public static final String GALNEREX_SPM = "a1z24vz0";
    /**
     * base类的spm
     */
    public static final String PAGE_SPM_BASE = GALNEREX_SPM + ".baseactivity";
}
