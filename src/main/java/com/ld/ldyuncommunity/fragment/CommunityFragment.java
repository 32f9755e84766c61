/*
 * Runs the community screen: on start it asks the presenter for two update checks, the banner
 * cards and the first article page, and the presenter answers through the on...Loaded and
 * on...Checked callbacks, which fill the banner and the article list. The update answers set
 * showApkItems and appVersion. Those fields only take effect if they arrive before the card list
 * is handled or before a banner is tapped. pageIndex is shared by refresh, load-more, the RxBus
 * reload and onArticleListLoaded, which compares it with the page count the server returns.
 * Articles rejected through the feedback dialog go into a stored blacklist that filters every
 * later page. The callbacks use the lists and adapters built in initViews, so initView has to run
 * before any answer comes back.
 */
package com.ld.ldyuncommunity.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.ArticleDetailActivity;
import com.ld.ldyuncommunity.activity.ColumnActivity;
import com.ld.ldyuncommunity.activity.EditArticleActivity;
import com.ld.ldyuncommunity.activity.SearchActivity;
import com.ld.ldyuncommunity.activity.WebActivity;
import com.ld.ldyuncommunity.activity.login.LoginActivity;
import com.ld.ldyuncommunity.adapter.ArticleAdapter;
import com.ld.ldyuncommunity.adapter.ColumnAdapter;
import com.ld.ldyuncommunity.base.BaseFragment;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CardListRsp;
import com.ld.ldyuncommunity.bean.ColumnBean;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.view.FeedbackDialog;
import com.ld.sdk.account.AccountApiImpl;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.event.RxBus;
import app.event.base.EventLog;
import app.util.ApkDownloader;
import app.util.ListPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Community tab: a banner of cards, a fixed row of column shortcuts and a paged article list with
 * pull-to-refresh and load-more. Results come back through the ContentView callbacks; the
 * interface does nothing for the ones this screen does not use.
 */
