/*
 * Backs the bank picker: each row shows a bank's name and, when the bank has an icon address,
 * loads that icon with Picasso. Rows are reused through a ViewHolder kept in the view's tag, which
 * is created only when getView receives no row to reuse. The list given to the constructor is kept
 * by reference.
 */
package com.branetra.gbdistribution.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.BankListBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Banks to pick from: icon and name.
 */
public class BankNameAdapter extends BaseAdapter {
    private Context context;
    private List<BankListBean> list = new ArrayList<>();

    public BankNameAdapter(Context context, List<BankListBean> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_bank_name, null);
            viewHolder = new ViewHolder();
            viewHolder.ibnIcon = view.findViewById(R.id.ibn_icon);
            viewHolder.ibnName = view.findViewById(R.id.ibn_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.ibnName.setText(list.get(position).getName());
        // Picasso refuses an empty path, so a bank without an icon keeps the row's empty image.
        if (!TextUtils.isEmpty(list.get(position).getIcon())) {
            // Picasso loads asynchronously into the reused ImageView, so the icon can appear after
            // the row is returned.
            Picasso.with(context).load(list.get(position).getIcon()).into(viewHolder.ibnIcon);
        } else {
            // Clearing is needed because rows are reused. Without it, a bank with no icon would
            // show the icon left over from the bank the row displayed before.
            viewHolder.ibnIcon.setImageDrawable(null);
        }
        return view;
    }

    private class ViewHolder {
        ImageView ibnIcon;
        TextView ibnName;
    }
}
