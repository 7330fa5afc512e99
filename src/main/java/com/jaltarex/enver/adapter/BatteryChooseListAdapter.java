package com.jaltarex.enver.adapter;

import android.content.Context;

import com.jaltarex.enver.bean.ZoneListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 币种、时区列表，显示 Key
 */
public class BatteryChooseListAdapter extends CustomListAdapter {
    public BatteryChooseListAdapter(Context context, List<ZoneListResult.DataBean> data) {
        // Keys are copied at construction; later changes to data are not shown.
        super(context, keys(data));
    }

    private static List<String> keys(List<ZoneListResult.DataBean> data) {
        List<String> keys = new ArrayList<>();
        for (ZoneListResult.DataBean bean : data) {
            keys.add(bean.getKey());
        }
        return keys;
    }
}
