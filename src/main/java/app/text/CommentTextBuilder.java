package app.text;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The clickable user names in a comment's text.
 */
public class CommentTextBuilder {

    public interface OnCommentUserClickListener {
        void onUserClick(String uid);
    }

    /**
     * A user's name: a tap hands the uid to the listener, if there is one.
     */
    public static class UserClickSpan extends ClickableSpan {
        private final String uid;
        private final OnCommentUserClickListener listener;

        public UserClickSpan(String uid, OnCommentUserClickListener listener) {
            this.uid = uid;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onUserClick(uid);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}
