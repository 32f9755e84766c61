/*
 * Wires the fragment to its layout: the constructor looks up each bound view and attaches the
 * search and publish click handlers, and unbind releases them all. It has to be unbound before the
 * views are dropped, and only once.
 */
package com.ld.ldyuncommunity.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  private View tvSearchView;

  private View ivPublishView;

  @UiThread
  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    target.statusBarHeight = Utils.findRequiredView(source, R.id.status_bar_height, "field 'statusBarHeight'");
    target.mSrRefresh = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'mSrRefresh'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.mIvBannerDefault = Utils.findRequiredViewAsType(source, R.id.iv_banner_default, "field 'mIvBannerDefault'", ImageView.class);
    target.mRvColumn = Utils.findRequiredViewAsType(source, R.id.rv_columns, "field 'mRvColumn'", RecyclerView.class);
    target.mRvArticles = Utils.findRequiredViewAsType(source, R.id.rv_articles, "field 'mRvArticles'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClick'");
    tvSearchView = view;
    // DebouncingOnClickListener ignores a click that closely follows another one, so a double tap
    // does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_publish, "method 'onViewClick'");
    ivPublishView = view;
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
    CommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarHeight = null;
    target.mSrRefresh = null;
    target.banner = null;
    target.mIvBannerDefault = null;
    target.mRvColumn = null;
    target.mRvArticles = null;

    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
  }
}
