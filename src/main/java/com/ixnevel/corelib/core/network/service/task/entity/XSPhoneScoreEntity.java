/*
 * Holds a String achar and a double score as public fields.
 */
package com.ixnevel.corelib.core.network.service.task.entity;

public class XSPhoneScoreEntity {

    /**
     * achar : 00110
     * score : 60.0
     */

    public String achar;
    public double score;
}
