/*
 * Fills a ListView with delivery orders, one row per OrderBean.ListBean, reusing row views through
 * a ViewHolder kept in each row's tag. getView picks one of three setup methods by the order's
 * status string ("1", "2" or "3"); each shows or hides the address, contact and time views and
 * labels the confirm button, and then the row's TimeTextView is started with a status-specific
 * timestamp. After that getView sets the type text and icon and attaches click listeners that
 * report the row position, coordinates or address to the OrderItemOnclickListener. The adapter
 * reads the caller's list directly, so getCount and getView see any change made to it.
 */
package com.branetra.gbdistribution.view.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.bean.OrderBean;
import com.branetra.gbdistribution.customview.TimeTextView;
import com.branetra.gbdistribution.listener.OrderItemOnclickListener;
import com.branetra.gbdistribution.listener.TimeoutListener;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {

    /**
     * The constructor always replaces this empty list with the caller's list; a null argument
     * would make getCount throw.
     */
    private List<OrderBean.ListBean> list = new ArrayList<>();
    private Activity context;
    private OrderItemOnclickListener orderItemOnclickListener;
    private TimeoutListener timeoutListener;
    private String status;

    /**
     * Only stores its arguments; no row is built until the ListView calls getView.
     */
    public OrderAdapter(Activity context, List<OrderBean.ListBean> list, TimeoutListener timeoutListener, OrderItemOnclickListener orderItemOnclickListener, String status) {
        this.context = context;
        this.list = list;
        this.orderItemOnclickListener = orderItemOnclickListener;
        this.status = status;
        this.timeoutListener = timeoutListener;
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
        // The position doubles as the id, so an id refers to a different order once the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // A null view means there is no recycled row; the new holder goes into the tag so later
        // calls that get this row back reuse its bound views instead of binding again.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final OrderBean.ListBean listBean = list.get(position);
        // status is compared with equals, so a null status throws NullPointerException; a value
        // other than 1, 2 or 3 runs no setup method and no setTimes, leaving those views as the
        // recycled row had them.
        String state = listBean.getStatus();
        if (state.equals("1")) {
            setReceive(viewHolder, listBean);
            // Status 1 counts from rob_expect_time, while statuses 2 and 3 use compute_time;
            // Long.parseLong throws NumberFormatException when the field is empty or not a number,
            // which aborts the whole getView.
            viewHolder.orderRemainingTime.setTimes(1, viewHolder.orderRemainingTitle, Long.parseLong(listBean.getRob_expect_time()));
        } else if (state.equals("2")) {
            setPickup(viewHolder, listBean, position);
            viewHolder.orderRemainingTime.setTimes(2, viewHolder.orderRemainingTitle, Long.parseLong(listBean.getCompute_time()));

        } else if (state.equals("3")) {
            setComplete(viewHolder, listBean, position);
            viewHolder.orderRemainingTime.setTimes(3, viewHolder.orderRemainingTitle, Long.parseLong(listBean.getCompute_time()));
        }
        // Only types 1, 2 and 3 set an icon; any other type keeps whatever left drawable the
        // recycled row already had.
        String type = listBean.getType();
        viewHolder.orderType.setText(listBean.getType_str());
        if (type.equals("1")) {
            Drawable nav_up = context.getResources().getDrawable(R.mipmap.icon8);
            // setCompoundDrawables draws with the drawable's current bounds, so they are first set
            // to its minimum size; without this the icon would have no area to draw in.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            viewHolder.orderType.setCompoundDrawables(nav_up, null, null, null);
        } else if (type.equals("2")) {
            Drawable nav_up = context.getResources().getDrawable(R.mipmap.icon7);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            viewHolder.orderType.setCompoundDrawables(nav_up, null, null, null);
        } else if (type.equals("3")) {
            Drawable nav_up = context.getResources().getDrawable(R.mipmap.icon6);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            viewHolder.orderType.setCompoundDrawables(nav_up, null, null, null);
        }
        viewHolder.orderExpectedIncome.setText(listBean.getIncome());
        // Listeners are replaced on every call because those left on a recycled row captured
        // another position and bean.
        viewHolder.orderConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderItemOnclickListener.confim(position);
            }
        });

        viewHolder.orderCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderItemOnclickListener.call(position);
            }
        });

        viewHolder.orderExpectedIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderItemOnclickListener.alert();
            }
        });

        // The shop address reports the order's pickup latitude, longitude and send address, the
        // user address reports the send_to coordinates and address; both are wired for every
        // status, including when setup has hidden the view.
        viewHolder.orderShopAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderItemOnclickListener.Location(position, listBean.getLatitude(), listBean.getLongitude(), listBean.getSend_address());
            }
        });
        viewHolder.orderUserAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderItemOnclickListener.Location(position, listBean.getSend_to_latitude(), listBean.getSend_to_longitude(), listBean.getSend_to_address());
            }
        });
        // Integer.valueOf throws NumberFormatException for a non-numeric status, so a row reaching
        // this line needs a numeric status.
        viewHolder.orderRemainingTime.setListener(timeoutListener, state, Integer.valueOf(state));
        return view;
    }

    //    抢单
    private void setReceive(ViewHolder viewHolder, OrderBean.ListBean listBean) {
        // Status 1 row: shows both addresses with their distance texts given fixed prefixes,
        // removes any compound drawable from the two distance views, hides the contact name and
        // call icon, shows the send time and sets the grab-order button label.
        viewHolder.tvRequestTime.setVisibility(View.VISIBLE);
        viewHolder.tvRequestTime.setText(listBean.getExpect_arrive_time());
        viewHolder.orderShopAddress.setVisibility(View.VISIBLE);
        viewHolder.orderShopAddress.setText(listBean.getSend_address());
        viewHolder.orderLocationShop.setVisibility(View.VISIBLE);
        viewHolder.orderLocationShop.setText("距我" + listBean.getDistance());
        viewHolder.orderLocationShop.setCompoundDrawables(null, null, null, null);
        viewHolder.orderUserAddress.setVisibility(View.VISIBLE);
        viewHolder.orderUserAddress.setText(listBean.getSend_to_address());
        viewHolder.orderLocationUser.setVisibility(View.VISIBLE);
        viewHolder.orderLocationUser.setText("里程" + listBean.getSend_distance());
        viewHolder.orderLocationUser.setCompoundDrawables(null, null, null, null);
        viewHolder.text1.setText("运单号：");
        viewHolder.orderCode.setText(listBean.getCode());
        viewHolder.orderShopName.setVisibility(View.GONE);
        viewHolder.orderCall.setVisibility(View.GONE);
        viewHolder.orderExpectedTime.setVisibility(View.VISIBLE);
        viewHolder.orderExpectedTime.setText(listBean.getSend_time() + "送达");
        viewHolder.orderConfirmBtn.setText("抢单");
    }

    /**
     * Status 3 row: hides the shop address and its distance, shows the customer address, its
     * distance without the prefix that status 1 adds, the recipient name and phone with a contact
     * icon, and the call icon, and labels the button as delivery confirmation.
     */
    private void setComplete(ViewHolder viewHolder, final OrderBean.ListBean listBean, final int position) {
        viewHolder.tvRequestTime.setVisibility(View.VISIBLE);
        viewHolder.tvRequestTime.setText(listBean.getExpect_arrive_time());
        viewHolder.orderShopAddress.setVisibility(View.GONE);
        viewHolder.orderLocationShop.setVisibility(View.GONE);
        viewHolder.orderUserAddress.setVisibility(View.VISIBLE);
        viewHolder.orderUserAddress.setText(listBean.getSend_to_address());
        viewHolder.orderLocationUser.setVisibility(View.VISIBLE);
        viewHolder.orderLocationUser.setText(listBean.getSend_distance());
        viewHolder.text1.setText("编号：");
        viewHolder.orderCode.setText(listBean.getNumber());
        viewHolder.orderExpectedTime.setVisibility(View.GONE);
        viewHolder.orderShopName.setVisibility(View.VISIBLE);
        viewHolder.orderCall.setVisibility(View.VISIBLE);
        Drawable nav_up = context.getResources().getDrawable(R.mipmap.icon12);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        viewHolder.orderShopName.setCompoundDrawables(nav_up, null, null, null);
        viewHolder.orderShopName.setText(listBean.getSend_to_user() + "  " + listBean.getSend_to_mobile());
        viewHolder.orderConfirmBtn.setText("确认送达");
        // Tapping the customer distance reports the destination coordinates and address, the same
        // as tapping the customer address.
        viewHolder.orderLocationUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderItemOnclickListener.Location(position, listBean.getSend_to_latitude(), listBean.getSend_to_longitude(), listBean.getSend_to_address());
            }
        });
    }

    //    未取货
    private void setPickup(ViewHolder viewHolder, final OrderBean.ListBean listBean, final int position) {
        // Status 2 row: shows the shop address with its distance and the sender's name, hides the
        // customer address, its distance and the expected time, and labels the button as pickup
        // confirmation.
        viewHolder.tvRequestTime.setVisibility(View.VISIBLE);
        viewHolder.tvRequestTime.setText(listBean.getExpect_arrive_time());
        viewHolder.orderShopAddress.setVisibility(View.VISIBLE);
        viewHolder.orderShopAddress.setText(listBean.getSend_address());
        viewHolder.orderLocationShop.setVisibility(View.VISIBLE);
        viewHolder.orderLocationShop.setText(listBean.getDistance());
        viewHolder.orderShopName.setText(listBean.getSend_user());
        viewHolder.orderUserAddress.setVisibility(View.GONE);
        viewHolder.orderLocationUser.setVisibility(View.GONE);
        viewHolder.orderExpectedTime.setVisibility(View.GONE);
        viewHolder.orderShopName.setVisibility(View.VISIBLE);
        viewHolder.orderCall.setVisibility(View.VISIBLE);
        viewHolder.text1.setText("编号：");
        viewHolder.orderCode.setText(listBean.getNumber());
        viewHolder.orderConfirmBtn.setText("确认取货");
        // A different icon from the one setComplete uses, so the contact view shows which stage
        // the row is in.
        Drawable nav_up = context.getResources().getDrawable(R.mipmap.icon11);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        viewHolder.orderShopName.setCompoundDrawables(nav_up, null, null, null);
        // Tapping the shop distance reports the pickup coordinates and send address, the same as
        // tapping the shop address.
        viewHolder.orderLocationShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderItemOnclickListener.Location(position, listBean.getLatitude(), listBean.getLongitude(), listBean.getSend_address());
            }
        });
    }

    /**
     * The fields are package-private so the binding class can assign them; the constructor binds
     * all of them from the inflated row in one call.
     */
    static
    class ViewHolder {
        @BindView(R.id.order_code)
        TextView orderCode;
        @BindView(R.id.order_type)
        TextView orderType;
        @BindView(R.id.order_shop_address)
        TextView orderShopAddress;
        @BindView(R.id.order_location_shop)
        TextView orderLocationShop;
        @BindView(R.id.order_shop_ll)
        LinearLayout orderShopLl;
        @BindView(R.id.order_user_address)
        TextView orderUserAddress;
        @BindView(R.id.order_location_user)
        TextView orderLocationUser;
        @BindView(R.id.order_user_ll)
        LinearLayout orderUserLl;
        @BindView(R.id.order_shop_name)
        TextView orderShopName;
        @BindView(R.id.order_expected_income)
        TextView orderExpectedIncome;
        @BindView(R.id.order_expected_time)
        TextView orderExpectedTime;
        @BindView(R.id.order_call)
        ImageView orderCall;
        @BindView(R.id.order_remaining_title)
        TextView orderRemainingTitle;
        @BindView(R.id.order_remaining_time)
        TimeTextView orderRemainingTime;
        @BindView(R.id.order_confirm_btn)
        TextView orderConfirmBtn;
        @BindView(R.id.text_1)
        TextView text1;
        @BindView(R.id.tv_request_time)
        TextView tvRequestTime;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
