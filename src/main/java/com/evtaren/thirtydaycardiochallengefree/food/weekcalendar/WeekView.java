/*
 * A seven-column GridView that shows one week. refreshView swaps in a new WeekViewAdapter for the
 * requested week rather than updating the old one.
 */
package com.evtaren.thirtydaycardiochallengefree.food.weekcalendar;

import android.content.Context;
import android.widget.GridView;

/**
 * One page of the week calendar: a row of seven day cells.
 */
public class WeekView extends GridView {

    public WeekView(Context context) {
        super(context);
        setNumColumns(7);
    }

    /** Shows the week layoutIndex weeks after the one holding year/month/day. */
    public void refreshView(Context context, int layoutIndex, int year, int month, int day) {
        setAdapter(new WeekViewAdapter(context, year, month, day, layoutIndex));
    }
}
