/*
 * Downloads an APK through the system DownloadManager into the app's external Downloads folder,
 * then opens the package installer on it. startDownload sets directory and fileName, which
 * installApk later joins into the file path; if that file already exists, it skips the download
 * and installs right away. Otherwise it enqueues a request, keeps downloadId and downloadManager,
 * and registers downloadReceiver. On a download-complete broadcast, queryDownloadStatus looks up
 * that id, shows a toast, posts event 9 on RxBus, installs on success and unregisters the
 * receiver.
 */
package app.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.event.RxBus;

import com.ld.ldyuncommunity.CommunityApp;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.bean.CardListRsp;

import java.io.File;
import java.util.List;

public class ApkDownloader {


    /**
     * Path of the app's external Downloads folder, set by startDownload; installApk needs it and
     * fileName set first.
     */
    private String directory;
    private String fileName;
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue; queryDownloadStatus reads only the record with this id.
     */
    private long downloadId;
    private Uri downloadUri;
    //监听下载完成
    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadComplete();
        }
    };

    private void onDownloadComplete() {
        queryDownloadStatus();
    }

    /**
     * On success it toasts, sends the event, installs and unregisters; on failure it does the same
     * without installing. Any other status skips the switch and keeps the receiver registered. No
     * row means the record is gone.
     */
    private void queryDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_SUCCESSFUL:
                    ToastUtil.showMessage(CommunityApp.getInstance().getString(R.string.download_success));
                    // 通知下载成功
                    RxBus.getInstance().send(9, 0);
                    installApk();
                    CommunityApp.getInstance().unregisterReceiver(downloadReceiver);
                    break;
                case DownloadManager.STATUS_FAILED:
                    ToastUtil.showMessage(CommunityApp.getInstance().getString(R.string.download_failed));
                    // Every outcome sends event 9 with 0, so subscribers learn only that the
                    // download ended, not how.
                    RxBus.getInstance().send(9, 0);
                    CommunityApp.getInstance().unregisterReceiver(downloadReceiver);
                    break;
            }
        } else {
            // 下载已取消,记录已不存在
            RxBus.getInstance().send(9, 0);
            CommunityApp.getInstance().unregisterReceiver(downloadReceiver);
        }
        // Closed after every branch, including when no row was found.
        cursor.close();
    }

    //安装apk
    private void installApk() {
        // Any exception here, such as FileProvider rejecting a file outside its configured paths,
        // is shown as a toast and logged instead of thrown.
        try {
            File apkFile = new File(directory + File.separator + fileName);
            if (!apkFile.exists()) {
                ToastUtil.showMessage(CommunityApp.getInstance().getString(R.string.file_no_exist));
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                //添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority must match a FileProvider declared under this name, or
                // getUriForFile throws.
                downloadUri = FileProvider.getUriForFile(CommunityApp.getInstance(), "com.ld.ldyuncommunity.provider", apkFile);
                intent.setDataAndType(downloadUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                downloadUri = Uri.fromFile(apkFile);
            }

            // Grants read and write on downloadUri to each activity that can handle the intent, so
            // whichever installer opens it can read the file.
            List<ResolveInfo> resInfoList = CommunityApp.getInstance().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                CommunityApp.getInstance().grantUriPermission(packageName, downloadUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            CommunityApp.getInstance().startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showMessage(e.getMessage());
            e.printStackTrace();
        }
    }

    public void startDownload(CardListRsp cardListRsp) {

        // App-specific external folder, so both the download and the later install read the same
        // place.
        directory = CommunityApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        // getName keeps only the part after the last separator, so a name of "games/Foo" gives
        // "Foo.apk" in directory, not a subfolder.
        fileName = new File(cardListRsp.name + ".apk").getName();
        File dirs = new File(directory);
        try {
            // A failure to create the folder only shows a toast; the method goes on.
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
        } catch (Exception e) {
            ToastUtil.showMessage(e.getMessage());
        }

        //判读文件是否存在
        File file = new File(directory + File.separator + fileName);
        try {
            // An existing file is reused: the event is sent and the install starts with no
            // download and no receiver registered.
            if (file.exists()) {
                RxBus.getInstance().send(9, 0);
                installApk();
                return;
            }
        } catch (Exception e) {
            ToastUtil.showMessage(e.getMessage());
        }


        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(cardListRsp.url));
            request.setAllowedOverRoaming(false);
            //设置文件类型
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            // The MIME type comes from the url's extension; a url ending in ".apk" gives the
            // package-archive type, an unknown extension gives null.
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(cardListRsp.url));
            request.setMimeType(mimeString);
            //在通知栏中显示
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // Overrides the previous call, so the notification also stays after the download
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            File apkFile = new File(CommunityApp.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
            if (apkFile.exists()) {
                // Clears any file at the destination so DownloadManager can write to it.
                apkFile.delete();
            }

            request.setDestinationUri(Uri.fromFile(apkFile));

            // Set here and read by queryDownloadStatus, so the receiver relies on this having run.
            downloadManager = (DownloadManager) CommunityApp.getInstance().getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            ToastUtil.showMessage(e.getMessage());
        }

        //注册下载完成监听
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered on the application context; queryDownloadStatus unregisters it once a
        // download succeeds, fails or disappears.
        CommunityApp.getInstance().registerReceiver(downloadReceiver, intentFilter);

    }
}
