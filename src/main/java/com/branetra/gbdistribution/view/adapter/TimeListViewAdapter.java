/*
 * Shows date strings as rows split into a year part and the rest, and highlights one row. Until
 * setClick is called, the row equal to the date given to the constructor is highlighted, and if
 * that date is the current day it shows the today label in place of year and day; the last row,
 * when not that date, also shows the today label in grey. Once setClick has stored a position,
 * only that row is highlighted and the constructor's date plays no part. The current day is read
 * from the device clock on every getView.
 */
package com.branetra.gbdistribution.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branetra.gbdistribution.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeListViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> list = new ArrayList<>();
    private String date;
    /**
     * -1 means no row has been clicked, which selects the branch keyed on date.
     */
    private int pos = -1;

    public TimeListViewAdapter(Context context, List<String> list, String date) {
        this.context = context;
        this.list = list;
        this.date = date;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A null view means no recycled row, so the five views are looked up once and cached in
        // the tag.
        ViewHolder viewHolder;

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.item_time, null);
            viewHolder = new ViewHolder();
            viewHolder.timeDay = view.findViewById(R.id.time_day);
            viewHolder.timeYear = view.findViewById(R.id.time_year);
            viewHolder.itToday = view.findViewById(R.id.it_today);
            viewHolder.itLl = view.findViewById(R.id.it_ll);
            viewHolder.itRl = view.findViewById(R.id.it_rl);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        long time = System.currentTimeMillis();
        // The first ten characters of this pattern are the yyyy-MM-dd part, which is what gets
        // compared with date; list entries and date must use that same text form for the match to
        // work.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        String t1 = formatter.format(d1);
        if (pos == -1) {
            if (list.get(position).equals(date)) {
                if (date.equals(t1.substring(0, 10))) {
                    viewHolder.itRl.setBackgroundResource(R.drawable.bg_btn_lightblue);
                    viewHolder.itLl.setVisibility(View.GONE);
                    viewHolder.itToday.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.itRl.setBackgroundResource(R.drawable.bg_btn_lightblue);
                    viewHolder.itLl.setVisibility(View.VISIBLE);
                    viewHolder.itToday.setVisibility(View.GONE);
                    viewHolder.timeYear.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.timeDay.setTextColor(context.getResources().getColor(R.color.white));
                }
            } else if (position == list.size() - 1) {
                viewHolder.itRl.setBackgroundResource(R.drawable.bg_btn_white);
                viewHolder.itLl.setVisibility(View.GONE);
                viewHolder.itToday.setVisibility(View.VISIBLE);
                viewHolder.itToday.setTextColor(context.getResources().getColor(R.color.grey_text));
            } else {
                viewHolder.itRl.setBackgroundResource(R.drawable.bg_btn_white);
                viewHolder.itLl.setVisibility(View.VISIBLE);
                viewHolder.itToday.setVisibility(View.GONE);
                viewHolder.timeYear.setTextColor(context.getResources().getColor(R.color.it_text_color1));
                viewHolder.timeDay.setTextColor(context.getResources().getColor(R.color.it_text_color2));
            }
        } else {
            // Each branch sets the background and both visibilities, so a recycled row never keeps
            // another row's highlight.
            if (pos == position) {
                viewHolder.itRl.setBackgroundResource(R.drawable.bg_btn_lightblue);
                viewHolder.itLl.setVisibility(View.VISIBLE);
                viewHolder.itToday.setVisibility(View.GONE);
                viewHolder.timeYear.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.timeDay.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.itRl.setBackgroundResource(R.drawable.bg_btn_white);
                viewHolder.itLl.setVisibility(View.VISIBLE);
                viewHolder.itToday.setVisibility(View.GONE);
                viewHolder.timeYear.setTextColor(context.getResources().getColor(R.color.it_text_color1));
                viewHolder.timeDay.setTextColor(context.getResources().getColor(R.color.it_text_color2));
            }
        }
        // Year is characters 0 to 3 and the rest starts at index 5, skipping the separator; for an
        // entry shaped yyyy-MM-dd, timeYear gets yyyy and timeDay gets MM-dd, and an entry shorter
        // than five characters throws StringIndexOutOfBoundsException.
        viewHolder.timeYear.setText(list.get(position).substring(0, 4));
        viewHolder.timeDay.setText(list.get(position).substring(5, list.get(position).length()));
        return view;
    }

    /**
     * Switches getView from the date rule to highlighting this position from then on; rows change
     * only when they are drawn again.
     */
    public void setClick(int position) {
        this.pos = position;
    }

    /**
     * Holds the five views found once per inflated row.
     */
    private class ViewHolder {
        TextView timeYear;
        TextView timeDay;
        LinearLayout itLl;
        RelativeLayout itRl;
        TextView itToday;
    }
}
