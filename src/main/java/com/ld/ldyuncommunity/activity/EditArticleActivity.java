/*
 * Lets the user write an article title and body, pick one of three types, and attach a picture
 * from the album or the camera. Tapping the picture opens SelectPicDialog, whose choice runs
 * checkReadPermission or checkCameraPermission. These read refusal records kept in ListPrefs and
 * either show a settings dialog or request runtime permissions. Granted results open
 * PictureSelectorHelper's gallery or camera, and the chosen image returns through onActivityResult
 * to be decoded into the picture view. The publish button checks title, content and type selection
 * before closing the screen, and the ContentView callbacks forward to EventLog or ViewCallbacks.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.adapter.ArticleTypeAdapter;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.ldyuncommunity.bean.ArticleTypeBean;
import com.ld.ldyuncommunity.bean.CommentRsp;
import com.ld.ldyuncommunity.bean.NetworkDetectionFilterAdRsp;
import com.ld.ldyuncommunity.bean.PhoneRsp;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.view.SelectDialog;
import com.ld.ldyuncommunity.view.SelectPicDialog;
import com.luck.picture.lib.entity.LocalMedia;

import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;
import app.content.ViewCallbacks;
import app.event.base.EventLog;
import app.net.ApiConfig;
import app.util.FileUtils;
import app.util.ListPrefs;
import app.util.PictureSelectorHelper;
import app.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.tbruyelle.rxpermissions2.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Serves as the ContentView for ContentPresenterImpl through BaseActivity, and as the
 * DialogClickListener to which SelectPicDialog reports the album or camera choice.
 */
