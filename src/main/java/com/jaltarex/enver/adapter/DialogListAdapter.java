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
 * 逆变器列表：别名、SN、功率；点击回调 SN
 */
public class DialogListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<PowerListResult.DataBean.InvertersBean> data;
    private MyOnClickListener listener;

    public DialogListAdapter(Context context, List<PowerListResult.DataBean.InvertersBean> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify. The caller must call notifyDataSetChanged.
     */
    public void setData(List<PowerListResult.DataBean.InvertersBean> data) {
        this.data = data;
    }

    public void setOnMyClickListener(MyOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Null data shows an empty list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final PowerListResult.DataBean.InvertersBean bean = data.get(position);
        // A new row is inflated on every call; convertView is not reused.
        ItemPopBinding binding = ItemPopBinding.inflate(inflater, parent, false);
        // Power is rounded, e.g. 1234.6 shows as "1235W".
        binding.text111.setText(bean.getInvAlias() + "  " + bean.getSN() + "  " + Math.round(bean.getPower()) + "W");
        binding.text111.setOnClickListener(v -> {
            if (listener != null) {
                // The callback gets the row's SN, not its position.
                listener.onClick(v, bean.getSN());
            }
        });
        return binding.getRoot();
    }

    public interface MyOnClickListener {
        void onClick(View view, String sn);
    }
}
