package com.jaltarex.enver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseViewHolder;
import com.jaltarex.enver.bean.UidBean;

import java.util.List;

/**
 * 绑定的组件 UID 列表，每行可删除
 */
public class UidAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final LayoutInflater inflater;
    private List<UidBean> uids;
    private Callback callback;

    public UidAdapter(Context context, List<UidBean> uids) {
        this.uids = uids;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Does not notify. The caller must refresh the list.
     */
    public void setUids(List<UidBean> uids) {
        this.uids = uids;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BaseViewHolder(inflater.inflate(R.layout.item_uid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The id is captured at bind time; the index is read at click time and can be -1 during
        // removal.
        final String id = uids.get(position).getId();
        ((TextView) holder.itemView.findViewById(R.id.uid)).setText(id);
        holder.itemView.findViewById(R.id.delete).setOnClickListener(v -> {
            if (callback != null) {
                callback.onDelete(id, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return uids.size();
    }

    public interface Callback {
        void onDelete(String id, int index);
    }
}
