/*
 * Connects HistorySuggestionActivity's annotated view fields and its back-button click to views
 * found under a source view, and releases them again in unbind. The one-argument constructor uses
 * the activity window's decor view as the source. Each lookup is required, and its description
 * string names the field or method in the error that is raised when a view is missing.
 */
package com.branetra.gbdistribution.view.activity.set;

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

public class HistorySuggestionActivity_ViewBinding implements Unbinder {
    private HistorySuggestionActivity target;

    /**
     * Kept so unbind can remove the click listener it installed.
     */
    private View titleBackLl;

    @UiThread
    public HistorySuggestionActivity_ViewBinding(HistorySuggestionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistorySuggestionActivity_ViewBinding(final HistorySuggestionActivity target, View source) {
        this.target = target;

        View view;
        target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
        target.historySuggestionList = Utils.findRequiredViewAsType(source, R.id.history_suggestion_List, "field 'historySuggestionList'", PullableListView.class);
        target.ahsPull = Utils.findRequiredViewAsType(source, R.id.ahs_pull, "field 'ahsPull'", PullToRefreshLayout.class);
        target.noDataRl = Utils.findRequiredViewAsType(source, R.id.no_data_rl, "field 'noDataRl'", RelativeLayout.class);
        target.noDataImage = Utils.findRequiredViewAsType(source, R.id.no_data_image, "field 'noDataImage'", ImageView.class);
        target.noDataText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'noDataText'", TextView.class);
        // The back view is only found here, not stored on the activity, because the activity needs
        // just its click.
        view = Utils.findRequiredView(source, R.id.title_back_ll, "method 'onViewClicked'");
        titleBackLl = view;
        // ButterKnife's debouncing listener ignores further clicks that arrive while one is still
        // being handled, so a fast double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Target is cleared before the fields, so a second unbind throws instead of clearing
        // twice.
        HistorySuggestionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleText = null;
        target.historySuggestionList = null;
        target.ahsPull = null;
        target.noDataRl = null;
        target.noDataImage = null;
        target.noDataText = null;

        titleBackLl.setOnClickListener(null);
        titleBackLl = null;
    }
}
