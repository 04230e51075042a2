/*
 * Shows work orders as rows of income, waybill code and sender name, one per
 * WorkOrderBean.ListBean in the list passed in, which the adapter reads directly. Each row's three
 * text views are looked up once when the row is inflated and cached in a holder stored in its tag
 * for reuse.
 */
package com.branetra.gbdistribution.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.WorkOrderBean;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderAdapter extends BaseAdapter {
    private List<WorkOrderBean.ListBean> workOrderBeanList = new ArrayList<>();
    private Context context;

    /**
     * A null list would make getCount throw, since the field's empty default is always replaced.
     */
    public WorkOrderAdapter(Context context, List<WorkOrderBean.ListBean> workOrderBeanList) {
        this.context = context;
        this.workOrderBeanList = workOrderBeanList;
    }

    @Override
    public int getCount() {
        return workOrderBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return workOrderBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so it does not follow an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // No recycled row: inflate and find the three text views once; a recycled row reuses the
        // holder from its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_word_order, null);
            viewHolder = new ViewHolder();
            viewHolder.iwoIncome = view.findViewById(R.id.iwo_income);
            viewHolder.iwoOrderCode = view.findViewById(R.id.iwo_order_code);
            viewHolder.iwoShopName = view.findViewById(R.id.iwo_shop_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.iwoIncome.setText(workOrderBeanList.get(position).getIncome());
        // The code gets a fixed waybill label prefix; income and sender name are shown exactly as
        // the bean returns them.
        viewHolder.iwoOrderCode.setText("运单号："+workOrderBeanList.get(position).getCode());
        viewHolder.iwoShopName.setText(workOrderBeanList.get(position).getSend_user());
        return view;
    }

    private class ViewHolder {
        TextView iwoIncome;
        TextView iwoOrderCode;
        TextView iwoShopName;
    }
}
