/*
 * Measures and clears Glide's image cache. clearAllCache clears Glide's disk cache, its memory
 * cache, then deletes the image_manager_disk_cache folder under the external cache dir.
 * getCacheSize sums the file sizes under image_manager_disk_cache in the internal cache dir and
 * formats them with a unit suffix. A shared instance comes from getInstance.
 */
package app.util;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本地缓存大小的获取与清除
 */
public class CacheManager {
    private static CacheManager instance;

    /**
     * 删除所有缓存内容
     * @param context
     */
    public void clearAllCache(Context context) {
        clearDiskCache(context);
        clearMemoryCache(context);
        // Passing true lets the folder itself be removed once emptied; when called on the main
        // thread, Glide's disk clear may still be running on its own thread.
        deleteFiles(context.getExternalCacheDir() + "/image_manager_disk_cache",true);
    }

    /**
     * 清除磁盘缓存
     *
     * @param context
     */
    public void clearDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so a main-thread call moves
            // it to a new thread.
            if (Looper.myLooper() == Looper.getMainLooper()) { //在主线程时另开线程执行
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context).clearDiskCache();
                    }
                }).start();

            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除内存缓存
     *
     * @param context
     */
    public void clearMemoryCache(Context context) {
        try {
            // Glide's clearMemory must run on the main thread; on any other thread this does
            // nothing and the memory cache stays.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取缓存大小
     *
     * @param context
     * @return CacheSize
     */
    public String getCacheSize(Context context) {
        try {
            // Any exception while measuring or formatting returns an empty string.
            return formatSize(getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Depth-first: children are deleted before the path itself. A directory is deleted only once
     * empty, so one whose child could not be deleted stays; a null listing throws and is caught.
     */
    private void deleteFiles(String sPath, boolean isEnd) {
        // 路径不为空时才删除
        if (!TextUtils.isEmpty(sPath)) {
            try {
                File file = new File(sPath);
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    for (File child : children) {
                        deleteFiles(child.getAbsolutePath(), true);
                    }
                }
                // 删除路径可能不是文件夹，那就删除文件
                if (isEnd) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Recursive sum of file lengths; an unreadable folder makes listFiles return null, which is
     * caught, so the total so far is returned, 0 at the top.
     */
    private long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果目录中包含文件夹就遍历文件夹
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    // 否则直接加文件的大小
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 at each step and stops at the first unit where the value is below 1024. For
     * example, 512 gives "512.0Byte", and 1536 gives kb 1.5, so "1.50KB".
     */
    private static String formatSize(double size) {
        double kb = size / 1024;
        if (kb < 1) {
            return size + "Byte";
        }

        double mb = kb / 1024;
        if (mb < 1) {
            // Building from Double.toString uses the double's shortest decimal form, so rounding
            // to two places works on that form.
            BigDecimal bigDecimal = new BigDecimal(Double.toString(kb));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "KB";
        }

        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(mb));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "MB";
        }

        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal bigDecimal = new BigDecimal(Double.toString(gb));
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "GB";
        } else {
            BigDecimal bigDecimal = new BigDecimal(tb);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            return bigDecimal.toPlainString() + "TB";
        }
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }
}
