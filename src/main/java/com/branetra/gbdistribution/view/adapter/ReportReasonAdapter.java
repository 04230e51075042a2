/*
 * Lists ConfigBean labels as single-choice rows, putting a selected icon at the right end of one
 * row and an unselected icon on every other row. The chosen position is held in pos and changed
 * only by setClick; rows show the new mark only when the ListView next calls getView for them.
 */
package com.branetra.gbdistribution.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.ConfigBean;

import java.util.ArrayList;
import java.util.List;

public class ReportReasonAdapter extends BaseAdapter {
    private List<ConfigBean> labelCenter = new ArrayList<ConfigBean>();
    private int width;
/**
 * -1 matches no position, so until setClick runs every row shows the unselected icon.
 */
private int pos=-1;

    /**
     * inflater and context are captured here and used by getView for inflating rows and loading
     * the icons.
     */
    public ReportReasonAdapter(Context context, List<ConfigBean> labelCenter) {
        this.inflater = LayoutInflater.from(context);
        this.labelCenter = labelCenter;
        this.context =context;
    }

    private static class ViewHolder {
        TextView checkBoxText;
    }

    private LayoutInflater inflater;
    private Context context;

    public int getCount() {
        return labelCenter.size();
    }

    public Object getItem(int position) {
        return labelCenter.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_weeks, null);
            holder = new ViewHolder();
            holder.checkBoxText = view.findViewById(R.id.checkBoxText);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.checkBoxText.setText(labelCenter.get(position).getLabel());
        // Both branches set the right drawable, so a recycled row never keeps the mark of the
        // position it showed before.
        if (pos==position){
        Drawable nav_up = context.getResources().getDrawable(R.mipmap.allright);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        holder.checkBoxText.setCompoundDrawables(null, null, nav_up, null);
    }else {
            Drawable nav_up = context.getResources().getDrawable(R.mipmap.allright1);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            holder.checkBoxText.setCompoundDrawables(null, null, nav_up, null);
        }
        return view;
    }
    /**
     * Only stores the position; passing -1 clears the selection.
     */
    public void setClick(int position){
        this.pos=position;
    }
}
