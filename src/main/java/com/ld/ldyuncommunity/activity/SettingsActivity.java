/*
 * Settings screen with two preference-backed switches and rows for clearing the cache, opening
 * About Us and logging out. setupViews copies each stored preference into its switch and label
 * before initListener attaches the change listeners, so setting the starting state writes nothing
 * back. Each later toggle stores the new value under the same key and updates the matching label.
 * Taps on the three rows reach onViewClick through the generated binding.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ld.ldyuncommunity.CommunityApp;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;

import app.account.AccountManager;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.util.FileUtils;
import app.util.PrefUtil;

import java.io.File;

/**
 * 设置中心
 */
public class SettingsActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> {

    /**
     * The bound fields are public because the generated binding class assigns them directly.
     */
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.switch_notification)
    public SwitchCompat switchNotification;
    @BindView(R.id.tv_notification)
    public TextView tvNotification;
    @BindView(R.id.switch_recommend)
    public SwitchCompat switchRecommend;
    @BindView(R.id.tv_recommend)
    public TextView tvRecommend;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public void initView() {
        setupViews();
        initListener();
    }

    private void setupViews() {
        mTvTitle.setText(getString(R.string.app_setting));
        // A missing preference counts as on, so a fresh install shows both switches checked.
        boolean isNotification = PrefUtil.getBoolean(CommunityApp.getInstance(), "is_open_notification", true);
        switchNotification.setChecked(isNotification);
        tvNotification.setText(isNotification ? getString(R.string.open_notification) : getString(R.string.close_notification));

        boolean isRecommend = PrefUtil.getBoolean(CommunityApp.getInstance(), "is_open_recommend", true);
        switchRecommend.setChecked(isRecommend);
        tvRecommend.setText(isRecommend ? getString(R.string.open_recommend) : getString(R.string.close_recommend));
    }

    private void initListener() {
        // This listener runs only on changes made after setupViews, because the starting state was
        // set before it was attached.
        switchNotification.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            onNotificationChanged(buttonView, isChecked);
        });

        switchRecommend.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            onRecommendChanged(buttonView, isChecked);
        });
    }

    private void onNotificationChanged(CompoundButton buttonView, boolean isChecked) {
        // The key must match the one read in setupViews, or the switch would show its old state
        // the next time the screen opens.
        PrefUtil.putBoolean(CommunityApp.getInstance(), "is_open_notification", isChecked);
        tvNotification.setText(isChecked ? getString(R.string.open_notification) : getString(R.string.close_notification));
    }

    private void onRecommendChanged(CompoundButton buttonView, boolean isChecked) {
        PrefUtil.putBoolean(CommunityApp.getInstance(), "is_open_recommend", isChecked);
        tvRecommend.setText(isChecked ? getString(R.string.open_recommend) : getString(R.string.close_recommend));
    }

    @OnClick({R.id.tv_clear_cache, R.id.tv_about_us, R.id.tv_quit})
    public void onViewClick(View view) {
        // Only the three ids wired by the binding reach this switch, and any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_clear_cache:
                // getExternalCacheDir can return null when shared storage is unavailable, and that
                // case is reported as a failure without deleting anything.
                File cacheDir = CommunityApp.getInstance().getExternalCacheDir();
                if (cacheDir != null) {
                    // Only the external cache directory is cleared, and the internal cache is left
                    // as it is. The message follows the result of deleteDirectory.
                    boolean cleared = FileUtils.deleteDirectory(cacheDir.getAbsolutePath());
                    if (cleared) {
                        showToast(getString(R.string.clear_complete));
                    } else {
                        showToast(getString(R.string.clear_failed));
                    }
                } else {
                    showToast(getString(R.string.clear_failed));
                }
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.tv_quit:
                // Logging out is left to AccountManager, which is given this activity, and this
                // screen does nothing after the call.
                AccountManager.getInstance().logout(this);
                break;
        }
    }
}
