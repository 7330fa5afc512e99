package com.jaltarex.enver.adapter;

import android.content.Context;

import com.jaltarex.enver.bean.PowerListResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 当天的功率读数：mode 1 列功率，mode 2 列时间；点击回调行号
 */
public class DialogListAdapter2 extends CustomListAdapter {
    public DialogListAdapter2(Context context, List<PowerListResult.DataBean.PowersBean> powers, int mode) {
        super(context, texts(powers, mode));
    }

    private static List<String> texts(List<PowerListResult.DataBean.PowersBean> powers, int mode) {
        List<String> texts = new ArrayList<>();
        for (PowerListResult.DataBean.PowersBean bean : powers) {
            // Mode 1 shows power with "W"; any other mode shows the reading's time.
            texts.add(mode == 1 ? bean.getPower() + "W" : bean.getStrSiteTime());
        }
        return texts;
    }

    public void setOnMyClickListener(MyOnClickListener listener) {
        // Without this listener, a click falls back to the list's item-click listener.
        setMyOnClickListener(listener);
    }
}
