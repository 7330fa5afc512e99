package com.jaltarex.enver.p2p.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.jaltarex.enver.databinding.ItemPopBinding;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * 两级列表：组显示标题，子项显示一行文字，点击子项回调
 */
abstract class TitledExpandableAdapter<G, T> extends BaseExpandableListAdapter {
    /**
     * G is the group type and T the child type. Subclasses supply the child text and the click
     * handling.
     */
    private final LayoutInflater inflater;
    private final Function<G, String> title;
    private final Function<G, List<T>> data;
    private List<G> groups;

    TitledExpandableAdapter(Context context, Function<G, String> title, Function<G, List<T>> data) {
        inflater = LayoutInflater.from(context);
        this.title = title;
        this.data = data;
    }

    /**
     * The view is not notified here, so call notifyDataSetChanged afterwards.
     */
    public void setDatas(List<G> groups) {
        this.groups = groups;
    }

    abstract String label(T child);

    abstract void onChildClick(int groupPosition, T child);

    private List<T> children(int groupPosition) {
        List<T> children = data.apply(groups.get(groupPosition));
        // A group whose list is null counts as having no children, so its title still shows.
        return children == null ? Collections.emptyList() : children;
    }

    @Override
    public int getGroupCount() {
        // A null group list means the view shows no rows.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, which is why hasStableIds returns false.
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
        binding.text111.setText(title.apply(groups.get(groupPosition)));
        return binding.getRoot();
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The child is captured here, so a click reports the child this row was built for.
        final T child = children(groupPosition).get(childPosition);
        ItemPopBinding binding = ItemPopBinding.inflate(inflater, parent, false);
        // The leading spaces indent children under their group title.
        binding.text111.setText("    " + label(child));
        // The listener sits on the text view, so a tap on it reaches onChildClick.
        binding.text111.setOnClickListener(v -> onChildClick(groupPosition, child));
        return binding.getRoot();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
