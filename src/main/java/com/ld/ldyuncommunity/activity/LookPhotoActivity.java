/*
 * Full-screen photo viewer. A caller passes an array of image addresses and a start index through
 * the intent. initView reads them into photoPaths and hands them to a ViewPager whose adapter
 * reuses PhotoView instances through viewCache, while a TextView shows the current page as a
 * 1-based counter. A tap on or beside a photo closes the screen, and a long press offers to save
 * it: the size suffix is stripped from the address, Glide downloads the full image inside
 * mPresenter.subscribe, and the file is copied into AppConstants.STORAGE_DIR and announced to the
 * media scanner. The other ContentView callbacks go straight to ViewCallbacks or EventLog.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.view.LdViewPagerFixed;
import com.luck.picture.lib.photoview.PhotoView;

import app.config.AppConstants;
import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.base.EventLog;
import com.bumptech.glide.Glide;
import app.util.FileUtils;
import app.util.ImageUrlUtils;
import app.util.CommonUtils;
import app.util.ToastUtil;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 大图查看活动
 */
public class LookPhotoActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {
    // 位置参数
    public static final String EXTRA_POSITION = "position";
    // 图片地址
    public static final String EXTRA_PHOTO_PATH = "photoPath";

    /**
     * Bound by LookPhotoActivity_ViewBinding to the view with id vp_look_photo, together with the
     * counter below.
     */
    @BindView(R.id.vp_look_photo)
    public LdViewPagerFixed mVpLookPhoto;
    /**
     * Set to look_number formatted with the 1-based page and the total; for example, page index 2
     * of 5 gives the arguments 3 and 5.
     */
    @BindView(R.id.tv_indicator)
    public TextView mTvIndicator;
    // 图片地址
    private String[] photoPaths;
    // photo view 缓存池
    private LinkedList<PhotoView> viewCache;

    /**
     * A null list starts nothing. An empty list still starts the activity, which then finishes
     * itself in initView because the array has length 0.
     */
    public static void startWithList(Context context, int position, ArrayList<String> urls) {
        if (urls == null) {
            return;
        }
        LookPhotoActivity.startWithArray(context, position, urls.toArray(new String[urls.size()]));
    }

    /**
     * Packs the addresses and start index under the keys that initView reads. A negative position
     * is clamped, so -3 becomes 0, but a position past the end is passed on unchanged.
     */
    public static void startWithArray(Context context, int position, String... urls) {
        Intent toAlbum = new Intent(context, LookPhotoActivity.class);
        toAlbum.putExtra(LookPhotoActivity.EXTRA_PHOTO_PATH, urls);
        toAlbum.putExtra(LookPhotoActivity.EXTRA_POSITION, position < 0 ? 0 : position);
        context.startActivity(toAlbum);
    }

    public static void startAtFirst(Context context, String... urls) {
        startWithArray(context, 0, urls);
    }

    /**
     * Works like startWithList but takes any List and a BaseActivity as the context, and returns
     * without starting anything when the list is null.
     */
    public static void startAtPosition(@NotNull BaseActivity context, int position, @NotNull List<String> photoPaths) {
        if (photoPaths == null)
            return;
        startWithArray(context, position, photoPaths.toArray(new String[photoPaths.size()]));
    }

    // 保存文件到图片库
    private String copyFileToAlbum(File img) {
        // Returns an empty string when the source is missing or zero-length, or when no file exists
        // at the target after the copy.
        String result = "";
        if (img != null && img.exists() && img.length() > 0) {
            // 保存到图库
            String outPath = AppConstants.STORAGE_DIR;
            // The file name is the current time in milliseconds plus .jpg; for example, a clock
            // value of 1234 gives the path STORAGE_DIR/1234.jpg.
            String fileName = System.currentTimeMillis() + ".jpg";
            outPath = outPath + "/" + fileName;
            File saveFile = new File(outPath);
            FileUtils.copyFile(img, saveFile);
            // Success is judged by whether the target exists after the copy. The returned path is
            // what showSaveResult scans and shows.
            if (saveFile.exists()) {
                return outPath;
            }
        }
        return result;
    }

