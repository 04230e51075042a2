/*
 * Binds a list of DateBean entries to list rows, showing each entry's quantity with a unit suffix
 * and a shortened date. getView reuses inflated rows through a ViewHolder kept in the view tag. It
 * styles one row as selected: the row at pos, or the last row while pos is -1. setClick changes
 * pos, and the new highlight appears once the rows are drawn again.
 */
package com.branetra.gbdistribution.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.DateBean;

import java.util.ArrayList;
import java.util.List;

public class WorkSelectAdapter extends BaseAdapter {
    private Context context;
    private List<DateBean> list = new ArrayList<>();
    private String date;
    /**
     * Index of the selected row; -1 means nothing has been chosen, so the last row is highlighted
     * by default.
     */
    private int pos = -1;


    public WorkSelectAdapter(Context context, List<DateBean> list, String date, int pos) {
        this.context = context;
        // The caller's list is stored directly, so changes made to it later show up in getCount
        // and getView on the next redraw.
        this.list = list;
        this.date = date;
        this.pos = pos;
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
        // The row index doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // Only a new row is inflated and searched for its child views; a recycled row reuses the
        // holder saved in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_work, null);
            viewHolder = new ViewHolder();
            viewHolder.itwNum = convertView.findViewById(R.id.itw_num);
            viewHolder.itwDate = convertView.findViewById(R.id.itw_date);
            viewHolder.itwRl = convertView.findViewById(R.id.itw_rl);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }


        // Each branch sets the background and both text colours, because a recycled row still
        // carries the styling of the row it showed before. Example: with 5 items and pos -1, row 4
        // is light blue with white text and rows 0 to 3 are white with the normal text colours.
        if (pos == -1) {
            if (position == list.size() - 1) {
                viewHolder.itwRl.setBackgroundResource(R.drawable.bg_btn_lightblue);
                viewHolder.itwNum.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.itwDate.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.itwRl.setBackgroundResource(R.drawable.bg_btn_white);
                viewHolder.itwNum.setTextColor(context.getResources().getColor(R.color.ad_text1));
                viewHolder.itwDate.setTextColor(context.getResources().getColor(R.color.ad_text2));
            }
        } else {
            if (position == pos) {
                viewHolder.itwRl.setBackgroundResource(R.drawable.bg_btn_lightblue);
                viewHolder.itwNum.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.itwDate.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.itwRl.setBackgroundResource(R.drawable.bg_btn_white);
                viewHolder.itwNum.setTextColor(context.getResources().getColor(R.color.ad_text1));
                viewHolder.itwDate.setTextColor(context.getResources().getColor(R.color.ad_text2));
            }
        }


        viewHolder.itwNum.setText(list.get(position).getQuantity() + "单");

        String time = list.get(position).getDate();
        // A string longer than two characters is treated as a full date and cut to characters 5 to
        // 9, the month-day part of a yyyy-MM-dd value. A string of two characters or fewer is
        // shown unchanged.
        if (time.length() > 2) {
            viewHolder.itwDate.setText(time.substring(5, 10));
        } else {
            viewHolder.itwDate.setText(time);
        }

        return convertView;

    }

    /**
     * This only stores the index and redraws nothing; the highlight moves the next time getView
     * runs, for example after notifyDataSetChanged.
     */
    public void setClick(int pos) {
        this.pos = pos;
    }

    /**
     * Caches the row's child views so that findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        TextView itwNum, itwDate;
        RelativeLayout itwRl;
    }
}
