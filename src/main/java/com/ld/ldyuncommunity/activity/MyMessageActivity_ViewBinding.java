/*
 * Binds MyMessageActivity's title and list fields to the views with ids tv_title and rcy_message,
 * looked up under the window's decor view or a given source view. unbind sets both fields back to
 * null.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class MyMessageActivity_ViewBinding implements Unbinder {
    private MyMessageActivity target;

    @UiThread
    public MyMessageActivity_ViewBinding(MyMessageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
        this.target = target;

        // Both lookups fail if the layout lacks the id or the view has another type.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.rcyMessage = Utils.findRequiredViewAsType(source, R.id.rcy_message, "field 'rcyMessage'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyMessageActivity target = this.target;
        // unbind may run only once; target is nulled, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.rcyMessage = null;
    }
}
