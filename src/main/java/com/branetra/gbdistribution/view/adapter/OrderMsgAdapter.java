package com.branetra.gbdistribution.view.adapter;

import android.content.Context;

import com.branetra.gbdistribution.bean.MsgModel;

import java.util.List;

/**
 * Order message rows, shown as the system message rows are; a tap opens the order.
 */
public class OrderMsgAdapter extends SysMsgAdapter {

    public OrderMsgAdapter(List<MsgModel.Msg> list, Context context) {
        super(list, context);
    }
}
