/*
 * Runs a search screen with two panels: hot-keyword tags, and a paged article list that can be
 * pulled to refresh and loaded further. initData asks the presenter for hot keywords, and the
 * reply arrives in onHotSearchLoaded. A tag tap, the IME search action, pull-to-refresh and
 * load-more all call getArticleList, and results come back to onArticleListLoaded. That handler
 * reads the shared currentPage to decide whether to replace or append rows, and skips ahead past
 * pages that the blacklist filter leaves empty. Blocking an article through the feedback dialog
 * removes it from articleList and saves it to the "blacklist" preferences, which filter every
 * later response.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.adapter.ArticleAdapter;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.view.FeedbackDialog;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.event.RxBus;
import app.util.ListPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SearchActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView, ArticleAdapter.FeedbackListener {


    @BindView(R.id.ll_hot_search)
    public LinearLayout mLlHotSearch;
    @BindView(R.id.et_search)
    public REditText mEtSearch;
    @BindView(R.id.fl_tag_keyword)
    public TagFlowLayout mFlTagKeyword;
    @BindView(R.id.fl_article)
    public FrameLayout mFlArticle;
    @BindView(R.id.iv_empty)
    public ImageView mIvEmpty;
    @BindView(R.id.rv_hot_articles)
    public RecyclerView mRvHotArticles;
    @BindView(R.id.sr_refresh)
    public SmartRefreshLayout mSrRefresh;
    /**
     * One-based number of the page most recently requested. It is written by every request site
     * and read by onArticleListLoaded, so it must match the response being handled.
     */
    private int currentPage;
    private ArticleAdapter articleAdapter;
    private TagAdapter<String> tagAdapter;
    /**
     * Separate copy of the rows on screen, kept in step with the adapter. blockArticle rebuilds
     * the adapter from it.
     */
    private List<ArticleRsp.RecordsBean> articleList;
    /**
     * Reloaded from preferences before each use rather than kept current in memory.
     */
    private List<ArticleRsp.RecordsBean> blacklistArticles;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initData() {
        super.initData();
        mPresenter.getHotSearch();
    }

    @Override
    public void initView() {
        // initAdapter must run before initListeners, which registers listeners on articleAdapter
        // and would otherwise dereference null.
        initAdapter();
        initListeners();
        initRefresh();
    }

    private void initRefresh() {
        mSrRefresh.setRefreshHeader(new ClassicsHeader(this));
        mSrRefresh.setRefreshFooter(new ClassicsFooter(this));
        // A pull restarts the current search text at page 1, so onArticleListLoaded replaces the
        // list instead of appending to it.
        mSrRefresh.setOnRefreshListener(refreshLayout -> reloadFirstPage(refreshLayout));
    }

    private void initListeners() {
        mFlTagKeyword.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // tagAdapter stays null until onHotSearchLoaded succeeds, so taps before then do
                // nothing.
                if (tagAdapter != null) {
                    String keyword = tagAdapter.getItem(position);
                    if (null == keyword)
                        return false;
                    mLlHotSearch.setVisibility(View.GONE);
                    mSrRefresh.setVisibility(View.VISIBLE);
                    // setText fires onTextChanged; a keyword that trims to empty would switch
                    // straight back to the hot panel.
                    mEtSearch.setText(keyword);
                    mEtSearch.clearFocus();
                    currentPage = 1;
                    mPresenter.getArticleList("RTEXT", keyword,
                            "0", "", String.valueOf(10), String.valueOf(currentPage));
                }
                return false;
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only an exactly empty string is rejected here, so text made of spaces still
                    // starts a search.
                    if (!Objects.requireNonNull(mEtSearch.getText()).toString().equals("")) {
                        mLlHotSearch.setVisibility(View.GONE);
                        mSrRefresh.setVisibility(View.VISIBLE);
                        currentPage = 1;
                        mPresenter.getArticleList("RTEXT", mEtSearch.getText().toString(), "0", "", String.valueOf(10), String.valueOf(currentPage));
                    }
                }
                return false;
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box returns to the hot-tag panel and drops the shown rows;
                // currentPage is left as it was until the next search resets it.
                if ("".equals(s.toString().trim())) {
                    mLlHotSearch.setVisibility(View.VISIBLE);
                    mIvEmpty.setVisibility(View.GONE);
                    mSrRefresh.setVisibility(View.GONE);
                    getArticleAdapter(SearchActivity.this).setNewData(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openArticleDetail(adapter, view, position);
            }
        });
        // Load-more is attached to mRvHotArticles and fires when the list scrolls to its end.
        articleAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        }, mRvHotArticles);
    }

    private void openArticleDetail(BaseQuickAdapter adapter, View view, int position) {
        // The row is cast to RecordsBean, and only its id is passed to the detail screen, under
        // the extra "id".
        ArticleRsp.RecordsBean articleBean = (ArticleRsp.RecordsBean) adapter.getItem(position);
        Intent intent = new Intent(this, ArticleDetailActivity.class);
        intent.putExtra("id", articleBean.id);
        startActivity(intent);
    }

    private void loadNextPage() {
        // The page is advanced before the request; onArticleListLoaded steps it back if the
        // request fails.
        currentPage++;
        mPresenter.getArticleList("RTEXT", Objects.requireNonNull(mEtSearch.getText()).toString(),
                "0", "",
                String.valueOf(10), String.valueOf(currentPage));
    }

    private void reloadFirstPage(RefreshLayout refreshLayout) {
        currentPage = 1;
        mPresenter.getArticleList("RTEXT", Objects.requireNonNull(mEtSearch.getText()).toString(),
                "0", "",
                String.valueOf(10), String.valueOf(currentPage));
    }


    /**
     * articleList and currentPage start fresh here, before any request can report back.
     */
    private void initAdapter() {
        articleList = new ArrayList<>();
        currentPage = 1;
        articleAdapter = new ArticleAdapter(this);
        mRvHotArticles.setLayoutManager(new LinearLayoutManager(this));
        mRvHotArticles.setAdapter(articleAdapter);

    }

    @Override
    public void onHotSearchLoaded(List<String> keywords, Throwable tr) {
        // On failure the toast shows the error and the previous tags, if any, stay in place.
        if (tr != null) {
            showToast(tr.getMessage());
            return;
        }
        // A new adapter is built for each successful load; tag taps read keywords from whichever
        // adapter is current.
        tagAdapter = new HotTagAdapter(keywords);
        mFlTagKeyword.setAdapter(tagAdapter);

    }

    @Override
    public void onArticleListLoaded(ArticleRsp articleRsp, Throwable tr) {
        if (articleRsp == null) {
            showToast(tr.getMessage());
            // Stops the pull-to-refresh header whether or not a pull started this request.
            mSrRefresh.finishRefresh(false);
            // A failed later page steps back, and a tap on the footer asks for it again.
            if (currentPage > 1) {
                currentPage--;
                articleAdapter.loadMoreFail();
            }
            return;
        }
        mSrRefresh.finishRefresh(true);
        // drop articles the user has blacklisted
        blacklistArticles = ListPrefs.getArticles(this, "blacklist");
        if (blacklistArticles.size() != 0 && articleRsp.records != null) {
            for (ArticleRsp.RecordsBean article : blacklistArticles) {
                // Walks backwards so that removing index i leaves the unvisited lower indices
                // unchanged. For example, with ids [5,7,5] and 5 blacklisted, i=2 is removed, i=1
                // is kept, i=0 is removed, leaving [7].
                for (int i = articleRsp.records.size() - 1; i >= 0; i--) {
                    if (articleRsp.records.get(i).id == article.id) {
                        articleRsp.records.remove(i);
                    }
                }
            }
        }
        // Page 1 replaces the list; any later page is appended.
        if (currentPage == 1) {
            if (articleRsp.records != null && !articleRsp.records.isEmpty()) {
                mIvEmpty.setVisibility(View.GONE);
                articleList.clear();
                // The adapter gets the response's list, while articleList is cleared and refilled
                // as its own copy.
                articleAdapter.setNewData(articleRsp.records);
                articleList.addAll(articleRsp.records);
                // More pages remain while currentPage is below the response's pages. Otherwise
                // canLoadMore is passed to loadMoreEnd, which in this library is its gone flag, so
                // with fewer than 10 rows the end footer is hidden.
                if (currentPage< articleRsp.pages) {
                    articleAdapter.loadMoreComplete();
                } else {
                    articleAdapter.loadMoreEnd(canLoadMore());
                }
            } else  {
                articleList.clear();
                articleAdapter.setNewData(null);
                // A first page emptied by filtering moves on to page 2 at once. Because
                // currentPage is then above 1, that reply is appended to the now-empty adapter.
                // For example, pages=3 and all of page 1 blacklisted leads to a request for page
                // 2.
                if ( currentPage<articleRsp.pages){

                    currentPage=currentPage+1;
                    mPresenter.getArticleList("RTEXT", Objects.requireNonNull(mEtSearch.getText()).toString(),
                            "0", "",
                            String.valueOf(10), String.valueOf(currentPage));
                } else {
                    // The empty state is shown only when no later page is left to try.
                    showEmptyState();
                }
            }
        } else {
            if (articleRsp.records != null && !articleRsp.records.isEmpty()) {
                mIvEmpty.setVisibility(View.GONE);
                articleAdapter.addData(articleRsp.records);
                articleList.addAll(articleRsp.records);
                if (currentPage< articleRsp.pages) {
                    articleAdapter.loadMoreComplete();
                } else {
                    articleAdapter.loadMoreEnd(canLoadMore());
                }
            } else {
                    // Empty later pages are skipped the same way. At the last page the empty image
                    // appears only if nothing at all is shown; otherwise the list is just marked
                    // ended.
                    if (currentPage < articleRsp.pages) {
                        currentPage = currentPage + 1;
                        mPresenter.getArticleList("RTEXT", Objects.requireNonNull(mEtSearch.getText()).toString(),
                                "0", "",
                                String.valueOf(10), String.valueOf(currentPage));
                    } else {
                        if (articleAdapter.getData().size() == 0)
                            showEmptyState();
                        else
                            articleAdapter.loadMoreEnd(canLoadMore());
                    }

                }
        }

    }

    /**
     * Hides the refresh layout, so pull-to-refresh is unavailable until a tag tap or IME search
     * shows it again.
     */
    private void showEmptyState() {
        mIvEmpty.setVisibility(View.VISIBLE);
        mSrRefresh.setVisibility(View.GONE);
    }

    private boolean canLoadMore() {
        // True when the adapter is null or holds fewer than 10 rows, the same 10 sent as a request
        // argument.
        return (articleAdapter == null) || (articleAdapter.getData().size() < 10);
    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View view){
        final int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        }
    }
    @Override
    public void onFeedback(ArticleRsp.RecordsBean articleBean) {
        // Nothing is blocked unless the dialog calls this listener; the row's articleBean is the
        // one removed.
        FeedbackDialog.FeedbackListener feedbackListener = feedbackArticle -> blockArticle(articleBean, feedbackArticle);

        FeedbackDialog feedbackDialog = new FeedbackDialog(this, articleBean, feedbackListener);
        feedbackDialog.show();
    }

    private void blockArticle(ArticleRsp.RecordsBean articleBean, ArticleRsp.RecordsBean feedbackArticle) {
        // The adapter gets a new copy of articleList, so later edits to either list do not affect
        // the other.
        articleList.remove(articleBean);
        articleAdapter.setNewData(new ArrayList<>(articleList));
        if (articleList.size() == 0) {
            showEmptyState();
        }
        // The flag is set before saving, so the stored entry carries it.
        articleBean.isBlacklist = true;
        blacklistArticles = ListPrefs.getArticles(this, "blacklist");
        // contains relies on RecordsBean's equals to keep the same article from being stored
        // twice.
        if (!blacklistArticles.contains(articleBean))
            blacklistArticles.add(articleBean);
        // The full list, read back just above with the new entry added, replaces what was stored.
        ListPrefs.clear("blacklist");
        ListPrefs.saveArticles(this, "blacklist", blacklistArticles);
        // Sent only after the save, so a subscriber that reloads the blacklist sees the new entry.
        RxBus.getInstance().send(6, 0);
        showToast(getString(R.string.add_article_to_bl));
    }

    /**
     * Returns null if called before initAdapter has run.
     */
    public static ArticleAdapter getArticleAdapter(SearchActivity activity) {
        return activity.articleAdapter;
    }

    private class HotTagAdapter extends TagAdapter<String> {


        public HotTagAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String keyword) {
            // Inflated against mFlTagKeyword for layout params but not attached, leaving
            // TagFlowLayout to add it. The cast requires item_hot_tag's root to be an RTextView.
            RTextView tagView = (RTextView) getLayoutInflater().inflate(R.layout.item_hot_tag, mFlTagKeyword, false);
            tagView.setText(keyword);
            return tagView;
        }
    }
}
