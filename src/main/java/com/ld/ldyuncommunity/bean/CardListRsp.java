/*
 * Plain holder for one card entry: image, link, title, type, name and page fields.
 */
package com.ld.ldyuncommunity.bean;

public class CardListRsp {

    public String img;
    public String url;
    public String ctime;
    public int id;
    public String linkType;
    public String title;
    public String type;
    public String name;
    public String page;
}
