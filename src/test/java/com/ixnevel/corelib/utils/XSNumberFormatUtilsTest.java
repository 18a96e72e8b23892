/*
 * Pins down the lenient parsing and formatting helpers that score and time displays use: number
 * strings become ints, floats, doubles or longs, and bad input gives zero instead of an exception.
 * Further checks cover counting decimal places, telling numbers apart, writing Chinese numerals
 * and formatting play times. Each test only calls static methods, so no state carries between
 * them.
 */
package com.ixnevel.corelib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XSNumberFormatUtilsTest {

    @Test
    public void scoreStrings_parseLeniently() {
        assertEquals(85, XSNumberFormatUtils.stringFormatInt("85"));
        // Fractions round half up rather than being cut off: 85.5 becomes 86 and 85.4 becomes 85.
        assertEquals(86, XSNumberFormatUtils.stringFormatInt("85.5"));
        assertEquals(85, XSNumberFormatUtils.stringFormatInt("85.4"));
        // Empty, null and non-numeric input all give 0 instead of throwing, and so does "-" for
        // floats below.
        assertEquals(0, XSNumberFormatUtils.stringFormatInt(""));
        assertEquals(0, XSNumberFormatUtils.stringFormatInt(null));
        assertEquals(0, XSNumberFormatUtils.stringFormatInt("abc"));
        assertEquals(92.5f, XSNumberFormatUtils.stringFormatFloat("92.5"), 0f);
        assertEquals(0f, XSNumberFormatUtils.stringFormatFloat("-"), 0f);
        assertEquals(0d, XSNumberFormatUtils.stringFormatDouble(null), 0d);
        assertEquals(1999L, XSNumberFormatUtils.stringFormatLong("1999"));
    }

    @Test
    public void decimalDigitsAndNumbers_decideHowScoresShow() {
        // This counts the digits after the point: none gives 0, "95.25" gives 2.
        assertEquals(0, XSNumberFormatUtils.getNumberDecimalDigits("95"));
        assertEquals(1, XSNumberFormatUtils.getNumberDecimalDigits("95.5"));
        assertEquals(2, XSNumberFormatUtils.getNumberDecimalDigits("95.25"));
        assertTrue(XSNumberFormatUtils.isNumber("12"));
        assertTrue(XSNumberFormatUtils.isNumber("12.5"));
        assertFalse(XSNumberFormatUtils.isNumber("1a"));
        // The empty string is not a number, so the check does not pass on empty input.
        assertFalse(XSNumberFormatUtils.isNumber(""));
    }

    @Test
    public void chineseNumerals_forSectionHeadings() {
        assertEquals("一", XSNumberFormatUtils.DigitsTotCN(1));
        assertEquals("十", XSNumberFormatUtils.DigitsTotCN(10));
        // Ten is written 十 alone and never 一十 on its own; 12 is 十 followed by 二.
        assertEquals("十二", XSNumberFormatUtils.DigitsTotCN(12));
        assertEquals("二十", XSNumberFormatUtils.DigitsTotCN(20));
        assertEquals("二十一", XSNumberFormatUtils.DigitsTotCN(21));
        // After a hundred, an empty tens place is written 零 (105) and a tens digit of one keeps 一
        // (110).
        assertEquals("一百零五", XSNumberFormatUtils.DigitsTotCN(105));
        assertEquals("一百一十", XSNumberFormatUtils.DigitsTotCN(110));
    }

    @Test
    public void playTimes_onScoreAndDubbingScreens() {
        // 125 s is 2 min 5 s, shown as "02:05"; 3725 s is 1 h 2 min 5 s, which adds an hour field.
        assertEquals("02:05", TimeUtil.timeFormat(125));
        assertEquals("01:02:05", TimeUtil.timeFormat(3725));
        // The year is dropped and the month, day and time are kept.
        assertEquals("12-17 08:05:09", TimeUtil.getFormatTime2("2026-12-17 08:05:09"));
    }
}
