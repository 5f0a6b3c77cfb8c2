/*
 * Base pager for the calendar. It offers initPageIndex * 2 + 1 pages, shows them through a small
 * pool of views and refreshes a pooled view for each page it instantiates. Subclasses supply
 * refreshView, which is given the page's offset from the initial page, and the go2Date methods.
 * The chosen date is stored here. It is applied to a view's DateBeans each time that view is
 * shown, and to all views when chooseDate is called.
 */
package com.evtaren.thirtydaycardiochallengefree.food.weekcalendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Pages of the calendar, initPageIndex pages either side of the initial date's page. The page
 * views are reused in turn (page position % count); the chosen date is marked on every page.
 */
public abstract class CalendarViewPagerAdapter extends PagerAdapter {
    protected Context context;
    protected List<View> viewLists;
    protected int count;
    protected int year;
    protected int month;
    protected int day;
    protected int initPageIndex;
    protected ViewPager mViewPager;
    private Date chosenDate;

    public CalendarViewPagerAdapter(Context context, List<View> viewLists, int viewStartId,
                                    Calendar initCalendar, ViewPager viewPager) {
        this.context = context;
        this.viewLists = viewLists;
        // count is the pool size; page p uses view p % count.
        this.count = viewLists.size();
        // The initial page sits at index viewStartId, with viewStartId pages before it and after
        // it.
        this.initPageIndex = viewStartId;
        this.year = initCalendar.get(Calendar.YEAR);
        this.month = initCalendar.get(Calendar.MONTH);
        this.day = initCalendar.get(Calendar.DAY_OF_MONTH);
        this.mViewPager = viewPager;
    }

    public abstract void go2Date(Date date);

    public abstract void go2DatePage(Date date);

    public abstract void refreshView(View view, int layoutIndex);

    @Override
    public int getCount() {
        // For example, initPageIndex 480 gives 961 pages, indices 0 to 960, with the initial page
        // at 480.
        return initPageIndex * 2 + 1;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // With a pool of 4, pages 479, 480 and 481 use views 3, 0 and 1. The pool must therefore
        // be larger than the number of pages the pager holds at once.
        View view = viewLists.get(position % count);
        // A pooled view may still sit in the container for an earlier page, and a view can have
        // only one parent, so it is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // With initPageIndex 480, page 480 refreshes with offset 0 and page 478 with offset -2.
        refreshView(view, position - initPageIndex);
        // Runs after refreshView so the beans refreshView gives the view also get the chosen flag.
        markChosenDate(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Marks the bean of the given day on every page. */
    public void chooseDate(Date date) {
        chosenDate = date;
        for (View view : viewLists) {
            markChosenDate(view);
        }
    }

    private void markChosenDate(View view) {
        // Every pooled view is taken to be an AdapterView whose adapter is a CalendarAdapter; any
        // other view type throws here.
        CalendarAdapter adapter = (CalendarAdapter) ((AdapterView<?>) view).getAdapter();
        // A view that has not been refreshed yet has no adapter and is skipped. It is marked when
        // instantiateItem shows it.
        if (adapter == null || chosenDate == null) {
            return;
        }
        Calendar chosen = Calendar.getInstance();
        chosen.setTime(chosenDate);
        Calendar calendar = Calendar.getInstance();
        for (DateBean bean : adapter.getDateBeans()) {
            calendar.setTime(bean.getDate());
            // Matching on year plus day-of-year ignores the time of day, so 9:00 and 23:00 on the
            // same date both match.
            bean.setIsChoosed(calendar.get(Calendar.YEAR) == chosen.get(Calendar.YEAR)
                    && calendar.get(Calendar.DAY_OF_YEAR) == chosen.get(Calendar.DAY_OF_YEAR));
        }
        adapter.notifyDataSetChanged();
    }
}
