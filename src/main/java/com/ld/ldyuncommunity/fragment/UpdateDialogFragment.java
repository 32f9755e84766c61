/*
 * Shows an app-update prompt from the UpdateRsp stored in the arguments under "update". When the
 * user confirms, it asks for storage read permission, downloads the package to a fixed file in the
 * external cache directory, and hands that file to the system installer. Control runs onClick →
 * requestPermission → onPermissionResult → startDownload → downloadListener.completed →
 * installApk. The download and install steps share apkPath, which onCreate sets. If permission is
 * permanently refused, a SelectDialog offers to open the app's settings page. For forced updates
 * the close button is hidden, and while update data is loaded, Back sends the user to the home
 * screen instead of closing the dialog.
 */
package com.ld.ldyuncommunity.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.ld.ldyuncommunity.CommunityApp;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.bean.UpdateRsp;
import com.ld.ldyuncommunity.view.NumberProgressBar;
import com.ld.ldyuncommunity.view.SelectDialog;
import com.ruffian.library.widget.RTextView;

import app.util.VersionUtils;
import app.util.ChannelUtils;
import app.ui.input.ExceptionHandler;
import app.ui.input.GlobalExceptionHandler;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

/**
 * 更新弹窗
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The tvIgnore and ivClose views only dismiss the dialog. btnOk starts the permission and
     * download chain.
     */
    private TextView tvTitle, tvUpdateInfo, tvIgnore;//忽略
    private RTextView btnOk;//立即更新
    private ImageView ivClose;
    private NumberProgressBar progressBar;

    /**
     * Read from the arguments in bindViews. It stays null when no arguments were given, and in
     * that case handleKeyEvent lets Back through.
     */
    private UpdateRsp updateRsp;

    /**
     * Created on the first permission request and dropped in onDestroy.
     */
    private RxPermissions rxPermissions;
    /**
     * Subscription of the latest permission request. It is disposed in onDestroy so no result
     * arrives after the fragment is destroyed.
     */
    private Disposable permissionDisposable;
    public static String apkExtension = ".apk";
    /**
     * Evaluated once when the class is first loaded, so the app instance must already exist by
     * then. It ends with a separator so a file name can be appended directly.
     */
    public static String apkDirectory = CommunityApp.getInstance().getExternalCacheDir() + File.separator + "community_save/apk" + File.separator;
    private String apkPath;//apk下载路径
    /**
     * Id returned by the downloader in startDownload. It stays 0 until a download starts, and
     * onDestroy pauses whatever id it holds.
     */
    private int downloadId;//下载任务id
    /**
     * Kept so that repeated refusals do not stack dialogs, and so that onDestroy can dismiss it.
     */
    private SelectDialog selectDialog;

    /**
     * The bundle should carry the serialized UpdateRsp under the key "update". A null bundle
     * leaves the fragment without arguments, so bindViews leaves the layout's own text in place.
     */
    public static UpdateDialogFragment newInstance(Bundle args) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // apkPath is a fixed name inside apkDirectory, so a repeated download writes to the same
        // file.
        setStyle(STYLE_NO_TITLE, R.style.UpdateAppDialog);
        apkPath = apkDirectory + "com.ld.ldyuncommunity1.1.2" + apkExtension;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_dialog, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before listeners are set, because setClickListeners reads the fields
        // that bindViews fills.
        bindViews(view);
        setClickListeners();
    }

    private void setClickListeners() {
        btnOk.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvIgnore.setOnClickListener(this);
    }

    /**
     * 绑定视图
     */
    private void bindViews(View root) {
        tvTitle = root.findViewById(R.id.tv_title);
        tvUpdateInfo = root.findViewById(R.id.tv_update_info);
        btnOk = root.findViewById(R.id.btn_ok);
        ivClose = root.findViewById(R.id.iv_close);
        tvIgnore = root.findViewById(R.id.tv_ignore);
        progressBar = root.findViewById(R.id.npb);
        // Views are bound even without arguments. Only the texts and the close-button rule depend
        // on the update data.
        Bundle bundle = getArguments();
        if (bundle == null) return;
        updateRsp = (UpdateRsp) bundle.getSerializable("update");
        tvTitle.setText(getString(R.string.whether_update_version, updateRsp.version_name));
        tvUpdateInfo.setText(updateRsp.update_content);
        // Lets long release notes scroll inside the TextView.
        tvUpdateInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (updateRsp.app_update_mode == 2) {
            //强制更新
            ivClose.setVisibility(View.GONE);
        } else if (
                //当前版本低于强制更新目标版本时，不可关闭
                updateRsp.force_update_target_version != null
                        && updateRsp.force_update_target_version.is_force_update_target_version) {
            String targetVersionName = updateRsp.force_update_target_version.force_update_target_version_name;
            if (!TextUtils.isEmpty(targetVersionName) && !TextUtils.isEmpty("1.1.2")) {
                // Following the comment above, a result of -1 for the running version "1.1.2"
                // against the target name is treated as "older than target". Only that result
                // hides the close button.
                if (VersionUtils.compareVersion("1.1.2", targetVersionName) == -1) {
                    ivClose.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rxPermissions != null) {
            rxPermissions = null;
        }
        if (permissionDisposable != null) {
            permissionDisposable.dispose();
        }
        if (selectDialog != null) {
            selectDialog.dismissIfSafe();
        }
        // Pauses the download started by this dialog, if any, when the fragment is destroyed.
        FileDownloader.getImpl().pause(downloadId);
    }

    @Override
    public void onStart() {
        super.onStart();
        //点击外部不消失
        if (getDialog() == null) {
            return;
        }
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this::handleKeyEvent);
        setStatusBarColor(ContextCompat.getColor(CommunityApp.getInstance(), R.color.white));
    }

    /**
     * Consumes Back whenever update data is loaded. It launches the home screen instead of
     * dismissing, so the app goes to the background and the dialog stays up. Other keys, or Back
     * with no data, return false so default handling runs.
     */
    private boolean handleKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && updateRsp != null) {
            startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
            return true;
        }
        return false;
    }

    /**
     * Clears translucent status and enables system-bar backgrounds so the given color actually
     * reaches the status bar. The color and flags are applied twice, once through direct
     * getWindow() calls and once through the local window.
     */
    public void setStatusBarColor(int statusBarColor) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getDialog().getWindow().setStatusBarColor(statusBarColor);//5.0以上
        Window window = getDialog().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//API 19
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);// This flag must be set by the application.  If not, the statusBarColor will not be applied unless FLAG_TRANSLUCENT_STATUS is cleared.
        window.setStatusBarColor(statusBarColor);//5.0以上
        // Replaces the layout-fullscreen flags set above with SYSTEM_UI_FLAG_VISIBLE, so the
        // window ends with normal, non-fullscreen system UI.
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_ok) {
            requestPermission();//请求权限
        } else if (viewId == R.id.iv_close) {
            dismiss();
        } else if (viewId == R.id.tv_ignore) {
            dismiss();
        }
    }

    /**
     * Reuses one RxPermissions bound to the host activity. Each call replaces permissionDisposable
     * with the new subscription. With no activity, nothing is requested.
     */
    private void requestPermission() {
        if (getActivity() == null) {
            return;
        }
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(getActivity());
            rxPermissions.setLogging(false);
        }
        // requestEach emits one Permission per requested name, here exactly one, which
        // onPermissionResult handles.
        permissionDisposable = rxPermissions
                .requestEach(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(this::onPermissionResult);
    }

    /**
     * Three outcomes. Granted starts the download. Refused while a rationale would still be shown
     * asks again at once. Refused with no rationale (permanently denied) shows the settings
     * dialog, at most one at a time.
     */
    private void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {//权限成功
            startDownload();
        } else if (permission.shouldShowRequestPermissionRationale) {
            requestPermission();
        } else {//永久拒绝的
            // Skips the dialog once the fragment is detached from its activity.
            if (isDetached()) return;
            if (selectDialog == null || !selectDialog.isShowing()) {
                selectDialog = showPermissionDialog(getString(R.string.storage_permission_dialog));
            }
        }
    }

    /**
     * Builds a non-cancellable two-button dialog whose right button opens app settings. No
     * listener is set on the left button here. It returns null without an activity, which leaves
     * selectDialog null so a later refusal tries again.
     */
    public SelectDialog showPermissionDialog(String message) {
        if (getActivity() != null) {
            SelectDialog selectDialog = new SelectDialog(getActivity())
                    .setTitleText(getString(R.string.tip))
                    .setContent(message)
                    .setLeftText(getString(R.string.cancel))
                    .setRightText(getString(R.string.to_setting))
                    .setRightClickListener(this::onSettingClick);
            selectDialog.setCanceledOnTouchOutside(false);
            selectDialog.setCancelable(false);
            selectDialog.show();
            return selectDialog;
        }
        return null;
    }

    private void onSettingClick(View v) {
        openAppSettings();
    }

    /**
     * Opens this package's details page in system settings, where storage permission can be
     * granted by hand. The "package" scheme Uri is the form that settings action expects.
     */
    public void openAppSettings() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    /**
     * ---------------------------------------------------------------------------------------------
     * apk下载与安装
     */
    private final FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Turns bytes into a percentage by dividing the downloaded bytes by one hundredth of
            // the total. For 5,000,000 total and 1,250,000 done, the divisor is 50,000 and
            // progress is 25. A total of zero, or any total under 100, gives a divisor of 0, so
            // the bar is not updated.
            totalBytes = totalBytes == 0 ? totalBytes : totalBytes / 100;
            if (totalBytes > 0) {
                progressBar.setProgress(soFarBytes / totalBytes);
            }
            // Progress is already on a 0–100 scale, so the max is fixed at 100.
            progressBar.setMax(100);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Hides the bar and labels the button "install" before starting the installer from
            // apkPath.
            progressBar.setVisibility(View.GONE);
            btnOk.setText(getString(R.string.install));
            installApk(apkPath);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            ToastUtils.showShort(e.getMessage());
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    /**
     * Checks that the file exists and passes it to ChannelUtils.writeChannel, then opens it with
     * the package-archive MIME type. From Android N a FileProvider content Uri replaces the file
     * Uri, since file Uris cannot be shared with other apps there. Any exception shows its message
     * as a toast and prints the stack trace.
     */
    private void installApk(String source) {
        try {
            File file = new File(source);
            if (!file.exists()) {
                ToastUtils.showShort(getString(R.string.file_no_exist));
                return;
            }
            ChannelUtils.writeChannel(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri downloadFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                // The authority must match the provider declared for the app. A mismatch throws,
                // and the catch below shows it as a toast.
                downloadFileUri = FileProvider.getUriForFile(CommunityApp.getInstance(), "com.ld.ldyuncommunity.provider", file);
                intent.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                downloadFileUri = Uri.fromFile(file);
            }
            PackageManager pm = CommunityApp.getInstance().getPackageManager();
            List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Grants every activity that can handle the intent read and write access to the Uri,
            // in addition to the grant flag on the intent.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                CommunityApp.getInstance().grantUriPermission(packageName, downloadFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK was added
            // above.
            CommunityApp.getInstance().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Initialises the downloader and saves download_url to apkPath. Progress is reported at most
     * once a second, the task retries up to three times, and a no-cache header asks intermediaries
     * for a fresh copy. requireContext throws if the fragment is not attached.
     */
    private void startDownload() {
        progressBar.setVisibility(View.VISIBLE);
        FileDownloader.setup(requireContext());
        downloadId = FileDownloader.getImpl().create(updateRsp.download_url)
                .setPath(apkPath)
                .setCallbackProgressMinInterval(1000)
                .setListener(downloadListener)
                .setAutoRetryTimes(3)
                .setTag("1.1.2")
                .addHeader("Cache-Control", "no-cache")
                .start();

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager.isStateSaved()) {
            return;
        }
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            ExceptionHandler exceptionHandler = GlobalExceptionHandler.getHandler();
            if (exceptionHandler != null) {
                exceptionHandler.handle(ex);
            }
        }
    }
}
