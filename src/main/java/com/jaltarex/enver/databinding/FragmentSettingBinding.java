/*
 * Binds the ten views of the fragment_setting layout to final typed fields. inflate creates the
 * layout and passes its root to bind, which looks up each id in turn and either builds the object
 * or throws for the first one absent.
 */
package com.jaltarex.enver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;

/**
 * Instances come only from bind; the constructor is private.
 */
public final class FragmentSettingBinding implements ViewBinding {
  /**
   * The root passed to bind, returned by getRoot as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and non-null once bind returns.
   */
  @NonNull
  public final LinearLayout addStation;

  @NonNull
  public final TextView deviceManager;

  @NonNull
  public final TextView deviceManager1;

  @NonNull
  public final TextView editStation;

  @NonNull
  public final TextView editStation1;

  @NonNull
  public final LinearLayout equipManage;

  @NonNull
  public final Button logOut;

  @NonNull
  public final TextView wiFi;

  @NonNull
  public final TextView wiFi1;

  @NonNull
  public final LinearLayout wifiSettings;

  /**
   * Stores the references bind has already checked.
   */
  private FragmentSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout addStation,
      @NonNull TextView deviceManager, @NonNull TextView deviceManager1,
      @NonNull TextView editStation, @NonNull TextView editStation1,
      @NonNull LinearLayout equipManage, @NonNull Button logOut, @NonNull TextView wiFi,
      @NonNull TextView wiFi1, @NonNull LinearLayout wifiSettings) {
    this.rootView = rootView;
    this.addStation = addStation;
    this.deviceManager = deviceManager;
    this.deviceManager1 = deviceManager1;
    this.editStation = editStation;
    this.editStation1 = editStation1;
    this.equipManage = equipManage;
    this.logOut = logOut;
    this.wiFi = wiFi;
    this.wiFi1 = wiFi1;
    this.wifiSettings = wifiSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must place getRoot() into a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root, not the parent, comes back for bind; a given parent still
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // A null parent with attachToParent true fails at addView; the root is attached before bind
    // runs, so a bind failure leaves it in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Ids are checked in this order; if add_station, device_manager and device_manager1 exist
      // but edit_station does not, id is R.id.edit_station when the block is left.
      id = R.id.add_station;
      LinearLayout addStation = rootView.findViewById(id);
      if (addStation == null) {
        break missingId;
      }

      id = R.id.device_manager;
      TextView deviceManager = rootView.findViewById(id);
      if (deviceManager == null) {
        break missingId;
      }

      id = R.id.device_manager1;
      TextView deviceManager1 = rootView.findViewById(id);
      if (deviceManager1 == null) {
        break missingId;
      }

      id = R.id.edit_station;
      TextView editStation = rootView.findViewById(id);
      if (editStation == null) {
        break missingId;
      }

      id = R.id.edit_station1;
      TextView editStation1 = rootView.findViewById(id);
      if (editStation1 == null) {
        break missingId;
      }

      id = R.id.equip_manage;
      LinearLayout equipManage = rootView.findViewById(id);
      if (equipManage == null) {
        break missingId;
      }

      id = R.id.log_out;
      Button logOut = rootView.findViewById(id);
      if (logOut == null) {
        break missingId;
      }

      id = R.id.wi_fi;
      TextView wiFi = rootView.findViewById(id);
      if (wiFi == null) {
        break missingId;
      }

      id = R.id.wi_fi1;
      TextView wiFi1 = rootView.findViewById(id);
      if (wiFi1 == null) {
        break missingId;
      }

      id = R.id.wifi_settings;
      LinearLayout wifiSettings = rootView.findViewById(id);
      if (wifiSettings == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; the cast needs the root to be a LinearLayout.
      return new FragmentSettingBinding((LinearLayout) rootView, addStation, deviceManager,
          deviceManager1, editStation, editStation1, equipManage, logOut, wiFi, wiFi1, wifiSettings);
    }
    // Only a break reaches here; getResourceName gives the XML id of the missing view for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
