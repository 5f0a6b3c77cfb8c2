/*
 * Week arithmetic that turns a reference date and a week offset into seven DateBeans.
 */
package com.evtaren.thirtydaycardiochallengefree.food.weekcalendar;

import java.util.Calendar;

/**
 * Date arithmetic for the calendar pages.
 */
public class SpecialCalendar {

    public enum CalendarType {
        WEEK
    }

    /**
     * The seven days, Sunday first, of the week that lies weekStart weeks after the week holding
     * year/month/day (month 0-based, as in Calendar).
     */
    public static DateBean[] getWeekDate(int year, int month, int day, int weekStart) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        // A Wednesday (DAY_OF_WEEK 4) with weekStart 0 adds 0 - 4 + 1 = -3 days, reaching its
        // Sunday; weekStart 1 adds 7 more.
        calendar.add(Calendar.DATE, weekStart * 7 - calendar.get(Calendar.DAY_OF_WEEK) + Calendar.SUNDAY);
        DateBean[] dateBeans = new DateBean[7];
        for (int i = 0; i < 7; i++) {
            // Tag i is the day's index in the week, 0 for Sunday.
            dateBeans[i] = new DateBean(calendar.getTime(), i);
            calendar.add(Calendar.DATE, 1);
        }
        return dateBeans;
    }
}
