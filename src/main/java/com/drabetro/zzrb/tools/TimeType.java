/*
 * Turns timestamp text into Dates and formats them, either by pattern or as a relative age in
 * Chinese such as minutes, hours or days ago. date2TimeStamp is the shared parser: time, timeType
 * and getDate(String, String) call it and give "" when it cannot read the text. time and timeType
 * apply the same rules, while timeLong works on epoch milliseconds instead of text.
 */
package com.drabetro.zzrb.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeType {
    static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static final String FORMAT_LONG_TIME = "yyyy-MM-dd HH:mm:ss";
    public final static String FORMAT_TIME = "HH:mm";
    public final static String FORMAT_LONG = "yyyy-MM-dd HH:mm";
    public final static String FORMAT_DATE = "yyyy-MM-dd";

    public static Date date2TimeStamp(String date_str) {
        // Rewriting "Z" as " UTC" gives the pattern's zone field a zone name to parse; every "Z"
        // in the text is replaced, not only the last.
        date_str = date_str.replace("Z", " UTC");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");

        try {
            Date date = sdf.parse(date_str);
            // Moves the parsed instant back by 28800000 ms (8 hours) before returning it.
            date.setTime(date.getTime() - 28800000);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date date2TimeStampWithV(String date_str) {
        // Same parse and 8-hour shift as date2TimeStamp; the contains check only skips the replace
        // when there is no "Z".
        if (date_str.contains("Z")) {
            date_str = date_str.replace("Z", " UTC");
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");

        try {
            Date date = sdf.parse(date_str);
            date.setTime(date.getTime() - 28800000);
            return date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getDate(String dateString, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        try {
            return dateFormat.format(date2TimeStamp(dateString));
        } catch (NullPointerException e) {
            return "";
        }
    }


    /**
     * Checked in order: over 7 days gives the full date, over 24 hours gives days, over 60 minutes
     * gives hours. Division truncates, so 90 minutes gives m=90 and "1小时前". Under a minute, or a
     * time in the future, gives "刚刚". Text that date2TimeStamp cannot read gives "", as getDate does.
     */
    public static String time(String date) {
        if (date == null || date.length() < 1) {
            return "";
        } else {
            Date parsedDate = date2TimeStamp(date);
            if (parsedDate == null)
                return "";
            long timeMillis = parsedDate.getTime();
            long nowtime = System.currentTimeMillis();
            long s = nowtime - timeMillis;
            long m = s / (60 * 1000);
            long h = s / (60 * 60 * 1000);//相差的小时
            long d = s / (24 * 60 * 60 * 1000);
            if (d > 7) {
                return getDate(parsedDate, FORMAT_LONG);
            } else if (h > 24) {
                return d + "天前";
            } else {
                if (m > 60) {
                    return h + "小时前";
                } else {
                    if (m < 1)
                        return "刚刚";
                    else
                        return m + "分钟前";
                }
            }
        }
    }

    /**
     * Same cascade as time but from epoch milliseconds, with coarser steps: months are d/30 and
     * years mth/12, so 400 days gives mth=13 and "1年前", while 365 days gives mth=12 and "12月前".
     * There is no "刚刚" case; under a minute, or a future time, gives "0分钟前" or a negative count.
     */
    public static String timeLong(long timeMillis) {
        long nowtime = System.currentTimeMillis();
        long s = nowtime - timeMillis;
        long m = s / (60 * 1000);
        long h = s / (60 * 60 * 1000);//相差的小时
        long d = s / (24 * 60 * 60 * 1000);//根据发布时间大于30天改为显示“月”
        long mth = d/30;//月份
        long year = mth/12;//年份
        if (mth > 12) {//显示多少年之前
            return year + "年前";
        } else if (d > 30) {//显示多少月之前
            return mth + "月前";
        } else if (h > 24) {//显示多少天之前
            return d + "天前";
        } else {
            if (m > 60) {//显示多少小时之前
                return h + "小时前";
            } else {
                return m + "分钟前";
            }
        }
    }

    /**
     * Same parsing, thresholds and output as time; for example, 30 hours ago gives h=30 and d=1,
     * so "1天前".
     */
    public static String timeType(String date) {
        if (date == null || date.length() < 1) {
            return "";
        } else {
            Date parsedDate = date2TimeStamp(date);
            if (parsedDate == null)
                return "";
            long timeMillis = parsedDate.getTime();
            long nowtime = System.currentTimeMillis();
            long s = nowtime - timeMillis;
            long m = s / (60 * 1000);
            long h = s / (60 * 60 * 1000);
            long d = s / (24 * 60 * 60 * 1000);
            if (d > 7) {
                return getDate(parsedDate, FORMAT_LONG);
            } else if (h > 24) {
                return d + "天前";
            } else {
                if (m > 60) {
                    return h + "小时前";
                } else {
                    if (m < 1)
                        return "刚刚";
                    else
                        return m + "分钟前";
                }
            }
        }
    }

    /**
     * Formats an already parsed Date; a NullPointerException from formatting gives "" instead of
     * propagating.
     */
    public static String getDate(Date date, String pattern) {
        SimpleDateFormat dataFormat = new SimpleDateFormat(pattern);
        try {
            return dataFormat.format(date);
        } catch (NullPointerException e) {
            return "";
        }
    }
}
