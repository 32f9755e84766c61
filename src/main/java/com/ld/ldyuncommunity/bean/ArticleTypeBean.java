/*
 * A title type label with a selection flag that starts false.
 */
package com.ld.ldyuncommunity.bean;

public class ArticleTypeBean {
    //标题
    public String titleType;
    //是否选中
    public boolean isCheck;

    public ArticleTypeBean(String titleType) {
        this.titleType = titleType;
    }
}
