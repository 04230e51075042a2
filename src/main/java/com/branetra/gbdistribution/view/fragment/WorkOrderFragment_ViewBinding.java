/*
 * Looks up five views of a WorkOrderFragment layout and stores them in the fragment's fields, and
 * unbind nulls them again. No listeners are attached here. Construction requires every id to be
 * present with the stated type, and unbind works only once.
 */
package com.branetra.gbdistribution.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branetra.gbdistribution.R;
import com.branetra.pulltorefresh_lib.PullToRefreshLayout;
import com.branetra.pulltorefresh_lib.PullableListView;

public class WorkOrderFragment_ViewBinding implements Unbinder {
  private WorkOrderFragment target;

  @UiThread
  public WorkOrderFragment_ViewBinding(WorkOrderFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another class; the quoted field name
    // goes into the error message.
    target.fwoListview = Utils.findRequiredViewAsType(source, R.id.fwo_listview, "field 'fwoListview'", PullableListView.class);
    target.fwoPull = Utils.findRequiredViewAsType(source, R.id.fwo_pull, "field 'fwoPull'", PullToRefreshLayout.class);
    target.noDataImage = Utils.findRequiredViewAsType(source, R.id.no_data_image, "field 'noDataImage'", ImageView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'noDataText'", TextView.class);
    target.noDataRl = Utils.findRequiredViewAsType(source, R.id.no_data_rl, "field 'noDataRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderFragment target = this.target;
    // target is nulled on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, WorkOrderFragment.setData sees fwoPull as null and skips updating
    // views that no longer exist.
    target.fwoListview = null;
    target.fwoPull = null;
    target.noDataImage = null;
    target.noDataText = null;
    target.noDataRl = null;
  }
}
