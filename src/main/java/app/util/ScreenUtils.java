package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.ld.ldyuncommunity.CommunityApp;

public class ScreenUtils {
    /**
     * Get font height
     */
    public static float getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so this is the ascent plus the descent, the
        // full line height. Ascent -28 with descent 7 gives 35.
        return Math.abs(fm.ascent) + fm.descent;
    }

    /**
     * EXACTLY uses the spec size, AT_MOST caps the target at it, and UNSPECIFIED uses the target.
     * A target of 300 under AT_MOST 200 gives 200.
     */
    public static int measureSize(int measureSpec, int targetSize) {
        int size = targetSize;
        int mode = View.MeasureSpec.getMode(measureSpec);
        int measureSize = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            size = measureSize;
        } else if (mode == View.MeasureSpec.AT_MOST) {
            size = Math.min(targetSize, measureSize);
        } else {
            size = targetSize;
        }
        return size;
    }

    public static int getStatusBarHeight() {
        Resources resources = CommunityApp.getInstance().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // 20 px is used when the system dimension cannot be found.
        int result = 20;
        if (resourceId > 0)
            result = resources.getDimensionPixelSize(resourceId);
        return result;
    }

    public static int getStatusBarDimension() {
        Resources resources = CommunityApp.getInstance().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // There is no fallback here. A missing dimension gives id 0, and the lookup throws
        // Resources.NotFoundException.
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Reverses in place and returns the same array. The middle element of an odd-length array
     * stays put. Null returns null.
     */
    public static <T> T[] reverse(T[] arrays) {
        if (arrays == null) {
            return null;
        }
        int length = arrays.length;
        for (int i = 0; i < length / 2; i++) {
            T tempT = arrays[i];
            arrays[i] = arrays[length - i - 1];
            arrays[length - i - 1] = tempT;
        }
        return arrays;
    }

    public static void setFitsSystemWindows(Activity activity, boolean isOpen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup contentView = activity.findViewById(android.R.id.content) ;
            // Only the first child of the content frame is changed. That child must be a
            // ViewGroup, or the cast throws ClassCastException.
            if (contentView.getChildCount() > 0)
            {
                contentView = (ViewGroup)contentView.getChildAt(0);
                if (null != contentView)
                {
                    contentView.setFitsSystemWindows(isOpen);
                }
            }
        }
    }

    /**
     * SP to PX
     * @param spValue  Scaled pixel
     * @return float value
     */
    public static float sp2px(float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,spValue, getDisplayMetrics());
    }

    /**
     * DP to PX
     * @param dpValue dp
     * @return float value
     */
    public static float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dpValue, getDisplayMetrics());
    }

    /**
     * Get the screen width
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * Get the screen display
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics() {
        return CommunityApp.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * Float format string
     * @param precision 精确值
     * @return format string with the given number of decimal places
     */
    public static String getFloatFormat(int precision) {
        // A precision of 2 gives "%.2f", for use with String.format.
        return "%." + precision + "f";
    }

    /**
     * Format two digits e.g. 1- > 01 10- > 10
     * @param time e.g. 3:3:15 is 3 3 15 - - > 03:03:15
     */
    public static String formatTwoDigits(int time) {
        // 7 gives "07" and 12 gives "12".
        return time < 10 ? "0" + time : String.valueOf(time);
    }

    /**
     * Milliseconds formatting 3062 - > 306
     * @param millisecond m
     */
    public static String formatMillis(int millisecond) {
        // Values above 99 drop the last digit: 3062 gives "306" and 150 gives "15". Values 10..99
        // stay as they are, and 5 gives "05".
        return millisecond > 99 ? String.valueOf(millisecond / 10) : (millisecond <= 9
                ? "0" + millisecond : String.valueOf(millisecond));
    }
}
