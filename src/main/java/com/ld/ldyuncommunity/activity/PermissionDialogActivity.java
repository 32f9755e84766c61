/*
 * Shows the consent dialog for the privacy policy and user agreement. initView builds two
 * WebActivity intents, each with a fixed page address and a title. It then makes two coloured,
 * tappable spans in the agreement text, and these open the intents through the static getters.
 * Agreeing stores false under isShowDialog in preferences, opens MainActivity and closes this
 * screen. Disagreeing only closes it. All ContentView callbacks go to ViewCallbacks, and loading
 * is logged through EventLog.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.ld.ldyuncommunity.CommunityApp;
import com.ld.ldyuncommunity.MainActivity;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;

import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.base.EventLog;
import app.util.PrefUtil;

import java.util.List;

public class PermissionDialogActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {

    @BindView(R.id.tv_auth)
    public TextView mTvAuth;
    /**
     * Both intents are built once in initView and reused on every tap. Before initView runs they
     * are null.
     */
    private Intent privacyPolicyIntent;
    private Intent userAgreementIntent;

    @Override
    public void initView() {
        // Each intent carries the page address under the extra key "url" and its heading under
        // "title".
        privacyPolicyIntent = new Intent(this, WebActivity.class);
        privacyPolicyIntent.putExtra("url", "https://www.cloudcommunity.example/sq-yinsi-zhengce.html");
        privacyPolicyIntent.putExtra("title", getString(R.string.privacy_policy));
        userAgreementIntent = new Intent(this, WebActivity.class);
        userAgreementIntent.putExtra("url", "https://www.cloudcommunity.example/sq-user-xieyi.html");
        userAgreementIntent.putExtra("title", getString(R.string.user_agreement));
        // The string must contain 《, with at least six characters from each bracket onward.
        // Otherwise indexOf returns -1 or the span end runs past the text, and setSpan throws
        // IndexOutOfBoundsException.
        String auth = getString(R.string.str_agree);
        SpannableStringBuilder colorAuth = new SpannableStringBuilder();
        colorAuth.append(auth);
        // Each link covers six characters starting at the opening 《 bracket.
        int privacyPolicyStart = auth.indexOf("《");
        // Worked example: if the first 《 is at index 4, the span starts at 4 and ends before 10.
        // The span flags passed are 0.
        colorAuth.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(getPrivacyPolicyIntent(PermissionDialogActivity.this));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link style first. The colour and underline settings
                // after it override that style, so this order matters.
                super.updateDrawState(ds);
                ds.setColor(PermissionDialogActivity.this.getResources().getColor(R.color.color_FDB900));
                ds.setUnderlineText(false);
            }
        }, privacyPolicyStart, 6 + privacyPolicyStart, 0);
        // lastIndexOf picks the second bracket. If the text holds only one 《, both starts are equal and
        // both spans cover the same characters.
        int userAgreementStart = auth.lastIndexOf("《");
        // This span is built like the first one but starts at the last bracket and opens the
        // user-agreement intent.
        colorAuth.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(getUserAgreementIntent(PermissionDialogActivity.this));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(PermissionDialogActivity.this.getResources().getColor(R.color.color_FDB900));
                ds.setUnderlineText(false);
            }
        }, userAgreementStart, 6 + userAgreementStart, 0);
        // The TextView passes taps to ClickableSpan only once LinkMovementMethod is set. Without
        // it the spans would show colour but ignore taps.
        mTvAuth.setText(colorAuth);
        mTvAuth.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * This static method reads an instance field, so it returns whatever initView stored there, or
     * null if called earlier.
     */
    public static Intent getPrivacyPolicyIntent(PermissionDialogActivity permissionDialogActivity) {
        return permissionDialogActivity.privacyPolicyIntent;
    }

    public static Intent getUserAgreementIntent(PermissionDialogActivity permissionDialogActivity) {
        return permissionDialogActivity.userAgreementIntent;
    }


    @OnClick({R.id.tv_agreement, R.id.tv_dis_agreement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Declining only closes the dialog. Nothing is written, so the stored flag stays
            // unchanged.
            case R.id.tv_dis_agreement:
                finish();
                break;
            case R.id.tv_agreement:
                // Stores false under isShowDialog before MainActivity starts. finish follows
                // startActivity, which removes the dialog from the back stack, so Back from
                // MainActivity does not return to it.
                PrefUtil.putBoolean(CommunityApp.getInstance(), "isShowDialog", false);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Like the other callbacks here, this only records through EventLog. The content callbacks
     * below forward unchanged to ViewCallbacks.
     */
    @Override
    public void showLoading() {
        EventLog.logStart(this);
    }

    @Override
    public void onUpdateCheckedSilently(UpdateRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyUpdateSilently(this, rsp, throwable);
    }

    @Override
    public void onArticleDetailLoaded(ArticleRsp.RecordsBean details, Throwable throwable) {
        ViewCallbacks.notifyArticleDetail(this, details, throwable);
    }

    @Override
    public void onCardListLoaded(List list, Throwable throwable) {
        ViewCallbacks.notifyCardList(this, list, throwable);
    }

    @Override
    public void onCommentDeleted(Throwable throwable) {
        ViewCallbacks.notifyCommentDeleteFailed(this, throwable);
    }

    @Override
    public void showMessage(String message) {
        EventLog.logMessage(this, message);
    }

    @Override
    public void onCancelCommentThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCancelCommentThumbUpFailed(this, throwable);
    }

    @Override
    public void onHotSearchLoaded(List hotSearchList, Throwable throwable) {
        ViewCallbacks.notifyHotSearch(this, hotSearchList, throwable);
    }

    @Override
    public void onUpdateChecked(UpdateRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyUpdateChecked(this, rsp, throwable);
    }

    @Override
    public void onCancelFavorite(Throwable throwable) {
        ViewCallbacks.notifyCancelFavoriteFailed(this, throwable);
    }

    @Override
    public void onCommentThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCommentThumbUpFailed(this, throwable);
    }

    @Override
    public void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyNetworkDetectionAd(this, rsp, throwable);
    }

    @Override
    public void onCancelArticleThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCancelArticleThumbUpFailed(this, throwable);
    }

    @Override
    public void onQrLogin(Throwable throwable) {
        ViewCallbacks.notifyQrLoginFailed(this, throwable);
    }

    @Override
    public void onDevicesLoaded(PhoneRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyDevices(this, rsp, throwable);
    }

    @Override
    public void onLogout(Throwable throwable) {
        ViewCallbacks.notifyLogoutFailed(this, throwable);
    }

    @Override
    public void onFavorite(Throwable throwable) {
        ViewCallbacks.notifyFavoriteFailed(this, throwable);
    }

    @Override
    public void onCommentListLoaded(CommentRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyCommentList(this, rsp, throwable);
    }

    @Override
    public void onArticleListLoaded(ArticleRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyArticleList(this, rsp, throwable);
    }

    /**
     * This layout must contain tv_auth, tv_agreement and tv_dis_agreement, which
     * PermissionDialogActivity_ViewBinding looks up.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_dialog;
    }

    @Override
    public void onMessagesLoaded(List list, Throwable throwable) {
        ViewCallbacks.notifyMessages(this, list, throwable);
    }

    @Override
    public void dismissLoading() {
        EventLog.logEnd(this);
    }

    @Override
    public void onCommentSent(Throwable throwable) {
        ViewCallbacks.notifyCommentSendFailed(this, throwable);
    }

    @Override
    public void onArticleThumbUp(Throwable throwable) {
        ViewCallbacks.notifyArticleThumbUpFailed(this, throwable);
    }
}
