/*
 * Lists capital movements, one CapitalBean per row, with a title, a time and an amount whose sign
 * and colour follow the bean's type. Rows are reused through a ViewHolder kept in the view's tag,
 * and the list given to the constructor is kept by reference.
 */
package com.branetra.gbdistribution.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.CapitalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Capital detail rows: what it was, when, and the amount signed by its type (1 收入 +, 2 提现 -).
 */
public class CapitalAdapter extends BaseAdapter {
    private Context context;
    private List<CapitalBean> list = new ArrayList<>();

    public CapitalAdapter(Context context, List<CapitalBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_capital, null);
            viewHolder = new ViewHolder();
            viewHolder.icTitle = view.findViewById(R.id.ic_title);
            viewHolder.icTime = view.findViewById(R.id.ic_time);
            viewHolder.icAmount = view.findViewById(R.id.ic_amount);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CapitalBean capitalBean = list.get(position);
        viewHolder.icTitle.setText(capitalBean.getTitle());
        viewHolder.icTime.setText(capitalBean.getAddtime());
        // Only type "2" counts as an outflow. Any other value, including null (which "2".equals
        // handles without an exception), is shown as income. For example, type "2" with amount
        // "50.00" shows "-50.00" in black.
        if ("2".equals(capitalBean.getType())) {
            viewHolder.icAmount.setText("-" + capitalBean.getAmount());
            // Both branches set the colour, so a reused row never keeps the colour of the entry it
            // showed before.
            viewHolder.icAmount.setTextColor(context.getResources().getColor(R.color.black_text));
        } else {
            viewHolder.icAmount.setText("+" + capitalBean.getAmount());
            viewHolder.icAmount.setTextColor(context.getResources().getColor(R.color.text_red));
        }
        return view;
    }

    private class ViewHolder {
        TextView icTitle;
        TextView icTime;
        TextView icAmount;
    }
}
