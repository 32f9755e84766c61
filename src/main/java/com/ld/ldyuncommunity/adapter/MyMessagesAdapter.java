/*
 * Draws each MessageInfo as one item_my_message row. The time and content are always set, and the
 * image view is shown and loaded only when msgImgUrl is not empty.
 */
package com.ld.ldyuncommunity.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.bean.MessageInfo;

import app.util.ImageUrlUtils;

/**
 * 我的消息 适配器
 */

public class MyMessagesAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {

    public MyMessagesAdapter() {
        super(R.layout.item_my_message);
    }

    @Override
    public void convert(BaseViewHolder helper, MessageInfo item) {
        helper.setText(R.id.time, item.createTime);
        helper.setText(R.id.content, item.msgContent);

        // Rows are recycled, so both branches set the image's visibility. Without that, a reused
        // row could keep an old image. setGone's flag means visible, so false hides the image and
        // true shows it.
        if (TextUtils.isEmpty(item.msgImgUrl)) {
            helper.setGone(R.id.img, false);
        } else {
            helper.setGone(R.id.img, true);
            ImageUrlUtils.loadPictureWithDefaultManager(helper.getView(R.id.img), item.msgImgUrl);
        }
    }
}
