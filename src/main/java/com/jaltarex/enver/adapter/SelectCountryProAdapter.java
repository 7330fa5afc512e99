package com.jaltarex.enver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.base.BaseViewHolder;
import com.jaltarex.enver.bean.ZoneListResult;
import com.jaltarex.enver.databinding.ItemPopBinding;
import com.jaltarex.enver.inter.ListOnClickListener;

import java.util.List;

/**
 * 地区列表，每行显示 Key，点击回调行号
 */
public class SelectCountryProAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Protected so a subclass can swap the list.
     */
    protected List<ZoneListResult.DataBean> data;
    private ListOnClickListener listener;

    public SelectCountryProAdapter(Context context, List<ZoneListResult.DataBean> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setOnClickListener(ListOnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemPopBinding.inflate(inflater, parent, false).getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The row is rebound from the holder's view, not inflated again.
        ItemPopBinding.bind(holder.itemView).text111.setText(data.get(position).getKey());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, so it follows inserts and removes. It can be
                // -1 while the row is being removed.
                listener.onClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
