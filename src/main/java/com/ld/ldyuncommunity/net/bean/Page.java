/*
 * Serializable container for one page of results: the item list plus two integer counts, read
 * through plain getters.
 */
package com.ld.ldyuncommunity.net.bean;

import java.io.Serializable;
import java.util.List;

public class Page<T> implements Serializable {
    public int count;
    public List<T> results;
    public int total;

    public int getCount() {
        return count;
    }

    public List<T> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }
}
