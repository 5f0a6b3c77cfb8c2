/*
 * Binds one week of DateBean entries to calendar cells. The constructor takes the week's dates
 * from SpecialCalendar.getWeekDate for the given day and week start. updateItemView styles the
 * cell at a position with its day of month, a localized weekday name and a highlight when its bean
 * is chosen. The first bean and its position are kept so WeekViewPagerAdapter can learn which date
 * a page starts on.
 */
package com.evtaren.thirtydaycardiochallengefree.food.weekcalendar;

import android.content.Context;

import com.evtaren.thirtydaycardiochallengefree.R;
import com.evtaren.thirtydaycardiochallengefree.utility.Prefs;

import java.util.Calendar;

public class WeekViewAdapter extends CalendarAdapter {
    private DateBean firstDateBean;
    private int firstDatePosition;
    private Prefs prefs;

    public WeekViewAdapter(Context context, int year, int month, int day, int weekStart) {
        super(context);
        dateBeans = SpecialCalendar.getWeekDate(year, month, day, weekStart);
        // The first entry of the week array is cached here, and its position is fixed at 0 because
        // the array is indexed from the week's start.
        firstDateBean = dateBeans[0];
        firstDatePosition = 0;
        prefs = new Prefs(context);
    }

    public DateBean getFirstDateBean() {
        return firstDateBean;
    }

    public int getFirstDatePosition() {
        return firstDatePosition;
    }


    @Override
    public void updateItemView(ViewHolder holder, int position) {
        DateBean bean = dateBeans[position];
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(bean.getDate());
        bean.getTag();
        holder.txDate.setText("" + calendar.get(Calendar.DATE));
        // Backgrounds are cleared before styling, so a holder that earlier showed another date
        // starts from a blank state.
        holder.txDate.setBackgroundColor(res.getColor(android.R.color.transparent));
        holder.dot.setBackgroundColor(res.getColor(android.R.color.transparent));
        // The numeric weekday (Calendar.SUNDAY is 1 through Calendar.SATURDAY at 7) is only a
        // fallback; the switch below replaces it with the localized name.
        holder.tvDayName.setText(calendar.get(Calendar.DAY_OF_WEEK) + "");

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.FRIDAY:
                holder.tvDayName.setText(context.getResources().getString(R.string.friday));
                break;
            case Calendar.MONDAY:
                holder.tvDayName.setText(context.getResources().getString(R.string.monday));
                break;
            case Calendar.SATURDAY:
                holder.tvDayName.setText(context.getResources().getString(R.string.saturday));
                break;
            case Calendar.SUNDAY:
                holder.tvDayName.setText(context.getResources().getString(R.string.sunday));
                break;
            case Calendar.THURSDAY:
                holder.tvDayName.setText(context.getResources().getString(R.string.thrusday));
                break;
            case Calendar.TUESDAY:
                holder.tvDayName.setText(context.getResources().getString(R.string.tuesday));
                break;
            case Calendar.WEDNESDAY:
                holder.tvDayName.setText(context.getResources().getString(R.string.wednesday));
                break;
            default:
                break;
        }

        // Both branches set text color and background on the same views, so whatever a reused
        // holder showed before is overwritten whether or not the date is chosen.
        if (bean.isIsChoosed()) {
            holder.txDate.setTextColor(res.getColor(android.R.color.white));
            holder.tvDayName.setTextColor(res.getColor(android.R.color.white));
            holder.txDate.setBackgroundResource(R.drawable.shape_btn);
            holder.rlDate.setBackgroundResource(R.drawable.shape_btn);
        } else {
            holder.txDate.setTextColor(res.getColor(R.color.textgrey));
            holder.tvDayName.setTextColor(res.getColor(R.color.textgrey));
            holder.txDate.setBackgroundColor(res.getColor(android.R.color.transparent));
            holder.rlDate.setBackgroundColor(res.getColor(android.R.color.transparent));
        }
    }
}
