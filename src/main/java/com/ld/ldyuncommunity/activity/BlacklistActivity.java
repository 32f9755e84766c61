/*
 * Shows the articles saved under the "blacklist" key in ListPrefs and lets the user take them off
 * that list. initView loads the list, switches to the empty view when it has no items, and hands
 * the list to ArticleAdapter. The adapter's feedback callback removes an article, rewrites the
 * stored list and refreshes the screen.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.adapter.ArticleAdapter;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;

import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.event.RxBus;
import app.util.ListPrefs;

import java.util.List;

/**
 * 黑名单
 */
public class BlacklistActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ArticleAdapter.FeedbackListener {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.rv_blacklist_articles)
    public RecyclerView mRvBlacklistArticles;
    @BindView(R.id.rl_empty_blacklist)
    public RelativeLayout mRlEmptyBlacklist;

    private ArticleAdapter articleAdapter;
    private List<ArticleRsp.RecordsBean> articles;

    @Override
    public void initView() {
        mTvTitle.setText(getString(R.string.blacklist));
        articles = ListPrefs.getArticles(this, "blacklist");
        if (articles.size() == 0) {
            mRvBlacklistArticles.setVisibility(View.GONE);
            mRlEmptyBlacklist.setVisibility(View.VISIBLE);
        }
        articleAdapter = new ArticleAdapter(articles, this);
        mRvBlacklistArticles.setLayoutManager(new LinearLayoutManager(this));
        mRvBlacklistArticles.setAdapter(articleAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blacklist;
    }

    @Override
    public void onFeedback(ArticleRsp.RecordsBean item) {
        articles.remove(item);
        // The stored list is cleared and then rewritten with the remaining items, e.g. three
        // stored articles minus one leaves two saved.
        ListPrefs.clear("blacklist");
        ListPrefs.saveArticles(this, "blacklist", articles);
        // Posts event 6 with value 0 on the RxBus once the store is updated.
        RxBus.getInstance().send(6, 0);
        showToast(getString(R.string.toast_remove_article));
        // When the last item goes, the adapter is emptied and the empty view replaces the list,
        // matching the state initView shows for an empty blacklist.
        if (articles == null || articles.size() == 0) {
            articleAdapter.setNewData(null);
            mRvBlacklistArticles.setVisibility(View.GONE);
            mRlEmptyBlacklist.setVisibility(View.VISIBLE);
        } else {
            articleAdapter.setNewData(articles);
        }
    }
}
