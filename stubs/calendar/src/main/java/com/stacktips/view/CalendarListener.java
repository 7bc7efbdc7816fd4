// Stand-in for the unavailable CustomCalendarView library (com.stacktips.view), written from the app's calls.
package com.stacktips.view;

import java.util.Date;

/** Receives taps on days of the shown month and month changes made with the header buttons. */
public interface CalendarListener {
    /** A day of the shown month was tapped; {@code date} is that day at midnight. */
    void onDateSelected(Date date);

    /** The shown month changed; {@code date} is the first day of the new month at midnight. */
    void onMonthChanged(Date date);
}
