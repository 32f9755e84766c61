package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.adapter.MyMessagesAdapter;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.MessageInfo;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;

import shared.community.core.account.session.UserManager;
import shared.community.core.view.feedback.ActivityUiHelper;
import shared.community.core.contract.ActivityModel;
import shared.community.core.contract.ActivityPresenter;
import shared.community.core.contract.ActivityViewContracts;
import shared.community.core.contract.ResponseCallbacks;

import java.util.List;

/**
 * 我的消息
 */
public class MyMessagesActivity extends BaseActivity<ActivityModel, ActivityPresenter> implements ActivityViewContracts.ActivityView {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.rcy_messages)
    public RecyclerView mRcyMessages;

    private MyMessagesAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_messages;
    }

    @Override
    public void initContent() {
        // initView must run first because it creates mAdapter, and initListener dereferences it.
        // Reversing the order throws a NullPointerException.
        initView();
        initListener();
    }

    private void initView() {
        mTvTitle.setText(getString(R.string.message));

        mAdapter = new MyMessagesAdapter();
        mRcyMessages.setLayoutManager(new LinearLayoutManager(this));
        mRcyMessages.setAdapter(mAdapter);
    }

    private void initListener() {
        mAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            MessageInfo item = mAdapter.getItem(position);
            // Rows without a link are not clickable. The null check covers getItem returning no
            // item for the position.
            if (item != null && !TextUtils.isEmpty(item.msgLink)) {
                Intent intent = new Intent(this, WebActivity.class);
                // The link type is sent as a String, so WebActivity has to read "type" with
                // getStringExtra. getIntExtra would only get its default.
                intent.putExtra("type", String.valueOf(item.linkType));
                intent.putExtra("url", item.msgLink);
                intent.putExtra("title", getString(R.string.detail));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Loading here rather than in initContent refreshes the list each time the screen comes
        // back, for example after closing WebActivity. The user id and token are read anew on each
        // call.
        super.onResume();
        mPresenter.loadMessages(UserManager.getInstance().getUserId(),
                UserManager.getInstance().getToken(), 3);
    }

    @Override
    public void showLoading() {
        ActivityUiHelper.showLoading(this);
    }

    @Override
    public void hideLoading() {
        ActivityUiHelper.hideLoading(this);
    }

    @Override
    public void showToast(String message) {
        ActivityUiHelper.showToast(this, message);
    }

    @Override
    public void onMessageListLoaded(List<MessageInfo> messageInfos, Throwable throwable) {
        // On failure the list already shown stays in place and only the message is shown. On
        // success the adapter's data is replaced.
        if (throwable != null) {
            showMessage(throwable.getMessage());
        } else {
            mAdapter.setNewData(messageInfos);
        }
    }

    /**
     * The remaining callbacks have no behaviour specific to this screen. Each one passes its
     * result to the matching ResponseCallbacks handler with this activity as context.
     */
    @Override
    public void onPhoneResult(PhoneRsp rsp, Throwable t) {
        ResponseCallbacks.handlePhone(this, rsp, t);
    }

    @Override
    public void onUpdateCheckResult(UpdateRsp rsp, Throwable t) {
        ResponseCallbacks.handleUpdateCheck(this, rsp, t);
    }

    @Override
    public void onArticleResult(ArticleRsp rsp, Throwable t) {
        ResponseCallbacks.handleArticleResult(this, rsp, t);
    }

    @Override
    public void onListResult(List data, Throwable t) {
        ResponseCallbacks.handleListResult(this, data, t);
    }

    @Override
    public void onUpdateInfoLoaded(UpdateRsp rsp, Throwable e) {
        ResponseCallbacks.handleUpdateInfo(this, rsp, e);
    }

    @Override
    public void onAdFilterResult(NetworkDetectionFilterAdRsp rsp, Throwable t) {
        ResponseCallbacks.handleAdFilter(this, rsp, t);
    }

    @Override
    public void onArticleLoaded(ArticleRsp.RecordsBean record, Throwable t) {
        ResponseCallbacks.handleArticle(this, record, t);
    }

    @Override
    public void onCommentResult(CommentRsp rsp, Throwable t) {
        ResponseCallbacks.handleComment(this, rsp, t);
    }

    @Override
    public void onListLoaded(List dataList, Throwable e) {
        ResponseCallbacks.handleList(this, dataList, e);
    }

    @Override
    public void onNetworkError(Throwable e) {
        ResponseCallbacks.handleNetworkError(this, e);
    }

    @Override
    public void onDataError(Throwable e) {
        ResponseCallbacks.handleDataError(this, e);
    }

    @Override
    public void onRequestError(Throwable e) {
        ResponseCallbacks.handleRequestError(this, e);
    }

    @Override
    public void onParseError(Throwable e) {
        ResponseCallbacks.handleParseError(this, e);
    }

    @Override
    public void onUploadError(Throwable e) {
        ResponseCallbacks.handleUploadError(this, e);
    }

    @Override
    public void onServerError(Throwable e) {
        ResponseCallbacks.handleServerError(this, e);
    }

    @Override
    public void onTimeoutError(Throwable e) {
        ResponseCallbacks.handleTimeoutError(this, e);
    }

    @Override
    public void onConnectionError(Throwable e) {
        ResponseCallbacks.handleConnectionError(this, e);
    }

    @Override
    public void onAuthError(Throwable e) {
        ResponseCallbacks.handleAuthError(this, e);
    }

    @Override
    public void onUnknownError(Throwable e) {
        ResponseCallbacks.handleUnknownError(this, e);
    }
}
