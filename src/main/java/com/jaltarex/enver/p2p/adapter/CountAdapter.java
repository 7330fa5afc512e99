package com.jaltarex.enver.p2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.base.BaseViewHolder;
import com.jaltarex.enver.databinding.ItemPopBinding;
import com.jaltarex.enver.p2p.bean.Countries;

import java.util.List;

/**
 * 安规列表，点击回调行号
 */
public class CountAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final LayoutInflater inflater;
    /**
     * The caller's list is kept by reference, and a null list shows no rows.
     */
    private final List<Countries.CountBean> data;
    private OnClicks clicks;

    public CountAdapter(Context context, List<Countries.CountBean> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setClicks(OnClicks clicks) {
        this.clicks = clicks;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(ItemPopBinding.inflate(inflater, parent, false).getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        ItemPopBinding.bind(holder.itemView).text111.setText(data.get(position).name);
        // The listener is set again on every bind because holders are reused for other rows.
        holder.itemView.setOnClickListener(v -> {
            if (clicks != null) {
                // The position is read at click time because rows can move after binding. It is
                // NO_POSITION (-1) once the row has been removed.
                clicks.Onclcik(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface OnClicks {
        void Onclcik(int i);
    }
}
