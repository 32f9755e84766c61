/*
 * Shows messages in item_my_message rows with their time and content, plus an image only when the
 * message carries an image URL.
 */
package com.ld.ldyuncommunity.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.bean.MessageInfo;

import app.util.ImageUrlUtils;

public class MyMessageAdapter extends BaseQuickAdapter<MessageInfo, BaseViewHolder> {

    public MyMessageAdapter() {
        super(R.layout.item_my_message);
    }

    @Override
    public void convert(BaseViewHolder helper, MessageInfo message) {
        helper.setText(R.id.time,message.createTime);
        helper.setText(R.id.content,message.msgContent);
        // setGone takes visibility, so false hides the image; both branches set it because a
        // recycled row may still show an earlier message's image.
        if(TextUtils.isEmpty(message.msgImgUrl)){
            helper.setGone(R.id.img,false);
        }else {
            helper.setGone(R.id.img,true);
            ImageUrlUtils.loadPictureWithDefaultManager(helper.getView(R.id.img),message.msgImgUrl);
        }
    }


}
