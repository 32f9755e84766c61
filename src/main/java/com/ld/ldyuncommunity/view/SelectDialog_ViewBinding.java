/*
 * Connects SelectDialog's annotated fields to views in the dialog's window and wires both buttons
 * to SelectDialog.onViewClicked; unbind reverses all of this. The one-argument constructor looks
 * up views under the window's decor view, so the dialog's content must be set first. Every lookup
 * is required, so a layout missing any of these ids fails during binding instead of leaving a null
 * field.
 */
package com.ld.ldyuncommunity.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class SelectDialog_ViewBinding implements Unbinder {
    private SelectDialog target;

    /**
     * The button views are kept so that unbind can detach their click listeners.
     */
    private View leftButtonView;
    private View rightButtonView;

    @UiThread
    public SelectDialog_ViewBinding(SelectDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectDialog_ViewBinding(final SelectDialog target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvConent = Utils.findRequiredViewAsType(source, R.id.tv_conent, "field 'mTvConent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
        target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", TextView.class);
        leftButtonView = view;
        // DebouncingOnClickListener ignores any click that arrives before the main thread has
        // handled the re-enable it posts after the last click. Quick taps on either button
        // therefore produce one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
        target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectDialog target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvTitle = null;
        target.mTvConent = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;
        target.line = null;
        target.mIvIcon = null;
        target.mTvTip = null;

        // Clearing the listeners drops their references to the dialog.
        leftButtonView.setOnClickListener(null);
        leftButtonView = null;
        rightButtonView.setOnClickListener(null);
        rightButtonView = null;
    }
}
