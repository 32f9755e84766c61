/*
 * Binds EditArticleActivity's views by id into its public fields and routes clicks on the upload
 * picture to onViewClick through a DebouncingOnClickListener. unbind reverses this by clearing the
 * fields and the click listener, and a second unbind call throws because target is already null.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class EditArticleActivity_ViewBinding implements Unbinder {
  private EditArticleActivity target;

  /**
   * Kept so that unbind can detach the click listener from the picture view.
   */
  private View pickPicView;

  @UiThread
  public EditArticleActivity_ViewBinding(EditArticleActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditArticleActivity_ViewBinding(final EditArticleActivity target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    // One lookup serves both the field and the click binding. The description names both so that a
    // missing view is reported for each.
    View view = Utils.findRequiredView(source, R.id.iv_upload_pic, "field 'mIvUploadPic' and method 'onViewClick'");
    target.mIvUploadPic = Utils.castView(view, R.id.iv_upload_pic, "field 'mIvUploadPic'", ImageView.class);
    pickPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mRvArticleType = Utils.findRequiredViewAsType(source, R.id.rv_article_type, "field 'mRvArticleType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditArticleActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvRight = null;
    target.mEtTitle = null;
    target.mEtContent = null;
    target.mIvUploadPic = null;
    target.mRvArticleType = null;

    pickPicView.setOnClickListener(null);
    pickPicView = null;
  }
}
