/*
 * Looks up BlacklistActivity's title, article list and empty-state views in the given root and
 * writes them into the activity's fields; no click handlers are bound. unbind nulls those fields
 * and throws if the bindings were already cleared.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class BlacklistActivity_ViewBinding implements Unbinder {
  private BlacklistActivity target;

  @UiThread
  public BlacklistActivity_ViewBinding(BlacklistActivity target) {
    // With only an activity, the window's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlacklistActivity_ViewBinding(BlacklistActivity target, View source) {
    this.target = target;

    // Each required lookup fails if the ID is absent from the layout or the view has another type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mRvBlacklistArticles = Utils.findRequiredViewAsType(source, R.id.rv_blacklist_articles, "field 'mRvBlacklistArticles'", RecyclerView.class);
    target.mRlEmptyBlacklist = Utils.findRequiredViewAsType(source, R.id.rl_empty_blacklist, "field 'mRlEmptyBlacklist'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlacklistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mRvBlacklistArticles = null;
    target.mRlEmptyBlacklist = null;
  }
}
