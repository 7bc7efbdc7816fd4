// Stand-in for the unavailable CustomCalendarView library (com.stacktips.view), written from the app's calls.
package com.stacktips.view;

/** Applied by {@link CustomCalendarView#refreshCalendar} to every day cell of the shown month. */
public interface DayDecorator {
    void decorate(DayView dayView);
}
