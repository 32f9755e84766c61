/*
 * One page of comments with paging counters; each record carries its author, reply target,
 * content, picture and thumbup values, plus a list of replies. Replies use ReplyListBean, whose
 * own replyList is untyped, so typed nesting stops at two levels.
 */
package com.ld.ldyuncommunity.bean;

import java.util.List;

public class CommentRsp {

    public int current;
    public int pages;
    public int size;
    public int total;
    public boolean searchCount;
    public List<RecordsBean> records;

    public static class RecordsBean {

        public String ctime;
        public int aid;
        public int cid;

        public String ctimeStr;
        public int id;
        public String portrait;
        public String reply;
        public String replyUid;
        public String replyUname;
        public String status;
        public String title;
        public String type;
        public String author;
        public String authorUid;
        public String authorUname;
        public String content;
        public String location;
        public String picture;
        public int thumbup;
        public int isThumbup;

        /**
         * Replies under this comment, each with its own author and reply target fields.
         */
        public List<ReplyListBean> replyList;

        public static class ReplyListBean {

            public String ctime;
            public int aid;
            public int cid;
            public String ctimeStr;
            public int id;
            public String portrait;
            public String reply;
            public String replyUid;
            public String replyUname;
            public String status;
            public String author;
            public String authorUid;
            public String authorUname;
            public String content;
            public String picture;
            /**
             * Elements here are not typed, so deeper replies carry no ReplyListBean fields.
             */
            public List<?> replyList;
        }
    }
}
