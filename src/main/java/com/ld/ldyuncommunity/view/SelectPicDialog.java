/*
 * Offers a bottom-anchored dialog with camera, album and cancel entries. onCreate pins the window
 * to full width at the bottom of the screen, binds the three rows with ButterKnife and attaches
 * click handlers. Camera and album call the supplied DialogClickListener and then dismiss; cancel
 * or a touch outside only dismisses.
 */
package com.ld.ldyuncommunity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ld.ldyuncommunity.R;

/**
 * 选择图片：拍照或相册
 */
public class SelectPicDialog extends Dialog {
    // UI references.
    @BindView(R.id.tv_camera)
    public TextView mTvCamera;
    @BindView(R.id.tv_album)
    public TextView mTvAlbum;
    @BindView(R.id.tv_cancel)
    public TextView mTvCancel;
    /**
     * Called directly on each camera or album click, so it must not be null by then.
     */
    private final DialogClickListener dialogClickListener;
    public SelectPicDialog(Context context,DialogClickListener dialogClickListener) {
        super(context, R.style.SelectStyle);
        this.dialogClickListener = dialogClickListener;
    }

    /**
     * The listener runs before dismiss, so the dialog is still showing while the listener runs.
     */
    private void onCameraClicked(View view) {
        dialogClickListener.onCameraClick();
        dismiss();
    }
    private void onAlbumClicked(View view) {
        dialogClickListener.onAlbumClick();
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        setContentView(R.layout.dialog_select_pic);
        setCanceledOnTouchOutside(true);
        // Binding must follow setContentView so the rows exist. The click handlers are set here
        // because the binding class attaches none.
        ButterKnife.bind(this);
        mTvCamera.setOnClickListener(view -> onCameraClicked(view));
        mTvAlbum.setOnClickListener(view -> onAlbumClicked(view));
        mTvCancel.setOnClickListener(view -> onCancelClicked(view));
    }



    /**
     * Reports which image source the user picked; cancel has no callback.
     */
    public interface  DialogClickListener{
        void onCameraClick();

        void onAlbumClick();
    }
}
