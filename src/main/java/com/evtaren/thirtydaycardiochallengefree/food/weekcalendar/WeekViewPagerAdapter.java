/*
 * Drives a ViewPager of week pages by mapping a date to the page of its week and jumping there
 * without animation. Page indices count whole weeks from initPageIndex, whose week holds the base
 * year, month and day fields. Pages are refreshed by handing those fields and a layout index to
 * WeekView. The views come from a list read at position modulo count.
 */
package com.evtaren.thirtydaycardiochallengefree.food.weekcalendar;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeekViewPagerAdapter extends CalendarViewPagerAdapter {

    public WeekViewPagerAdapter(Context context, List<View> viewLists, int viewStartId,
                                Calendar initCalendar, ViewPager viewPager) {
        super(context, viewLists, viewStartId, initCalendar, viewPager);
    }

    @Override
    public void go2Date(Date date) {
        int targetPagerIndex = getTargetPageIndex(date);
        // The false argument switches pages without a scroll animation; chooseDate then marks the
        // date on the page just shown.
        mViewPager.setCurrentItem(targetPagerIndex, false);
        chooseDate(date);
    }

    @Override
    public void go2DatePage(Date date) {
        int targetPagerIndex = getTargetPageIndex(date);
        mViewPager.setCurrentItem(targetPagerIndex, false);
    }

    // Page index of the week holding the given date, counted in weeks from the initial page
    private int getTargetPageIndex(Date date) {
        Calendar newStart = Calendar.getInstance();
        newStart.set(Calendar.YEAR, year);
        newStart.set(Calendar.MONTH, month);
        newStart.set(Calendar.DAY_OF_MONTH, day);
        newStart.set(Calendar.HOUR_OF_DAY, 0);
        newStart.set(Calendar.MINUTE, 0);
        newStart.set(Calendar.SECOND, 0);
        newStart.set(Calendar.MILLISECOND, 0);
        // This steps back to the Sunday of the base week, whatever week start the cells use; for a
        // Wednesday (DAY_OF_WEEK 4) it subtracts 3 days.
        newStart.add(Calendar.DATE, -newStart.get(Calendar.DAY_OF_WEEK) + 1);
        Calendar newEnd = Calendar.getInstance();
        newEnd.setTime(date);
        newEnd.set(Calendar.HOUR_OF_DAY, 0);
        newEnd.set(Calendar.MINUTE, 0);
        newEnd.set(Calendar.SECOND, 0);
        newEnd.set(Calendar.MILLISECOND, 0);
        // Anchors the target at the Sunday of its week too, so the span is whole weeks in either
        // direction.
        newEnd.add(Calendar.DATE, -newEnd.get(Calendar.DAY_OF_WEEK) + 1);
        long difLong = newEnd.getTimeInMillis() - newStart.getTimeInMillis();
        long difAbs = Math.abs(difLong);
        // 604800000 ms is one week and 518400000 ms is six days, so a remainder above six days
        // rounds up. Two Sundays across a daylight-saving start are 167 hours apart, which is
        // 601200000 ms: the division gives 0 and the remainder adds 1.
        long weekNum = difAbs / 604800000L + (difAbs % 604800000L > 518400000 ? 1 : 0);
        // A later target moves right of the initial page and an earlier one moves left, so two
        // weeks back gives initPageIndex - 2.
        long pagerIndex = difLong > 0 ? initPageIndex + weekNum : initPageIndex - weekNum;
        return (int) pagerIndex;
    }

    @Override
    public void refreshView(View view, int layoutIndex) {
        ((WeekView) view).refreshView(context, layoutIndex, year, month, day);
    }

    public Calendar getFirstDateBean(int position) {
        // Pages share the views in viewLists, so the page at a position maps to the view at
        // position % count.
        WeekView chView = (WeekView) viewLists.get(position % count);
        WeekViewAdapter chAdapter = (WeekViewAdapter) chView.getAdapter();
        Calendar calendar = Calendar.getInstance();
        // With no first bean, the current date and time stand in for the page's start.
        if (chAdapter.getFirstDateBean() == null) {
            return Calendar.getInstance();
        } else {
            calendar.setTime(chAdapter.getFirstDateBean().getDate());
            return calendar;
        }
    }
}
