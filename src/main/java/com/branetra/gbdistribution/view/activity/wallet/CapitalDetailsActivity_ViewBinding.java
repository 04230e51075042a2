/*
 * Connects CapitalDetailsActivity's annotated fields and click handler to its layout. The
 * constructor looks up each view by id and stores it in the target. It also wraps both title bar
 * areas in debouncing click listeners that call onViewClicked. unbind undoes this, nulling the
 * target's view fields and removing the two listeners, and it may be called only once.
 */
package com.branetra.gbdistribution.view.activity.wallet;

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

public class CapitalDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private CapitalDetailsActivity target;

  /**
   * Kept so unbind can remove the listeners it set.
   */
  private View titleBackLlView;
  private View titleRightLlView;

  @UiThread
  public CapitalDetailsActivity_ViewBinding(CapitalDetailsActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set;
    // onCreate calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CapitalDetailsActivity_ViewBinding(final CapitalDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view isn't of the given class, and the quoted
    // text names the field in that error.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.titleRightText = Utils.findRequiredViewAsType(source, R.id.title_right_text, "field 'titleRightText'", TextView.class);
    target.acdListview = Utils.findRequiredViewAsType(source, R.id.acd_listview, "field 'acdListview'", PullableListView.class);
    target.acdPull = Utils.findRequiredViewAsType(source, R.id.acd_pull, "field 'acdPull'", PullToRefreshLayout.class);
    target.noDataImage = Utils.findRequiredViewAsType(source, R.id.no_data_image, "field 'noDataImage'", ImageView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'noDataText'", TextView.class);
    target.noDataRl = Utils.findRequiredViewAsType(source, R.id.no_data_rl, "field 'noDataRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_back_ll, "method 'onViewClicked'");
    titleBackLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_right_ll, "method 'onViewClicked'");
    titleRightLlView = view;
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
    CapitalDetailsActivity target = this.target;
    // A second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.titleRightText = null;
    target.acdListview = null;
    target.acdPull = null;
    target.noDataImage = null;
    target.noDataText = null;
    target.noDataRl = null;

    titleBackLlView.setOnClickListener(null);
    titleBackLlView = null;
    titleRightLlView.setOnClickListener(null);
    titleRightLlView = null;
  }
}
