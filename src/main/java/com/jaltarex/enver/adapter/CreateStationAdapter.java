package com.jaltarex.enver.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.base.BaseViewHolder;

import java.util.List;

/**
 * 新建电站的 SN 列表：每行一个 SN（第一行可添加，其余可删除，都可扫码），最后一行为电站信息表单
 */
public class CreateStationAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * One SN row per entry in data, followed by at most one form row.
     */
    private static final int TYPE_SN = 0;
    private static final int TYPE_FOOT = 1;
    private final LayoutInflater inflater;
    private final List<String> data;
    private View footView;
    private MyOnClickListener myOnClickListener;

    public CreateStationAdapter(Context context, List<String> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setFootView(View footView) {
        this.footView = footView;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The row right after the last SN is the form. It is counted only when footView is set.
        return position == data.size() ? TYPE_FOOT : TYPE_SN;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOT) {
            // footView must be set before the list asks for this position. The same view is
            // returned for each form holder.
            return new BaseViewHolder(footView);
        }
        return new BaseViewHolder(inflater.inflate(R.layout.item_create_station_sn, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOT) {
            return;
        }
        // The position is fixed at bind time. The list must be notified after adding or removing
        // SNs so that rows rebind with fresh indexes.
        final int index = position;
        EditText edtSn = holder.getEditText(R.id.edt_sn);
        // The previous watcher is removed before setText. Otherwise a recycled row would report
        // the new text under its old index, and watchers would pile up.
        TextWatcher old = (TextWatcher) edtSn.getTag();
        if (old != null) {
            edtSn.removeTextChangedListener(old);
        }
        // The text is set while no watcher is attached, so binding does not come back through
        // changView.
        edtSn.setText(data.get(index));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (myOnClickListener != null) {
                    myOnClickListener.changView(s.toString(), index);
                }
            }
        };
        edtSn.addTextChangedListener(watcher);
        // The tag keeps this watcher so the next bind of this view can remove it.
        edtSn.setTag(watcher);
        View add = holder.itemView.findViewById(R.id.iv_add);
        View delete = holder.itemView.findViewById(R.id.iv_delete);
        // Row 0 only adds; every other row only deletes.
        add.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        delete.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
        // Buttons are wired only if a listener is set at bind time. Set it before the first bind.
        if (myOnClickListener != null) {
            add.setOnClickListener(v -> myOnClickListener.onAddSn(v, index));
            delete.setOnClickListener(v -> myOnClickListener.onDeleteSn(v, index));
            holder.itemView.findViewById(R.id.iv_scan).setOnClickListener(v -> myOnClickListener.onScanSn(v, index));
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + (footView == null ? 0 : 1);
    }

    public interface MyOnClickListener {
        void onAddSn(View view, int position);

        void onDeleteSn(View view, int position);

        void onScanSn(View view, int position);

        void changView(String sn, int position);
    }
}
