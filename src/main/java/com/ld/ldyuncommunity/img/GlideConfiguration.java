/*
 * Sets up the app-wide image loader once at startup. applyOptions picks a pixel format from the
 * device's current low-memory flag and caps the in-memory cache. registerComponents swaps in the
 * plain HTTP loader for URL-to-stream fetches.
 */
package com.ld.ldyuncommunity.img;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;

@GlideModule
public class GlideConfiguration extends AppGlideModule {
    @Override
    public void applyOptions(Context context, @NonNull GlideBuilder builder) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // The flag is read only once at setup, so this choice holds for the whole process;
            // RGB_565 uses 2 bytes per pixel versus 4 for ARGB_8888, which halves bitmap memory
            // but drops alpha.
            DecodeFormat decodeFormat = memoryInfo.lowMemory ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888;
            builder.setDefaultRequestOptions(new RequestOptions().format(decodeFormat));
            // 定义缓存大小
            int memoryCacheSize = 1024 * 1024 * 50;
            // 设置内存缓存大小
            builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        }
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, Registry registry) {
        registry.replace(GlideUrl.class, InputStream.class, new HttpGlideUrlLoader.Factory());
    }
}
