/*
 * Static date helpers for "yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss" strings, millisecond values and
 * playback durations. The day-offset helpers add or subtract whole multiples of 86,400,000 ms from
 * now and format the result through getDate. getCustomStr parses those strings back to local
 * midnight through getMillis to label a date. The parse-based helpers catch ParseException and
 * fall back to false or to the input string.
 */
package com.ixnevel.corelib.utils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtil
{

	/**
	 * Shared by every getDate call together with formatter; each call overwrites its time.
	 */
	private static GregorianCalendar calendar = new GregorianCalendar();
	private static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	
	public static long getMillis(String date){
		// Needs at least three "-" parts: fewer throws ArrayIndexOutOfBoundsException, a
		// non-numeric part throws NumberFormatException, and extra parts are ignored.
		String dates[] = date.split("-");
		return getMillis(dates[0], dates[1], dates[2]);
	}
	
	/**
	 * 将一个时间转化为毫秒
	 * 
	 * @param yearString
	 *            年
	 * @param monthString
	 *            月
	 * @param dayStirng
	 *            日
	 * @return
	 */
	public static long getMillis(String yearString, String monthString, String dayStirng) {
		int year = Integer.parseInt(yearString);
		// Calendar months are zero-based, so a month string of "1" becomes 0 for January.
		int month = Integer.parseInt(monthString) - 1;
		int day = Integer.parseInt(dayStirng);
		return getMillis(year, month, day);
	}
	
	public static long getMillis(int year, int month, int day){
		// Gives local midnight of that day. The calendar is lenient, so month 12 rolls into
		// January of the next year.
		return new GregorianCalendar(year, month, day).getTimeInMillis();
	}
	
	/**
	 * 返回现在的毫秒数
	 * @return
	 */
	public static long getNow(){
		return new GregorianCalendar().getTimeInMillis();
	}

	/**
	 * 返回 yyyy-MM-dd 字串
	 * @param dataInMillis 毫秒数
	 * @return yyyy-MM-dd
	 */
	public static String getDate(long dataInMillis) {
		String time = "";
		// Reuses the shared calendar and formatter instead of building new ones.
		calendar.setTimeInMillis(dataInMillis);
		time = formatter.format(calendar.getTime());
		return time;
	}
	
	/**
	 * 获得今天
	 * @return 
	 */
	public static String getTodayData(){
		return getDate(getNow());
	}
	
	/**
	 * 获得明天
	 * @return
	 */
	public static String getTomoData(){
		// Adds a fixed 86,400,000 ms rather than a calendar day; the two-day helpers add or
		// subtract this twice.
		return getDate(getNow()+TimeUnit.DAYS.toMillis(1));
	}
	
	public static String getTheDayData() {
		return getDate(getNow()+TimeUnit.DAYS.toMillis(1)+TimeUnit.DAYS.toMillis(1));
	}
	
	/**
	 * 获得昨天
	 * @return
	 */
	public static String getYesData() {
		return getDate(getNow()-TimeUnit.DAYS.toMillis(1));
	}
	
	/**
	 * 前天
	 * @return
	 */
	public static String getBeforeYesData(){
		return getDate(getNow()-TimeUnit.DAYS.toMillis(1)-TimeUnit.DAYS.toMillis(1));
	}
	
	public static String getCustomStr(String addDate){
		// Compares midnight values, so leading zeros in addDate do not matter. Dates other than
		// these three days, including tomorrow, come back unchanged.
		if(getMillis(addDate)==getMillis(getBeforeYesData())){
			return "前天";
		}else if(getMillis(addDate)==getMillis(getYesData())){
			return "昨天";
		}else if(getMillis(addDate)==getMillis(getTodayData())){
			return "今天";
		}else{
			return addDate;
		}
	}

    public static String timeFormat(double musiclenth) {
        StringBuilder builder = new StringBuilder();
        // musiclenth is in seconds. For 3725: seconds = 3725 % 60 = 5, minutes = 62.08 % 60 → 2,
        // and since 62.08 > 59, hour = 1, giving "01:02:05".
        int seconds = (int) (musiclenth % 60);
        int minutes = 0;
        minutes = (int) ((musiclenth / 60) % 60);
        int hour = 0;
        boolean ishour = false;
        // Hours appear only above 3540 s; for example 3541 s gives hour 0 and prints "00:59:01",
        // while 125 s prints "02:05".
        if (musiclenth / 60 > 59) {
            ishour = true;
            hour = (int) ((musiclenth / 60) / 60);
        }
        if (ishour) {
            builder.append(TimeUtil.formatPlayTime(hour));
            builder.append(":");
        }
        builder.append(TimeUtil.formatPlayTime(minutes));
        builder.append(":");
        builder.append(TimeUtil.formatPlayTime(seconds));
        return builder.toString();
    }

    /*小于10补齐0*/
    public static String formatPlayTime(double time) {
        // The two zeros force at least two integer digits: 5 prints "05" and 123 prints "123".
        DecimalFormat decimal = new DecimalFormat("#####00");
        return decimal.format(time);
    }
    public static String getCurrentDateForAnalytics() {
        Calendar cal = Calendar.getInstance();
        cal.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return fmt.format(cal.getTime());
    }

    /**
     * 相差天数
     * @param sTime
     * @param eTime
     * @return
     */
    public static int differentDaysByMillisecond(Long sTime, Long eTime) {
        // 86,400,000 fits in an int. Integer division truncates, so 36 hours gives 1, an earlier
        // eTime gives a negative count, and a null argument throws on unboxing.
        int days = (int) ((eTime - sTime) / (1000 * 60 * 60 * 24));
        return days;
    }

    /**
     * 时间是否早于当前时间（与当前时间相同时为false）
     * @param ymdhs
     * @return
     */
    public static Boolean dateTimeCompress(String ymdhs) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        boolean flag = false;
        try {
            Date date1 = sdf.parse(ymdhs);
            // now is truncated to whole seconds here, so an input in the current second is before
            // the millisecond-precise now but equals date2, and it is reset to false.
            Date date2 = sdf.parse(sdf.format(date));
            flag = date1.before(date);
            if (date1.equals(date2)) {
                flag = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 比较两个时间：time1晚于time2时为true
     * @param time1 时间
     * @param time2 时间
     * @return
     */
    public static boolean twoTimeCompress(String time1, String time2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        boolean flag = false;
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            // Traced through both branches, the result is true only when time1 is strictly later:
            // equal times give false, and a later time2 reaches the else branch with unequal
            // values.
            long max = Math.max(date1.getTime(), date2.getTime());
            if (max == date1.getTime()) {
                flag = date1.getTime() != date2.getTime();
            } else {
                flag = date1.getTime() == date2.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return flag;
    }
    /**
     * 时间转换【MM-dd HH:mm】
     * @param time1,格式，yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getFormatTime1(String time1) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date date = null;
        try {
            // On a parse failure the input comes back unchanged; otherwise the year and seconds
            // are dropped.
            date = sdf1.parse(time1);
        } catch (ParseException e) {
            e.printStackTrace();
            return time1;
        }
        return sdf2.format(date);
    }

    /**
     * 时间转换【MM-dd HH:mm:ss】
     * @param time1,格式，yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String getFormatTime2(String time1) {
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            // Same as getFormatTime1, but the output keeps the seconds.
            date = sdf1.parse(time1);
        } catch (ParseException e) {
            e.printStackTrace();
            return time1;
        }
        return sdf2.format(date);
    }
}
