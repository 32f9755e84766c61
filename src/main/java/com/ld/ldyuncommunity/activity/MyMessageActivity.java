/*
 * Lists the user's messages in a RecyclerView and opens a message's link in WebActivity when its
 * row is tapped. initView sets the title, the adapter and the click listener. Each onResume asks
 * the presenter for messages using the account's user id and token, and onMessagesLoaded either
 * toasts the error or replaces the adapter's data. The other ContentView callbacks are forwarded
 * to ViewCallbacks, and the loading and message callbacks only write to EventLog.
 */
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
import com.ld.ldyuncommunity.adapter.MyMessageAdapter;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.MessageInfo;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;

import app.account.AccountManager;
import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.base.EventLog;

import java.util.List;

public class MyMessageActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.rcy_message)
    public RecyclerView rcyMessage;
    /**
     * Created in setupViews. onItemClick reads its data, and onMessagesLoaded replaces that data.
     */
    private MyMessageAdapter messageAdapter;

    private void setupViews() {
        mTvTitle.setText(getString(R.string.message));
        messageAdapter = new MyMessageAdapter();
        rcyMessage.setLayoutManager(new LinearLayoutManager(this));
        rcyMessage.setAdapter(messageAdapter);
    }

    private void initListener() {
        messageAdapter.setOnItemClickListener((adapter, view, position)
                -> onItemClick(adapter, view, position));
    }

    // 列表点击
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<MessageInfo> messages = messageAdapter.getData();
        // The size check skips an empty list. position comes from the clicked row, so it indexes
        // the adapter's current data.
        if (messages.size() > 0) {
            MessageInfo messageInfo = messages.get(position);
            // Null entries and messages without a link are ignored, so tapping them does nothing.
            if (messageInfo == null || TextUtils.isEmpty(messageInfo.msgLink)) {
                return;
            }
            // 跳转到消息链接
            Intent intent = new Intent(this, WebActivity.class);
            // WebActivity gets the link type as a string (for example, linkType 2 becomes "2"),
            // the link under url, and the detail string under title.
            intent.putExtra("type", String.valueOf(messageInfo.linkType));
            intent.putExtra("url", messageInfo.msgLink);
            intent.putExtra("title", getString(R.string.detail));
            startActivity(intent);
        }
    }


    @Override
    public void initView() {
        // setupViews must run first, because initListener dereferences messageAdapter, which
        // setupViews creates.
        setupViews();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request runs on every resume, so coming back from WebActivity reloads the list. The
        // third argument, 3, is passed as it stands.
        mPresenter.getMessages(AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken(), 3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_message;
    }

    // 版本检测
    @Override
    public void onUpdateChecked(UpdateRsp rsp, Throwable e) {
        // 版本更新提示
        ViewCallbacks.notifyUpdateChecked(this, rsp, e);
    }

    // 静默升级
    @Override
    public void onUpdateCheckedSilently(UpdateRsp rsp, Throwable e) {
        // 版本更新提示
        ViewCallbacks.notifyUpdateSilently(this, rsp, e);
    }

    /**
     * 网络检测广告
     */
    @Override
    public void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp rsp, Throwable e) {
        // Like the update callbacks above, every remaining ContentView callback except
        // onMessagesLoaded passes its arguments to the matching ViewCallbacks helper, with this
        // activity as the host.
        ViewCallbacks.notifyNetworkDetectionAd(this, rsp, e);
    }

    /**
     * 注销登录
     */
    @Override
    public void onLogout(Throwable e) {
        ViewCallbacks.notifyLogoutFailed(this, e);
    }

    /**
     * 查询二维码
     */
    @Override
    public void onQrLogin(Throwable e) {
        ViewCallbacks.notifyQrLoginFailed(this, e);
    }

    /**
     * 查询设备列表
     */
    @Override
    public void onDevicesLoaded(PhoneRsp rsp, Throwable e) {
        ViewCallbacks.notifyDevices(this, rsp, e);
    }

    /**
     * 发送评论
     */
    @Override
    public void onCommentSent(Throwable e) {
        ViewCallbacks.notifyCommentSendFailed(this, e);
    }

    /**
     * 查询评论列表
     */
    @Override
    public void onCommentListLoaded(CommentRsp rsp, Throwable e) {
        ViewCallbacks.notifyCommentList(this, rsp, e);
    }

    /**
     * 收藏文章
     */
    @Override
    public void onFavorite(Throwable e) {
        ViewCallbacks.notifyFavoriteFailed(this, e);

    }

    /**
     * 取消文章收藏
     */
    @Override
    public void onCancelFavorite(Throwable e) {
        ViewCallbacks.notifyCancelFavoriteFailed(this, e);

    }

    /**
     * 文章点赞
     */
    @Override
    public void onArticleThumbUp(Throwable e) {
        ViewCallbacks.notifyArticleThumbUpFailed(this, e);

    }

    /**
     * 取消文章点赞
     */
    @Override
    public void onCancelArticleThumbUp(Throwable e) {
        ViewCallbacks.notifyCancelArticleThumbUpFailed(this, e);

    }

    /**
     * 评论点赞
     */
    @Override
    public void onCommentThumbUp(Throwable e) {
        ViewCallbacks.notifyCommentThumbUpFailed(this, e);

    }

    /**
     * 取消评论点赞
     */
    @Override
    public void onCancelCommentThumbUp(Throwable e) {
        ViewCallbacks.notifyCancelCommentThumbUpFailed(this, e);
    }

    /**
     * 加载消息列表
     */
    @Override
    public void onMessagesLoaded(List<MessageInfo> messageInfos, Throwable e) {
        // On error the toast shows the exception's message, and the list on screen is left as it
        // was.
        if (null != e) {
            showToast(e.getMessage());
            return;
        }
        // setNewData replaces the whole list instead of appending to it.
        messageAdapter.setNewData(messageInfos);
    }

    /**
     * 删除评论
     */
    @Override
    public void onCommentDeleted(Throwable e) {
        ViewCallbacks.notifyCommentDeleteFailed(this, e);

    }

    /**
     * 热门搜索
     */
    @Override
    public void onHotSearchLoaded(List contentInfos, Throwable e) {
        ViewCallbacks.notifyHotSearch(this, contentInfos, e);
    }

    /**
     * 数据列表
     */
    @Override
    public void onCardListLoaded(List recordsBeans, Throwable e) {
        ViewCallbacks.notifyCardList(this, recordsBeans, e);
    }

    /**
     * 查询文章详情
     */
    @Override
    public void onArticleDetailLoaded(ArticleRsp.RecordsBean recordsBean, Throwable e) {
        ViewCallbacks.notifyArticleDetail(this, recordsBean, e);

    }

    /**
     * 查询文章列表
     */
    @Override
    public void onArticleListLoaded(ArticleRsp rsp, Throwable e) {
        ViewCallbacks.notifyArticleList(this, rsp, e);
    }

    /**
     * Loading and message callbacks are only logged; no progress view is shown.
     */
    @Override
    public void showLoading() {
        EventLog.logStart(this);
    }

    @Override
    public void dismissLoading() {
        EventLog.logEnd(this);
    }

    @Override
    public void showMessage(String msg) {
        EventLog.logMessage(this, msg);
    }
}
