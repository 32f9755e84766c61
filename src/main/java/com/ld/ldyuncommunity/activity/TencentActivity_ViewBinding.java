/*
 * Binds four views of TencentActivity's layout to its fields in ButterKnife's binding form and
 * clears them on unbind.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

import im.delight.android.webview.AdvancedWebView;

public class TencentActivity_ViewBinding implements Unbinder {
    private TencentActivity target;

    @UiThread
    public TencentActivity_ViewBinding(TencentActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must be set
        // before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TencentActivity_ViewBinding(TencentActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is missing or of another type; the quoted text
        // names the field in that error.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", AdvancedWebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
        target.mFullVideo = Utils.findRequiredViewAsType(source, R.id.full_video, "field 'mFullVideo'", FrameLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TencentActivity target = this.target;
        // A second unbind throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's hold on the views.
        target.mWebView = null;
        target.mProgressBar = null;
        target.mFullVideo = null;
        target.iv_back = null;
    }
}
