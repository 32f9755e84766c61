package app.util;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Opens PictureSelector's album or camera for images; the result comes back to the activity's
 * onActivityResult at PictureConfig.CHOOSE_REQUEST (188). forResult is given the library's own
 * default animations: its one-argument overload can't be resolved without androidx.activity's
 * ActivityResultLauncher, which this build doesn't have.
 */
public class PictureSelectorHelper {

    /**
     * The album; single picks one picture.
     */
    public static void openGalleryActivity(Activity activity, boolean single) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GLIDE)
                .selectionMode(single ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
    }

    /**
     * The camera; single returns one picture, directReturn returns it without the preview step.
     */
    public static void openCameraActivity(Activity activity, boolean single, boolean directReturn) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .imageEngine(GLIDE)
                .selectionMode(single ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .isSingleDirectReturn(directReturn)
                .forResult(PictureConfig.CHOOSE_REQUEST, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
    }

    /**
     * The album's thumbnails and previews, loaded with Glide.
     */
    private static final ImageEngine GLIDE = new ImageEngine() {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadFolderImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            Glide.with(context).load(url).into(imageView);
        }
    };
}
