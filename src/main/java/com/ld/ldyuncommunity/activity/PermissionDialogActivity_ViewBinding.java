/*
 * Attaches PermissionDialogActivity to its layout. The constructor finds the consent text view and
 * the agree and disagree views, keeps the latter two, and sends their clicks to onViewClicked.
 * unbind detaches them again.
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

public class PermissionDialogActivity_ViewBinding implements Unbinder {
  private PermissionDialogActivity target;

  private View agreementView;

  private View disagreementView;

  @UiThread
  public PermissionDialogActivity_ViewBinding(PermissionDialogActivity target) {
    // Without an explicit root, lookups start at the window's decor view, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionDialogActivity_ViewBinding(final PermissionDialogActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes these lookups throw, with the field or method name
    // in the message.
    target.mTvAuth = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'mTvAuth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "method 'onViewClicked'");
    agreementView = view;
    // The debouncing listener ignores a second click while an earlier one is still being handled,
    // so one quick double tap cannot start MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dis_agreement, "method 'onViewClicked'");
    disagreementView = view;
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
    PermissionDialogActivity target = this.target;
    // target is nulled right after this check, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAuth = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // finished activity.
    agreementView.setOnClickListener(null);
    agreementView = null;
    disagreementView.setOnClickListener(null);
    disagreementView = null;
  }
}
