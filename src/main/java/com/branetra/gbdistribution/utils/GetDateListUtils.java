/*
 * Builds the last 31 calendar days as zero-padded year-month-day strings, oldest first and ending
 * with today, in the GMT+8 zone. Each day is rebuilt from today's fields minus an offset, so month
 * and year rollovers are handled by Calendar.
 */
package com.branetra.gbdistribution.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class GetDateListUtils {
    public static List<String> getDateList() {
        List<String> dateList = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        StringBuilder ss;
        // 获取当前时间为基准线
        int current_day = calendar.get(Calendar.DAY_OF_MONTH);
        int current_month = calendar.get(Calendar.MONTH);
        int current_year = calendar.get(Calendar.YEAR);
        // 生成截至今天的31天日期
        for (int i = 30; i >= 0; i--) {
            calendar.clear();
            calendar.set(Calendar.MONTH, current_month);
            calendar.set(Calendar.DAY_OF_MONTH, current_day);
            calendar.set(Calendar.YEAR, current_year);
            // Offsets run from 30 down to 0, so index 0 is 30 days ago and index 30 is today.
            calendar.add(Calendar.DATE, -i);

            // Adds one because Calendar months start at 0.
            String mMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
            String mDay = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            String mYear = String.valueOf(calendar.get(Calendar.YEAR));
            String date = "";
            // Only the last matching case below takes effect. The both-short case runs after the
            // two single cases and overwrites them, so month 3 and day 5 give "-03-05" rather than
            // "-03-5".
            if (mMonth.length() == 1) {
                // 小数月加0
                ss = new StringBuilder();
                ss.append(mYear).append("-0").append(mMonth).append("-").append(mDay);
                date = ss.toString();
            }
            if (mDay.length() == 1) {
                ss = new StringBuilder();
                // 小数天加0
                ss.append(mYear).append("-").append(mMonth).append("-0").append(mDay);
                date = ss.toString();
            }
            if (mMonth.length() == 1 && mDay.length() == 1) {
                ss = new StringBuilder();
                // 小数月和小数天加0
                ss.append(mYear).append("-0").append(mMonth).append("-0").append(mDay);
                date = ss.toString();
            }
            if (mMonth.length() != 1 && mDay.length() != 1) {
                ss = new StringBuilder();
                // 无需小数月加0
                ss.append(mYear).append("-").append(mMonth).append("-").append(mDay);
                date = ss.toString();
            }


            dateList.add(date);

        }
        return dateList;
    }
}
