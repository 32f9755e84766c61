/*
 * Bottom dialog for writing a comment. initView inflates the layout and finds the emoji input
 * panel. showComment shows the dialog, then sets the panel's hint, routes its send event to the
 * caller's listener and closes the emoji picker.
 */
package com.ld.ldyuncommunity.view;

import android.app.Activity;
import android.content.Context;

import com.ld.ldyuncommunity.R;

public class CommentDialog extends BottomDialogBase {
    public Activity activity;
    private EmojeInputPanel emojiPanel;

    public CommentDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public void initView() {
        setContentView(R.layout.dialog_comment);

        emojiPanel = findViewById(R.id.emoji_panel);
    }


    public void showComment(String hint, CommentSendListener sendListener) {
        show();
        // emojiPanel is set only in initView, so this needs initView to have run.
        emojiPanel.hint(hint).setOnSendListener(sendListener::send).closeEmoji();
    }

    public interface CommentSendListener {
        void send(String content);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
