package com.jaltarex.enver.p2p.adapter;

import android.content.Context;

import com.jaltarex.enver.p2p.bean.ABCBean;


/**
 * 各相的组件 UID；点击 UID 回调
 */
public class ABCExpandableAdapter extends TitledExpandableAdapter<ABCBean, String> {
    private OnClick click;

    public ABCExpandableAdapter(Context context) {
        // Titles and UID lists come straight from ABCBean's public fields. A null list shows a
        // phase with no UIDs.
        super(context, group -> group.title, group -> group.data);
    }

    public void setClick(OnClick click) {
        this.click = click;
    }

    @Override
    String label(String child) {
        return child;
    }

    @Override
    void onChildClick(int groupPosition, String child) {
        // Clicks before setClick are dropped.
        if (click != null) {
            click.click(child);
        }
    }

    public interface OnClick {
        void click(String id);
    }
}
