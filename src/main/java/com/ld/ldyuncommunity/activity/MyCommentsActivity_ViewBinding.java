/*
 * Binds the title view of MyCommentsActivity. The constructor finds tv_title under the given root
 * and stores it in mTvTitle. unbind clears that field and the target, so a second unbind throws.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class MyCommentsActivity_ViewBinding implements Unbinder {
  private MyCommentsActivity target;

  @UiThread
  public MyCommentsActivity_ViewBinding(MyCommentsActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentsActivity_ViewBinding(MyCommentsActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentsActivity target = this.target;
    // Target is cleared just below, which is what makes a repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
  }
}
