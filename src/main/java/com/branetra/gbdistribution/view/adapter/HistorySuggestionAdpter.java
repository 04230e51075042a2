/*
 * Lists past feedback entries. Each row shows a status checkbox, the submission time, the content
 * and, when one exists, the reply. Rows are recycled through a holder whose views are bound by id,
 * and refresh swaps in a new list and redraws. The content area starts collapsed on every bind and
 * opens or closes as the user toggles the time checkbox.
 */
package com.branetra.gbdistribution.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.HistorySuggestionBean;

import java.util.List;

public class HistorySuggestionAdpter extends BaseAdapter{


    private LayoutInflater inflater;
    private List<HistorySuggestionBean.ListBean> list;
    private int width;
    public HistorySuggestionAdpter(Context context, List<HistorySuggestionBean.ListBean> list) {

        inflater= LayoutInflater.from(context);
        this.list=list;
    }


    /**
     * Replaces the list reference rather than copying it, so from then on getCount and getView
     * read the caller's list.
     */
    public void refresh(List<HistorySuggestionBean.ListBean> list){
        this.list=list;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history_suggestion, null);
            holder= new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        // Only status "2" marks the entry as replied and checks the box; any other value shows the
        // unprocessed label and leaves the box unchecked.
        if (list.get(position).getStatus().equals("2")){
            holder.checkboxStep.setText("已回复");
            holder.checkboxStep.setChecked(true);
        }else {
            holder.checkboxStep.setText("未处理");
            holder.checkboxStep.setChecked(false);
        }

        holder.checkboxAddtime.setText(list.get(position).getAddtime());
        // The reply label and the reply text both hide when the reply is null or empty. They are
        // shown again explicitly in the other case because a recycled row may have hidden them.
        if (TextUtils.isEmpty(list.get(position).getReply())){
            holder.tvReply.setVisibility(View.GONE);
            holder.tvReplyContent.setVisibility(View.GONE);
        }else {
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.tvReplyContent.setVisibility(View.VISIBLE);
        }

        holder.tvReplyContent.setText(list.get(position).getReply());

        holder.tvContent.setText(list.get(position).getContent());
        // Collapsing the content and unchecking the box happen before the new listener is
        // attached, so every bound row starts closed even if the recycled row was left open.
        holder.line_content.setVisibility(View.GONE);
        holder.checkboxAddtime.setChecked(false);
        holder.checkboxAddtime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b){
                    holder.line_content.setVisibility(View.VISIBLE);
                }else {
                    holder.line_content.setVisibility(View.GONE);
                }

            }
        });
        return convertView;
    }

    /**
     * The fields are package-visible because the binding class assigns them directly.
     */
    static  class ViewHolder {
        @BindView(R.id.checkbox_step)
        CheckBox checkboxStep;
        @BindView(R.id.checkbox_addtime)
        CheckBox checkboxAddtime;
        @BindView(R.id.line_content)
        LinearLayout line_content;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_reply_content)
        TextView tvReplyContent;
        @BindView(R.id.tv_reply)
        TextView tvReply;

        /**
         * Binding in the constructor fills all six fields before getView first uses them.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
