/*
 * Shows a bottom-anchored dialog on long press, offering reply, feedback and cancel actions.
 * onCreate inflates the layout, binds the view fields through ButterKnife and wires the clicks,
 * and each action dismisses the dialog.
 */
package com.ld.ldyuncommunity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ld.ldyuncommunity.R;

/**
 *长按 弹框
 */

public class LongClickDialog  extends Dialog {

    /**
     * Must not be null, since onReplyClick calls it without a check.
     */
    private final ReplyListener replyListener;

    public LongClickDialog(Context context, ReplyListener replyListener) {
        super(context);

        this.replyListener = replyListener;
    }

    /**
     * Filled by ButterKnife.bind in onCreate and null before that.
     */
    @BindView(R.id.fl_blank)
    public FrameLayout mFlBlank;
    @BindView(R.id.tv_reply)
    public TextView mTvReply;
    @BindView(R.id.tv_feedback)
    public TextView mTvFeedBack;
    @BindView(R.id.tv_cancel)
    public TextView mTvCancel;
    private void onReplyClick(View v) {
        replyListener.onReply();
        dismiss();
    }

    /**
     * Opens the feedback dialog with both extra arguments null and calls hideBlacklist after show;
     * only this long-click dialog is then dismissed.
     */
    private void onFeedbackClick(View v) {
        FeedbackDialog feedbackDialog = new FeedbackDialog(getContext(), null, null);
        feedbackDialog.show();
        feedbackDialog.hideBlacklist();
        dismiss();
    }
    private void onCancelClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_long_click);
        // Has to run after setContentView because the views are looked up in the inflated window;
        // the listener lines below depend on these fields.
        ButterKnife.bind(this);
        mTvReply.setOnClickListener(this::onReplyClick);
        getWindow().setGravity(Gravity.BOTTOM);
        // Combined with the bottom gravity, this gives a full-width sheet as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        mTvFeedBack.setOnClickListener(this::onFeedbackClick);
        mTvCancel.setOnClickListener(this::onCancelClick);

    }

    /**
     * After the window is shown, sets its width to match the parent and its height to wrap content
     * again, on every show.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }



    public interface ReplyListener {
        void onReply();
    }
}
