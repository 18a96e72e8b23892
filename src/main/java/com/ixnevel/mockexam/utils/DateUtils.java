package com.ixnevel.mockexam.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Times of the mock exams: durations in seconds, dates as "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtils {

    /** A duration in seconds as whole minutes, rounded up: 1800 gives "30分钟", 90 gives "2分钟". */
    public static String parseTime(int totalTime) {
        int minutes = (totalTime + 59) / 60;
        return minutes + "分钟";
    }

    /** A date to a stamp in seconds, as the exam start time the server sends. */
    public static long dateToStamp(String date) throws ParseException {
        if (date == null) {
            throw new ParseException("null date", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format.parse(date).getTime() / 1000;
    }
}
