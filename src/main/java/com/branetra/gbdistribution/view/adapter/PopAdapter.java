/*
 * Shows one region name per row for a single level of the address picker. Instead of a holder
 * class, the row's only TextView is stored directly as the view's tag, so a reused row gets it
 * back with one cast and no findViewById.
 */
package com.branetra.gbdistribution.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.ProviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Region names of one level in the address picker. The list is kept by reference; the picker
 * refills it and calls notifyDataSetChanged.
 */
public class PopAdapter extends BaseAdapter {
    private Context context;
    private List<ProviceBean> list = new ArrayList<>();

    public PopAdapter(Context context, List<ProviceBean> list) {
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
        TextView popName;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pop, null);
            popName = view.findViewById(R.id.pop_name);
            view.setTag(popName);
        } else {
            popName = (TextView) view.getTag();
        }
        // The name comes from getRegion_name; the row shows nothing else of the ProviceBean.
        popName.setText(list.get(position).getRegion_name());
        return view;
    }
}
