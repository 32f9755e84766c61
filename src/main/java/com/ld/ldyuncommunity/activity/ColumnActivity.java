/*
 * Shows one category's article list. On start it reads a title from the launching intent and shows
 * it as the screen title. It looks that title up in AppConstants.CATEGORY_MAP and passes the
 * result as the "id" argument to a new ArticleListFragment placed in the fl_articleList container.
 * The ContentView callbacks do no work of their own: each passes its arguments on to ViewCallbacks
 * with this activity.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.fragment.ArticleListFragment;

import app.config.AppConstants;
import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.base.EventLog;

import java.util.List;

/**
 * @desc 栏目界面
 */
public class ColumnActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView
{

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_column;
    }

    @Override
    public void initView()
    {
        // replace rather than add is used, so a repeated initView swaps the list fragment instead
        // of stacking a second one.
        loadArticleList();
    }

    @Override
    public void showLoading()
    {
        // The loading and message hooks only log through EventLog.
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
        // This and each callback below forward their response and error unchanged to the matching
        // ViewCallbacks method, with this activity as the first argument.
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


    /**
     * 加载articleList数据
     */
    private void loadArticleList()
    {
        /*
         * 传递数据
         * */
        Intent intent = getIntent();
        // The same "title" extra drives both the visible title and the category lookup, so the
        // caller must send exactly the text used as a key in CATEGORY_MAP.
        mTvTitle.setText(intent.getStringExtra("title"));
        // Whatever the lookup returns is turned into text with String.valueOf, so the fragment
        // always gets a string under "id"; a stored value 5 arrives as "5".
        String categoryId = String.valueOf(AppConstants.CATEGORY_MAP.get(intent.getStringExtra("title")));
        Fragment articleListFragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", categoryId);
        // The arguments are attached before the transaction is committed, so they are already in
        // place when the fragment is added.
        articleListFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_articleList, articleListFragment);
        // commit schedules the transaction instead of running it at once, so the fragment appears
        // after this method has returned.
        transaction.commit();
    }
}
