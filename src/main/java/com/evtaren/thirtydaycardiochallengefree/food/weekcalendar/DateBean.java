/*
 * Plain holder that the calendar adapters read. The date and tag are fixed at construction; only
 * the chosen flag changes, set by CalendarViewPagerAdapter when it marks a date.
 */
package com.evtaren.thirtydaycardiochallengefree.food.weekcalendar;

import java.util.Date;

/**
 * One day cell of the week calendar: its date, its place in the week (the tag) and whether it is
 * the chosen day.
 */
public class DateBean {
    private Date date;
    private int tag;
    private boolean isChoosed;

    public DateBean(Date date, int tag) {
        this.date = date;
        this.tag = tag;
    }

    public Date getDate() {
        return date;
    }

    public int getTag() {
        return tag;
    }

    public boolean isIsChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }
}
