/*
 * Plain holder for one message: title, content, image, link, link type, id and creation time.
 */
package com.ld.ldyuncommunity.bean;

public class MessageInfo {

    public String createTime;
    public int id;
    public int linkType;
    public String msgContent;
    public String msgImgUrl;
    public String msgLink;
    public String msgTitle;
}
