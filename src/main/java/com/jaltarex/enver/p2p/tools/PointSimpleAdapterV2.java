package com.jaltarex.enver.p2p.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.p2p.bean.InvterDataBean;

import java.util.List;

/**
 * 微逆列表，每行一个删除按钮
 */
public class PointSimpleAdapterV2 extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<InvterDataBean> data;
    private ItemBtnClick itemBtnClick;

    public PointSimpleAdapterV2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<InvterDataBean> data) {
        this.data = data;
    }

    public void setItemBtnClick(ItemBtnClick itemBtnClick) {
        this.itemBtnClick = itemBtnClick;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused, so the text and the listener are set again on every call.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_weini, parent, false);
        // A row added with a name shows it; the others are numbered.
        String given = data.get(position).getName();
        final String name = given != null && !given.isEmpty() ? given : "MI " + (position + 1);
        ((TextView) view.findViewById(R.id.weiniName)).setText(name);
        view.findViewById(R.id.delete).setOnClickListener(v -> {
            if (itemBtnClick != null) {
                // Reports the shown name, including the numbered fallback.
                itemBtnClick.delBtnClick(position, name);
            }
        });
        return view;
    }

    public interface ItemBtnClick {
        void delBtnClick(int position, String weiniName);
    }
}
