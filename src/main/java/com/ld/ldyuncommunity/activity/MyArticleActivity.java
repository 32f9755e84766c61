/*
 * Simple screen whose title view is set to the my_article string. The layout is
 * activity_my_article, and no presenter call is made here.
 */
package com.ld.ldyuncommunity.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;

import app.content.ContentPresenterImpl;
import app.content.ContentRepository;

public class MyArticleActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> {


    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @Override
    public void initView() {
        mTvTitle.setText(getString(R.string.my_article));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_article;
    }

}
