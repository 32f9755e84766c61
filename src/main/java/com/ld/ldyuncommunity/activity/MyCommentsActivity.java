package com.ld.ldyuncommunity.activity;

import android.widget.TextView;

import butterknife.BindView;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;

import lib.community.core.mvp.ActivityModel;
import lib.community.core.mvp.ActivityPresenter;

public class MyCommentsActivity extends BaseActivity<ActivityModel, ActivityPresenter> {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @Override
    public void initData() {
        // Only sets the title. The layout must contain tv_title, or binding throws.
        mTvTitle.setText(getString(R.string.my_comments));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_comments;
    }
}
