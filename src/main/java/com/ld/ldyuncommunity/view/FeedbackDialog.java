/*
 * Report sheet for one article record, with a three-column grid of six report reasons and a
 * separate grid holding one blacklist action. onCreate binds the views through ButterKnife,
 * fetches the account API and wires both grids to click handlers. Each handler first sends a
 * logged-out user to the login screen and leaves the dialog open. For a logged-in user, a report
 * click only shows the toast_feedback message and closes, while the blacklist click passes the
 * record to the FeedbackListener.
 */
package com.ld.ldyuncommunity.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.activity.login.LoginActivity;
import com.ld.ldyuncommunity.adapter.StringAdapter;
import com.ld.ldyuncommunity.bean.ArticleRsp;
import com.ld.sdk.account.AccountApiImpl;

import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialog extends Dialog {
    @BindView(R.id.rv_feedback)
    public RecyclerView mRvFeedback;
    @BindView(R.id.tv_blacklist)
    public TextView mTvBlacklist;
    @BindView(R.id.rv_blacklist)
    public RecyclerView mRvBlacklist;

    private final ArticleRsp.RecordsBean item;
    /**
     * Assigned in onCreate before the grids get the click handlers that read it.
     */
    private AccountApiImpl accountApi;
    private final FeedbackListener listener;

    public FeedbackDialog(Context context, ArticleRsp.RecordsBean item, FeedbackListener listener) {
        super(context, R.style.FeedBackDialog);
        this.item = item;
        this.listener = listener;
    }

    /**
     * The tapped position is ignored, so all six reasons behave the same: when logged in, the
     * message is shown and the dialog closes.
     */
    private void onFeedbackItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!accountApi.isLogin()) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            ToastUtil.showResId(R.string.toast_feedback);
            dismiss();
        }

    }

    private void onBlacklistItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!accountApi.isLogin()) {
            getContext().startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            // The match is by text, not position, so the listener fires only for the entry equal
            // to the add_to_blacklist string; with the current one-item list that is every tap.
            // The dialog closes either way.
            String selected = (String) adapter.getItem(position);
            if (getContext().getString(R.string.add_to_blacklist).equals(selected)) {
                listener.onBlacklistAdd(item);
            }
            dismiss();
        }
    }

    @OnClick({R.id.iv_cancel})
    public void onViewClick(View view) {
        // The id check keeps this handler correct if more ids are added to the OnClick list.
        if (view.getId() == R.id.iv_cancel) {
            dismiss();
        }
    }

    /**
     * This uses the bound views, so onCreate must have run first; before that the fields are null.
     */
    public void hideBlacklist() {
        mTvBlacklist.setVisibility(View.GONE);
        mRvBlacklist.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        ButterKnife.bind(this);
        accountApi = AccountApiImpl.getInstance();

        List<String> feedbacks = new ArrayList<>();
        feedbacks.add(getContext().getString(R.string.porn_vulgar));
        feedbacks.add(getContext().getString(R.string.policy_sensitive));
        feedbacks.add(getContext().getString(R.string.against_laws));
        feedbacks.add(getContext().getString(R.string.ad_fraud));
        feedbacks.add(getContext().getString(R.string.disgusting));
        feedbacks.add(getContext().getString(R.string.others));
        List<String> blacklists = new ArrayList<>();
        blacklists.add(getContext().getString(R.string.add_to_blacklist));

        StringAdapter feedbackAdapter = new StringAdapter(R.layout.item_dialog_feedback, feedbacks);
        // With three columns, the six reasons fill two rows and the single blacklist entry takes
        // one cell.
        mRvFeedback.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvFeedback.setAdapter(feedbackAdapter);

        StringAdapter blacklistAdapter = new StringAdapter(R.layout.item_dialog_feedback, blacklists);
        mRvBlacklist.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvBlacklist.setAdapter(blacklistAdapter);

        feedbackAdapter.setOnItemClickListener((quickAdapter, view, position) -> onFeedbackItemClick(quickAdapter, view, position));
        blacklistAdapter.setOnItemClickListener((quickAdapter, view, position) -> onBlacklistItemClick(quickAdapter, view, position));
    }

    public interface FeedbackListener {
        void onBlacklistAdd(ArticleRsp.RecordsBean item);
    }
}
