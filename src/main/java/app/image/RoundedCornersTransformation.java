/*
 * Glide bitmap transformation that center-crops the source to the aspect ratio of the requested
 * output size and draws it with its own radius at each corner. The constructor stores the four
 * radii and takes the bitmap pool from the Glide instance. transform picks the largest crop of the
 * source with the target ratio, scales the radii from output to crop pixels, and paints the crop
 * through a shader into a rounded path. The result has the crop's size, not outWidth by outHeight.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.security.MessageDigest;

public class RoundedCornersTransformation implements Transformation<Bitmap> {

    private boolean hasTopLeft;
    private float topLeftRadius;
    private boolean hasBottomLeft;
    private float bottomLeftRadius;
    private boolean hasTopRight;
    private float topRightRadius;
    private boolean hasBottomRight;
    private float bottomRightRadius;
    private BitmapPool bitmapPool;

    /**
     * Radii are given in output pixels and are scaled in transform; a zero radius leaves that
     * corner square.
     */
    public RoundedCornersTransformation(Context context, float topLeft, float bottomLeft, float topRight, float bottomRight) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.topLeftRadius = topLeft;
        if (topLeftRadius != 0)
            hasTopLeft = true;
        this.bottomLeftRadius = bottomLeft;
        if (bottomLeftRadius != 0)
            hasBottomLeft = true;
        this.topRightRadius = topRight;
        if (topRightRadius != 0)
            hasTopRight = true;
        this.bottomRightRadius = bottomRight;
        if (bottomRightRadius != 0)
            hasBottomRight = true;
    }

    @NonNull
    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> toTransform, int outWidth, int outHeight) {
        final Bitmap source = toTransform.get();
        int width, height;
        // Landscape target: take the full source width and derive the height from the target
        // ratio, falling back to the full height if that overshoots. Example: a 400x200 target on
        // a 300x300 source gives a 300x150 crop.
        if (outWidth > outHeight) {
            width = source.getWidth();
            height = (int) (outHeight / (float) outWidth * source.getWidth());
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = (int) (outWidth / (float) outHeight * source.getHeight());
            }
        } else if (outWidth < outHeight) {
            // Portrait target, the landscape case with width and height swapped.
            height = source.getHeight();
            width = (int) (outWidth / (float) outHeight * source.getHeight());
            if (width > source.getWidth()) {
                width = source.getWidth();
                height = (int) (outHeight / (float) outWidth * source.getWidth());
            }
        } else {
            // A square target takes the shorter source side for both sides.
            height = width = Math.min(source.getWidth(), source.getHeight());
        }
        // Crop-to-output ratio for the radii: crop height 150 for output height 200 gives 0.75, so
        // a radius of 20 becomes 15.
        float scale = height / (float) outHeight;
        Bitmap result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        // Halved leftovers center the crop; shifting the shader by minus dx and minus dy makes the
        // canvas origin sample the source at (dx, dy), so the 300x300 example uses dy 75.
        final int dx = (source.getWidth() - width) / 2;
        final int dy = (source.getHeight() - height) / 2;
        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        // addRoundRect reads x,y radius pairs clockwise from the top left, so each corner gets
        // equal x and y radii.
        float[] radius = new float[8];
        radius[1] = radius[0] = topLeftRadius * scale;
        radius[3] = radius[2] = topRightRadius * scale;
        radius[5] = radius[4] = bottomRightRadius * scale;
        radius[7] = radius[6] = bottomLeftRadius * scale;
        Path path = new Path();
        path.addRoundRect(rectF, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
        return BitmapResource.obtain(result, bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
