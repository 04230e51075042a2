/*
 * Fills a list with one row per product of a work order, showing the name, "x" plus the quantity
 * and "¥" plus the price. getView inflates item_goods only when it gets no row to reuse. It keeps
 * the three TextViews in a ViewHolder stored as the row's tag, so reused rows skip the
 * findViewById lookups. The list passed to the constructor is kept by reference.
 */
package com.branetra.gbdistribution.view.activity.work;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.WorkOrderDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods of an order on the detail screen: name, quantity and price.
 */
public class GoodsAdapter extends BaseAdapter {
    private Context context;
    private List<WorkOrderDetailBean.ProductBean> list = new ArrayList<>();

    public GoodsAdapter(Context context, List<WorkOrderDetailBean.ProductBean> list) {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_goods, null);
            viewHolder = new ViewHolder();
            viewHolder.igName = view.findViewById(R.id.ig_name);
            viewHolder.igNum = view.findViewById(R.id.ig_num);
            viewHolder.igPrice = view.findViewById(R.id.ig_price);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        WorkOrderDetailBean.ProductBean productBean = list.get(position);
        viewHolder.igName.setText(productBean.getName());
        // Getter values are joined as they come, with no formatting: a quantity of 3 and a price
        // of 12.5 show as "x3" and "¥12.5".
        viewHolder.igNum.setText("x" + productBean.getNum());
        viewHolder.igPrice.setText("¥" + productBean.getPrice());
        return view;
    }

    private class ViewHolder {
        TextView igName;
        TextView igNum;
        TextView igPrice;
    }
}
