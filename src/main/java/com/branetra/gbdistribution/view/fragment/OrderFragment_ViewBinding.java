/*
 * Looks up the views of an OrderFragment layout, stores them in the fragment's fields, and routes
 * clicks on the no-data button to the fragment's onViewClicked. unbind reverses this by nulling
 * the fields and removing the listener. The constructor must run before unbind, and unbind works
 * only once because the second call throws.
 */
package com.branetra.gbdistribution.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.branetra.gbdistribution.R;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.branetra.pulltorefresh_lib.PullableListView;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  /**
   * Kept so unbind can still reach the button and detach its listener after the fragment's own
   * field has been nulled.
   */
  private View noDataClickBtnView;

  @UiThread
  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another
    // class, so a layout that drops one of these ids fails at bind time instead of later.
    target.orderListview = Utils.findRequiredViewAsType(source, R.id.order_listview, "field 'orderListview'", PullableListView.class);
    target.orderPull = Utils.findRequiredViewAsType(source, R.id.order_pull, "field 'orderPull'", PullToRefreshLayout.class);
    target.noDataClickImage = Utils.findRequiredViewAsType(source, R.id.no_data_click_image, "field 'noDataClickImage'", ImageView.class);
    target.noDataClickText = Utils.findRequiredViewAsType(source, R.id.no_data_click_text, "field 'noDataClickText'", TextView.class);
    // Looked up untyped first so the same View can be cast into the field and also receive the
    // listener; the description names both uses for the error message.
    View view = Utils.findRequiredView(source, R.id.no_data_click_btn, "field 'noDataClickBtn' and method 'onViewClicked'");
    target.noDataClickBtn = Utils.castView(view, R.id.no_data_click_btn, "field 'noDataClickBtn'", TextView.class);
    noDataClickBtnView = view;
      // The debouncing listener ignores clicks that follow one another too quickly, so a double
      // tap does not run onViewClicked twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
      target.onViewClicked();
        }
    });
    target.noDataClickRl = Utils.findRequiredViewAsType(source, R.id.no_data_click_rl, "field 'noDataClickRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    // target is nulled on the first call, so a repeated unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderListview = null;
    target.orderPull = null;
    target.noDataClickImage = null;
    target.noDataClickText = null;
    target.noDataClickBtn = null;
    target.noDataClickRl = null;

    // Removing the listener drops the anonymous class's captured reference to target, so the
    // button no longer keeps the fragment reachable.
    noDataClickBtnView.setOnClickListener(null);
    noDataClickBtnView = null;
  }
}
