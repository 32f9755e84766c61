/*
 * Looks up the four required views of LongClickDialog by id and assigns them to its public fields;
 * unbind clears them again.
 */
package com.ld.ldyuncommunity.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class LongClickDialog_ViewBinding implements Unbinder {
  private LongClickDialog target;

  @UiThread
  public LongClickDialog_ViewBinding(LongClickDialog target) {
    // Searches from the dialog's decor view, so the content view has to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LongClickDialog_ViewBinding(LongClickDialog target, View source) {
    this.target = target;

    // Fails when an id is missing or the view has a different type; the quoted string names the
    // field in that error.
    target.mFlBlank = Utils.findRequiredViewAsType(source, R.id.fl_blank, "field 'mFlBlank'", FrameLayout.class);
    target.mTvReply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'mTvReply'", TextView.class);
    target.mTvFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'mTvFeedBack'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongClickDialog target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFlBlank = null;
    target.mTvReply = null;
    target.mTvFeedBack = null;
    target.mTvCancel = null;
  }
}
