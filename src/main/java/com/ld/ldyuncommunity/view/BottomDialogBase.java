package com.ld.ldyuncommunity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog shown at the bottom of the screen, full width. Subclasses set their content in
 * initView, which runs when the dialog is first shown.
 */
public abstract class BottomDialogBase extends Dialog {

    public BottomDialogBase(Context context, int themeResId) {
        super(context, themeResId);
    }

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
