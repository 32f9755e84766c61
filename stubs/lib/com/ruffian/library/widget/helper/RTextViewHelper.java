// Stand-in for RWidgetHelper's RTextViewHelper: sets the background colour of its view, keeping a
// shape background (its corners) where the layout gave one.
package com.ruffian.library.widget.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RTextViewHelper {
    private final View view;

    public RTextViewHelper(View view) {
        this.view = view;
    }

    public RTextViewHelper setBackgroundColorNormal(int color) {
        Drawable background = view.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
        return this;
    }
}
