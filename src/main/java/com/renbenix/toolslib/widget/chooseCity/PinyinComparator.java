/*
 * Orders SortModel items by sortLetters: equal keys tie, "@" goes before every other key, "#" goes
 * after every other key, and the rest compare with String.compareTo.
 */
package com.renbenix.toolslib.widget.chooseCity;

import java.util.Comparator;

/**
 * @description:排序
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Both keys must be non-null; for example "#" against "B" gives 1.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
