/*
 * Butter Knife view binding for SettingActivity. The constructor fills the activity's title,
 * switch and label fields from the root view, and attaches debouncing click listeners. Those
 * listeners send the clear-cache, about-us and quit rows to the activity's single onViewClick.
 * unbind clears the fields and listeners and throws if it is called a second time.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * This field and the two below keep the clickable rows so that unbind can detach their
   * listeners.
   */
  private View clearCacheView;

  private View aboutUsView;

  private View quitView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the root in which all ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has a different class, so a layout change
    // surfaces here at bind time.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'", SwitchCompat.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
    target.switchRecommend = Utils.findRequiredViewAsType(source, R.id.switch_recommend, "field 'switchRecommend'", SwitchCompat.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    // All three rows share one target method, so the activity's switch on the view id is the only
    // thing that tells them apart.
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onViewClick'");
    clearCacheView = view;
    // The debouncing listener drops a rapid repeat tap, for example a double tap on quit, before
    // it reaches the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onViewClick'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onViewClick'");
    quitView = view;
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
    SettingActivity target = this.target;
    // A second unbind fails here because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.switchNotification = null;
    target.tvNotification = null;
    target.switchRecommend = null;
    target.tvRecommend = null;

    // Listeners are detached before the references are dropped, so the rows no longer point at the
    // activity.
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    quitView.setOnClickListener(null);
    quitView = null;
  }
}
