/*
 * Binds LookPhotoActivity's pager and counter fields to the views with ids vp_look_photo and
 * tv_indicator, looked up under the window's decor view or a given source view. unbind sets both
 * fields back to null.
 */
package com.ld.ldyuncommunity.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.view.LdViewPagerFixed;

public class LookPhotoActivity_ViewBinding implements Unbinder {
    private LookPhotoActivity target;

    @UiThread
    public LookPhotoActivity_ViewBinding(LookPhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LookPhotoActivity_ViewBinding(LookPhotoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or has another type, and names the
        // field in its message.
        target.mVpLookPhoto = Utils.findRequiredViewAsType(source, R.id.vp_look_photo, "field 'mVpLookPhoto'", LdViewPagerFixed.class);
        target.mTvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_indicator, "field 'mTvIndicator'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LookPhotoActivity target = this.target;
        // unbind may run only once; target is nulled, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVpLookPhoto = null;
        target.mTvIndicator = null;
    }
}
