package com.jaltarex.enver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.databinding.ItemPopBinding;

import java.util.List;

/**
 * 币种、时区列表，显示 Key
 */
public class BatteryChooseListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ZoneListResult.DataBean> data;

    public BatteryChooseListAdapter(Context context, List<ZoneListResult.DataBean> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemPopBinding binding = convertView == null
                ? ItemPopBinding.inflate(inflater, parent, false) : ItemPopBinding.bind(convertView);
        binding.text111.setText(data.get(position).getKey());
        return binding.getRoot();
    }
}
