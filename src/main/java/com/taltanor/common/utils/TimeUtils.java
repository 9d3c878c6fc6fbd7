/*
 * Converts between epoch milliseconds, Date objects and formatted strings, and computes day
 * differences, month additions and schedule labels. All formatting and parsing use
 * SimpleDateFormat in the device's default time zone. Each call builds a new formatter, except
 * getNowDayString, which shares the static baseToDaySdf. The parsing helpers differ on failure:
 * some print the stack trace and return null or 0, while others throw ParseException to the
 * caller.
 */
package com.taltanor.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtils {

    /**
     * This is an underscore-separated day pattern, so its output does not match the dashed pattern
     * that StrToDayDate parses.
     */
    static SimpleDateFormat baseToDaySdf=new SimpleDateFormat("yyyy_MM_dd");

    /**
     * 将时间戳转换为时间
     */
    public static String stampToDate(long s) {
        String res;
        // Formats in the default time zone, so the same stamp can give a different day on a device
        // in another zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 将时间戳转换为时间
     */
    public static String stampToDateInMinute(long s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 将时间戳转换为时间
     */
    public static String stampToDayDateWithPoint(long s) {
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(s);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     *
     * @return 当前日期的字符串
     */
    public static String  getNowDayString(){
        return baseToDaySdf.format(new Date());
    }

    /**
     * 将天日期字符串转换为日期
     */

    public static Date StrToDayDate(String str_date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // Returns null when str_date does not match the yyyy-MM-dd pattern.
            date = format.parse(str_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * 将时间字符串转为时间戳
     */
    public static long getTimeLong(String timeString) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss");
        long time = 0;
        try {
            // Returns 0 when parsing fails, which cannot be told apart from the epoch itself.
            time = sdr.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    public static long getTimeLong(String timeString,String pattern) {
        SimpleDateFormat sdr = new SimpleDateFormat(pattern);
        long time = 0;
        try {
            time = sdr.parse(timeString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * 将毫秒转化成日期
     *
     * @param datetime 毫秒
     * @param format   时间格式化类型
     * @return 日期
     * @throws ParseException
     */
    public static Date longToDate(long datetime, String format) throws ParseException {
        Date mDate;
        mDate = new Date(datetime);
        // The round trip through the format drops every field the pattern omits. With yyyy-MM-dd,
        // for example, the time of day becomes midnight.
        String strDate = dateToString(mDate, format);
        mDate = stringToDate(strDate, format);
        return mDate;
    }

    /**
     * 将日期类型转化为字符串
     *
     * @param datetime 日期
     * @param format   时间格式类型
     * @return 字符串
     */
    public static String dateToString(Date datetime, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(datetime);

    }

    /**
     * 将字符串转化为日期类型
     *
     * @param strTime 字符串
     * @param format  时间格式化类型
     * @return 日期
     * @throws ParseException
     */
    public static Date stringToDate(String strTime, String format) throws ParseException {
        // Locale.CHINA fixes month and weekday names for text patterns; purely numeric patterns
        // parse the same in any locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);

        Date data = null;
        data = sdf.parse(strTime);
        return data;
    }

    /**
     * 将millisecond毫秒转化成format格式的时间
     *
     * @param millisecond 毫秒
     * @param format      时间格式化类型
     * @return format格式的时间类型
     * @throws ParseException
     */
    public static String longToString(long millisecond, String format) throws ParseException {
        Date date = longToDate(millisecond, format);
        return dateToString(date, format);
    }


    /**
     * 根据Date差值计算相差的天数
     */
    public static int differentDaysByMillisecond(Date nowDate,Date endDate) {
        // A day is 86,400,000 ms, and integer division truncates toward zero. So 36 hours gives 1,
        // minus 36 hours gives -1, and an endDate earlier than nowDate yields a negative count.
        int days = (int) ((endDate.getTime() - nowDate.getTime()) / (60*60*24*1000));
        return days;
    }

    /**
     * 在起始日期上加上若干个月
     * @param btMonth      传入几个月
     */
    public static Date dateAddSomeMonths(Date startDate, int btMonth) {
        Date date = new Date();

        Calendar calendar = Calendar.getInstance();

        calendar.setTime(startDate);
        // Above 12, the years and the leftover months are added separately: 14 adds 1 year and
        // then 2 months, and 24 adds 2 years. Calendar clamps the day, so day 31 plus one month
        // into a 30-day month lands on day 30.
        if (btMonth>12){
            int test=btMonth%12;
            if (test==0){
                calendar.add(Calendar.YEAR, btMonth/12);
                date = calendar.getTime();
            }else {
                calendar.add(Calendar.YEAR, btMonth/12);
                calendar.add(Calendar.MONTH,btMonth%12);
                date = calendar.getTime();
            }
        }else {//不超过12个月

            calendar.add(Calendar.MONTH,btMonth);
            date = calendar.getTime();

        }
        return date;
    }

    /**
     * 获取排期描述
     */
    public static String getYearDesc(int btMonth){
        String desc="";
        // For 14, the label uses both parts: 1 year and 2 remaining months. For 24, it uses whole
        // years only. Values up to 12 go through the switch, where 1, 3, 6 and 12 have fixed
        // labels and any other value, including 0 or a negative, shows the count with a month
        // suffix.
        if (btMonth>12){
            //大于12个月
            int btYear=btMonth/12;
            int test=btMonth%12;
            if (test==0){//整年
                desc=btYear+"年";
            }else {
                desc=btYear+"年"+test+"月";
            }
        }else {//不超过12个月
            switch (btMonth){
                case 1:
                    desc="1个月";
                    break;
                case 3:
                    desc="3个月";
                    break;
                case 6:
                    desc="半年";
                    break;
                case 12:
                    desc="1年";
                    break;
                default:
                    desc=btMonth+"个月";
                    break;
            }
        }
        return desc;
    }

    /**
     * 返回今天之前15天的日期
     */
    public static List<String> getDaysIn15Days(){

        List<String> result = new ArrayList<>();

        Date date = new Date();//获得系统时间
        long last=0;
        // Starts one day back, so the list runs from yesterday to 15 days ago, newest first, in
        // fixed 24-hour steps.
        for (int i = 0; i < 15; i++) {
            last+=86400000;
            String theDate = dateToString(new Date(date.getTime()-last),"yyyy-MM-dd");
            result.add(theDate);
        }
        return result;
    }
}
