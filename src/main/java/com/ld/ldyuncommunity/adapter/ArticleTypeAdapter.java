/*
 * Lists article types in item_article_type rows, each showing its titleType and a check or uncheck
 * icon chosen from its isCheck flag.
 */
package com.ld.ldyuncommunity.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.ldyuncommunity.R;
import com.ld.ldyuncommunity.bean.ArticleTypeBean;

import java.util.List;

public class ArticleTypeAdapter extends BaseQuickAdapter<ArticleTypeBean, BaseViewHolder> {

    public ArticleTypeAdapter() {
        super(R.layout.item_article_type);
    }

    public ArticleTypeAdapter(List<ArticleTypeBean> list) {
        super(R.layout.item_article_type, list);
    }

    @Override
    public void convert(BaseViewHolder helper, ArticleTypeBean item) {
        helper.setText(R.id.tv_article_type, item.titleType);
        // Both branches set the icon so a recycled row never keeps the previous item's selection
        // state.
        if(item.isCheck){
            helper.setImageResource(R.id.iv_selectBtn, R.mipmap.ic_check);
        }else{
            helper.setImageResource(R.id.iv_selectBtn, R.mipmap.ic_uncheck);
        }
    }

}
