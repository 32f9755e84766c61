/*
 * Shows column entries in item_column rows; each item's image is a drawable resource id set
 * directly, not loaded from a URL.
 */
package com.ld.ldyuncommunity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.bean.ColumnBean;

public class ColumnAdapter extends BaseQuickAdapter<ColumnBean, BaseViewHolder> {

    public ColumnAdapter() {
        super(R.layout.item_column);
    }

    @Override
    public void convert(BaseViewHolder helper, ColumnBean item) {
        helper.setImageResource(R.id.iv_column, item.image);
        helper.setText(R.id.tv_column, item.title);
    }
}
