/*
 * Fills a list with message rows, each showing the title, time and content of a MsgModel.Msg read
 * directly from its fields. Rows are reused through a ViewHolder kept in the view's tag.
 * OrderMsgAdapter extends this class without overriding anything, so both message lists draw their
 * rows the same way.
 */
package com.branetra.gbdistribution.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.MsgModel;

import java.util.List;

/**
 * Message rows (system and order): title, time and content. Unread titles are dark, read ones grey. The list
 * is kept by reference.
 */
public class SysMsgAdapter extends BaseAdapter {
    private List<MsgModel.Msg> list;
    private Context context;

    /**
     * Takes the list before the context, the opposite order from the other adapters here.
     */
    public SysMsgAdapter(List<MsgModel.Msg> list, Context context) {
        this.list = list;
        this.context = context;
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
            view = LayoutInflater.from(context).inflate(R.layout.item_sys_msg, null);
            viewHolder = new ViewHolder();
            viewHolder.ismTitle = view.findViewById(R.id.ism_title);
            viewHolder.ismTime = view.findViewById(R.id.ism_time);
            viewHolder.ismContent = view.findViewById(R.id.ism_content);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        MsgModel.Msg msg = list.get(position);
        viewHolder.ismTitle.setText(msg.title);
        // status is compared as an int: only 2 turns the title grey and any other value keeps it
        // dark. The colour is reset on every call, so reused rows show the right one.
        viewHolder.ismTitle.setTextColor(context.getResources().getColor(msg.status == 2 ? R.color.grey_text : R.color.black_text));
        viewHolder.ismTime.setText(msg.addtime);
        viewHolder.ismContent.setText(msg.content);
        return view;
    }

    private class ViewHolder {
        TextView ismTitle;
        TextView ismTime;
        TextView ismContent;
    }
}
