/*
 * Shows one category's articles as a list that loads ten per page through the presenter.
 * Pull-to-refresh reloads page 1, and the adapter's load-more asks for the next page. Every
 * response lands in onArticleListLoaded, which drops blacklisted articles read from ListPrefs,
 * then replaces or appends the list depending on pageNumber. When filtering leaves a page empty,
 * it requests the following page. Feedback on an item opens a dialog whose choice removes that
 * article, persists it to the blacklist and sends an RxBus event. The other view callbacks only
 * pass through to ViewCallbacks. The first request in initListener reads mCategoryId, so initView
 * must already have run for the category to be sent.
 */
package com.ld.ldyuncommunity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.ArticleDetailActivity;
import com.ld.ldyuncommunity.adapter.ArticleAdapter;
import com.ld.ldyuncommunity.base.BaseFragment;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.view.FeedbackDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import app.event.RxBus;
import app.event.base.EventLog;
import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.util.ListPrefs;

import java.util.ArrayList;
import java.util.List;

public class ArticleListFragment extends BaseFragment<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView, ArticleAdapter.FeedbackListener {


	@BindView(R.id.iv_empty)
	public ImageView mIvEmpty;
	@BindView(R.id.sr_refresh)
	public SmartRefreshLayout mSrRefresh;
	@BindView(R.id.rv_articles)
	public RecyclerView mRvArticles;
	/**
	 * Category id sent with every list request, taken from the "id" argument; it stays null when
	 * the fragment has no arguments.
	 */
	private String mCategoryId;
	/**
	 * Mirrors the articles the adapter shows, so addToBlacklist can remove one and rebuild the
	 * adapter from what remains.
	 */
	private List<ArticleRsp.RecordsBean> mArticles;
	private ArticleAdapter mArticleAdapter;
	/**
	 * One-based number of the last page requested, stepped back when a later page fails. A
	 * response replaces the list only while this is 1; otherwise it is appended.
	 */
	private int pageNumber;


	@Override
	public void onQrLogin(Throwable err) {
		ViewCallbacks.notifyQrLoginFailed(this, err);
	}

	@Override
	public void onLogout(Throwable err) {
		ViewCallbacks.notifyLogoutFailed(this, err);
	}

	@Override
	public void onCommentSent(Throwable err) {
		ViewCallbacks.notifyCommentSendFailed(this, err);
	}

	@Override
	public void onMessagesLoaded(List messages, Throwable err) {
		ViewCallbacks.notifyMessages(this, messages, err);
	}

	@Override
	public void onDevicesLoaded(PhoneRsp devices, Throwable err) {
		ViewCallbacks.notifyDevices(this, devices, err);
	}

	@Override
	public void onCommentListLoaded(CommentRsp list, Throwable err) {
		ViewCallbacks.notifyCommentList(this, list,err);
	}

	@Override
	public void onFavorite(Throwable err) {
		ViewCallbacks.notifyFavoriteFailed(this, err);
	}

	@Override
	public void onCancelFavorite(Throwable err) {
		ViewCallbacks.notifyCancelFavoriteFailed(this, err);
	}

	@Override
	public void onCommentThumbUp(Throwable err) {
		ViewCallbacks.notifyCommentThumbUpFailed(this, err);
	}

	@Override
	public void onCancelCommentThumbUp(Throwable err) {
		ViewCallbacks.notifyCancelCommentThumbUpFailed(this, err);
	}

	@Override
	public void onArticleThumbUp(Throwable err) {
		ViewCallbacks.notifyArticleThumbUpFailed(this, err);
	}

	@Override
	public void onCancelArticleThumbUp(Throwable err) {
		ViewCallbacks.notifyCancelArticleThumbUpFailed(this, err);
	}

	@Override
	public void onCommentDeleted(Throwable err) {
		ViewCallbacks.notifyCommentDeleteFailed(this, err);
	}

	@Override
	public void onCardListLoaded(List list, Throwable err) {
		ViewCallbacks.notifyCardList(this, list, err);
	}

