/*
 * Orders SortModel items by sort letters: "@" goes first, "#" goes last, and the rest use
 * String.compareTo, which compares UTF-16 code units case-sensitively.
 */
package com.sybetor.welink.map.domain;

import com.sybetor.welink.map.dodata.SortModel;

import java.util.Comparator;

/**
 * ASCII表位置来进行字母的来进行排序 SortModelComparator
 */
public class SortModelComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {

        return compareSortModels((SortModel) o1, (SortModel) o2);
    }

    /**
     * 按排序字母比较，"@" 排在最前，"#" 排在最后
     * 
     * @param o1 比较者
     * @param o2 被比较者
     * @return
     */
    public int compareSortModels(SortModel o1, SortModel o2) {
        // E.g. "A" against "#" returns -1 at this first test.
        if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
