package com.jaltarex.enver.utils;

import com.jaltarex.enver.bean.ZoneListResult;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#" 排在最后
 */
public class PinyinComparator implements Comparator<ZoneListResult.DataBean> {
    @Override
    public int compare(ZoneListResult.DataBean o1, ZoneListResult.DataBean o2) {
        boolean other1 = "#".equals(o1.getLetters());
        boolean other2 = "#".equals(o2.getLetters());
        // A single "#" sorts after everything else, and two "#" compare equal. Other letters use
        // case-sensitive String order.
        if (other1 || other2) {
            return Boolean.compare(other1, other2);
        }
        return o1.getLetters().compareTo(o2.getLetters());
    }
}