	@Override
	public void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp rsp, Throwable err) {
		ViewCallbacks.notifyNetworkDetectionAd(this, rsp, err);
	}

	@Override
	public void onUpdateCheckedSilently(UpdateRsp updateRsp, Throwable err) {
		ViewCallbacks.notifyUpdateSilently(this, updateRsp, err);
	}

	@Override
	public void onUpdateChecked(UpdateRsp updateRsp, Throwable err) {
		ViewCallbacks.notifyUpdateChecked(this, updateRsp, err);
	}

	@Override
	public void onHotSearchLoaded(List list, Throwable err) {
		ViewCallbacks.notifyHotSearch(this, list, err);
	}

	@Override
	public void onArticleDetailLoaded(ArticleRsp.RecordsBean article, Throwable err) {
		ViewCallbacks.notifyArticleDetail(this, article, err);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_articlelist;
	}

	/**
	 * Overwritten from ListPrefs on every successful response, which is why addToBlacklist saves
	 * each addition to ListPrefs straight away.
	 */
	private List<ArticleRsp.RecordsBean> mBlacklist;


	@Override
	public void initListener() {
		super.initListener();
		// Asks for page "1" with a page size of 10 but leaves pageNumber alone, relying on
		// initData having set it to 1.
		mPresenter.getArticleList( "RTEXT",  "", mCategoryId, "",  String.valueOf(10),String.valueOf(1));
	}

	private void loadNextPage() {
		// Steps the page before the request. If that page fails, onArticleListLoaded steps back,
		// so a failure on page 3 returns pageNumber to 2 and the retry asks for 3 again.
		pageNumber = pageNumber + 1;
		mPresenter.getArticleList( "RTEXT",  "", mCategoryId, "",  String.valueOf(10),String.valueOf(pageNumber));

	}

	private void reloadFirstPage(RefreshLayout refreshLayout) {
		// Resetting to 1 makes the response replace the list rather than append;
		// onArticleListLoaded ends the refresh through mSrRefresh.
		pageNumber = 1;
		mPresenter.getArticleList( "RTEXT",  "", mCategoryId, "",  String.valueOf(10),String.valueOf(1));
	}

	private void addToBlacklist(ArticleRsp.RecordsBean article, ArticleRsp.RecordsBean selected) {
		mArticles.remove(article);
		// The adapter gets a new copy, so mArticles and the adapter's data are separate lists
		// after a removal.
		mArticleAdapter.setNewData(new ArrayList<>(mArticles));
		if (mArticles.size() == 0) {
			showEmptyState();
		}
		article.isBlacklist = true;
		if (mBlacklist == null) {
			mBlacklist = new ArrayList<>();
		}
		// The contains check keeps an article that was already blacklisted from being stored
		// twice; the whole list is then cleared and rewritten under the "blacklist" key.
		if (!mBlacklist.contains(article)) {
			mBlacklist.add(article);
		}
		ListPrefs.clear("blacklist");
		ListPrefs.saveArticles(requireContext(), "blacklist", mBlacklist);
		RxBus.getInstance().send(6, 0);
		showToast(getString(R.string.add_article_to_bl));
	}

	private void showEmptyState() {
		mIvEmpty.setVisibility(View.VISIBLE);
		mSrRefresh.setVisibility(View.GONE);
	}

	/**
	 * Reads the arguments and sets up the article list.
	 */
	private void initData() {
		Bundle extras = getArguments();
		if (extras != null) {
			mCategoryId = extras.getString("id");
		}
		mArticles = new ArrayList<>();
		pageNumber = 1;
		mArticleAdapter = new ArticleAdapter(this);

		mRvArticles.setLayoutManager(new LinearLayoutManager(requireContext()));
		mRvArticles.setAdapter(mArticleAdapter);
	}

	/**
	 * Bind all listeners.
	 */
	private void bindListeners() {
		mArticleAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
		mArticleAdapter.setOnLoadMoreListener(this::loadNextPage, mRvArticles);
	}

	/**
	 * Configure and initialize the refresh layout.
	 */
	private void initRefreshLayout() {
		mSrRefresh.setRefreshHeader(new ClassicsHeader(requireContext()));
		mSrRefresh.setRefreshFooter(new ClassicsFooter(requireContext()));
		mSrRefresh.setOnRefreshListener(this::reloadFirstPage);
	}

	/**
	 * Returns true when there is no adapter or fewer than ten items are shown. Its result is
	 * passed to loadMoreEnd, which in BaseQuickAdapter hides the end-of-list footer when true.
	 */
	private boolean isPageIncomplete() {
		if(mArticleAdapter == null) {
			return true;
		} else {
			return mArticleAdapter.getData().size() < 10 ;
		}
	}

	/**
	 * Opens the detail page of the clicked article.
	 */
	private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		// The item comes from the adapter's data, so the position must index the list the adapter
		// currently shows.
		ArticleRsp.RecordsBean article = (ArticleRsp.RecordsBean) adapter.getItem(position);
		Intent intent = new Intent(requireActivity(), ArticleDetailActivity.class);
		intent.putExtra("id", article.id);
		startActivity(intent);
	}

	@Override
	public void initView() {
		initData();
		bindListeners();
		initRefreshLayout();
	}

	@Override
	public void onFeedback(ArticleRsp.RecordsBean article) {
		// The lambda captures the tapped article, so the dialog's callback blacklists that
		// article.
		FeedbackDialog.FeedbackListener listener = selected -> addToBlacklist(article, selected);
		FeedbackDialog dialog = new FeedbackDialog(requireContext(), article, listener);
		dialog.show();
	}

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

	@Override
	public void onArticleListLoaded(ArticleRsp list, Throwable err) {

		if (err != null) {
			showToast(err.getMessage());
			// Ends a running pull-to-refresh as failed; on a first-page failure pageNumber stays 1
			// and nothing else changes.
			mSrRefresh.finishRefresh(false);
			// A failed later page steps back, and a tap on the footer asks for it again.
			if (pageNumber > 1) {
				pageNumber = pageNumber - 1;
				mArticleAdapter.loadMoreFail();
			}

		}
		else {
			if(list.records==null) return;
			mSrRefresh.finishRefresh(true);

			// Drop articles the user has blacklisted
			if ((mBlacklist = ListPrefs.getArticles(requireContext(), "blacklist")).size() != 0) {
				for (ArticleRsp.RecordsBean article : mBlacklist) {
					for (int i = list.records.size() - 1; i >= 0; i--) {
						if (list.records.get(i).id == article.id)
							list.records.remove(i);
					}
				}
			}

			// Page 1 comes from initListener, a refresh, or the first load, so its records replace
			// everything shown.
			if(pageNumber==1) {

				if (list.records == null || list.records.isEmpty()) {
					mArticles.clear();
					mArticleAdapter.setNewData(null);

					// Nothing left on this page: try the next one or show the empty state
					if(pageNumber < list.pages) {
						pageNumber = pageNumber + 1;
						// For example, with pages=3 and every page-1 article filtered out, this
						// asks for page 2. That response arrives with pageNumber 2 and so goes
						// through the appending branch below.
						mPresenter.getArticleList("RTEXT", "", mCategoryId, "", String.valueOf(10), String.valueOf(pageNumber));
					} else {
						showEmptyState();
					}

				} else {
					mArticles.clear();
					// The adapter holds list.records itself, while mArticles receives a separate
					// copy of the same entries.
					mArticleAdapter.setNewData(list.records);
					mArticles.addAll(list.records);

					if(pageNumber < list.pages) {
						// More pages remain, so load-more stays armed for the next scroll to the
						// end.
						mArticleAdapter.loadMoreComplete();
					} else {
						mArticleAdapter.loadMoreEnd(isPageIncomplete());
					}

				}
			} else {
			if (list.records == null || list.records.isEmpty()) {

					// An empty later page requests the following one while below list.pages. The
					// empty state is shown only if nothing is displayed yet.
					if(pageNumber < list.pages) {
						pageNumber = pageNumber + 1;
						mPresenter.getArticleList("RTEXT", "", mCategoryId, "", String.valueOf(10), String.valueOf(pageNumber));
					} else {
						// Counts what earlier pages already put on screen, so an empty final page
						// does not hide articles that are already shown.
						final int size = mArticleAdapter.getData().size();
						if(size == 0 ){
							showEmptyState();
						} else {
							mArticleAdapter.loadMoreEnd(isPageIncomplete());
						}
					}

			} else {
				// A later page is added after the existing items instead of replacing them.
				mArticleAdapter.addData(list.records);
				mArticles.addAll(list.records);

					if (pageNumber < list.pages) {
						mArticleAdapter.loadMoreComplete();
					} else {
						// On the last page (pageNumber equal to or above list.pages), load-more
						// stops.
						mArticleAdapter.loadMoreEnd(isPageIncomplete());
					}
			}
			}
		}
	}

}
