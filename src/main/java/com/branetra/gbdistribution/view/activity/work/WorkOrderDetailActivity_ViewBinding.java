/*
 * Links each annotated field of WorkOrderDetailActivity to its view, found by id under a source
 * view, and sends clicks on four views to onViewClicked. Every lookup is required: a missing or
 * wrongly typed view fails with the quoted field description. The four click sources are kept in
 * fields so that unbind can detach their listeners. unbind also nulls every bound field on the
 * activity, and it can succeed only once per binding.
 */
package com.branetra.gbdistribution.view.activity.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branetra.gbdistribution.R;
import com.branetra.gbdistribution.customview.MyListView;
import com.branetra.gbdistribution.customview.TimeTextView;

public class WorkOrderDetailActivity_ViewBinding implements Unbinder {
  private WorkOrderDetailActivity target;

  /**
   * Holds the awod_button view so unbind can remove its click listener.
   */
  private View view2131689790;

  /**
   * Holds the awod_earning_btn view for the same cleanup.
   */
  private View view2131689787;

  /**
   * Holds the title_back_ll view, which is bound for clicks only.
   */
  private View view2131689631;

  /**
   * Holds the title_right_ll view, which is bound for clicks only.
   */
  private View view2131689634;

  @UiThread
  public WorkOrderDetailActivity_ViewBinding(WorkOrderDetailActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout can be
    // found under it. This only works after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderDetailActivity_ViewBinding(final WorkOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'titleRightText'", TextView.class);
    target.workOrderState = Utils.findRequiredViewAsType(source, R.id.work_order_state, "field 'workOrderState'", TextView.class);
    target.pickupAddress = Utils.findRequiredViewAsType(source, R.id.pickup_address, "field 'pickupAddress'", TextView.class);
    target.workShopName = Utils.findRequiredViewAsType(source, R.id.work_shop_name, "field 'workShopName'", TextView.class);
    target.workShopMoblie = Utils.findRequiredViewAsType(source, R.id.work_shop_moblie, "field 'workShopMoblie'", TextView.class);
    target.shippingAddress = Utils.findRequiredViewAsType(source, R.id.shipping_address, "field 'shippingAddress'", TextView.class);
    target.awodUserName = Utils.findRequiredViewAsType(source, R.id.awod_user_name, "field 'awodUserName'", TextView.class);
    target.awodUserMoblie = Utils.findRequiredViewAsType(source, R.id.awod_user_moblie, "field 'awodUserMoblie'", TextView.class);
    target.awodOrderTime = Utils.findRequiredViewAsType(source, R.id.awod_order_time, "field 'awodOrderTime'", TextView.class);
    target.awodOrderCode = Utils.findRequiredViewAsType(source, R.id.awod_order_code, "field 'awodOrderCode'", TextView.class);
    target.awodOrderNum = Utils.findRequiredViewAsType(source, R.id.awod_order_num, "field 'awodOrderNum'", TextView.class);
    target.awodShopList = Utils.findRequiredViewAsType(source, R.id.awod_shop_list, "field 'awodShopList'", MyListView.class);
    target.awodOther = Utils.findRequiredViewAsType(source, R.id.awod_other, "field 'awodOther'", TextView.class);
    target.awodExpectTime = Utils.findRequiredViewAsType(source, R.id.awod_expect_time, "field 'awodExpectTime'", TextView.class);
    target.awodRemainingTime = Utils.findRequiredViewAsType(source, R.id.awod_remaining_time, "field 'awodRemainingTime'", TimeTextView.class);
    target.awodRealTime = Utils.findRequiredViewAsType(source, R.id.awod_real_time, "field 'awodRealTime'", TextView.class);
    target.awodEarning = Utils.findRequiredViewAsType(source, R.id.awod_earning, "field 'awodEarning'", TextView.class);
    target.requestTime = Utils.findRequiredViewAsType(source, R.id.request_time, "field 'requestTime'", TextView.class);
    // Finding and casting in two steps lets the same view serve as a field and as a click source;
    // the description names both uses.
    view = Utils.findRequiredView(source, R.id.awod_button, "field 'awodButton' and method 'onViewClicked'");
    target.awodButton = Utils.castView(view, R.id.awod_button, "field 'awodButton'", Button.class);
    view2131689790 = view;
    // DebouncingOnClickListener ignores further clicks that come in quick succession, so a rapid
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.awodButtonLl = Utils.findRequiredViewAsType(source, R.id.awod_button_ll, "field 'awodButtonLl'", LinearLayout.class);
    target.awodRemainingRl = Utils.findRequiredViewAsType(source, R.id.awod_remaining_rl, "field 'awodRemainingRl'", RelativeLayout.class);
    target.awodLl = Utils.findRequiredViewAsType(source, R.id.awod_ll, "field 'awodLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.awod_earning_btn, "field 'awodEarningBtn' and method 'onViewClicked'");
    target.awodEarningBtn = Utils.castView(view, R.id.awod_earning_btn, "field 'awodEarningBtn'", TextView.class);
    view2131689787 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.awodRemainingTitle = Utils.findRequiredViewAsType(source, R.id.awod_remaining_title, "field 'awodRemainingTitle'", TextView.class);
    // title_back_ll and title_right_ll have no field on the activity; they are bound only to
    // forward clicks.
    view = Utils.findRequiredView(source, R.id.title_back_ll, "method 'onViewClicked'");
    view2131689631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_ll, "method 'onViewClicked'");
    view2131689634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleRightText = null;
    target.workOrderState = null;
    target.pickupAddress = null;
    target.workShopName = null;
    target.workShopMoblie = null;
    target.shippingAddress = null;
    target.awodUserName = null;
    target.awodUserMoblie = null;
    target.awodOrderTime = null;
    target.awodOrderCode = null;
    target.awodOrderNum = null;
    target.awodShopList = null;
    target.awodOther = null;
    target.awodExpectTime = null;
    target.awodRemainingTime = null;
    target.awodRealTime = null;
    target.awodEarning = null;
    target.requestTime = null;
    target.awodButton = null;
    target.awodButtonLl = null;
    target.awodRemainingRl = null;
    target.awodLl = null;
    target.awodEarningBtn = null;
    target.awodRemainingTitle = null;

    // Each listener captures the activity, so removing it stops these views from keeping the
    // activity reachable after unbinding.
    view2131689790.setOnClickListener(null);
    view2131689790 = null;
    view2131689787.setOnClickListener(null);
    view2131689787 = null;
    view2131689631.setOnClickListener(null);
    view2131689631 = null;
    view2131689634.setOnClickListener(null);
    view2131689634 = null;
  }
}