    // 下载原尺寸图片并复制到图库，无网络时返回空串
    private String downloadImage(String url, String path) throws Exception {
        // An empty string means there was no network or a failed copy, and showSaveResult reports an
        // empty path as 保存失败.
        String result = "";
        // The network check comes before Glide, so an offline device gets an empty path at once
        // and no download is tried.
        if (!CommonUtils.isNetworkAvailable(getBaseContext())) {
            return result;

        } else {
            // downloadOnly fetches the image into Glide's cache and yields that File.
            // Integer.MIN_VALUE for width and height is Glide's Target.SIZE_ORIGINAL, so no
            // resizing is asked for. get() blocks the calling thread until the file is ready, or
            // throws if loading fails.
            File img = Glide.with(getBaseContext()).downloadOnly()
                    .load(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            // The cached file is copied, so the saved picture lives under STORAGE_DIR and not only
            // in Glide's cache.
            result = this.copyFileToAlbum(img);
        }
        return result;
    }

    // 显示保存结果
    private void showSaveResult(String path) throws Exception {
        // TextUtils.isEmpty treats null and "" alike, so both end with the failure toast and no
        // scanner broadcast.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showMessage("保存失败");
            return;
        }
        // 发送广播通知图库更新
        Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + path));
        this.sendBroadcast(scannerIntent);
        ToastUtil.showMessage("保存在" + path);
    }

    // 保存指定位置的图片
    private void saveImageAt(int position, DialogInterface dialog, int which) {
        // position is the index of the long-pressed page, captured by the adapter's long-press
        // listener when the page was bound.
        String url = this.photoPaths[position];
        // 获取原始图片
        String originalUrl = ImageUrlUtils.removeSizeSuffix(url);
        // 下载图片
        Flowable<String> sourceObservable = Flowable.just(originalUrl)
                .map(value -> downloadImage(originalUrl, value));
        // The download and the result toast run through the presenter's subscribe. showSaveResult
        // receives the path that downloadImage returns; a failed download also shows 保存失败.
        mPresenter.subscribe(sourceObservable,
                this::showSaveResult,
                throwable -> ToastUtil.showMessage("保存失败"));
    }

    /**
     * Shows a list dialog with the single item 保存到手机. Choosing it saves the photo at the given
     * position; dismissing the dialog does nothing.
     */
    public void showSaveDialog(int position) {
        String[] items = {"保存到手机"};
        new AlertDialog.Builder(this)
                .setItems(items, (dialog, which) -> this.saveImageAt(position, dialog, which))
                .show();
    }

    @Override
    public void initView() {
        // 接收传递过来的数据
        Intent intent = this.getIntent();
        this.photoPaths = intent.getStringArrayExtra(EXTRA_PHOTO_PATH);
        // A missing or empty array finishes the activity before any view is set up, so nothing
        // below runs with zero photos.
        if (photoPaths == null || this.photoPaths.length == 0) {
            finish();
            return;
        }
        int position = intent.getIntExtra(EXTRA_POSITION, 0);
        // 初始化缓存池
        this.viewCache = new LinkedList<>();
        // 设置适配器
        mVpLookPhoto.setAdapter(new PhotoPagerAdapter());
        // 设置当前选项
        mVpLookPhoto.setCurrentItem(position);
        // 设置指示器
        mTvIndicator.setText(getString(R.string.look_number, position + 1, photoPaths.length));
        // The listener is added after setCurrentItem, so it does not fire for the start page. That
        // is why the counter is set once by hand just above; for example, starting at index 0 of 4
        // shows the arguments 1 and 4.
        mVpLookPhoto.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTvIndicator.setText(getString(R.string.look_number, position + 1, photoPaths.length));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_ld_look_photo;
    }

    /**
     * Loading and message callbacks from the presenter are only written to EventLog; this screen
     * shows no progress view or message.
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
        // Like the update callbacks above, each ContentView callback from here on passes its
        // arguments straight to the matching ViewCallbacks helper, with this activity as the host.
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
    public void onMessagesLoaded(List messageInfos, Throwable e) {
        ViewCallbacks.notifyMessages(this, messageInfos, e);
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

    // 长按弹出保存菜单
    private boolean onPhotoLongPress(int position, View v) {
        // Opens the save dialog for the pressed page. Returning false reports the long click as
        // not consumed.
        showSaveDialog(position);
        return false;
    }

    /**
     * A tap on the image, or on the empty area around it through onOutsideTap, closes the viewer.
     */
    private void onPhotoTap(ImageView view, float x, float y) {
        finish();
    }

    private void onOutsideTap(ImageView view) {
        finish();
    }

    /**
     * Pager adapter over photoPaths that reuses views. destroyItem pushes each removed PhotoView
     * into viewCache, and instantiateItem takes one from there before it creates a new one.
     */
    public class PhotoPagerAdapter extends PagerAdapter {
        private PhotoPagerAdapter() {
        }

        // 1 获取数据数量
        @Override
        public int getCount() {
            // Counts zero while photoPaths is still unset, for example before initView assigns it.
            return photoPaths == null ? 0 : photoPaths.length;
        }

        // 2 判定key对应的item是不是view
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return object == view;
        }

        // 3 创建一个指定位置的item
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // For any position below getCount, the modulo used below leaves the index unchanged;
            // for example, 3 % 5 = 3.
            PhotoView photoView;
            // Tap listeners are set only on new views. A reused view keeps the ones it got when it
            // was created, and those call the same activity methods.
            if (viewCache.size() == 0) {
                photoView = new PhotoView(container.getContext());
                photoView.setOnPhotoTapListener((view, x, y) -> LookPhotoActivity.this.onPhotoTap(view, x, y));
                photoView.setOnOutsidePhotoTapListener(view -> LookPhotoActivity.this.onOutsideTap(view));
            } else {
                // removeFirst takes the oldest cached view. The long-press listener is set again
                // on every bind because it captures this page's position.
                photoView = viewCache.removeFirst();
            }
            // 设置长按事件
            photoView.setOnLongClickListener(v -> onPhotoLongPress(position, v));
            // 设置显示图像
            ImageUrlUtils.loadPictureWithDefaultManager(photoView, photoPaths[position % photoPaths.length]);
            // Returning the same view that was added makes it the key that isViewFromObject
            // matches.
            container.addView(photoView);
            return photoView;
        }

        // 4 移除指定位置的item
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            PhotoView photoView = (PhotoView) object;
            // The view is detached before it is cached, because a cached view is later added to a
            // container again and a view can have only one parent.
            container.removeView(photoView);
            // 添加至缓存池
            viewCache.add(photoView);
        }
    }
}
