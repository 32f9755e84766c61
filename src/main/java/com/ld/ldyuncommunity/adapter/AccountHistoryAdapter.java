/*
 * Shows saved account entries as item_account_history rows, each displaying the entry's account
 * number.
 */
package com.ld.ldyuncommunity.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.bean.AccountHistoryBean;

import java.util.List;

public class AccountHistoryAdapter extends BaseQuickAdapter<AccountHistoryBean, BaseViewHolder> {
    public AccountHistoryAdapter(@Nullable List<AccountHistoryBean> data) {
        super(R.layout.item_account_history, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AccountHistoryBean item) {
        helper.setText(R.id.account_tv,item.getAccountNumber());
        // Registers the delete icon as a child view so taps on it reach the adapter's item-child
        // click listener with the row position, rather than the row click.
        helper.addOnClickListener(R.id.delete_history_iv);
    }
}
