/*
 * Shows the app name and the version name that CommonUtils reads for this context, on the layout
 * returned by getLayoutId.
 */
package com.ld.ldyuncommunity.activity;

import android.widget.TextView;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;

import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.util.CommonUtils;

/**
 * The app's name and version.
 */
public class AboutUsActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    /**
     * The version name is the format argument of the about_us_version string resource.
     */
    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_about_app_name)).setText(getString(R.string.app_name));
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_us_version, CommonUtils.getVersionName(this)));
    }
}
