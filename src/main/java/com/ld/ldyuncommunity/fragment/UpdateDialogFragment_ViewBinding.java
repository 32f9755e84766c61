/*
 * Connects an UpdateDialogFragment's views to its fields and sends clicks on the update and close
 * views to the fragment's onClick. The constructor finds each view by id under the given source
 * view. Utils throws if a required view is missing or has the wrong type. The two clickable views
 * are kept so that unbind can detach their listeners. unbind may run only once, because it clears
 * target and a second call throws.
 */
package com.ld.ldyuncommunity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.view.NumberProgressBar;

public class UpdateDialogFragment_ViewBinding implements Unbinder {
  private UpdateDialogFragment target;

  private View updateView;

  private View closeView;

  @UiThread
  public UpdateDialogFragment_ViewBinding(final UpdateDialogFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // The raw View is fetched first and then cast, so the same instance can be stored in
    // updateView for removing its listener later.
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'mTvUpdate' and method 'onClick'");
    target.mTvUpdate = Utils.castView(view, R.id.tv_update, "field 'mTvUpdate'", TextView.class);
    updateView = view;
    // Both listeners call the same onClick, which gets the clicked view and so can tell update
    // from close. The debouncing listener suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mNpbDownload = Utils.findRequiredViewAsType(source, R.id.npb_download, "field 'mNpbDownload'", NumberProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onClick'");
    target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any repeat call fail the null check above.
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvUpdate = null;
    target.mNpbDownload = null;
    target.mIvClose = null;

    // Removing the listeners stops the views from holding the anonymous listeners that reference
    // the fragment.
    updateView.setOnClickListener(null);
    updateView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
