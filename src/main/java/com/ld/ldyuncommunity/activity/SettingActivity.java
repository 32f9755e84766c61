/*
 * Runs a settings screen with two switches, notification and recommend, each saved as a boolean
 * preference and shown with an on or off label. initView restores both from PrefUtil, with true as
 * the default when nothing is stored. Only after that does it attach the listeners that write
 * changes back. Taps on the clear-cache, about-us and quit rows all go to one handler, which
 * switches on the view id.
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

public class SettingActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> {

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
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        mTvTitle.setText(getString(R.string.app_setting));
        boolean isOpenNotification = PrefUtil.getBoolean(CommunityApp.getInstance(), "is_open_notification", true);
        // The switch is set before its listener is attached, so restoring the saved state does not
        // write the preference back or run the toggle handler.
        switchNotification.setChecked(isOpenNotification);
        updateNotificationText(isOpenNotification);
        switchNotification.setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationToggled(buttonView, isChecked));
        boolean isOpenRecommend=PrefUtil.getBoolean(CommunityApp.getInstance(), "is_open_recommend", true);
        switchRecommend.setChecked(isOpenRecommend);
        updateRecommendText(isOpenRecommend);
        // Same order as for notifications: read with default true, set the switch, refresh the
        // label, then listen.
        switchRecommend.setOnCheckedChangeListener((buttonView, isChecked) -> onRecommendToggled(buttonView, isChecked));
    }

    private void onNotificationToggled(CompoundButton buttonView, boolean isChecked) {
        // The preference is written on every toggle, before the label changes.
        PrefUtil.putBoolean(CommunityApp.getInstance(), "is_open_notification", isChecked);
        updateNotificationText(isChecked);
    }

    private void onRecommendToggled(CompoundButton buttonView, boolean isChecked){
        PrefUtil.putBoolean(CommunityApp.getInstance(), "is_open_recommend", isChecked);
        updateRecommendText(isChecked);
    }
    private void updateNotificationText(boolean isChecked) {
        // The label string is picked from the current state; it is never read back into the
        // preference.
        String notification = isChecked ? getString(R.string.open_notification) : getString(R.string.close_notification);
        tvNotification.setText(notification);
    }
    private void updateRecommendText(boolean isChecked){
        String recommend=isChecked? getString(R.string.open_recommend):getString(R.string.close_recommend);
        tvRecommend.setText(recommend);
    }

    @OnClick({R.id.tv_clear_cache, R.id.tv_about_us, R.id.tv_quit})
    public void onViewClick(View view) {
        // All three rows bound in the annotation above arrive here, told apart only by id; other
        // ids fall through with no effect.
        switch (view.getId()) {
            case R.id.tv_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.tv_clear_cache:
                // Deletes the external cache directory's contents, when there is one. The toast is
                // shown whatever deleteDirectory returns.
                File cacheDir = CommunityApp.getInstance().getExternalCacheDir();
                if (cacheDir != null) FileUtils.deleteDirectory(cacheDir.getAbsolutePath());
                showToast(getString(R.string.clear_complete));
                break;
            case R.id.tv_quit:
                // Logout is left to AccountManager, which is given this activity.
                AccountManager.getInstance().logoutToMain(this);
                break;
        }
    }
}
