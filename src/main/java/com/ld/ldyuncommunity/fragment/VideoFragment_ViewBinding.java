/*
 * Connects VideoFragment's view fields to the inflated layout and sends clicks on both tab views
 * to its onViewClick. unbind clears those fields and listeners, and it can run only once per
 * binding.
 */
package com.ld.ldyuncommunity.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;
import com.ruffian.library.widget.RTextView;

public class VideoFragment_ViewBinding implements Unbinder {

    private VideoFragment target;

    private View courseView;
    private View strategyView;

    @UiThread
    public VideoFragment_ViewBinding(final VideoFragment target, View source) {
        this.target = target;
        target.statusBarHeight = Utils.findRequiredView(source, R.id.status_bar_height, "field 'statusBarHeight'");
        View view = Utils.findRequiredView(source, R.id.tv_course, "field 'mTvCourse' and method 'onViewClick'");
        target.mTvCourse = Utils.castView(view, R.id.tv_course, "field 'mTvCourse'", RTextView.class);
        // The tab views are kept so that unbind can remove their listeners.
        courseView = view;
        // The debouncing listener drops a click that comes too soon after another, so rapid taps
        // reach onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_strategy, "field 'mTvStrategy' and method 'onViewClick'");
        target.mTvStrategy = Utils.castView(view, R.id.tv_strategy, "field 'mTvStrategy'", RTextView.class);
        strategyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target already null and throws. Otherwise it clears the fragment's
        // three view fields and both listeners, so no views stay referenced.
        VideoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.statusBarHeight = null;
            target.mTvCourse = null;
            target.mTvStrategy = null;
            courseView.setOnClickListener(null);
            courseView = null;
            strategyView.setOnClickListener(null);
            strategyView = null;
        }
    }
}
