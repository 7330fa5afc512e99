/*
 * Adapts a list of groups, each holding its own list of child entries, for an ExpandableListView.
 * getGroupCount and getChildrenCount read sizes straight from the shared dataBeans list.
 * getGroupView and getChildView fill recycled rows from the entry at the given positions. The
 * edit, delete and add views in those rows forward clicks, with the bound positions, to one
 * optional MyOnClickListener. When the caller replaces the list through setData, it must also
 * refresh the list view itself, because the adapter sends no change notification.
 */
package com.jaltarex.enver.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltarex.enver.R;
import com.jaltarex.enver.bean.DeviceOverviewResult;
import com.jaltarex.enver.utils.Utils;

import java.util.List;

public class EquipManageExpandableListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The one data source for every count, lookup and row. Each group's getInverters() must return
     * a non-null list, because getChildrenCount, getChild and getChildView read it without a
     * check.
     */
    private List<DeviceOverviewResult.DataBean> dataBeans;
    /**
     * Optional. While it is null, every row click handler does nothing.
     */
    private MyOnClickListener myOnClickListener;

    public EquipManageExpandableListAdapter(Context context, List<DeviceOverviewResult.DataBean> dataBeans){
        this.context = context;
        this.dataBeans = dataBeans;
        inflater = LayoutInflater.from(context);
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener){
        this.myOnClickListener = myOnClickListener;
    }

    /**
     * Only swaps the reference. No notifyDataSetChanged is called, so rows already on screen keep
     * their old content until the list view is refreshed.
     */
    public void setData(List<DeviceOverviewResult.DataBean> list){
        this.dataBeans = list;
    }

    @Override
    public int getGroupCount() {
        return dataBeans.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes from the inverter list itself, not from getInvertorCount(). The
        // group row shows getInvertorCount(), so the two numbers can differ.
        return dataBeans.get(groupPosition).getInverters().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataBeans.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataBeans.get(groupPosition).getInverters().get(childPosition);
    }

    /**
     * Ids are plain positions, so they change whenever items are inserted or removed, and
     * hasStableIds reports false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up only when there is no recycled view.
        // Otherwise the holder stored in the tag is reused, which avoids findViewById on every
        // bind.
        GroupViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            view = inflater.inflate(R.layout.item_equipmanage_group, null);
            holder.number = (TextView) view.findViewById(R.id.number);
            holder.xuliehao = (TextView) view.findViewById(R.id.xuliehao);
            holder.delete = (TextView) view.findViewById(R.id.delete);
            holder.edit = (TextView) view.findViewById(R.id.edit);
            holder.zhankai = (TextView) view.findViewById(R.id.zhankai);
            holder.add = (TextView) view.findViewById(R.id.add);
            // The holder is stored in the tag so the else branch can find it again when this view
            // is recycled.
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
            view = convertView;
        }
        //显示逆变器个数
        holder.number.setText(String.valueOf(dataBeans.get(groupPosition).getInvertorCount()));
        //网关别名 长度超过8只显示后8位
        if (dataBeans.get(groupPosition).getGatwayAlias().length() > 8) {
            // Keeps the tail of the alias: a 10-character alias "ABCDEFGHIJ" gives substring(2),
            // which is "CDEFGHIJ".
            holder.xuliehao.setText(dataBeans.get(groupPosition).getGatwayAlias().substring(dataBeans.get(groupPosition).getGatwayAlias().length() - 8));
        } else {
            holder.xuliehao.setText(dataBeans.get(groupPosition).getGatwayAlias());
        }

        //删除 编辑 添加
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.groupDelete(v, groupPosition);
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.groupEdit(v, groupPosition);
                }
            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.addInverter(v, groupPosition);
                }
            }
        });
        // The indicator view shows different colours and icons depending on whether the list
        // reports this group as expanded. The view is bound again on each expand or collapse, so
        // the indicator keeps up with the group's state.
        if (isExpanded) {
            holder.zhankai.setTextColor(Utils.getColor(R.color.yellow));
            Drawable drawable = Utils.getDrawable(R.drawable.zhankai2);
            // setCompoundDrawables draws a drawable only within its bounds. Without this setBounds
            // call the icon would have empty bounds and would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.zhankai.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder.zhankai.setTextColor(Utils.getColor(R.color.text_grey));
            Drawable drawable = Utils.getDrawable(R.drawable.zhankai);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.zhankai.setCompoundDrawables(null, null, drawable, null);
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        View view = null;
        // Child rows use the same inflate-or-reuse pattern as group rows, with their own holder
        // type.
        if (convertView == null) {
            holder = new ChildViewHolder();
            view = inflater.inflate(R.layout.item_equipment_child, null);
            holder.number = (TextView) view.findViewById(R.id.number);
            holder.power = (TextView) view.findViewById(R.id.power);
            holder.invNumber = (TextView) view.findViewById(R.id.inv_number);
            holder.name = (TextView) view.findViewById(R.id.name);
            holder.edit = (ImageView) view.findViewById(R.id.edit);
            holder.delete = (ImageView) view.findViewById(R.id.delete);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
            view = convertView;
        }
        //序列号和别名 长度超过8只显示后8位
        String sn = dataBeans.get(groupPosition).getInverters().get(childPosition).getInverterSN();
        String serial = "";
        if (sn.length() > 8) {
            // Same trimming as for the group alias: a serial "1234567890" shows as "34567890". A
            // serial of 8 characters or fewer is shown unchanged.
            serial = sn.substring(sn.length() - 8, sn.length());
        } else {
            serial = sn;
        }
        String alias = dataBeans.get(groupPosition).getInverters().get(childPosition).getInvAlias();
        String shortAlias = "";
        if (alias.length() > 8) {
            shortAlias = alias.substring(alias.length() - 8, alias.length());
        } else {
            shortAlias = alias;
        }
        // The trimmed serial is written to two views in the child row.
        holder.number.setText(serial);
        holder.invNumber.setText(serial);
        holder.name.setText(shortAlias);
        // Power is rounded to the nearest whole number before it is shown: 12.5 becomes 13 and
        // 12.4 becomes 12.
        int power = (int) Math.round(dataBeans.get(groupPosition).getInverters().get(childPosition).getPower());
        holder.power.setText(power + "");
        //删除编辑
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.childDelete(v, groupPosition, childPosition);
                }
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.childEdit(v, groupPosition, childPosition);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so the list does not treat child rows as clickable
        // items. Child actions arrive only through the edit and delete views.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // This must be false because child rows are disabled, as isChildSelectable shows.
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    /**
     * Caches the views of one group row so that recycled rows skip the lookups.
     */
    class GroupViewHolder {
        TextView number;      // 数量
        TextView xuliehao;    //  序列号
        TextView delete;   //删除
        TextView edit;     //编辑
        TextView zhankai;  //展开
        TextView add;      //逆变器

    }

    class ChildViewHolder {
        TextView number;
        TextView power;
        TextView invNumber;
        TextView name;
        ImageView edit;
        ImageView delete;
    }

    /**
     * Receives row actions. Every callback gets the clicked view and the positions captured when
     * that row was last bound.
     */
    public interface MyOnClickListener {
        void groupDelete(View v, int groupPosition);

        void groupEdit(View v, int groupPosition);

        void childEdit(View v, int groupPosition, int childPosition);

        void childDelete(View v, int groupPosition, int childPosition);

        void addInverter(View v, int groupPosition);
    }
}
