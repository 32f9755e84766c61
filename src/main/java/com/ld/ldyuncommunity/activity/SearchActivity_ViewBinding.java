/*
 * Butter Knife view binding for SearchActivity. The constructor finds each bound view under a root
 * view and stores it in the activity's public fields, then routes iv_back clicks to onViewClick.
 * unbind nulls those fields and detaches the click listener, and it may run only once per binding.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;
import com.ruffian.library.widget.REditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used there to detect a second call.
   */
  private SearchActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View ivBackView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Binds against the window's decor view, so every id must be present in the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.mLlHotSearch = Utils.findRequiredViewAsType(source, R.id.ll_hot_search, "field 'mLlHotSearch'", LinearLayout.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", REditText.class);
    target.mFlTagKeyword = Utils.findRequiredViewAsType(source, R.id.fl_tag_keyword, "field 'mFlTagKeyword'", TagFlowLayout.class);
    target.mFlArticle = Utils.findRequiredViewAsType(source, R.id.fl_article, "field 'mFlArticle'", FrameLayout.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mSrRefresh = Utils.findRequiredViewAsType(source, R.id.sr_refresh, "field 'mSrRefresh'", SmartRefreshLayout.class);
    target.mRvHotArticles = Utils.findRequiredViewAsType(source, R.id.rv_hot_articles, "field 'mRvHotArticles'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    ivBackView = view;
    // The debouncing listener drops a rapid second click so that onViewClick is not run twice for
    // one tap.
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
    SearchActivity target = this.target;
    // A second unbind throws instead of clearing views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlHotSearch = null;
    target.mEtSearch = null;
    target.mFlTagKeyword = null;
    target.mFlArticle = null;
    target.mIvEmpty = null;
    target.mSrRefresh = null;
    target.mRvHotArticles = null;

    // Removing the listener stops the view from holding the activity through the anonymous
    // listener.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
