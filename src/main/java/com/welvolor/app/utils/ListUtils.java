/*
 * Removes from a list every item whose id is in a given id list, with one method per element type.
 * Each method scans the source against every id, collects the matching items in a LinkedHashSet,
 * and then removes them from the source. The source list is changed in place and returned.
 */
package com.welvolor.app.utils;

import com.welvolor.app.bean.CustomRecentlyPlayedSong;
import com.welvolor.app.bean.result.SearchBean;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ListUtils {
    /**
     * The source must be mutable. For example, with ids [1,2,3] in source and findSource [2], the
     * same list is returned holding ids [1,3]. An empty findSource returns the source unchanged.
     */
    public static List<CustomRecentlyPlayedSong> RemoveOverride(List<CustomRecentlyPlayedSong> source,List<Integer> findSource){
        Set<CustomRecentlyPlayedSong> sets = new LinkedHashSet<>(findSource.size());
        LinkedHashSet<CustomRecentlyPlayedSong> listLeft = new LinkedHashSet<>();
        for (CustomRecentlyPlayedSong obj:source){
            //判断是忽略要保留的list中否含有原来的元素对象
            for (Integer find : findSource){
                // Compared with ==, so the result depends on the type getId returns; a match puts
                // the item in sets once, however many ids match it.
                if (obj.getId() == find){
                    sets.add(obj);
                }else{
                    listLeft.add(obj);
                }
            }
        }

        // Removal happens after the scan because removing during the for-each over source would
        // throw ConcurrentModificationException.
        for (CustomRecentlyPlayedSong leftObj: sets) {
            // List.remove drops the first element equal to leftObj, so one matched entry removes
            // one element.
            source.remove(leftObj);
        }
        return source;
    }

    public static List<SearchBean.DataBean.ItemsBean> RemoveOverrideSearch(List<SearchBean.DataBean.ItemsBean> source,List<Integer> findSource){
        Set<SearchBean.DataBean.ItemsBean> sets = new LinkedHashSet<>(findSource.size());
        LinkedHashSet<SearchBean.DataBean.ItemsBean> listLeft = new LinkedHashSet<>();
        for (SearchBean.DataBean.ItemsBean obj:source){
            //判断是忽略要保留的list中否含有原来的元素对象
            for (Integer find : findSource){
                // Same matching as RemoveOverride: each item is compared against every id with ==.
                if (obj.getId() == find){
                    sets.add(obj);
                }else{
                    listLeft.add(obj);
                }
            }
        }

        // Done after the loop for the same reason as in RemoveOverride: source cannot change while
        // it is being iterated.
        for (SearchBean.DataBean.ItemsBean leftObj: sets) {
            source.remove(leftObj);
        }
        return source;
    }
}
