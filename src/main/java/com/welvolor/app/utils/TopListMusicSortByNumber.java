/*
 * Orders rank items by ascending number, e.g. numbers 3 and 1 give a positive result, so the item
 * with 1 sorts first.
 */
package com.welvolor.app.utils;

import com.welvolor.app.bean.result.RankItemsBean;

import java.util.Comparator;

public class TopListMusicSortByNumber implements Comparator<RankItemsBean> {
    @Override
    public int compare(RankItemsBean o1, RankItemsBean o2) {
            return o1.getNumber() - o2.getNumber();
    }
}
