/*
 * Holds direct references to the seven child views of the item_equipment_child layout, a
 * LinearLayout root with two ImageViews and five TextViews, so callers can read and update them
 * without repeated lookups. Callers either use an inflate overload, which inflates the layout and
 * hands the new view to bind, or call bind on a view inflated elsewhere. bind resolves each child
 * by id in a fixed order. It builds the instance only when every child is found; otherwise it
 * throws, naming the first id that is absent.
 */
package com.jaltarex.enver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;

public final class ItemEquipmentChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final TextView invNumber;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView power;

  @NonNull
  public final TextView unit;

  private ItemEquipmentChildBinding(@NonNull LinearLayout rootView, @NonNull ImageView delete,
      @NonNull ImageView edit, @NonNull TextView invNumber, @NonNull TextView name,
      @NonNull TextView number, @NonNull TextView power, @NonNull TextView unit) {
    this.rootView = rootView;
    this.delete = delete;
    this.edit = edit;
    this.invNumber = invNumber;
    this.name = name;
    this.number = number;
    this.power = power;
    this.unit = unit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEquipmentChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEquipmentChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when the caller asked to attach, so the parent only
    // supplies layout parameters and the attach is done by hand below. A caller passing true must
    // also pass a non-null parent.
    View root = inflater.inflate(R.layout.item_equipment_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEquipmentChildBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so breaking out of this block leaves it naming the
    // first child not found. For example, with delete present but edit absent, the block exits at
    // R.id.edit, and the remaining five lookups never run.
    missingId: {
      id = R.id.delete;
      ImageView delete = (ImageView) rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = (ImageView) rootView.findViewById(id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.inv_number;
      TextView invNumber = (TextView) rootView.findViewById(id);
      if (invNumber == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = (TextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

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

      id = R.id.unit;
      TextView unit = (TextView) rootView.findViewById(id);
      if (unit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven lookups succeed, so a root of
      // another type fails here with ClassCastException rather than with the missing-id message.
      return new ItemEquipmentChildBinding((LinearLayout) rootView, delete, edit, invNumber, name,
          number, power, unit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
