/*
 * Base GridView adapter for one calendar page. It holds the page's DateBean array, inflates
 * item_calendar_day cells with a cached holder and leaves filling each cell to updateItemView.
 * Until a subclass sets dateBeans, the grid shows no cells.
 */
package com.evtaren.thirtydaycardiochallengefree.food.weekcalendar;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtaren.thirtydaycardiochallengefree.R;

/**
 * Grid adapter over the day cells of one calendar page; subclasses fill each cell.
 */
public abstract class CalendarAdapter extends BaseAdapter {
    /**
     * Set by subclasses. Null means an empty page; index i is cell i.
     */
    protected DateBean[] dateBeans;
    protected Resources res;
    protected Context context;

    public CalendarAdapter(Context context) {
        this.context = context;
        this.res = context.getResources();
    }

    public DateBean[] getDateBeans() {
        return dateBeans;
    }

    @Override
    public int getCount() {
        return dateBeans == null ? 0 : dateBeans.length;
    }

    @Override
    public Object getItem(int position) {
        return dateBeans[position];
    }

    @Override
    public long getItemId(int position) {
        // The cell index doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell looks up its views once and stores the holder as the view's tag. A recycled
        // cell reuses that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar_day, parent, false);
            holder = new ViewHolder();
            holder.txDate = convertView.findViewById(R.id.tx_date);
            holder.dot = convertView.findViewById(R.id.dot);
            holder.tvDayName = convertView.findViewById(R.id.tv_day_name);
            holder.rlDate = convertView.findViewById(R.id.rl_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled cells alike, so a subclass must set every field it uses, or a
        // recycled cell keeps the state of its previous day.
        updateItemView(holder, position);
        return convertView;
    }

    public abstract void updateItemView(ViewHolder holder, int position);

    public static class ViewHolder {
        public TextView txDate;
        public View dot;
        public TextView tvDayName;
        public View rlDate;
    }
}
