/*
 * Fills SelectPicDialog's three row fields from the dialog's window and clears them on unbind.
 * Binding fails at bind time if any id is missing. It attaches no click listeners; SelectPicDialog
 * sets those itself after binding.
 */
package com.ld.ldyuncommunity.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class SelectPicDialog_ViewBinding implements Unbinder {
    private SelectPicDialog target;

    @UiThread
    public SelectPicDialog_ViewBinding(SelectPicDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectPicDialog_ViewBinding(SelectPicDialog target, View source) {
        this.target = target;

        target.mTvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'mTvCamera'", TextView.class);
        target.mTvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'mTvAlbum'", TextView.class);
        target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPicDialog target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvCamera = null;
        target.mTvAlbum = null;
        target.mTvCancel = null;
    }
}
