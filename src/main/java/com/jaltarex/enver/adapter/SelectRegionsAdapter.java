package com.jaltarex.enver.adapter;

import android.content.Context;

import com.jaltarex.enver.bean.ZoneListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 按拼音排好的国家或省份列表
 */
public class SelectRegionsAdapter extends SelectCountryProAdapter {
    public SelectRegionsAdapter(Context context) {
        // Starts empty until setData.
        super(context, new ArrayList<>());
    }

    public void setData(List<ZoneListResult.DataBean> data) {
        // Does not notify. The caller must refresh the list.
        this.data = data;
    }

    /**
     * 第一个以该字母开头的行，没有则 -1
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < data.size(); i++) {
            // Every row needs a non-empty letters value, or charAt(0) throws. The first match
            // wins, so the list must be sorted for the jump to land on the section start.
            if (data.get(i).getLetters().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
