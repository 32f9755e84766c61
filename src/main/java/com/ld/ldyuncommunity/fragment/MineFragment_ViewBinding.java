/*
 * Wires MineFragment to its inflated layout. The constructor finds each required view under
 * source, fills the five view fields that MineFragment reads, and puts a DebouncingOnClickListener
 * on nine clickable views, each of which forwards to onViewClick. It keeps a reference to every
 * clickable view so that unbind can detach the listeners and null the fragment's fields. unbind
 * may run only once per binding.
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
import com.ruffian.library.widget.RImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks this binding as already cleared.
   */
  private MineFragment target;

  /**
   * These nine fields keep each clickable view so unbind can still remove its listener after the
   * fragment's own fields are cleared.
   */
  private View iconHeaderView;

  private View messageView;

  private View loginView;

  private View scanView;

  private View myArticleView;

  private View myCommentView;

  private View blacklistView;

  private View settingView;

  private View customerServiceView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source; the string names the field in that
    // error.
    target.statusHeight = Utils.findRequiredView(source, R.id.status_height, "field 'statusHeight'");
    // The header and the message icon are both a field and a click target, so a single lookup is
    // cast into the field and also gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_head_portrait, "field 'iconHeader' and method 'onViewClick'");
    target.iconHeader = Utils.castView(view, R.id.iv_head_portrait, "field 'iconHeader'", RImageView.class);
    iconHeaderView = view;
    // The debouncing listener ignores a click that comes right after another, so a double tap does
    // not start two activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'account'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_message, "field 'mIvMessage' and method 'onViewClick'");
    target.mIvMessage = Utils.castView(view, R.id.iv_message, "field 'mIvMessage'", ImageView.class);
    messageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // fl_login has no field and is only a click target, like every view bound after it.
    view = Utils.findRequiredView(source, R.id.fl_login, "method 'onViewClick'");
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_article, "method 'onViewClick'");
    myArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_comment, "method 'onViewClick'");
    myCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_blacklist, "method 'onViewClick'");
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onViewClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_customer_service, "method 'onViewClick'");
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws instead of passing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so any later call hits the guard above.
    this.target = null;

    // The fragment stops holding the views of the released layout.
    target.statusHeight = null;
    target.iconHeader = null;
    target.account = null;
    target.tvPhone = null;
    target.mIvMessage = null;

    // Each listener is removed before its reference is dropped, since those anonymous listeners
    // hold target.
    iconHeaderView.setOnClickListener(null);
    iconHeaderView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    myArticleView.setOnClickListener(null);
    myArticleView = null;
    myCommentView.setOnClickListener(null);
    myCommentView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;
  }
}
