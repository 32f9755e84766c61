/*
 * Strips map entries whose value is null or the empty String, changing the given map in place.
 */
package com.ld.sdk.account.utils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 操作Map的一些工具
 */

public class MapUtil {

    /**
     * 过滤掉Map中Value为空的键值对
     * @param map 提供操作的Map对象
     */
    public static void removeEmptyValues(Map map) {
        Set s = map.keySet();
        Iterator ite = s.iterator();
        while (ite.hasNext()) {
            // Removal goes through the key set's iterator, so entries can be dropped during the
            // loop without a ConcurrentModificationException.
            removeIfEmpty(map.get(ite.next()), ite);
        }
    }

    private static void removeIfEmpty(Object value, Iterator iterator) {
        if(value instanceof String){
            if (((String)value).equals("")){
                iterator.remove();
            }
        }else if(value==null){
            iterator.remove();
        }
    }

}
