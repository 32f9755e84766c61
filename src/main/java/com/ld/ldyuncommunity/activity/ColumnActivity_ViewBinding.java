package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.TextView;

import b.b.c1;
import b.b.i_2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class ColumnActivity_ViewBinding implements Unbinder
{
    private ColumnActivity activity;

    @c1
    public ColumnActivity_ViewBinding(ColumnActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @c1
    public ColumnActivity_ViewBinding(ColumnActivity target, View source)
    {
        this.activity = target;
        // Throws if R.id.tv_title is missing from the layout or is not a TextView.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    @i_2
    public void unbind()
    {
        ColumnActivity target = this.activity;
        if (target == null)
        {
            // A second unbind call fails here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.mTvTitle = null;
    }
}
