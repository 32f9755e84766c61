/*
 * One page of article records with paging counters; both the page and its records can be shown by
 * a multi-type list adapter.
 */
package com.ld.ldyuncommunity.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ArticleRsp implements Serializable {

    public int current;
    public int pages;
    public int size;
    public int total;
    public List<RecordsBean> records;

    public static class RecordsBean implements MultiItemEntity {
        @Override
        public int getItemType() {
            // The list view type comes straight from the layout field, so whoever fills a record
            // picks its row layout.
            return layout;
        }

        public int layout;
        public String type;
        public String author;
        public int comments;
        public String content;
        public String ctime;
        public String cover;
        public String description;
        public int favorite;
        public int gameId;
        public int id;
        public int isFavorite;
        public int isThumbup;
        public int linkType;
        public String title;
        public int thumbup;
        public int views;
        public int duration;
        /**
         * rna starts at 1 and isBlacklist at false when nothing sets them.
         */
        public int rna = 1;
        public boolean isBlacklist = false;
        public String portrait;
    }


}
