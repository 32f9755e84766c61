package app.util;

import android.content.res.Resources;
import android.view.View;

public class ViewUtil {

    /**
     * gone true hides the view (GONE), false shows it.
     */
    public static void setVisible(Boolean gone, View view) {
        view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
