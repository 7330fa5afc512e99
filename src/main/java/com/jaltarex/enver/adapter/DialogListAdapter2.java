package com.jaltarex.enver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltarex.enver.bean.PowerListResult;
import com.jaltarex.enver.databinding.ItemPopBinding;

import java.util.List;

/**
 * 当天的功率读数：mode 1 列功率，mode 2 列时间；点击回调行号
 */
public class DialogListAdapter2 extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<PowerListResult.DataBean.PowersBean> powers;
    private final int mode;
    private MyOnClickListener listener;

    public DialogListAdapter2(Context context, List<PowerListResult.DataBean.PowersBean> powers, int mode) {
        this.powers = powers;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }

    public void setOnMyClickListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return powers.size();
    }

    @Override
    public Object getItem(int position) {
        return powers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PowerListResult.DataBean.PowersBean bean = powers.get(position);
        ItemPopBinding binding = ItemPopBinding.inflate(inflater, parent, false);
        binding.text111.setText(mode == 1 ? bean.getPower() + "W" : bean.getStrSiteTime());
        binding.text111.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v, position);
            }
        });
        return binding.getRoot();
    }

    public interface MyOnClickListener {
        void onClick(View view, int position);
    }
}
