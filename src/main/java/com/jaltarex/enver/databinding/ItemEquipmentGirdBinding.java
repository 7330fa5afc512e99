/*
 * Wraps the item_equipment_gird layout, a RelativeLayout root holding a nested RelativeLayout
 * named relative and three TextViews, so the holder can set their contents directly. The inflate
 * overloads inflate the layout and pass it to bind. bind looks up the four children by id and
 * either returns a filled instance or throws with the name of the first missing id.
 */
package com.jaltarex.enver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;

public final class ItemEquipmentGirdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView power;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final TextView unit;

  private ItemEquipmentGirdBinding(@NonNull RelativeLayout rootView, @NonNull TextView number,
      @NonNull TextView power, @NonNull RelativeLayout relative, @NonNull TextView unit) {
    this.rootView = rootView;
    this.number = number;
    this.power = power;
    this.relative = relative;
    this.unit = unit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEquipmentGirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEquipmentGirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attaching happens separately below and only
    // when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_equipment_gird, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEquipmentGirdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.number;
      TextView number = (TextView) rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.power;
      TextView power = (TextView) rootView.findViewById(id);
      if (power == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = (RelativeLayout) rootView.findViewById(id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.unit;
      TextView unit = (TextView) rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view of another type fails with
      // ClassCastException after all four lookups succeed.
      return new ItemEquipmentGirdBinding((RelativeLayout) rootView, number, power, relative, unit);
    }
    // getResourceName turns the numeric id left by the block above into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
