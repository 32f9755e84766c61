/*
 * Bottom-anchored text entry dialog. The constructor only stores the title, hint, button text and
 * listener. onCreate styles the window, inflates the layout, finds the views and applies those
 * values, and a tap on the send button runs sendContent. The views exist only after onCreate, so
 * the setters do nothing if called before the dialog is first shown.
 */
package com.ld.ldyuncommunity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ld.ldyuncommunity.R;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;

import app.util.ToastUtil;

public class EditTextDialog extends Dialog {
    private TextView titleView;
    private REditText contentView;
    private RTextView sendView;
    private final SendContentListener sendListener;
    private final String title;
    private final String contentHint;
    private final String sendText;

    public EditTextDialog(Context context, int themeResId, SendContentListener sendListener, String title, String contentHint, String sendText) {
        super(context, themeResId);
        this.sendListener = sendListener;
        this.title = title;
        this.contentHint = contentHint;
        this.sendText = sendText;
    }

    /**
     * Empty text shows a toast and closes the dialog. Any other text, including whitespace only,
     * goes to the listener and the dialog stays open, so closing it then is up to the caller.
     */
    private void sendContent(View view) {
        if (contentView != null && contentView.getText() != null) {
            if (contentView.getText().toString().equals("")) {
                ToastUtil.showMessage(getContext().getString(R.string.content_not_null));
                dismiss();
            } else {
                sendListener.onSend(contentView.getText().toString());
            }
        }
    }

    public void setHint(String hint) {
        if (contentView != null) {
            contentView.setHint(hint);
        }
    }

    public void setFilters(InputFilter[] filters) {
        if (contentView != null) {
            contentView.setFilters(filters);
        }
    }

    public void setSendText(String sendText) {
        if (sendView != null) {
            sendView.setText(sendText);
        }
    }

    public void setTitleText(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            // Zero decor padding, full width, wrap height and bottom gravity together make the
            // panel span the bottom edge of the screen; the transparent background keeps the
            // default dialog frame from showing around it.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.dialog_edittext);
        titleView = findViewById(R.id.tv_title);
        sendView = findViewById(R.id.tv_send);
        contentView = findViewById(R.id.et_content);
        titleView.setText(title);
        contentView.setHint(contentHint);
        sendView.setText(sendText);
        sendView.setOnClickListener(this::sendContent);
    }

    public interface SendContentListener {
        void onSend(String content);
    }
}
