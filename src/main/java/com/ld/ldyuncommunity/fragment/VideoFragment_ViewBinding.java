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
    public VideoFragment_ViewBinding(final VideoFragment t, View source) {
        target = t;
        t.statusBarHeight = Utils.findRequiredView(source, R.id.status_bar_height, "field 'statusBarHeight'");
        View view = Utils.findRequiredView(source, R.id.tv_course, "field 'mTvCourse' and method 'onViewClick'");
        t.mTvCourse = Utils.castView(view, R.id.tv_course, "field 'mTvCourse'", RTextView.class);
        courseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                t.onViewClick(clickView);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_strategy, "field 'mTvStrategy' and method 'onViewClick'");
        t.mTvStrategy = Utils.castView(view, R.id.tv_strategy, "field 'mTvStrategy'", RTextView.class);
        strategyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                t.onViewClick(clickView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoFragment t = target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            t.statusBarHeight = null;
            t.mTvCourse = null;
            t.mTvStrategy = null;
            courseView.setOnClickListener(null);
            courseView = null;
            strategyView.setOnClickListener(null);
            strategyView = null;
        }
    }
}
