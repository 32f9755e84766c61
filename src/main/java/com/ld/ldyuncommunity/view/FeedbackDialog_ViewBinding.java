/*
 * Binds FeedbackDialog's three view fields and its cancel click to views found under a source
 * root. unbind reverses this, clearing the fields and the click listener.
 */
package com.ld.ldyuncommunity.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class FeedbackDialog_ViewBinding implements Unbinder {
    private FeedbackDialog target;

    private View cancelView;

    @UiThread
    public FeedbackDialog_ViewBinding(FeedbackDialog target) {
        // Searches from the dialog window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @CallSuper
    @Override

    public void unbind() {
        FeedbackDialog target = this.target;
        if (target == null) {
            // A second unbind call fails here because the first call nulled target.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRvFeedback = null;
        target.mTvBlacklist = null;
        target.mRvBlacklist = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }

    @UiThread
    public FeedbackDialog_ViewBinding(final FeedbackDialog target, View source) {
        this.target = target;

        // Required lookups throw if the id is missing or has another view type, so a layout change
        // fails at bind time, not later.
        target.mRvFeedback = Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'mRvFeedback'", RecyclerView.class);
        target.mTvBlacklist = Utils.findRequiredViewAsType(source, R.id.tv_blacklist, "field 'mTvBlacklist'", TextView.class);
        target.mRvBlacklist = Utils.findRequiredViewAsType(source, R.id.rv_blacklist, "field 'mRvBlacklist'", RecyclerView.class);
        View view;

        view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onViewClick'");
        cancelView = view;
        // The debouncing listener ignores a tap that arrives right after a handled one, so a
        // double tap calls onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }
}
