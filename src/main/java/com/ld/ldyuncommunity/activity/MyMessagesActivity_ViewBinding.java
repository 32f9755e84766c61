/*
 * Butter Knife binding for MyMessagesActivity. The constructor looks up the title TextView and the
 * message RecyclerView under the root view and writes them into the activity's public fields,
 * failing if either is missing. unbind clears those fields and the stored target.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class MyMessagesActivity_ViewBinding implements Unbinder {
  private MyMessagesActivity target;

  @UiThread
  public MyMessagesActivity_ViewBinding(MyMessagesActivity target) {
    // With no root given, the window's decor view is used, so the lookup covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessagesActivity_ViewBinding(MyMessagesActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRcyMessages = Utils.findRequiredViewAsType(source, R.id.rcy_messages, "field 'mRcyMessages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are cleared, so a second unbind fails at the check
    // above.
    this.target = null;

    target.mTvTitle = null;
    target.mRcyMessages = null;
  }
}