public class CommunityFragment extends BaseFragment<ContentPresenterImpl, ContentRepository>
        implements ContentContract.ContentView, ArticleAdapter.FeedbackListener {

    /**
     * Has no height of its own; applyStatusBarHeight sizes it to the system status bar so the
     * content starts below it.
     */
    @BindView(R.id.status_bar_height)
    public View statusBarHeight;

    @BindView(R.id.sr_refresh)
    public SmartRefreshLayout mSrRefresh;

    @BindView(R.id.banner)
    public Banner banner;

    @BindView(R.id.iv_banner_default)
    public ImageView mIvBannerDefault;

    @BindView(R.id.rv_columns)
    public RecyclerView mRvColumn;

    @BindView(R.id.rv_articles)
    public RecyclerView mRvArticles;

    private ColumnAdapter columnAdapter;
    private ArticleAdapter articleAdapter;

    /**
     * Mirrors the articles on screen, kept next to the adapter's data; addToBlacklist rebuilds the
     * adapter from a copy of this list.
     */
    private List<ArticleRsp.RecordsBean> articleList;
    /**
     * 1-based page number of the last article request. Refresh and the RxBus code 6 event reset it
     * to 1, load-more raises it before requesting, and a failed later page lowers it again.
     */
    private int pageIndex;

    /**
     * Stays false until onUpdateChecked sees version code 13 or more. Apk cards are filtered
     * against whatever value it holds when the card list arrives.
     */
    private boolean showApkItems;
    /**
     * Default until onUpdateCheckedSilently replaces it. It fills the "#" placeholder in apk download
     * urls.
     */
    public String appVersion = "3.4.1";

    /**
     * Set in initViews and read only by the publish button to decide between login and editor.
     */
    private AccountApiImpl accountApi;

    /**
     * Reloaded from ListPrefs whenever an article page arrives and whenever an article is
     * blacklisted, so it always reflects the stored list at that moment.
     */
    private List<ArticleRsp.RecordsBean> blacklist;

    /**
     * Cleared when an apk download starts and set again only by the RxBus code 9 event; while
     * false, apk banner taps show a toast instead of starting a second download.
     */
    private boolean canDownloadApk = true;

    /**
     * Opens the column screen with the tapped column's title, one of the three entries built by
     * buildColumns.
     */
    private void onColumnItemClick(BaseQuickAdapter adapter, View view, int position) {
        ColumnBean columnBean = (ColumnBean) adapter.getItem(position);
        Intent intent = new Intent(requireActivity(), ColumnActivity.class);
        intent.putExtra("title", columnBean.title);
        startActivity(intent);
    }

    /**
     * Opens the detail screen for the tapped article by its id.
     */
    private void onArticleItemClick(BaseQuickAdapter adapter, View view, int position) {
        ArticleRsp.RecordsBean recordsBean = (ArticleRsp.RecordsBean) adapter.getItem(position);
        Intent intent = new Intent(requireActivity(), ArticleDetailActivity.class);
        intent.putExtra("id", recordsBean.id);
        startActivity(intent);
    }

    /**
     * Raises pageIndex before the request so the answer in onArticleListLoaded is judged against
     * the page that was asked for; on failure that method lowers it again.
     */
    private void loadMoreArticles() {
        pageIndex += 1;
        mPresenter.getArticleList("RTEXT", "", "55", "", "10", String.valueOf(pageIndex));
    }

    /**
     * Pull-to-refresh reloads both the banner and page 1; each answer ends the refresh animation
     * through finishRefresh.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        mPresenter.getCardList("FORUM");
        mPresenter.getArticleList("RTEXT", "", "55", "", "10", String.valueOf(pageIndex));
    }

    /**
     * Handler for the RxBus code 6 event: reloads only the first article page and leaves the
     * banner as it is.
     */
    private void reloadFirstPage(Object any) throws Exception {
        pageIndex = 1;
        mPresenter.getArticleList("RTEXT", "", "55", "", "10", String.valueOf(pageIndex));
    }

    private void enableApkDownload(Object any) throws Exception {
        canDownloadApk = true;
    }

    /**
     * Only stores the version name that fills apk download urls; on error it shows a toast and the
     * default stays.
     */
    @Override
    public void onUpdateCheckedSilently(UpdateRsp updateRsp, Throwable e) {
        if (e != null) {
            ToastUtils.showShort(e.getMessage());
            return;
        }
        appVersion = updateRsp.version_name;
    }

    @Override
    public void onUpdateChecked(UpdateRsp updateRsp, Throwable e) {
        if (e != null) {
            ToastUtils.showShort(e.getMessage());
            return;
        }
        // Apk banner items are only shown from version code 13 on
        if (updateRsp.version_code >= 13) {
            showApkItems = true;
        }
    }

    /**
     * data.pages is compared with pageIndex: with 3 pages, pages 1 and 2 keep load-more open and
     * page 3 ends it.
     */
    @Override
    public void onArticleListLoaded(ArticleRsp data, Throwable e) {
        // finishRefresh(false) stops a running pull-to-refresh; a failed first page leaves the
        // current list on screen.
        if (e != null) {
            showToast(e.getMessage());
            mSrRefresh.finishRefresh(false);
            // A failed later page steps back, and a tap on the footer asks for it again.
            if (pageIndex > 1) {
                pageIndex--;
                articleAdapter.loadMoreFail();
            }
            return;
        }
        // An answer without records changes nothing.
        if (data.records == null) {
            return;
        }
        mSrRefresh.finishRefresh(true);
        // Each stored article removes every record with the same id. The scan runs backwards so a
        // removal does not shift records not yet checked, e.g. ids [5, 7, 5] with 5 blacklisted:
        // index 2 goes, index 1 stays, index 0 goes, leaving [7].
        blacklist = ListPrefs.getArticles(requireActivity(), "blacklist");
        if (blacklist.size() != 0) {
            for (ArticleRsp.RecordsBean item : blacklist) {
                for (int i = data.records.size() - 1; i >= 0; i--) {
                    if (data.records.get(i).id == item.id) {
                        data.records.remove(i);
                    }
                }
            }
        }

        // Page 1 replaces the list; later pages are appended to it.
        if (pageIndex == 1) {
            if (data.records == null || data.records.isEmpty()) {
                articleList.clear();
                articleAdapter.setNewData(null);
                // If filtering emptied the first page, the next page is requested at once. Its
                // answer then takes the append branch, e.g. pages = 3: page 1 is empty, page 2 is
                // requested and appended.
                if (pageIndex < data.pages) {
                    pageIndex++;
                    mPresenter.getArticleList("RTEXT", "", "55", "", "10", String.valueOf(pageIndex));
                }
            } else {
                articleList.clear();
                articleAdapter.setNewData(data.records);
                articleList.addAll(data.records);
                if (pageIndex < data.pages) {
                    // More pages remain, so the footer goes back to waiting for the next scroll to
                    // the end.
                    articleAdapter.loadMoreComplete();
                } else {
                    // The flag passed is true when fewer than 10 articles are shown, which is the
                    // same count the article requests pass.
                    articleAdapter.loadMoreEnd(isLoadEnd());
                }
            }
        } else {
            if (data.records == null || data.records.isEmpty()) {
                // An empty later page is skipped in the same way, or it ends paging when it was
                // the last one.
                if (pageIndex < data.pages) {
                    pageIndex++;
                    mPresenter.getArticleList("RTEXT", "", "55", "", "10", String.valueOf(pageIndex));
                } else {
                    articleAdapter.loadMoreEnd(isLoadEnd());
                }
            } else {
                articleAdapter.addData(data.records);
                articleList.addAll(data.records);
                if (pageIndex < data.pages) {
                    articleAdapter.loadMoreComplete();
                } else {
                    articleAdapter.loadMoreEnd(isLoadEnd());
                }
            }
        }
    }

    /**
     * Collects the installed packages whose FLAG_SYSTEM bit is clear and whose icon loads. If an
     * exception is thrown, the packages gathered so far are returned. The result is never null.
     */
    public List<PackageInfo> getInstalledUserApps(PackageManager packageManager) {
        List<PackageInfo> packageInfoList = new ArrayList<>();
        try {
            List<PackageInfo> packages = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (packageInfo.applicationInfo.loadIcon(packageManager) != null) {
                        packageInfoList.add(packageInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageInfoList;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.R)
    public void onCardListLoaded(List<CardListRsp> cardListRsps, Throwable e) {
        if (e != null) {
            showToast(e.getMessage());
            mSrRefresh.finishRefresh(false);
            return;
        }
        // Walks the cards backwards so removals keep later indexes valid. The extension is the
        // text after the last '.', e.g. "x/y.apk" gives "apk"; a url with no '.' yields the whole
        // url.
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = cardListRsps.size() - 1; i > -1; i--) {
            if (!showApkItems && "apk".equals(cardListRsps.get(i).url.substring(cardListRsps.get(i).url.lastIndexOf(".") + 1))) {
                cardListRsps.remove(i);
            }
        }

        // No cards left: the default image stands in for the banner.
        if (cardListRsps.size() == 0) {
            mIvBannerDefault.setVisibility(View.VISIBLE);
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setVisibility(View.VISIBLE);
        mIvBannerDefault.setVisibility(View.GONE);
        for (CardListRsp card : cardListRsps) {
            images.add(card.img);
            titles.add(card.title);
        }
        banner.setBannerStyle(1);
        // Pictures load through Glide into plain ImageViews made by the loader itself.
        banner.setImageLoader(new ImageLoaderInterface<View>() {
            @Override
            public void displayImage(Context context, Object path, View imageView) {
                Glide.with(context).load(path).into((ImageView) imageView);
            }

            @Override
            public View createImageView(Context context) {
                return new ImageView(context);
            }
        });
        // The listener gets the same filtered list the images came from, so a click position maps
        // to the right card.
        banner.setOnBannerListener(position -> onBannerClick(cardListRsps, position));
        banner.setImages(images);
        banner.setBannerTitles(titles);
        // Autoplay waits 2000 ms between pages.
        banner.setDelayTime(2000);
        banner.isAutoPlay(true);
        banner.setIndicatorGravity(6);
        banner.start();
    }

    // Link type "4" opens an article; any other type opens a web page or downloads an apk
    private void onBannerClick(List<CardListRsp> cardListRsps, int position) {
        CardListRsp cardListRsp = cardListRsps.get(position);
        switch (cardListRsp.linkType) {
            // Switch cases match by value whatever their order, so "4" still reaches its own case
            // below this default.
            default: {
                if ("apk".equals(cardListRsp.url.substring(cardListRsp.url.lastIndexOf(".") + 1))) {
                    ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(requireActivity().getApplicationContext());
                    // Built-in channel id, replaced by SUN_CHANNEL_ID from the walle channel info
                    // when that value is present and not empty.
                    String channelId = "16301";
                    if (channelInfo != null) {
                        Map<String, String> extraInfo = channelInfo.getExtraInfo();
                        String sunChannelId = extraInfo.get("SUN_CHANNEL_ID");
                        if (sunChannelId != null && !"".equals(sunChannelId)) {
                            channelId = sunChannelId;
                        }
                    }
                    // Fill the channel id and the app version into the download url
                    cardListRsp.url = cardListRsp.url.replaceAll("\\$", channelId);
                    // The url is rewritten on the card object itself, so later taps on the same
                    // card see it already filled in.
                    cardListRsp.url = cardListRsp.url.replaceAll("#", appVersion);
                    List<String> packageNames = new ArrayList<>();
                    List<PackageInfo> packageInfoList = getInstalledUserApps(requireContext().getPackageManager());
                    if (packageInfoList != null && packageInfoList.size() != 0) {
                        for (PackageInfo packageInfo : packageInfoList) {
                            packageNames.add(packageInfo.packageName);
                        }
                    }
                    // When that package is installed it is launched instead of downloading
                    // anything.
                    if (packageNames.contains("com.ld.dianquan")) {
                        launchApp(requireContext(), "com.ld.dianquan");
                        break;
                    }
                    if (canDownloadApk) {
                        canDownloadApk = false;
                        new ApkDownloader().startDownload(cardListRsp);
                    } else {
                        showToast(getString(R.string.app_downloading));
                    }
                } else {
                    // Any non-apk url opens in WebActivity with the card's url, type and title.
                    Intent intent = new Intent(requireActivity(), WebActivity.class);
                    intent.putExtra("url", cardListRsp.url);
                    intent.putExtra("type", cardListRsp.type);
                    intent.putExtra("title", cardListRsp.title);
                    startActivity(intent);
                }
            }
            break;
            // Link type "4": the card's id is an article id.
            case "4":
                Intent intent = new Intent(requireActivity(), ArticleDetailActivity.class);
                intent.putExtra("id", cardListRsp.id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Looks the package up and returns quietly if it is absent. It then starts the first launcher
     * activity the package declares. FLAG_ACTIVITY_NEW_TASK lets any Context, not only an
     * Activity, start it.
     */
    public void launchApp(Context context, String packageName) {
        PackageInfo packageinfo = null;
        try {
            packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageinfo == null) {
            return;
        }

        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageinfo.packageName);

        List<ResolveInfo> resolveinfoList = context.getPackageManager().queryIntentActivities(resolveIntent, 0);

        ResolveInfo resolveinfo = null;
        // No launcher activity in the package means nothing to open.
        if (resolveinfoList == null || resolveinfoList.isEmpty()) {
            return;
        }
        resolveinfo = resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String pkgName = resolveinfo.activityInfo.packageName;

            String className = resolveinfo.activityInfo.name;

            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(pkgName, className);

            intent.setComponent(cn);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // True while the list holds less than one page of articles
    private boolean isLoadEnd() {
        // Without an adapter, paging counts as ended.
        if (articleAdapter == null) {
            return true;
        }
        if (articleAdapter.getData().size() < 10) {
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community;
    }

    /**
     * Kicks off the first loads; the literal page "1" matches the pageIndex that initViews sets.
     */
    @Override
    public void initListener() {
        super.initListener();
        mPresenter.checkUpdateSilently();
        mPresenter.checkUpdate();
        mPresenter.getCardList("FORUM");
        mPresenter.getArticleList("RTEXT", "", "55", "", "10", String.valueOf(1));
    }

    @Override
    public void initView() {
        // initViews must create the adapters before initListeners attaches handlers to them.
        applyStatusBarHeight();
        initViews();
        subscribeRequests();
        initListeners();
    }

    @OnClick({R.id.tv_search, R.id.iv_publish})
    public void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_publish) {
            // Publishing requires a logged-in account
            if (!accountApi.isLogin()) {
                startActivity(new Intent(requireActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(requireActivity(), EditArticleActivity.class));
            }
        } else if (id == R.id.tv_search) {
            startActivity(new Intent(requireActivity(), SearchActivity.class));
        }
    }

    @Override
    public void onFeedback(ArticleRsp.RecordsBean recordsBean) {
        // The dialog calls back with its choice, and the article is then blacklisted.
        FeedbackDialog.FeedbackListener listener = selected -> {
            addToBlacklist(recordsBean, selected);
        };
        new FeedbackDialog(requireActivity(), recordsBean, listener).show();
    }

    /**
     * Removes the article from the screen at once. The adapter gets a copy so it and articleList
     * stay separate objects. The stored blacklist is cleared and written back whole, with a toast
     * only when the article was not stored before.
     */
    private void addToBlacklist(ArticleRsp.RecordsBean recordsBean, ArticleRsp.RecordsBean selected) {
        articleList.remove(recordsBean);
        articleAdapter.setNewData(new ArrayList<>(articleList));
        recordsBean.isBlacklist = true;
        blacklist = ListPrefs.getArticles(requireActivity(), "blacklist");
        if (!blacklist.contains(recordsBean)) {
            blacklist.add(recordsBean);
            ListPrefs.clear("blacklist");
            ListPrefs.saveArticles(requireActivity(), "blacklist", blacklist);
            showToast(getString(R.string.add_article_to_bl));
        }
    }

    /**
     * The fixed column row; each title here is what ColumnActivity receives.
     */
    private List<ColumnBean> buildColumns() {
        List<ColumnBean> columnBeans = new ArrayList<>();
        columnBeans.add(new ColumnBean(R.mipmap.ic_activity_notice, getString(R.string.activity_notice)));
        columnBeans.add(new ColumnBean(R.mipmap.ic_yun_phone_discuss, getString(R.string.yun_phone_discussion)));
        columnBeans.add(new ColumnBean(R.mipmap.ic_suggest_feedback, getString(R.string.suggest_feedback)));
        return columnBeans;
    }

    private void initViews() {
        articleList = new ArrayList<>();
        accountApi = AccountApiImpl.getInstance();
        pageIndex = 1;
        mSrRefresh.setRefreshHeader(new ClassicsHeader(requireActivity()));
        mSrRefresh.setRefreshFooter(new ClassicsFooter(requireActivity()));

        columnAdapter = new ColumnAdapter();
        columnAdapter.setNewData(buildColumns());
        // Horizontal scrolling is turned off so the three columns stay in place.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRvColumn.setLayoutManager(linearLayoutManager);
        mRvColumn.setAdapter(columnAdapter);

        articleAdapter = new ArticleAdapter(this);

        mRvArticles.setLayoutManager(new LinearLayoutManager(requireActivity()));
        mRvArticles.setAdapter(articleAdapter);
    }

    private void initListeners() {

        columnAdapter.setOnItemClickListener((adapter, view, position) -> onColumnItemClick(adapter, view, position));

        articleAdapter.setOnItemClickListener((adapter, view, position) -> onArticleItemClick(adapter, view, position));

        // Load-more fires when mRvArticles scrolls to the footer.
        articleAdapter.setOnLoadMoreListener(() -> loadMoreArticles(), mRvArticles);

        mSrRefresh.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));
    }

    private void subscribeRequests() {
        // Both subscriptions go into the presenter's disposables.
        mPresenter.addDisposable(RxBus.builderWithCode(6).onNext(event -> reloadFirstPage(event)).subscribe());

        mPresenter.addDisposable(RxBus.builderWithCode(9).onNext(event -> enableApkDownload(event)).subscribe());
    }

    private void applyStatusBarHeight() {
        // The status bar height comes from the system "status_bar_height" dimen; -1 is used when
        // no such resource is found.
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = -1;
        statusBarHeight = statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : statusBarHeight;
        this.statusBarHeight.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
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
    public void showMessage(String message) {
        EventLog.logMessage(this, message);
    }

}