public class EditArticleActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView, SelectPicDialog.DialogClickListener {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.tv_right)
    public TextView mTvRight;
    @BindView(R.id.et_title)
    public EditText mEtTitle;
    @BindView(R.id.et_content)
    public EditText mEtContent;
    @BindView(R.id.iv_upload_pic)
    public ImageView mIvUploadPic;
    @BindView(R.id.rv_article_type)
    public RecyclerView mRvArticleType;

    /**
     * Created in initViews from articleTypes. bindListeners attaches the item click listener to
     * it, so initViews has to run first.
     */
    private ArticleTypeAdapter articleTypeAdapter;
    /**
     * Counts camera-request results that have granted set. onCameraClick resets it to 0 before each
     * request, so results from an earlier tap never count toward the current one.
     */
    private int grantedPermissionCount;
    /**
     * Shared by the camera, storage and read permission paths. Each path checks isShowing() on it
     * before building another dialog, so no second dialog is stacked over a visible one, and both
     * check methods return at once while it is up.
     */
    private SelectDialog permissionDialog;

    /**
     * The list handed to ArticleTypeAdapter. onArticleTypeClick changes isCheck on these entries
     * and passes the same list back to the adapter.
     */
    private List<ArticleTypeBean> articleTypes;
    /**
     * Becomes true on the first type tap and is never set back to false. onPublishClick blocks
     * publishing until then.
     */
    private boolean articleTypeSelected;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_article;
    }

    @Override
    public void initView() {
        // initViews creates articleTypeAdapter, which bindListeners needs, so this order must be
        // kept.
        initViews();
        bindListeners();
    }

    /**
     * Right-button handler for the camera dialog that checkCameraPermission shows from a stored
     * refusal. Like the other dialog handlers here, it only opens app settings.
     */
    private void onCameraRefuseDialogClick(View view) {
        openAppSettings();
    }

    private void onWriteRefuseDialogClick(View view) {
        openAppSettings();
    }

    /**
     * Called once for each permission in the CAMERA plus WRITE_EXTERNAL_STORAGE request. With granted
     * set, the call is counted. Otherwise a "refuse" entry is recorded for whichever permission
     * this is, and checkCameraPermission reads that entry on the next tap to show the settings
     * dialog instead of requesting again.
     */
    private void onCameraPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            grantedPermissionCount++;
            // camera and storage were both requested; open only once both are granted
            if (grantedPermissionCount == 2) {
                PictureSelectorHelper.openCameraActivity(this, true, true);
            }
        } else if (permission.shouldShowRequestPermissionRationale) {
            // shouldShowRequestPermissionRationale is true when the user denied without choosing
            // not to be asked again. Both denial branches record the refusal and show the same
            // dialogs. They differ only in the right-button handler, and every handler opens app
            // settings.
            if (CAMERA.equals(permission.name)) {
                // The refusal is stored before the isShowing check, so it is kept even when an
                // open dialog makes this call return early. For example, if camera and storage are
                // both denied and the camera result arrives first, the camera result shows the
                // dialog and the storage result only records its entry.
                ListPrefs.addHistory("is_require_permission_camera", "refuse", 1);
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    return;
                }
                permissionDialog = showPermissionDialog(getString(R.string.camera_permission_dialog));
            } else {
                ListPrefs.addHistory("is_require_permission_write", "refuse", 1);
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    return;
                }
                permissionDialog = showPermissionDialog(getString(R.string.write_permission_dialog));
            }
            // Replaces the onPermissionSettingsClick listener that showPermissionDialog installed.
            permissionDialog.setRightClickListener(view -> onCameraRationaleClick(view));
        } else {
            if (CAMERA.equals(permission.name)) {
                ListPrefs.addHistory("is_require_permission_camera", "refuse", 1);
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    return;
                }
                permissionDialog = showPermissionDialog(getString(R.string.camera_permission_dialog));
            } else {
                ListPrefs.addHistory("is_require_permission_write", "refuse", 1);
                if (permissionDialog != null && permissionDialog.isShowing()) {
                    return;
                }
                permissionDialog = showPermissionDialog(getString(R.string.write_permission_dialog));
            }
            permissionDialog.setRightClickListener(view -> onCameraPermanentDenyClick(view));
        }
    }

    private void onCameraPermanentDenyClick(View view) {
        openAppSettings();
    }

    private void onCameraRationaleClick(View view) {
        openAppSettings();
    }

    /**
     * Uses only the first selected item. Which LocalMedia accessor supplies the path depends on
     * SdkVersionUtils.isQ(). An empty path at either step returns early and leaves the current picture
     * unchanged.
     */
    private void onPickImageResult(Intent data) {
        String path = null;
        List<LocalMedia> localMedia = PictureSelector.obtainMultipleResult(data);
        // A null or empty selection leaves path null, so the later check returns without touching
        // the ImageView.
        if (localMedia != null && localMedia.size() > 0) {
            String realPath = SdkVersionUtils.isQ() ? localMedia.get(0).getRealPath() : localMedia.get(0).getPath();
            if (TextUtils.isEmpty(realPath)) {
                return;
            }
            // The path is wrapped as a file Uri and resolved back to a filesystem path by
            // FileUtils.getPathFromUri. That result is checked again below.
            Uri uri = Uri.fromFile(new File(realPath));
            path = FileUtils.getPathFromUri(ApiConfig.getContext(), uri);
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Decoded at full size from the resolved path and shown directly in the upload picture
        // view.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        mIvUploadPic.setImageBitmap(bitmap);
    }

    private void onPermissionSettingsClick(View view) {
        openAppSettings();
    }

    private void onPublishClick(View view) {
        hideSoftInput();
        // Checks run in order: title, content, then type. Only the first failure is reported, so
        // with an empty title and no type chosen the user sees just the title message.
        if (mEtTitle == null || TextUtils.isEmpty(mEtTitle.getText())) {
            ToastUtil.showMessage(getString(R.string.article_title_null));
            return;
        }
        if (mEtContent == null || TextUtils.isEmpty(mEtContent.getText())) {
            ToastUtil.showMessage(getString(R.string.article_content_null));
            return;
        }
        if (!articleTypeSelected) {
            ToastUtil.showMessage(getString(R.string.article_type_null));
            return;
        }
        // Reached only after all three checks pass. The screen then closes.
        showToast(getString(R.string.upload_successfully));
        finish();
    }

    private void onReadPermanentDenyDialogClick(View view) {
        openAppSettings();
    }

    private void initArticleTypes() {
        // Rebuilt each time this runs. initViews calls it once before creating the adapter, and
        // the grid shows the types in this order.
        articleTypes = new ArrayList<>();
        articleTypes.add(new ArticleTypeBean(getString(R.string.activity_notice1)));
        articleTypes.add(new ArticleTypeBean(getString(R.string.yun_phone_discussion1)));
        articleTypes.add(new ArticleTypeBean(getString(R.string.suggest_feedback1)));
    }

    private void onArticleTypeClick(BaseQuickAdapter adapter, View view, int position) {
        // Any tap counts as a selection, including a tap on the type that is already checked.
        articleTypeSelected = true;
        ArticleTypeBean clickedArticleType = (ArticleTypeBean) adapter.getItem(position);
        // Clearing every entry before checking the clicked one keeps a single type marked.
        // setNewData then redraws the grid from the same list.
        for (ArticleTypeBean articleType : articleTypes) {
            articleType.isCheck = false;
        }
        clickedArticleType.isCheck = true;
        articleTypeAdapter.setNewData(articleTypes);
    }

    /**
     * Result of the READ_EXTERNAL_STORAGE request made for the album option. With granted set,
     * PictureSelectorHelper.openGalleryActivity is called. Otherwise a read refusal is recorded and
     * the settings dialog is shown, unless one is already up.
     */
    private void onReadPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            PictureSelectorHelper.openGalleryActivity(EditArticleActivity.this, true);
        } else if (permission.shouldShowRequestPermissionRationale) {
            // As in the camera path, the refusal is saved before the isShowing check, so it is
            // kept even when this call returns early.
            ListPrefs.addHistory("is_require_permission_read", "refuse", 1);
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = showPermissionDialog(getString(R.string.read_permission_dialog));
            permissionDialog.setRightClickListener(view -> onReadRationaleClick(view));
        } else {
            ListPrefs.addHistory("is_require_permission_read", "refuse", 1);
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = showPermissionDialog(getString(R.string.read_permission_dialog));
            permissionDialog.setRightClickListener(view -> onReadPermanentDenyDialogClick(view));
        }
    }

    private void onReadRationaleClick(View view) {
        openAppSettings();
    }

    private void bindListeners() {
        // The publish action sits in the header's right text view, which initViews makes visible.
        mTvRight.setOnClickListener(this::onPublishClick);
        articleTypeAdapter.setOnItemClickListener(this::onArticleTypeClick);
    }

    private void initViews() {
        mTvTitle.setText(getString(R.string.content_edit));

        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(getString(R.string.publish));

        initArticleTypes();

        articleTypeAdapter = new ArticleTypeAdapter(articleTypes);
        // Three columns, so the three article types fill a single row.
        mRvArticleType.setLayoutManager(new GridLayoutManager(this, 3));
        mRvArticleType.setAdapter(articleTypeAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only PictureConfig.CHOOSE_REQUEST with RESULT_OK is handled here; cancelled results and
        // other codes go to super only. A null Intent shows the no-data toast instead of reading the
        // selection.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            if (data != null) {
                onPickImageResult(data);
            } else {
                showToast(getString(R.string.no_data));
            }
        }
    }

    /**
     * Bound by EditArticleActivity_ViewBinding, which calls this through a debouncing click
     * listener.
     */
    @OnClick({R.id.iv_upload_pic})
    public void onViewClick(View view) {
        if (view.getId() == R.id.iv_upload_pic) {
            // A new dialog is built on each tap. Passing this activity lets its onAlbumClick and
            // onCameraClick receive the choice.
            SelectPicDialog selectPicDialog = new SelectPicDialog(this, this);
            selectPicDialog.show();
        }
    }

    /**
     * Requires API 23 because Activity.checkSelfPermission and runtime permission prompts exist
     * only from then. onCameraClick carries the same annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void checkCameraPermission() {
        // A visible settings dialog blocks both new dialogs and new permission requests.
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        int cameraPermission = checkSelfPermission(CAMERA);
        int writeExternalPermission = checkSelfPermission(WRITE_EXTERNAL_STORAGE);

        // A permission granted now, for example from the settings screen, clears its stored
        // refusal so that it no longer forces the dialog.
        if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
            ListPrefs.clear("is_require_permission_camera");
        }
        if (writeExternalPermission == PackageManager.PERMISSION_GRANTED) {
            ListPrefs.clear("is_require_permission_write");
        }

        List<String> cameraHistory = ListPrefs.getList("is_require_permission_camera");
        List<String> writeHistory = ListPrefs.getList("is_require_permission_write");
        // The camera record is checked first, so when both are refused only the camera dialog
        // appears on this tap. A record counts only when it holds exactly one entry and that entry
        // is refuse. Example: with camera granted in settings but storage still refused, the
        // camera key is cleared and the second branch shows the storage dialog.
        if (cameraHistory != null && cameraHistory.size() == 1 && "refuse".equals(ListPrefs.getList("is_require_permission_camera").get(0))) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = showPermissionDialog(getString(R.string.camera_permission_dialog));
            permissionDialog.setRightClickListener(view -> onCameraRefuseDialogClick(view));
        } else if (writeHistory != null && writeHistory.size() == 1 && "refuse".equals(ListPrefs.getList("is_require_permission_write").get(0))) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = showPermissionDialog(getString(R.string.write_permission_dialog));
            permissionDialog.setRightClickListener(view -> onWriteRefuseDialogClick(view));
        } else {
            // With no refusal on record, both permissions are requested in one call, and
            // onCameraPermissionResult handles each result.
            requestPermission(permission -> onCameraPermissionResult(permission), CAMERA, WRITE_EXTERNAL_STORAGE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void checkReadPermission() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }

        // Same pattern as checkCameraPermission with one permission. A current grant clears the
        // stored refusal, a stored refusal shows the settings dialog, and otherwise the system
        // prompt is requested.
        if (checkSelfPermission(READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ListPrefs.clear("is_require_permission_read");
        }

        List<String> readHistory = ListPrefs.getList("is_require_permission_read");
        if (readHistory != null && readHistory.size() == 1 && "refuse".equals(ListPrefs.getList("is_require_permission_read").get(0))) {
            if (permissionDialog != null && permissionDialog.isShowing()) {
                return;
            }
            permissionDialog = showPermissionDialog(getString(R.string.read_permission_dialog));
            permissionDialog.setRightClickListener(view -> onReadPermanentDenyClick(view));
        } else {
            requestPermission(permission -> onReadPermissionResult(permission), READ_EXTERNAL_STORAGE);
        }
    }

    private void onReadPermanentDenyClick(View view) {
        openAppSettings();
    }

    @Override
    public void showLoading() {
        // Loading start and end are sent to EventLog rather than drawn on screen.
        EventLog.logStart(this);
    }

    @Override
    public void onUpdateCheckedSilently(UpdateRsp rsp, Throwable throwable) {
        // The ContentView callbacks that take a result or a Throwable pass it, with this activity,
        // to a ViewCallbacks method and do nothing else here.
        ViewCallbacks.notifyUpdateSilently(this, rsp, throwable);
    }

    @Override
    public void onArticleDetailLoaded(ArticleRsp.RecordsBean rsp, Throwable throwable) {
        ViewCallbacks.notifyArticleDetail(this, rsp, throwable);
    }

    @Override
    public void onCardListLoaded(List list, Throwable throwable) {
        ViewCallbacks.notifyCardList(this, list, throwable);
    }

    @Override
    public void onCommentDeleted(Throwable throwable) {
        ViewCallbacks.notifyCancelArticleThumbUpFailed(this, throwable);
    }

    @Override
    public void showMessage(String message) {
        // Messages from the presenter go to EventLog, not to a toast.
        EventLog.logMessage(this, message);
    }

    @Override
    public void onCancelCommentThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCommentDeleteFailed(this, throwable);
    }

    @Override
    public void onHotSearchLoaded(List list, Throwable throwable) {
        ViewCallbacks.notifyHotSearch(this, list, throwable);
    }

    @Override
    public void onUpdateChecked(UpdateRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyUpdateChecked(this, rsp, throwable);
    }

    @Override
    public void onCancelFavorite(Throwable throwable) {
        ViewCallbacks.notifyCancelCommentThumbUpFailed(this, throwable);
    }

    @Override
    public void onCommentThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCommentThumbUpFailed(this, throwable);
    }

    @Override
    public void onNetworkDetectionAdLoaded(NetworkDetectionFilterAdRsp networkDetectionAdRsp, Throwable throwable) {
        ViewCallbacks.notifyNetworkDetectionAd(this, networkDetectionAdRsp, throwable);
    }

    @Override
    public void onCancelArticleThumbUp(Throwable throwable) {
        ViewCallbacks.notifyCancelFavoriteFailed(this, throwable);
    }

    @Override
    public void onQrLogin(Throwable throwable) {
        ViewCallbacks.notifyCommentSendFailed(this, throwable);
    }

    @Override
    public void onDevicesLoaded(PhoneRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyDevices(this, rsp, throwable);
    }

    @Override
    public void onLogout(Throwable throwable) {
        ViewCallbacks.notifyFavoriteFailed(this, throwable);
    }

    @Override
    public void onFavorite(Throwable throwable) {
        ViewCallbacks.notifyLogoutFailed(this, throwable);
    }

    @Override
    public void onCommentListLoaded(CommentRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyCommentList(this, rsp, throwable);
    }

    @Override
    public void onArticleListLoaded(ArticleRsp rsp, Throwable throwable) {
        ViewCallbacks.notifyArticleList(this, rsp, throwable);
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
        ViewCallbacks.notifyQrLoginFailed(this, throwable);
    }

    @Override
    public void onArticleThumbUp(Throwable throwable) {
        ViewCallbacks.notifyArticleThumbUpFailed(this, throwable);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onAlbumClick() {
        // Album choice from SelectPicDialog. Access to the gallery goes through the
        // READ_EXTERNAL_STORAGE check first.
        checkReadPermission();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCameraClick() {
        // Must be reset before the check, because onCameraPermissionResult opens the camera only
        // when the count reaches exactly 2.
        grantedPermissionCount = 0;
        checkCameraPermission();
    }

    /**
     * Builds and shows the settings prompt. Neither Back nor an outside touch can close it, so it
     * stays until a button is used. The right button opens app settings by default; callers store
     * the dialog in permissionDialog and may replace that listener.
     */
    public SelectDialog showPermissionDialog(String content) {
        SelectDialog dialog = new SelectDialog(this)
                .setTitleText(getString(R.string.tip))
                .setContent(content)
                .setLeftText(getString(R.string.cancel))
                .setRightText(getString(R.string.to_setting))
                .setRightClickListener(view -> onPermissionSettingsClick(view));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
