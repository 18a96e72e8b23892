/*
 * Plain holder pairing a time string with a composition string.
 */
package com.galnerex.composition.entity;

public class CorrectRecordEntity {
    public String time;
    public String composition;
}
