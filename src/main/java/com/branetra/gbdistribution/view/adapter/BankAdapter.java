/*
 * Fills one list row per bank card with a masked card number, the bank name, an icon loaded from a
 * URL by Picasso, and a delete control. Rows are recycled, with their child views cached in a
 * ViewHolder kept in the row's tag. Tapping delete reports the row position and that bank's id to
 * the listener given to setBanKDeleteListener, which must be set before any tap.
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
import com.branetra.gbdistribution.bean.BankBean;
import com.branetra.gbdistribution.listener.BanKDeleteListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class BankAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this initial list with its argument, so the adapter reads and
     * indexes the caller's own list, and changes to it appear after notifyDataSetChanged.
     */
    private List<BankBean>list=new ArrayList<>();
    private BanKDeleteListener banKDeleteListener;



    public BankAdapter(Context context, List<BankBean> list){
            this.context=context;
            this.list=list;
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
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder=null;
        // A null view means no recycled row is available, so one is inflated and its child views
        // are cached in a holder; later binds of that row then skip the lookups.
        if (view==null){
            view= LayoutInflater.from(context).inflate(R.layout.iten_bank,null);
            viewHolder=new ViewHolder();
            viewHolder.bankCode= view.findViewById(R.id.bank_code);
            viewHolder.bankName= view.findViewById(R.id.bank_name);
            viewHolder.tvDelete= view.findViewById(R.id.tv_delete);
            viewHolder.bankIcon= view.findViewById(R.id.bank_icon);
            view.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) view.getTag();
        }
        String code = list.get(position).getCode();

        // Codes longer than four characters show only their last four, e.g. 6222021234567890
        // becomes "**** **** **** 7890"; codes that are empty, null or four characters or shorter
        // are shown unchanged.
        if (!TextUtils.isEmpty(code)&& code.length()>4){
            viewHolder.bankCode.setText("**** **** **** "+code.substring(code.length()-4,code.length()));
        }else {
            viewHolder.bankCode.setText(list.get(position).getCode());
        }

        viewHolder.bankName.setText(list.get(position).getBank_name());

        // The click listener is replaced on every bind, so a recycled row reports its current
        // position rather than the position it first showed.
        viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                banKDeleteListener.deleteBank(position,list.get(position).getId());
            }
        });

        Picasso.with(context).load(list.get(position).getIcon()).into(viewHolder.bankIcon);

        return view;
    }


    private class ViewHolder{
        TextView bankCode;
        TextView bankName;
        TextView tvDelete;
        ImageView bankIcon;
    }

    public void setBanKDeleteListener (BanKDeleteListener banKDeleteListener){
        this.banKDeleteListener=banKDeleteListener;
    }
}
