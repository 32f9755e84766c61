/*
 * Sales summary with paging counters, a buyer count and a list of recent orders, made Parcelable
 * so it can be passed in an Intent or Bundle. The constructor that takes a Parcel must read fields
 * in exactly the order writeToParcel writes them; swapping any two ints would silently swap their
 * values.
 */
package com.ld.ldyuncommunity.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SaleInfo implements Parcelable {

    public int current;
    public int pages;
    public boolean searchCount;
    public int size;
    public int total;
    public int buyUsers;
    public List<RecordsBean> recentOrders;

    /**
     * Orders implement Serializable so writeList can write them into the Parcel.
     */
    public static class RecordsBean implements Serializable {

        public String content;
        public String name;
        public String nickname;
        public int num;
        public String uid;
    }

    public SaleInfo() {
    }

    public SaleInfo(Parcel in) {
        current = in.readInt();
        pages = in.readInt();
        // The boolean travels as one byte: 1 for true, 0 for false, and any nonzero byte reads
        // back as true.
        searchCount = in.readByte() != 0;
        size = in.readInt();
        total = in.readInt();
        buyUsers = in.readInt();
        // readList fills an existing list, so a new empty one is made first.
        recentOrders = new ArrayList<>();
        in.readList(recentOrders, RecordsBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(current);
        dest.writeInt(pages);
        dest.writeByte(searchCount ? (byte) 1 : 0);
        dest.writeInt(size);
        dest.writeInt(total);
        dest.writeInt(buyUsers);
        dest.writeList(recentOrders);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }


    /**
     * Android uses this creator to rebuild a SaleInfo and arrays of it from a Parcel.
     */
    public static final Creator<SaleInfo> CREATOR = new Creator<SaleInfo>() {
        @Override
        public SaleInfo createFromParcel(Parcel in) {
            return new SaleInfo(in);
        }

        @Override
        public SaleInfo[] newArray(int size) {
            return new SaleInfo[size];
        }
    };
}
