/*
 * A LinearLayout that builds its whole week strip in the constructor. Four WeekViews form the page
 * pool, and a WeekViewPagerAdapter spans INIT_PAGE_INDEX weeks on either side of the current week.
 * The pager starts on the middle page with today chosen. Day taps go through the pager adapter's
 * chooseDate before the listener hears of them, so every pooled page shows the new choice. Page
 * changes report the new page's first date.
 */
package com.evtaren.thirtydaycardiochallengefree.food.weekcalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A week strip that pages week by week, today's week first and today chosen. A day tap marks the
 * day and tells the listener; a page change tells it the page's first day.
 */
public class StickyCalendar extends LinearLayout {
    /**
     * 480 weeks either side of the current week, about nine years each way, for 961 pages in all.
     */
    private static final int INIT_PAGE_INDEX = 480;
    private IStickyCalendarListener calendarListener;
    private WeekViewPagerAdapter pagerAdapter;
    private final ViewPager viewPager;

    public interface IStickyCalendarListener {
        void onChooseDate(Date date);

        void onPageSelected(SpecialCalendar.CalendarType type, int position, Date date);
    }

    public StickyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        List<View> views = new ArrayList<>();
        // Four pooled views are more than the three pages a ViewPager keeps by default (the
        // current page plus one on each side), so no view is needed by two live pages.
        for (int i = 0; i < 4; i++) {
            WeekView weekView = new WeekView(context);
            weekView.setOnItemClickListener((parent, view, position, id) -> {
                // Reads the date from the tapped grid's own adapter, so it works whichever pooled
                // view holds that week.
                Date date = ((CalendarAdapter) parent.getAdapter()).getDateBeans()[position].getDate();
                // pagerAdapter is assigned after this lambda is written, but taps can only arrive
                // once the views are on screen, and by then it is set.
                pagerAdapter.chooseDate(date);
                if (calendarListener != null) {
                    calendarListener.onChooseDate(date);
                }
            });
            views.add(weekView);
        }
        pagerAdapter = new WeekViewPagerAdapter(context, views, INIT_PAGE_INDEX, Calendar.getInstance(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Starts on the middle page, which shows the week holding today.
        viewPager.setCurrentItem(INIT_PAGE_INDEX);
        // Marks today. Views that have no adapter yet are marked as each page is instantiated.
        pagerAdapter.chooseDate(new Date());
        // The listener is added after the initial setCurrentItem, so the starting page is not
        // reported.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (calendarListener != null) {
                    calendarListener.onPageSelected(SpecialCalendar.CalendarType.WEEK, position,
                            pagerAdapter.getFirstDateBean(position).getTime());
                }
            }
        });
    }

    /** Pages the strip the given number of weeks on (back when negative), as a swipe does; the chosen day stays. */
    public void pageWeeks(int weeks) {
        // ViewPager clamps the target to the page range, so paging past either end stops at the
        // first or last week.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + weeks);
    }

    public IStickyCalendarListener getCalendarListener() {
        return calendarListener;
    }

    public void setCalendarListener(IStickyCalendarListener calendarListener) {
        this.calendarListener = calendarListener;
    }
}
