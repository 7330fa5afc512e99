package com.jaltarex.enver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.jaltarex.enver.databinding.ItemPopBinding;

import java.util.List;

/**
 * Popup list of texts; a click reports the row position to the listener, or else to the list's
 * item-click listener.
 */
public class CustomListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> data;
    private MyOnClickListener myOnClickListener;

    /**
     * The list is kept by reference, not copied.
     */
    public CustomListAdapter(Context context, List<String> data) {
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id passed to performItemClick.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound instead of inflated again.
        ItemPopBinding binding = convertView == null
                ? ItemPopBinding.inflate(inflater, parent, false) : ItemPopBinding.bind(convertView);
        binding.text111.setText(data.get(position));
        // The click handler sits on the text, not on the row, so the list's own item click would
        // not fire. Without a listener it is raised by hand, which requires the parent to be an
        // AdapterView.
        binding.text111.setOnClickListener(v -> {
            if (myOnClickListener != null) {
                myOnClickListener.onClick(v, position);
            } else {
                ((AdapterView<?>) parent).performItemClick(v, position, position);
            }
        });
        return binding.getRoot();
    }

    public interface MyOnClickListener {
        void onClick(View v, int position);
    }
}
