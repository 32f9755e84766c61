/*
 * One page of phone records with paging counters, where each record describes one device: its
 * network address and port, area, alias, card type, configuration, start and end times with
 * remaining time, use and device status, and maintenance state. Records implement MultiItemEntity
 * so a multi-type list adapter can show them.
 */
package com.ld.ldyuncommunity.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PhoneRsp {

    public int current;
    public int pages;
    public boolean searchCount;
    public int size;
    public int total;
    public List<RecordsBean> records;

    public static class RecordsBean implements MultiItemEntity {
        public int accessPort;
        public String area;
        public String mtime;
        public String phoneId;
        /**
         * 外网IP
         */
        public String publicIp;
        /**
         * 设备id
         */
        public int deviceId;
        /**
         * 别名
         */
        public String alias;
        /**
         * 类型
         */
        public int cardType;
        /**
         * 配置
         */
        public String configuration;
        /**
         * 到期时间
         */
        public String endTime;
        /**
         * 开始时间
         */
        public String startTime;
        /**
         * 备注
         */
        public String note;
        /**
         * 剩余时间
         */
        public int remainTime;
        public String uid;
        /**
         * 使用状态
         */
        public int useStatus;
        /**
         * 设备状态详情
         */
        public String deviceStatusDesc;
        /**
         * 设备状态
         */
        public int deviceStatus;
        /**
         * 维修信息
         */
        public String maintainInfo;

        /**
         * 维修状态
         */
        public int maintainStatus;
        public int root;
        public int groupId;

        /**
         * Every record reports item type 0, so all phone records share one view type in the
         * adapter.
         */
        @Override
        public int getItemType() {
            return 0;
        }
    }
}
