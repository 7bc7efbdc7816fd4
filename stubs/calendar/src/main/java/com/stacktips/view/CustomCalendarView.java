// Stand-in for the unavailable CustomCalendarView library (com.stacktips.view), written from the app's calls.
package com.stacktips.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid built in code: a header ("<", month title, ">"), a row of weekday names starting at
 * the first day of week, then 6 weeks of {@link DayView}s.
 */
public class CustomCalendarView extends LinearLayout {
    private static final int WEEKS = 6;

    private final DayView[] dayViews = new DayView[WEEKS * 7];
    private final TextView[] weekdayViews = new TextView[7];
    private TextView titleView;
    private Calendar month;
    private int firstDayOfWeek = Calendar.SUNDAY;
    private boolean showOverflowDate = true;
    private CalendarListener listener;
    private List<DayDecorator> decorators = new ArrayList<>();

    public CustomCalendarView(Context context) {
        this(context, null);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        // Custom XML attributes are not read here, unlike the library, which takes colours such as
        // the title, weekday and current-day colours from its calendar attributes; only the
        // standard LinearLayout attributes have any effect in this stub.
        super(context, attrs);
        setOrientation(VERTICAL);
        build(context);
        refreshCalendar(Calendar.getInstance(Locale.getDefault()));
    }

    /** Takes effect at the next {@link #refreshCalendar}; a Calendar constant such as Calendar.MONDAY. */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    /** Whether days of the neighbouring months are shown; takes effect at the next refresh. */
    public void setShowOverflowDate(boolean showOverflowDate) {
        this.showOverflowDate = showOverflowDate;
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    /** Decorators applied, in order, to every in-month day at the next refresh. */
    public void setDecorators(List<DayDecorator> decorators) {
        this.decorators = decorators == null ? new ArrayList<DayDecorator>() : decorators;
    }

    /** Shows the month of {@code calendar} (which is not modified) and applies the decorators. */
    public void refreshCalendar(Calendar calendar) {
        month = Calendar.getInstance(Locale.getDefault());
        month.clear();
        month.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        titleView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));

        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            weekdayViews[i].setText(names[(firstDayOfWeek - 1 + i) % 7 + 1]);
        }

        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, -((month.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek + 7) % 7));
        for (DayView view : dayViews) {
            boolean inMonth = day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
            view.bind(day.getTime());
            view.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            view.setBackgroundColor(Color.TRANSPARENT);
            // Every in-month day gets the same black text here, so today is not marked, unlike the
            // library, which gives the current day its own colour; only decorators can set a cell
            // apart.
            view.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
            view.setVisibility(inMonth || showOverflowDate ? VISIBLE : INVISIBLE);
            view.setClickable(inMonth);
            if (inMonth) {
                for (DayDecorator decorator : decorators) {
                    decorator.decorate(view);
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private void build(Context context) {
        LinearLayout header = row(context);
        header.addView(monthButton(context, "<", -1));
        titleView = cell(new TextView(context));
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5f));
        header.addView(monthButton(context, ">", 1));
        addView(header);

        LinearLayout names = row(context);
        for (int i = 0; i < 7; i++) {
            weekdayViews[i] = cell(new TextView(context));
            names.addView(weekdayViews[i], weightOne());
        }
        addView(names);

        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDateSelected(((DayView) v).getDate());
                }
            }
        };
        for (int w = 0; w < WEEKS; w++) {
            LinearLayout week = row(context);
            for (int d = 0; d < 7; d++) {
                DayView view = cell(new DayView(context));
                view.setPadding(0, 16, 0, 16);
                view.setOnClickListener(dayClick);
                dayViews[w * 7 + d] = view;
                week.addView(view, weightOne());
            }
            addView(week);
        }
    }

    private Button monthButton(Context context, String label, final int step) {
        Button button = new Button(context);
        button.setText(label);
        button.setLayoutParams(weightOne());
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar next = (Calendar) month.clone();
                next.add(Calendar.MONTH, step);
                refreshCalendar(next);
                if (listener != null) {
                    listener.onMonthChanged(month.getTime());
                }
            }
        });
        return button;
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private static <T extends TextView> T cell(T view) {
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private static LayoutParams weightOne() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }
}
