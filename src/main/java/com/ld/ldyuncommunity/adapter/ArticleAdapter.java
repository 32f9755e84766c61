/*
 * Renders article records into item_article rows with title, time, view and comment counts and a
 * cover image. Taps on a row's feedback label call an optional FeedbackListener with that row's
 * record, and the label's text follows the record's isBlacklist flag.
 */
package com.ld.ldyuncommunity.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.bean.ArticleRsp;

import app.util.ImageUrlUtils;

import java.util.List;

public class ArticleAdapter
        extends BaseQuickAdapter<ArticleRsp.RecordsBean, BaseViewHolder> {

    private FeedbackListener feedbackListener;

    public interface FeedbackListener {

        void onFeedback(ArticleRsp.RecordsBean item);
    }

    public ArticleAdapter() {
        super(R.layout.item_article);
    }

    public ArticleAdapter(FeedbackListener listener) {
        super(R.layout.item_article);
        this.feedbackListener = listener;
    }

    public ArticleAdapter(List<ArticleRsp.RecordsBean> dataList, FeedbackListener listener) {
        super(R.layout.item_article, dataList);
        this.feedbackListener = listener;
    }

    @Override
    public void convert(BaseViewHolder helper, ArticleRsp.RecordsBean item) {
        TextView feedback = helper.getView(R.id.feedback);
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_ctime, item.ctime);
        // Counts are joined with an empty string so setText receives a String; a bare int would be
        // taken as a string resource id.
        helper.setText(R.id.views, item.views + "");
        helper.setText(R.id.comments, item.comments + "");
        ImageView coverView = helper.getView(R.id.iv_cover);
        ImageUrlUtils.loadPictureWithDefaultManager(coverView, item.cover);
        // Blacklisted items relabel the feedback view with the remove-from-blacklist text; others
        // get the feedback text back, as a recycled row may carry the other label.
        if(item.isBlacklist){
            helper.setText(R.id.feedback, mContext.getString(R.string.remove_from_blacklist));
        } else {
            helper.setText(R.id.feedback, mContext.getString(R.string.feedback));
        }
        // A fresh listener is set on each bind so a recycled row reports the record it now shows,
        // not the one it was first bound to.
        feedback.setOnClickListener(view -> onFeedbackClicked(item, view));
    }

    private void onFeedbackClicked(ArticleRsp.RecordsBean item, View view) {
        // The no-argument constructor leaves no listener; the tap then does nothing.
        if (feedbackListener != null) {
            feedbackListener.onFeedback(item);
        }
    }
}
