/*
 * Binds the fragment's three annotated views to the inflated layout by id. findRequiredViewAsType
 * fails if a view is missing or has another type. unbind clears those fields and may run only once
 * per binding: a second call throws IllegalStateException.
 */
package com.ld.ldyuncommunity.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ArticleListFragment_ViewBinding implements Unbinder {
  private ArticleListFragment target;

  @UiThread
  public ArticleListFragment_ViewBinding(ArticleListFragment target, View source) {
    this.target = target;

    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mSrRefresh = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'mSrRefresh'", SmartRefreshLayout.class);
    target.mRvArticles = Utils.findRequiredViewAsType(source, R.id.rv_articles, "field 'mRvArticles'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind hit the IllegalStateException above.
    this.target = null;

    target.mIvEmpty = null;
    target.mSrRefresh = null;
    target.mRvArticles = null;
  }
}
