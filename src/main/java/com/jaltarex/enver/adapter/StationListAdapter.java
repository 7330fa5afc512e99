/*
 * Binds a list of station entries to RecyclerView cards. Each card shows a name, an image, a
 * status badge, several formatted numeric values, a creation time, and labels for those values.
 * onBindViewHolder fills every view on each bind, including the fixed labels and the typeface.
 * Taps on the whole card, on edit and on delete are passed to an optional listener together with
 * the bound position.
 */
package com.jaltarex.enver.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.StationListResult;
import com.jaltarex.enver.customview.RoundImageView;
import com.jaltarex.enver.utils.ElectricPowerFormat;
import com.jaltarex.enver.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StationListAdapter extends RecyclerView.Adapter<StationListAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Read directly on each bind and count. setData replaces it without notifying, so the caller
     * must refresh the RecyclerView afterwards.
     */
    private List<StationListResult.DataBean> data;
    private MyOnClickListener myOnClickListener;

    public StationListAdapter(Context context, List<StationListResult.DataBean> data) {
        this.mContext = context;
        this.data = data;
    }

    public void setData(List<StationListResult.DataBean> data) {
        this.data = data;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates each card without a parent view. The RecyclerView lays it out once it is
        // attached.
        View view = LayoutInflater.from(mContext).inflate(R.layout.itme_station_list, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Three separate handlers serve three actions: delete and edit on their own views, and
        // into on the whole card ("all"). Each handler captures this bind's position and does
        // nothing while no listener is set.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.delete(v, position);
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.edit(v, position);
                }
            }
        });
        holder.all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.into(v, position);
                }
            }
        });
        holder.stationName.setText(data.get(position).getStationName());
        // Power, daily energy, total energy, the KWEnergy value and capacity are all formatted by
        // the same ElectricPowerFormat.toFormat2D0 call, with mContext passed in.
        holder.power.setText(ElectricPowerFormat.toFormat2D0(data.get(position).getPower(), mContext));
        holder.etoday.setText(ElectricPowerFormat.toFormat2D0(data.get(position).getEToday(), mContext));
        holder.etotal.setText(ElectricPowerFormat.toFormat2D0(data.get(position).getETotal(), mContext));
        holder.ekw.setText(ElectricPowerFormat.toFormat2D0(data.get(position).getKWEnergy(), mContext));
        holder.totalpower.setText(ElectricPowerFormat.toFormat2D0(data.get(position).getCapacity(), mContext));
        holder.createTime.setText(data.get(position).getStrCreateTime());
        // Picasso loads the station image into the round image view. If the load fails, it shows
        // the photo drawable instead.
        Picasso.get()
                .load(data.get(position).getStationImg())
                .error(Utils.getDrawable(R.drawable.photo))
                .into(holder.picture);
        //设置电站状态 及背景

        if (data.get(position).getStationStatus().equals("3")) {
            // The status string chooses the badge text and background: "3" gives warning2, "1"
            // gives offline_some, "2" gives offline, and any other value falls back to online.
            holder.state.setText(mContext.getString(R.string.warning2));
            holder.state.setBackgroundResource(R.drawable.state_warnning);
        } else if (data.get(position).getStationStatus().equals("1")) {
            holder.state.setText(mContext.getString(R.string.offline_some));
            holder.state.setBackgroundResource(R.drawable.state_online2);
        } else if (data.get(position).getStationStatus().equals("2")) {
            holder.state.setText(mContext.getString(R.string.offline));
            holder.state.setBackgroundResource(R.drawable.state_offline);
        } else {
            holder.state.setText(mContext.getString(R.string.online));
            holder.state.setBackgroundResource(R.drawable.state_online);
        }

        // Labels are read from string resources on every bind rather than only once when the view
        // is created. They therefore reflect whatever strings mContext resolves at the moment the
        // card is bound.
        holder.edit.setText(mContext.getString(R.string.edit));
        holder.delete.setText(mContext.getString(R.string.delete));
        holder.powerLab.setText(mContext.getString(R.string.power));
        holder.etotalLab.setText(mContext.getString(R.string.etotal));
        holder.ekwLab.setText(mContext.getString(R.string.kw_power));
        holder.etodayLab.setText(mContext.getString(R.string.eday2));
        holder.totalpowerLab.setText(mContext.getString(R.string.rongliang));
        holder.createTimeLab.setText(mContext.getString(R.string.create_time));


        // The same typeface from Utils.getCurrentTypeface is applied to all sixteen text views in
        // the card, so labels and values always match.
        Typeface type = Utils.getCurrentTypeface(mContext);
        holder.edit.setTypeface(type);
        holder.delete.setTypeface(type);
        holder.powerLab.setTypeface(type);
        holder.etotalLab.setTypeface(type);
        holder.ekwLab.setTypeface(type);
        holder.etodayLab.setTypeface(type);
        holder.totalpowerLab.setTypeface(type);
        holder.createTimeLab.setTypeface(type);
        holder.power.setTypeface(type);
        holder.etotal.setTypeface(type);
        holder.ekw.setTypeface(type);
        holder.etoday.setTypeface(type);
        holder.totalpower.setTypeface(type);
        holder.createTime.setTypeface(type);
        holder.stationName.setTypeface(type);
        holder.state.setTypeface(type);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The listener gets the tapped view and the card position from the last bind: into for the
     * whole card, edit and delete for their buttons.
     */
    public interface MyOnClickListener {
        void into(View v, int p);

        void edit(View v, int p);

        void delete(View v, int p);
    }

    /**
     * Holds every view of one card, found once in the constructor, so that binding only sets
     * values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView stationName;
        TextView state;
        TextView delete;
        TextView edit;
        RoundImageView picture;
        TextView power;
        TextView etoday;
        TextView etotal;
        TextView ekw;
        TextView totalpower;
        TextView createTime;
        LinearLayout all;
        //标题
        TextView powerLab;
        TextView etotalLab;
        TextView ekwLab;
        TextView etodayLab;
        TextView totalpowerLab;
        TextView createTimeLab;

        ViewHolder(View itemView) {
            super(itemView);
            stationName = itemView.findViewById(R.id.stationName);
            state = itemView.findViewById(R.id.state);
            delete = itemView.findViewById(R.id.delete);
            edit = itemView.findViewById(R.id.edit);
            picture = itemView.findViewById(R.id.picture);
            power = itemView.findViewById(R.id.power);
            etoday = itemView.findViewById(R.id.etoday);
            etotal = itemView.findViewById(R.id.etotal);
            ekw = itemView.findViewById(R.id.ekw);
            totalpower = itemView.findViewById(R.id.total_power);
            createTime = itemView.findViewById(R.id.create_time);
            all = itemView.findViewById(R.id.all);
            powerLab = itemView.findViewById(R.id.power_lab);
            etotalLab = itemView.findViewById(R.id.etotal_lab);
            ekwLab = itemView.findViewById(R.id.ekw_lab);
            etodayLab = itemView.findViewById(R.id.etoday_lab);
            totalpowerLab = itemView.findViewById(R.id.total_power_lab);
            createTimeLab = itemView.findViewById(R.id.createtime);
        }
    }
}
