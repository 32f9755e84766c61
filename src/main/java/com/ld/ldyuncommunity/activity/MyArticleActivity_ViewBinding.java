/*
 * Binds MyArticleActivity's title field to the view with id tv_title, looked up under the window's
 * decor view or a given source view. unbind sets the field back to null.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class MyArticleActivity_ViewBinding implements Unbinder {
    private MyArticleActivity target;

    @UiThread
    public MyArticleActivity_ViewBinding(MyArticleActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyArticleActivity_ViewBinding(MyArticleActivity target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyArticleActivity target = this.target;
        // unbind may run only once; target is nulled, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
    }
}
