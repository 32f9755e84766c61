/*
 * A full-screen dialog with no title that shows a storage permission row and a camera permission
 * row. The three-argument constructor can hide either row. Confirm runs an optional listener and
 * then closes the dialog, while close only closes it. onCreate sizes the window, inflates the
 * layout, binds views with ButterKnife and then applies the visibility flags once. The flags must
 * therefore be set through the constructor before the dialog is first shown. Both buttons route
 * through onViewClick to dismissSafely.
 */
package com.ld.ldyuncommunity.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ld.ldyuncommunity.R;

public class PermissionDialog extends Dialog {

    @BindView(R.id.ll_storage_permission)
    public LinearLayout mLlStoragePermission;
    @BindView(R.id.ll_camera_permission)
    public LinearLayout mLlCameraPermission;

    private View.OnClickListener confirmListener;
    /**
     * Both flags default to true, so the one-argument constructor shows both rows.
     */
    private boolean showStorage = true;
    private boolean showCamera = true;

    public PermissionDialog(Context context) {
        super(context, R.style.SelectStyle);
    }

    public PermissionDialog(Context context, boolean showStorage, boolean showCamera) {
        super(context, R.style.SelectStyle);
        this.showStorage = showStorage;
        this.showCamera = showCamera;
    }

    /**
     * Does nothing if the dialog is not showing. When the base context of the dialog's
     * ContextWrapper is an Activity, dismiss is skipped if that Activity is finishing or
     * destroyed. Any other base context is dismissed unconditionally.
     */
    public void dismissSafely() {
        if (isShowing()) {
            ContextWrapper wrapper = (ContextWrapper) getContext();
            Context baseContext = wrapper.getBaseContext();
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    /**
     * Returns this so calls can be chained. Passing null removes the listener, and confirm then
     * just closes the dialog.
     */
    public PermissionDialog setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        if (win != null) {
            View view = win.getDecorView();
            // Zero decor padding together with MATCH_PARENT width and height lets the layout fill
            // the whole screen.
            view.setPadding(0, 0, 0, 0);
            final WindowManager.LayoutParams wlp = win.getAttributes();
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wlp.gravity = Gravity.CENTER;
            win.setAttributes(wlp);
        }
        setContentView(R.layout.dialog_permission);
        // Binding must follow setContentView, because the required views are looked up in the
        // inflated layout and a missing one throws.
        ButterKnife.bind(this);
        if (!showStorage) {
            mLlStoragePermission.setVisibility(View.GONE);
        }
        if (!showCamera) {
            mLlCameraPermission.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_confirm})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismissSafely();
                break;
            case R.id.tv_confirm:
                // The listener runs while the dialog is still showing. The dialog closes
                // afterwards whether or not a listener was set.
                if (confirmListener != null) {
                    confirmListener.onClick(view);
                }
                dismissSafely();
                break;
            default:
                break;
        }
    }
}
