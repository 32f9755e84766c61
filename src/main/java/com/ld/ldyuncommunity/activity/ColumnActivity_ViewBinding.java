/*
 * Connects ColumnActivity's title TextView to the tv_title view in the activity's decor view, or
 * in a given root view. unbind clears it again and throws if it is called a second time.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class ColumnActivity_ViewBinding implements Unbinder
{
    private ColumnActivity activity;

    @UiThread
    public ColumnActivity_ViewBinding(ColumnActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ColumnActivity_ViewBinding(ColumnActivity target, View source)
    {
        this.activity = target;
        // Fails with an error naming mTvTitle if the layout has no tv_title view or that view is
        // not a TextView.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        ColumnActivity target = this.activity;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.mTvTitle = null;
    }
}
