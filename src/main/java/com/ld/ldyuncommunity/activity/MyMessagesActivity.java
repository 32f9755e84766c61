/*
 * Shows the user's messages in a list and opens a tapped message's link in WebActivity. setupViews
 * creates the adapter and attaches it to the RecyclerView, and initListener then adds the tap
 * handler. Each onResume asks the presenter for messages with the account's current user id and
 * token. The presenter answers through onMessagesLoaded, which either shows the error text or
 * replaces the list. mAdapter is shared by the setup code, the click handler and the load
 * callback, so it has to exist before any of them use it.
 */
package com.ld.ldyuncommunity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.adapter.MyMessagesAdapter;
import com.ld.ldyuncommunity.base.BaseActivity;
import com.ld.ldyuncommunity.bean.MessageInfo;

import app.account.AccountManager;
import app.content.ContentContract;
import app.content.ContentPresenterImpl;
import app.content.ContentRepository;

import java.util.List;

/**
 * 我的消息
 */
public class MyMessagesActivity extends BaseActivity<ContentPresenterImpl, ContentRepository> implements ContentContract.ContentView {

    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.rcy_messages)
    public RecyclerView mRcyMessages;

    private MyMessagesAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_messages;
    }

    @Override
    public void initView() {
        // setupViews must run first because it creates mAdapter, and initListener dereferences it.
        // Reversing the order throws a NullPointerException.
        setupViews();
        initListener();
    }

    private void setupViews() {
        mTvTitle.setText(getString(R.string.message));

        mAdapter = new MyMessagesAdapter();
        mRcyMessages.setLayoutManager(new LinearLayoutManager(this));
        mRcyMessages.setAdapter(mAdapter);
    }

    private void initListener() {
        // The position comes from the adapter, so the item is looked up again at tap time. Rows
        // with no item or an empty msgLink ignore the tap, so messages without a link open
        // nothing.
        mAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            MessageInfo item = mAdapter.getItem(position);
            if (item != null && !TextUtils.isEmpty(item.msgLink)) {
                Intent intent = new Intent(this, WebActivity.class);
                // linkType is turned into text with String.valueOf, so WebActivity receives "type"
                // as a string extra and not in its original type.
                intent.putExtra("type", String.valueOf(item.linkType));
                intent.putExtra("url", item.msgLink);
                intent.putExtra("title", getString(R.string.detail));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        // Loading here rather than in initView refreshes the list each time the screen comes
        // back, for example after closing WebActivity. The user id and token are read anew on each
        // call.
        super.onResume();
        mPresenter.getMessages(AccountManager.getInstance().getUserId(),
                AccountManager.getInstance().getToken(), 3);
    }

    @Override
    public void onMessagesLoaded(List<MessageInfo> messageInfos, Throwable throwable) {
        // On failure only the error text is shown and the current list is left as it was. On
        // success setNewData replaces the whole list, and an empty result clears it.
        if (throwable != null) {
            showMessage(throwable.getMessage());
        } else {
            mAdapter.setNewData(messageInfos);
        }
    }
}
