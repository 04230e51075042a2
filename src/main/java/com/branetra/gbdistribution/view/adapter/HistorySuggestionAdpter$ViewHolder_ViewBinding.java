/*
 * Connects a HistorySuggestionAdpter row holder to its views. The constructor looks up each of the
 * six views by id in the row and stores it, cast to its type, in the matching holder field; unbind
 * sets those fields back to null. Each binding object can be unbound only once.
 */
package com.branetra.gbdistribution.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.branetra.gbdistribution.R;

public class HistorySuggestionAdpter$ViewHolder_ViewBinding implements Unbinder {
  private HistorySuggestionAdpter.ViewHolder target;

  @UiThread
  public HistorySuggestionAdpter$ViewHolder_ViewBinding(HistorySuggestionAdpter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row or the view found is
    // of a different type.
    target.checkboxStep = Utils.findRequiredViewAsType(source, R.id.checkbox_step, "field 'checkboxStep'", CheckBox.class);
    target.checkboxAddtime = Utils.findRequiredViewAsType(source, R.id.checkbox_addtime, "field 'checkboxAddtime'", CheckBox.class);
    target.line_content = Utils.findRequiredViewAsType(source, R.id.line_content, "field 'line_content'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvReplyContent = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'tvReplyContent'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tvReply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistorySuggestionAdpter.ViewHolder target = this.target;
    // Clearing target first means a second call to unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkboxStep = null;
    target.checkboxAddtime = null;
    target.line_content = null;
    target.tvContent = null;
    target.tvReplyContent = null;
    target.tvReply = null;
  }
}
