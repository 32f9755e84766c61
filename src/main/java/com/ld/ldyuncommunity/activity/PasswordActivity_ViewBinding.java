/*
 * Connects PasswordActivity to its layout. The constructor finds the title text view and the two
 * option rows under a root view, keeps the rows, and sends their clicks to onViewClicked. unbind
 * reverses all of this.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  private View oldPasswordView;

  private View verificationCodeView;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // With no root given, views are searched from the activity window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing or the view has the
    // wrong type. The message names the field or method being bound.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_use_the_old_password, "method 'onViewClicked'");
    oldPasswordView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_use_the_verification_code, "method 'onViewClicked'");
    verificationCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordActivity target = this.target;
    // target is cleared right after this check, so a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;

    // Listeners are detached before the references are dropped, so the rows no longer call back
    // into a released activity.
    oldPasswordView.setOnClickListener(null);
    oldPasswordView = null;
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
  }
}
