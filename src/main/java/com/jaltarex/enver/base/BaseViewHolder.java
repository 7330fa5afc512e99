package com.jaltarex.enver.base;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Null if the item has no such id; ClassCastException if that view is not an EditText.
     */
    public EditText getEditText(int id) {
        return itemView.findViewById(id);
    }
}
