/*
 * Butter Knife binding for SettingsActivity. The constructor writes five required views into the
 * activity's fields. It then finds the three clickable rows, keeps each in its own field and gives
 * each a DebouncingOnClickListener that forwards to onViewClick. unbind nulls the activity's
 * fields and removes the three listeners through the kept row references. Calling it a second time
 * throws IllegalStateException.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  /**
   * The row views are kept only so unbind can detach their listeners.
   */
  private View viewClearCache;

  private View viewAboutUs;

  private View viewQuit;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    // This one local is reused for each clickable row in turn.
    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.switchNotification = Utils.findRequiredViewAsType(source, R.id.switch_notification, "field 'switchNotification'", SwitchCompat.class);
    target.tvNotification = Utils.findRequiredViewAsType(source, R.id.tv_notification, "field 'tvNotification'", TextView.class);
    target.switchRecommend = Utils.findRequiredViewAsType(source, R.id.switch_recommend, "field 'switchRecommend'", SwitchCompat.class);
    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear_cache, "method 'onViewClick'");
    viewClearCache = view;
    // The debouncing listener drops a second click that follows straight after the first, so a
    // quick double tap does not, for example, open AboutUsActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about_us, "method 'onViewClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_quit, "method 'onViewClick'");
    viewQuit = view;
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
    SettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.mTvTitle = null;
    target.switchNotification = null;
    target.tvNotification = null;
    target.switchRecommend = null;
    target.tvRecommend = null;

    // Each anonymous listener holds the activity through target, so removing it ends the row's
    // reference to the activity.
    viewClearCache.setOnClickListener(null);
    viewClearCache = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewQuit.setOnClickListener(null);
    viewQuit = null;
  }
}
