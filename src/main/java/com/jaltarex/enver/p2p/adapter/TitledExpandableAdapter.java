package com.jaltarex.enver.p2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.jaltarex.enver.databinding.ItemPopBinding;

import java.util.Collections;
import java.util.List;

/**
 * 两级列表：组显示标题，子项显示一行文字，点击子项回调
 */
abstract class TitledExpandableAdapter<T> extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;

    TitledExpandableAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    abstract List<?> groups();

    abstract String title(int groupPosition);

    abstract List<T> data(int groupPosition);

    abstract String label(T child);

    abstract void onChildClick(int groupPosition, T child);

    private List<T> children(int groupPosition) {
        List<T> data = data(groupPosition);
        return data == null ? Collections.emptyList() : data;
    }

    @Override
    public int getGroupCount() {
        return groups() == null ? 0 : groups().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups().get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ItemPopBinding binding = ItemPopBinding.inflate(inflater, parent, false);
        binding.text111.setText(title(groupPosition));
        return binding.getRoot();
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final T child = children(groupPosition).get(childPosition);
        ItemPopBinding binding = ItemPopBinding.inflate(inflater, parent, false);
        binding.text111.setText("    " + label(child));
        binding.text111.setOnClickListener(v -> onChildClick(groupPosition, child));
        return binding.getRoot();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
