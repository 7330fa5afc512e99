/*
 * Binds the item_pop layout, whose root is itself the only view of interest: a single TextView
 * exposed both as the root and as text111.
 */
package com.jaltarex.enver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;

public final class ItemPopBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text111;

  private ItemPopBinding(@NonNull TextView rootView, @NonNull TextView text111) {
    this.rootView = rootView;
    this.text111 = text111;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopBinding bind(@NonNull View rootView) {
    // There is no child lookup here, so a null root is rejected explicitly instead of failing at
    // the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // text111 and the root are the same object; a root that is not a TextView fails this cast with
    // ClassCastException.
    TextView text111 = (TextView) rootView;

    return new ItemPopBinding((TextView) rootView, text111);
  }
}
