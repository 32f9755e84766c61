/*
 * Pairs a title with an int image value; the constructor takes image first.
 */
package com.ld.ldyuncommunity.bean;

public class ColumnBean {
    //标题
    public String title;
    //封面
    public int image;

    public ColumnBean(int image, String title) {
        this.image = image;
        this.title = title;
    }
}
