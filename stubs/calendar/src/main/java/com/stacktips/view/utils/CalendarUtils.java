// Stand-in for the unavailable CustomCalendarView library (com.stacktips.view), written from the app's calls.
package com.stacktips.view.utils;

import java.util.Calendar;
import java.util.Date;

public final class CalendarUtils {
    private CalendarUtils() {
    }

    /** True when {@code date} falls on a calendar day before today (time of day is ignored). */
    public static boolean isPastDay(Date date) {
        if (date == null) {
            return false;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        int y = day.get(Calendar.YEAR), ty = today.get(Calendar.YEAR);
        return y != ty ? y < ty : day.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR);
    }
}
