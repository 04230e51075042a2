/*
 * Looks up each view of an order row by its resource id and stores it, cast to the declared type,
 * into the matching field of an OrderAdapter.ViewHolder. The constructor does every lookup at
 * once, so a layout that lacks one of these ids, or holds a view of another type there, fails as
 * soon as a row is bound rather than later when the row is filled. unbind nulls the same fields
 * and drops the holder reference, and it may run only once per binding.
 */
package com.branetra.gbdistribution.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.customview.TimeTextView;

public class OrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a second unbind is detected.
   */
  private OrderAdapter.ViewHolder target;

  @UiThread
  public OrderAdapter$ViewHolder_ViewBinding(OrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each call passes the resource id, a field description used in the error raised when the id
    // is missing from source, and the class the view is cast to.
    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
    target.orderShopAddress = Utils.findRequiredViewAsType(source, R.id.order_shop_address, "field 'orderShopAddress'", TextView.class);
    target.orderLocationShop = Utils.findRequiredViewAsType(source, R.id.order_location_shop, "field 'orderLocationShop'", TextView.class);
    target.orderShopLl = Utils.findRequiredViewAsType(source, R.id.order_shop_ll, "field 'orderShopLl'", LinearLayout.class);
    target.orderUserAddress = Utils.findRequiredViewAsType(source, R.id.order_user_address, "field 'orderUserAddress'", TextView.class);
    target.orderLocationUser = Utils.findRequiredViewAsType(source, R.id.order_location_user, "field 'orderLocationUser'", TextView.class);
    target.orderUserLl = Utils.findRequiredViewAsType(source, R.id.order_user_ll, "field 'orderUserLl'", LinearLayout.class);
    target.orderShopName = Utils.findRequiredViewAsType(source, R.id.order_shop_name, "field 'orderShopName'", TextView.class);
    target.orderExpectedIncome = Utils.findRequiredViewAsType(source, R.id.order_expected_income, "field 'orderExpectedIncome'", TextView.class);
    target.orderExpectedTime = Utils.findRequiredViewAsType(source, R.id.order_expected_time, "field 'orderExpectedTime'", TextView.class);
    target.orderCall = Utils.findRequiredViewAsType(source, R.id.order_call, "field 'orderCall'", ImageView.class);
    target.orderRemainingTitle = Utils.findRequiredViewAsType(source, R.id.order_remaining_title, "field 'orderRemainingTitle'", TextView.class);
    // The view at this id must be the app's TimeTextView, not a plain TextView, or the cast here
    // fails.
    target.orderRemainingTime = Utils.findRequiredViewAsType(source, R.id.order_remaining_time, "field 'orderRemainingTime'", TimeTextView.class);
    target.orderConfirmBtn = Utils.findRequiredViewAsType(source, R.id.order_confirm_btn, "field 'orderConfirmBtn'", TextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'text1'", TextView.class);
    target.tvRequestTime = Utils.findRequiredViewAsType(source, R.id.tv_request_time, "field 'tvRequestTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAdapter.ViewHolder target = this.target;
    // Copying to a local and clearing the field before nulling the views means any repeated call
    // reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the holder keeps no references to the row's
    // views after unbinding.
    target.orderCode = null;
    target.orderType = null;
    target.orderShopAddress = null;
    target.orderLocationShop = null;
    target.orderShopLl = null;
    target.orderUserAddress = null;
    target.orderLocationUser = null;
    target.orderUserLl = null;
    target.orderShopName = null;
    target.orderExpectedIncome = null;
    target.orderExpectedTime = null;
    target.orderCall = null;
    target.orderRemainingTitle = null;
    target.orderRemainingTime = null;
    target.orderConfirmBtn = null;
    target.text1 = null;
    target.tvRequestTime = null;
  }
}
