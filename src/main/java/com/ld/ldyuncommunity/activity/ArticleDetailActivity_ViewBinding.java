/*
 * Binds the article detail screen's views into ArticleDetailActivity fields and routes taps on the
 * thumb-up, favorite and comment rows to its onViewClick method. The constructor looks up each
 * view by ID in the given root and writes it into the activity. It also keeps the three clickable
 * rows in its own fields so unbind can detach them later. unbind reverses this: it drops the
 * target, nulls each activity field and removes the click listeners, and a second call throws
 * because the target is already gone.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;
import com.tencent.smtt.sdk.WebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private ArticleDetailActivity target;

  private View viewLlThumbUp;

  private View viewLlFavorite;

  private View viewLlComment;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // With only an activity, the window's decor view is the search root, so IDs are found anywhere
    // in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the ID is missing from the layout or the view is not
    // of the stated type; the quoted text names the field in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mArticleTitle = Utils.findRequiredViewAsType(source, R.id.tv_article_title, "field 'mArticleTitle'", TextView.class);
    target.mIvHeadPortrait = Utils.findRequiredViewAsType(source, R.id.iv_head_portrait, "field 'mIvHeadPortrait'", ImageView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mTvPostingTime = Utils.findRequiredViewAsType(source, R.id.tv_posting_time, "field 'mTvPostingTime'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mTvViews = Utils.findRequiredViewAsType(source, R.id.tv_views, "field 'mTvViews'", TextView.class);
    target.mIvThumbUp = Utils.findRequiredViewAsType(source, R.id.iv_thumb_up, "field 'mIvThumbUp'", ImageView.class);
    target.mTvThumbUp = Utils.findRequiredViewAsType(source, R.id.tv_thumb_up, "field 'mTvThumbUp'", TextView.class);
    target.mIvFavorite = Utils.findRequiredViewAsType(source, R.id.iv_favorite, "field 'mIvFavorite'", ImageView.class);
    target.mTvUserComments = Utils.findRequiredViewAsType(source, R.id.tv_user_comments, "field 'mTvUserComments'", TextView.class);
    target.mRcyDetail = Utils.findRequiredViewAsType(source, R.id.rcy_detail, "field 'mRcyDetail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_thumb_up, "method 'onViewClick'");
    viewLlThumbUp = view;
    // The debouncing listener filters out rapid repeat taps before calling onViewClick, which
    // receives the tapped row itself and so can tell the three rows apart by ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_favorite, "method 'onViewClick'");
    viewLlFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'onViewClick'");
    viewLlComment = view;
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
    ArticleDetailActivity target = this.target;
    // A second unbind throws here instead of nulling fields of an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mArticleTitle = null;
    target.mIvHeadPortrait = null;
    target.mAuthor = null;
    target.mTvPostingTime = null;
    target.mProgress = null;
    target.mWebView = null;
    target.mTvViews = null;
    target.mIvThumbUp = null;
    target.mTvThumbUp = null;
    target.mIvFavorite = null;
    target.mTvUserComments = null;
    target.mRcyDetail = null;

    // Listeners are cleared before the row references are dropped so the rows no longer hold the
    // anonymous listeners that capture the activity.
    viewLlThumbUp.setOnClickListener(null);
    viewLlThumbUp = null;
    viewLlFavorite.setOnClickListener(null);
    viewLlFavorite = null;
    viewLlComment.setOnClickListener(null);
    viewLlComment = null;
  }
}
