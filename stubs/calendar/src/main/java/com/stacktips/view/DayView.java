// Stand-in for the unavailable CustomCalendarView library (com.stacktips.view), written from the app's calls.
package com.stacktips.view;

import android.content.Context;
import android.widget.TextView;

import java.util.Date;

/** One day cell of the month grid. */
public class DayView extends TextView {
    private Date date;

    public DayView(Context context) {
        super(context);
    }

    /** The day this cell shows, at midnight; null before the grid is first filled. */
    public Date getDate() {
        return date;
    }

    void bind(Date date) {
        this.date = date;
    }
}
