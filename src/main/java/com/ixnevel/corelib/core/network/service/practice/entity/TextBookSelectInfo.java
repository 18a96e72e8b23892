/*
 * Represents one textbook version for a study period and can carry the textbooks that belong to
 * it.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * A textbook version of a study period (/user/school/getVersion).
 */
public class TextBookSelectInfo {
    public String id;
    public String aname;
    public String period;
    /**
     * The only field with a setter, so the detail list can be attached separately from the other
     * fields; it is null until set.
     */
    public List<TextBookSelectInfoDetail> textBookSelectInfoDetails;

    public String getId() {
        return id;
    }

    public String getAname() {
        return aname;
    }

    public String getPeriod() {
        return period;
    }

    public List<TextBookSelectInfoDetail> getTextBookSelectInfoDetails() {
        return textBookSelectInfoDetails;
    }

    public void setTextBookSelectInfoDetails(List<TextBookSelectInfoDetail> textBookSelectInfoDetails) {
        this.textBookSelectInfoDetails = textBookSelectInfoDetails;
    }
}
