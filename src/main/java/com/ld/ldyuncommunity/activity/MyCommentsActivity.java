/*
 * Shows the my-comments layout; its only logic is that initView sets the bound title view to the
 * my_comments string.
 */
package com.ld.ldyuncommunity.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;

import app.content.ContentPresenterImpl;
import app.content.ContentRepository;

public class MyCommentsActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @Override
    public void initView() {
        // mTvTitle must already be bound when initView runs, or this call hits a null field.
        mTvTitle.setText(getString(R.string.my_comments));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_comments;
    }
}
