package com.jaltarex.enver.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.jaltarex.enver.bean.StationListResult;

import java.util.List;

/**
 * 搜索结果：电站卡片，只能进入，不能编辑和删除
 */
public class StationListResultAdapter extends StationListAdapter {
    public StationListResultAdapter(Context context, List<StationListResult.DataBean> data) {
        super(context, data);
    }

    /**
     * The listener must not be null. Edit and delete taps are swallowed.
     */
    public void setMyOnClickListener(final MyOnClickListener listener) {
        super.setMyOnClickListener(new StationListAdapter.MyOnClickListener() {
            @Override
            public void into(View v, int p) {
                listener.into(v, p);
            }

            @Override
            public void edit(View v, int p) {
            }

            @Override
            public void delete(View v, int p) {
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Hidden after the parent binds, because the parent's binding may show them again.
        holder.edit.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);
    }

    public interface MyOnClickListener {
        void into(View v, int p);
    }
}
