/*
 * Real-name certification screen. On start it reads the current account session, and if that
 * session already has a real name, it shows the name and the ID card number partly starred out in
 * read-only fields and greys the submit button. Otherwise the user types both values, and submit
 * sends them to the account SDK's verifyIdCard. On a success code the screen calls initView again,
 * so the same masking path runs on the updated session. The many ContentView callbacks do nothing
 * specific to this screen: each passes its arguments on to ViewCallbacks with this activity.
 */
package com.ld.ldyuncommunity.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.sdk.account.AccountApiImpl;
import com.ld.sdk.account.entry.info.AccountInfo;
import com.ld.sdk.account.entry.info.Session;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.base.EventLog;

import java.util.List;

/**
 * @desc 实名认证界面
 */
public class CertificationActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView
{
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    /**
     * Account SDK instance, set in initView and reused by the submit handler for the session check
     * and the certification call.
     */
    private AccountApiImpl accountApi;
    @BindView(R.id.real_name)
    public REditText realName;
    @BindView(R.id.card_id)
    public REditText cardId;
    @BindView(R.id.submit)
    public RTextView submit;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_certification;
    }

    @Override
    public void initView()
    {
        mTvTitle.setText(getString(R.string.real_name_auth));
        accountApi = AccountApiImpl.getInstance();
        Session sess = accountApi.getCurSession();
        // A non-empty real name in the session is taken to mean the account is already certified.
        // A null session or an empty name leaves both fields editable.
        if (sess != null && !TextUtils.isEmpty(sess.realName))
        {
            // The name keeps its first character and stars the rest: "ABC" with start 1 and end 3
            // becomes "A**".
            showMaskedAndLock(realName, sess.realName, 1, sess.realName.length());
            // The card number keeps its first three and last four characters: an 18-character
            // number gets stars at positions 3 to 13, eleven in all.
            showMaskedAndLock(cardId, sess.cardId, 3, sess.cardId.length() - 4);
        }
    }


    @Override
    public void showLoading()
    {
        // The loading and message hooks only log through EventLog; no progress view is shown on
        // this screen.
        EventLog.logStart(this);
    }

    @Override
    public void dismissLoading()
    {
        EventLog.logEnd(this);
    }

    @Override
    public void showMessage(String message)
    {
        EventLog.logMessage(this, message);
    }

    @Override
    public void onUpdateCheckedSilently(UpdateRsp response, Throwable t)
    {
        // This and each contract callback below pass their response and error unchanged to the
        // matching ViewCallbacks method, with this activity as the first argument; none of them
        // touch the certification fields.
        ViewCallbacks.notifyUpdateSilently(this, response, t);
    }

    @Override
    public void onArticleListLoaded(ArticleRsp response, Throwable t)
    {
        ViewCallbacks.notifyArticleList(this, response, t);
    }

    @Override
    public void onArticleThumbUp(Throwable t)
    {
        ViewCallbacks.notifyArticleThumbUpFailed(this, t);
    }

    @Override
    public void onFavorite(Throwable t)
    {
        ViewCallbacks.notifyFavoriteFailed(this, t);
    }

    @Override
    public void onCancelFavorite(Throwable t)
    {
        ViewCallbacks.notifyCancelFavoriteFailed(this, t);
    }

    @Override
    public void onCancelArticleThumbUp(Throwable t)
    {
        ViewCallbacks.notifyCancelArticleThumbUpFailed(this, t);
    }

    @Override
    public void onCommentThumbUp(Throwable t)
    {
        ViewCallbacks.notifyCommentThumbUpFailed(this, t);
    }

    @Override
    public void onCancelCommentThumbUp(Throwable t)
    {
        ViewCallbacks.notifyCancelCommentThumbUpFailed(this, t);
    }

    @Override
    public void onCommentSent(Throwable t)
    {
        ViewCallbacks.notifyCommentSendFailed(this, t);
    }

    @Override
    public void onQrLogin(Throwable t)
    {
        ViewCallbacks.notifyQrLoginFailed(this, t);
    }

    @Override
    public void onUpdateChecked(UpdateRsp response, Throwable t)
    {
        ViewCallbacks.notifyUpdateChecked(this, response, t);
    }

    @Override
    public void onCommentListLoaded(CommentRsp response, Throwable t)
    {
        ViewCallbacks.notifyCommentList(this, response, t);
    }

    @Override
    public void onArticleDetailLoaded(ArticleRsp.RecordsBean response, Throwable t)
    {
        ViewCallbacks.notifyArticleDetail(this, response, t);
    }

    @Override
    public void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp response, Throwable t)
    {
        ViewCallbacks.notifyNetworkDetectionAd(this, response, t);
    }

    @Override
    public void onCommentDeleted(Throwable t)
    {
        ViewCallbacks.notifyCommentDeleteFailed(this, t);
    }

    @Override
    public void onLogout(Throwable t)
    {
        ViewCallbacks.notifyLogoutFailed(this, t);
    }

    @Override
    public void onDevicesLoaded(PhoneRsp response, Throwable t)
    {
        ViewCallbacks.notifyDevices(this, response, t);
    }

    @Override
    public void onHotSearchLoaded(List response, Throwable t)
    {
        ViewCallbacks.notifyHotSearch(this, response, t);
    }

    @Override
    public void onMessagesLoaded(List response, Throwable t)
    {
        ViewCallbacks.notifyMessages(this, response, t);
    }

    @Override
    public void onCardListLoaded(List response, Throwable t)
    {
        ViewCallbacks.notifyCardList(this, response, t);
    }

    @OnClick(R.id.submit)
    public void onViewClicked(View view)
    {
        // Although the default branch is written first, the switch still matches by id, so only
        // the submit id reaches the certification path.
        switch (view.getId())
        {
            default:
                break;
            case R.id.submit:
                // The keyboard is hidden before the early return or the toast, so it closes on
                // every submit tap.
                hideSoftInput();
                Session sess = accountApi.getCurSession();
                // Same already-certified test as initView: for a certified session the tap does
                // nothing, so a second verification is not sent.
                if (sess != null && !TextUtils.isEmpty(sess.realName))
                {
                    return;
                }
                AccountInfo info = new AccountInfo();
                // Both values are sent exactly as typed, with no trimming or format check here;
                // empty fields are passed on to verifyIdCard as empty strings.
                info.realName = realName.getText().toString();
                info.card = cardId.getText().toString();
                showToast(getString(R.string.certifying));
                // The outcome arrives through the callback rather than as a return value, so the
                // "certifying" toast is the only feedback until onCertifyResult runs.
                accountApi.verifyIdCard(info, (code, msg) -> onCertifyResult(code, msg));
                break;
        }
    }

    // 身份认证的回调
    private void onCertifyResult(int code, String msg)
    {
        // Codes 1000 and 1 both count as success; for any other code the SDK's message is shown as
        // the toast.
        if (code == 1000 || code == 1)
        {
            showToast(getString(R.string.certify_success));
            // initView masks and locks the fields from the now certified session.
            initView();
        }
        else
        {
            showToast(msg);
        }
    }

    /**
     * Replaces characters start (inclusive) to end (exclusive) of text with one star each. It then
     * shows the result read-only and marks the submit button as certified.
     */
    private void showMaskedAndLock(REditText field, String text, int start, int end)
    {
        try
        {
            // One star is added per masked position, so the masked text keeps the original length.
            StringBuffer buffer = new StringBuffer();
            for (int i = start; i < end; i++)
            {
                buffer.append("*");
            }

            // Only the characters from start to end are swapped, even where the same text occurs
            // elsewhere in text.
            String masked = text.substring(0, start) + buffer + text.substring(end);
            field.setText(masked);
            // Turning off the cursor and both focus modes makes the field read-only while it stays
            // enabled and visible.
            field.setCursorVisible(false);
            field.setFocusable(false);
            field.setFocusableInTouchMode(false);
            /*认证按钮变灰*/
            submit.setText(getString(R.string.certified));
            // The button is only relabelled and recoloured, not disabled; a later tap is stopped
            // by the session check in onViewClicked.
            submit.getHelper().setBackgroundColorNormal(ContextCompat.getColor(CertificationActivity.this, R.color.color_9E9E9E));

        }
        catch (Exception e)
        {
            // Any exception, for example a range outside the string, shows text unmasked and leaves
            // the submit button as it was.
            field.setText(text);
            e.printStackTrace();
        }
    }
}
