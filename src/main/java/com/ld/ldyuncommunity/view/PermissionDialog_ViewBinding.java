/*
 * Assigns PermissionDialog's two permission rows and sends clicks on its close and confirm views
 * to onViewClick, which branches on the view id. The one-argument constructor searches the dialog
 * window's decor view, so the layout must already be set. The two clickable views are stored only
 * so unbind can detach their listeners. Like the other bindings, unbind throws if it is called a
 * second time.
 */
package com.ld.ldyuncommunity.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ld.ldyuncommunity.R;

public class PermissionDialog_ViewBinding implements Unbinder {
    private PermissionDialog target;

    private View closeView;

    private View confirmView;

    @UiThread
    public PermissionDialog_ViewBinding(PermissionDialog target) {
        // The decor view is the search root, so calling this before setContentView makes
        // findRequiredView throw for the missing ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PermissionDialog_ViewBinding(final PermissionDialog target, View source) {
        this.target = target;

        View view;
        target.mLlStoragePermission = Utils.findRequiredViewAsType(source, R.id.ll_storage_permission, "field 'mLlStoragePermission'", LinearLayout.class);
        target.mLlCameraPermission = Utils.findRequiredViewAsType(source, R.id.ll_camera_permission, "field 'mLlCameraPermission'", LinearLayout.class);
        // The close view has no field on the dialog, only a click handler, so closeView keeps the
        // one reference to it.
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onViewClick'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PermissionDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlStoragePermission = null;
        target.mLlCameraPermission = null;

        // Detaching both listeners drops their references to the dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
