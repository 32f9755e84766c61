/*
 * Builds one line of styled text per reply for item_comment_item rows. A top-level reply shows the
 * author's name, then a reply marker and the replied-to name when that differs, then the content,
 * with both names clickable through UserClickSpan and the shared clickListener; nested replies
 * show only the content. clickListener is a public field read at bind time, so it must be set
 * before rows are bound.
 */
package com.ld.ldyuncommunity.adapter;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.bean.CommentRsp;

import app.text.CommentTextBuilder;

public class CommentItemAdapter
        extends BaseQuickAdapter<CommentRsp.RecordsBean.ReplyListBean, BaseViewHolder> {

    public CommentTextBuilder.OnCommentUserClickListener clickListener;

    public CommentItemAdapter() {
        super(R.layout.item_comment_item);
    }


    private void bindContent(
            TextView contentView,
            CommentRsp.RecordsBean.ReplyListBean bean,
            CommentTextBuilder.OnCommentUserClickListener clickListener) {
        if (contentView == null || bean == null) {
            return;
        }
        contentView.setText(buildCommentText(bean, clickListener));
        // LinkMovementMethod routes taps to the spans' click handlers; without it the names show
        // but ignore taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private SpannableStringBuilder buildCommentText(CommentRsp.RecordsBean.ReplyListBean bean, CommentTextBuilder.OnCommentUserClickListener clickListener) {
        // 主评是 xxx, 回复 xxx的评论
        if (bean == null) {
            return null;
        }
        // With no authorUname the name is a fixed prefix plus the uid's last four characters, so
        // uid 10023456 (length 8) yields substring(4, 8), which is 3456. A null uid or one shorter
        // than four leaves the name empty, and the author span then covers no text.
        String authorUname = "";
        if (TextUtils.isEmpty(bean.authorUname)) {
            if (bean.authorUid != null && bean.authorUid.length() >= 4) {
                int len = bean.authorUid.length();
                authorUname = "晨光用户" + bean.authorUid.substring(len - 4, len);
            }
        } else {
            authorUname = bean.authorUname;
        }
        String replyName = bean.replyUname;
        String commentText = bean.content;
        SpannableStringBuilder commentBuilder = new SpannableStringBuilder();
        // cid 0 selects the top-level layout; any other value takes the content-only branch.
        if (bean.cid == 0) {
            // 主评
            SpannableString from = new SpannableString(authorUname);
            from.setSpan(new CommentTextBuilder.UserClickSpan(bean.authorUid, clickListener),
                    0,
                    from.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The reply marker and name are kept only when a reply name exists and the author has
            // no name or a different one, so a reply to oneself drops both.
            if (!TextUtils.isEmpty(replyName)
                    && (TextUtils.isEmpty(bean.authorUname)
                    || !bean.authorUname.equals(bean.replyUname))) {
                commentBuilder.append(from).append(" 回复 ");
            } else {
                replyName = "";
                commentBuilder.append(from);
            }


            // When replyName was cleared this still appends a clickable ": " tied to replyUid.
            SpannableString to = new SpannableString(replyName + ": ");
            to.setSpan(new CommentTextBuilder.UserClickSpan(bean.replyUid, clickListener),
                    0,
                    to.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentBuilder.append(to).append(commentText);
        } else {
            // 楼中楼 只展示内容
            commentBuilder.append(commentText);
        }
        return commentBuilder;
    }

    @Override
    public void convert(BaseViewHolder helper, CommentRsp.RecordsBean.ReplyListBean item) {
        TextView contentView = helper.getView(R.id.content);
        bindContent(contentView, item, clickListener);
    }
}
