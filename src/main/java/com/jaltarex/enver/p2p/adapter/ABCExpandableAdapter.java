package com.jaltarex.enver.p2p.adapter;

import android.content.Context;

import com.jaltarex.enver.p2p.bean.ABCBean;

import java.util.List;

/**
 * 各相的组件 UID；点击 UID 回调
 */
public class ABCExpandableAdapter extends TitledExpandableAdapter<String> {
    private List<ABCBean> datas;
    private OnClick click;

    public ABCExpandableAdapter(Context context) {
        super(context);
    }

    public void setDatas(List<ABCBean> datas) {
        this.datas = datas;
    }

    public void setClick(OnClick click) {
        this.click = click;
    }

    @Override
    List<?> groups() {
        return datas;
    }

    @Override
    String title(int groupPosition) {
        return datas.get(groupPosition).title;
    }

    @Override
    List<String> data(int groupPosition) {
        return datas.get(groupPosition).data;
    }

    @Override
    String label(String child) {
        return child;
    }

    @Override
    void onChildClick(int groupPosition, String child) {
        if (click != null) {
            click.click(child);
        }
    }

    public interface OnClick {
        void click(String id);
    }
}
