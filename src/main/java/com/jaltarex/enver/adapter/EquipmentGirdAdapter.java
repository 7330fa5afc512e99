/*
 * Binds a list of entries to a RecyclerView grid, one cell per entry. Each cell shows rounded
 * power, the unit "W" and the last eight characters of the serial. The cell is coloured by whether
 * the entry's status value equals zero. A tap on a cell goes to an optional listener, together
 * with the position the cell was bound at.
 */
package com.jaltarex.enver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.DevicesResult;
import com.jaltarex.enver.utils.Utils;

import java.util.List;

public class EquipmentGirdAdapter extends RecyclerView.Adapter<EquipmentGirdAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by getItemCount and onBindViewHolder. The caller has to refresh the RecyclerView
     * after setData, because the adapter sends no change notification.
     */
    private List<DevicesResult.DataBean.BridgesBean.InvertersBean> data;
    private MyOnClickListener myOnClickListener;

    public EquipmentGirdAdapter(Context context, List<DevicesResult.DataBean.BridgesBean.InvertersBean> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public void setData(List<DevicesResult.DataBean.BridgesBean.InvertersBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public EquipmentGirdAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates each cell without a parent. The RecyclerView attaches it afterwards.
        View view = inflater.inflate(R.layout.item_equipment_gird, null);
        return new EquipmentGirdAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EquipmentGirdAdapter.ViewHolder holder, final int position) {
        if (data.size() > 0) {
            int power = (int) Math.round(data.get(position).getPower());
            holder.power.setText(power + "");
            holder.unit.setText("W");
            String sn = data.get(position).getSN();
            String shortSn = "";
            // A serial such as "ABC1234567890" shows only its last eight characters, "34567890".
            if (sn.length() > 8) {
                shortSn = sn.substring(sn.length() - 8, sn.length());
            } else {
                shortSn = sn;
            }
            holder.number.setText(shortSn);
            // Status is turned into a Float and compared numerically. A value of 0 gives green
            // text on an orange background, and any other value gives white text on black. Both
            // branches set all four colours, so a recycled cell never keeps the colours of its
            // previous entry.
            if (Float.valueOf(data.get(position).getStatus()) == 0) {
                holder.number.setTextColor(Utils.getColor(R.color.green_color));
                holder.power.setTextColor(Utils.getColor(R.color.green_color));
                holder.unit.setTextColor(Utils.getColor(R.color.green_color));
                holder.relativeLayout.setBackgroundColor(Utils.getColor(R.color.orange_color));
            } else {
                holder.number.setTextColor(Utils.getColor(R.color.white));
                holder.power.setTextColor(Utils.getColor(R.color.white));
                holder.unit.setTextColor(Utils.getColor(R.color.white));
                holder.relativeLayout.setBackgroundColor(Utils.getColor(R.color.black));
            }

        }
        // The listener is set again on each bind and reports the position from this bind. With no
        // listener set, taps are ignored.
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.click(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView number;
        TextView power;
        TextView unit;
        RelativeLayout relativeLayout;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            power = itemView.findViewById(R.id.power);
            unit = itemView.findViewById(R.id.unit);
            relativeLayout = itemView.findViewById(R.id.relative);
        }
    }

    public interface MyOnClickListener {
        void click(View v, int position);
    }
}
