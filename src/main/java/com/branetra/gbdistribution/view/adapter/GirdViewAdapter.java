/*
 * Shows each type as a checkbox in a grid and checks, in red, the types whose number appears in a
 * JSON array string given at construction. Each bind first resets the row, then applies that
 * preselection, then attaches a listener. As a result, only user taps reach the
 * TypeGridviewListener: onItemGirdview with the position when a box is checked, and onItemCancel
 * when it is unchecked. The listener must be set before the first tap.
 */
package com.branetra.gbdistribution.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.TypeBean;
import com.branetra.gbdistribution.listener.TypeGridviewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GirdViewAdapter extends BaseAdapter{

    private List<TypeBean> list = new ArrayList<>();
    private Context context;
    private TypeGridviewListener typeGridviewListener;
    /**
     * JSON array text of the preselected type numbers, e.g. "[1,3]"; it is parsed again on every
     * bind and never changed here.
     */
    private String type;


    public GirdViewAdapter(Context context, List<TypeBean> list,String type) {
        this.context = context;
        this.list = list;
        this.type = type;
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
        final ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_girdview,null);
            holder = new ViewHolder();
            holder.typeTakeOut = view.findViewById(R.id.type_take_out);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.typeTakeOut.setText(list.get(position).getName());
        // A reused row drops the listener and the checked state of the item it showed before.
        holder.typeTakeOut.setOnCheckedChangeListener(null);
        // Resetting the box to unchecked gray before the lookup keeps a recycled row from showing
        // the previous item's selection when this item is not preselected.
        holder.typeTakeOut.setChecked(false);
        holder.typeTakeOut.setTextColor(context.getResources().getColor(R.color.text_gray_6));
        try {
            // With type "[1,3]", an item whose getType() is 3 matches the second element and is
            // checked in red. Text that is not a JSON array of integers throws here; the exception
            // is printed and the row stays unchecked and gray.
            JSONArray ja=new JSONArray(type);
            for (int i=0;i<ja.length();i++){
                if (ja.getInt(i)==list.get(position).getType()){
                    holder.typeTakeOut.setChecked(true);
                    holder.typeTakeOut.setTextColor(context.getResources().getColor(R.color.red));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This listener is attached only after the preselection, so the setChecked calls above
        // never report a selection to the listener; after that, the row's color follows the user's
        // toggles.
        holder.typeTakeOut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    typeGridviewListener.onItemGirdview(position);
                    holder.typeTakeOut.setTextColor(context.getResources().getColor(R.color.red));
                } else {
                    typeGridviewListener.onItemCancel(position);
                    holder.typeTakeOut.setTextColor(context.getResources().getColor(R.color.text_gray_6));
                }

            }
        });

        return view;
    }


    private class ViewHolder {
        CheckBox typeTakeOut;
    }


    public void setTypeGridviewListener (TypeGridviewListener typeGridviewListener){
        this.typeGridviewListener=typeGridviewListener;
    }
}
