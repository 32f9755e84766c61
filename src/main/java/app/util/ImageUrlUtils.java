package app.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ld.ldyuncommunity.R;

/**
 * Glide loads of the server's image URLs into views.
 */
public class ImageUrlUtils {

    /**
     * Loads the picture through the view's default request manager.
     */
    public static void loadPictureWithDefaultManager(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }

    /**
     * Loads an avatar, showing the default head portrait while loading and when it fails.
     */
    public static void loadHeadPortrait(ImageView view, String url) {
        Glide.with(view).load(url)
                .placeholder(R.mipmap.ic_head_portrait)
                .error(R.mipmap.ic_head_portrait)
                .into(view);
    }

    /**
     * The original image's URL: the size parameters after '?' are dropped.
     */
    public static String removeSizeSuffix(String url) {
        int query = url == null ? -1 : url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }
}
