/*
 * Describes one textbook with its id, name, period, picture and the version_id of the version it
 * belongs to, all read through plain getters.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

/**
 * A textbook of a version (/user/school/getTextBook).
 */
public class TextBookSelectInfoDetail {
    public String id;
    public String aname;
    public String period;
    public String pic;
    public String version_id;

    public String getId() {
        return id;
    }

    public String getAname() {
        return aname;
    }

    public String getPeriod() {
        return period;
    }

    public String getPic() {
        return pic;
    }

    public String getVersion_id() {
        return version_id;
    }
}
