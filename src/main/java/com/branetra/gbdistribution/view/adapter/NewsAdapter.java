/*
 * Fills the message centre list: each row shows a NewsBean's title, content and time, colours the
 * title by read status and carries a delete button. Rows are reused through a ViewHolder in the
 * view's tag. The adapter removes nothing itself; a delete tap only passes the row's position to
 * the DeleteListener given to the constructor.
 */
package com.branetra.gbdistribution.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.NewsBean;
import com.branetra.gbdistribution.listener.DeleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre rows with a delete button; a delete tap hands the row position to the listener.
 */
public class NewsAdapter extends BaseAdapter {
    private Context context;
    private List<NewsBean> list = new ArrayList<>();
    /**
     * Called directly from each delete tap, so it must not be null.
     */
    private DeleteListener deleteListener;

    public NewsAdapter(Context context, List<NewsBean> list, DeleteListener deleteListener) {
        this.context = context;
        this.list = list;
        this.deleteListener = deleteListener;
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

    /**
     * position is final so that the click listener created below can capture it.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_news, null);
            viewHolder = new ViewHolder();
            viewHolder.inTitle = view.findViewById(R.id.in_title);
            viewHolder.inContent = view.findViewById(R.id.in_content);
            viewHolder.inTime = view.findViewById(R.id.in_time);
            viewHolder.inDelete = view.findViewById(R.id.in_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        NewsBean newsBean = list.get(position);
        viewHolder.inTitle.setText(newsBean.getTitle());
        // 未读 1 深色，已读 2 灰色
        viewHolder.inTitle.setTextColor(context.getResources().getColor("2".equals(newsBean.getStatus()) ? R.color.grey_text : R.color.black_text));
        viewHolder.inContent.setText(newsBean.getContent());
        viewHolder.inTime.setText(newsBean.getAddtime());
        // Rebound on every getView so the position matches the row now shown.
        viewHolder.inDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position refers to the list as it was when this row was last bound. It stays
                // accurate only until the list changes and the rows are bound again.
                deleteListener.delete(position);
            }
        });
        return view;
    }

    private class ViewHolder {
        TextView inTitle;
        TextView inContent;
        TextView inTime;
        TextView inDelete;
    }
}
