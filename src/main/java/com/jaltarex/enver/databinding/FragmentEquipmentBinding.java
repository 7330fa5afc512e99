/*
 * Turns the fragment_equipment layout into a set of typed, non-null view references. inflate
 * inflates the layout and hands its root to bind; bind can also be called on a root inflated
 * elsewhere. It finds each of the 21 ids below the root and either builds the object or throws for
 * the first id it cannot find. Nothing beyond the root and those references is stored.
 */
package com.jaltarex.enver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;

/**
 * Instances exist only via bind, since the constructor is private.
 */
public final class FragmentEquipmentBinding implements ViewBinding {
  /**
   * The LinearLayout given to bind; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public fields are final and filled once by the constructor; none is null after a successful
   * bind.
   */
  @NonNull
  public final Button choose;

  @NonNull
  public final Button chooseNum;

  @NonNull
  public final Button chooseTime;

  @NonNull
  public final TextView devicePower;

  @NonNull
  public final TextView etoday;

  @NonNull
  public final TextView evbEct;

  @NonNull
  public final TextView miCuves;

  @NonNull
  public final TextView noInverter;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView nv2;

  @NonNull
  public final TextView power;

  /**
   * Bound as a RecyclerView, so the view with this id must be one or a subclass, else bind fails
   * with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final RecyclerView recycle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvActiveMppt;

  @NonNull
  public final TextView tvTotalMppt;

  @NonNull
  public final TextView tvb1;

  @NonNull
  public final TextView updateTime;

  /**
   * Declared as plain View, so a view of any kind with this id is accepted; only its absence makes
   * bind fail.
   */
  @NonNull
  public final View v1;

  @NonNull
  public final TextView vn1;

  @NonNull
  public final WebView webview;

  /**
   * Stores references only; bind has already rejected missing views before calling it.
   */
  private FragmentEquipmentBinding(@NonNull LinearLayout rootView, @NonNull Button choose,
      @NonNull Button chooseNum, @NonNull Button chooseTime, @NonNull TextView devicePower,
      @NonNull TextView etoday, @NonNull TextView evbEct, @NonNull TextView miCuves,
      @NonNull TextView noInverter, @NonNull TextView number, @NonNull TextView nv2,
      @NonNull TextView power, @NonNull RecyclerView recycle, @NonNull TextView time,
      @NonNull TextView tv1, @NonNull TextView tvActiveMppt, @NonNull TextView tvTotalMppt,
      @NonNull TextView tvb1, @NonNull TextView updateTime, @NonNull View v1, @NonNull TextView vn1,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.choose = choose;
    this.chooseNum = chooseNum;
    this.chooseTime = chooseTime;
    this.devicePower = devicePower;
    this.etoday = etoday;
    this.evbEct = evbEct;
    this.miCuves = miCuves;
    this.noInverter = noInverter;
    this.number = number;
    this.nv2 = nv2;
    this.power = power;
    this.recycle = recycle;
    this.time = time;
    this.tv1 = tv1;
    this.tvActiveMppt = tvActiveMppt;
    this.tvTotalMppt = tvTotalMppt;
    this.tvb1 = tvb1;
    this.updateTime = updateTime;
    this.v1 = v1;
    this.vn1 = vn1;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows the ViewBinding return type to LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach; the caller then places getRoot() in a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root, not the parent, and bind receives
    // the view whose children it searches; the parent, if any, still shapes the LayoutParams.
    View root = inflater.inflate(R.layout.fragment_equipment, parent, false);
    // A true flag with a null parent fails here, since addView is called on parent without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // The first lookup; if choose is absent, id is R.id.choose when the block is left and no
      // later id is checked.
      id = R.id.choose;
      // Returns null when nothing under rootView, including rootView itself, has this id, which is
      // the case each check below catches.
      Button choose = rootView.findViewById(id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.choose_num;
      Button chooseNum = rootView.findViewById(id);
      if (chooseNum == null) {
        break missingId;
      }

      id = R.id.choose_time;
      Button chooseTime = rootView.findViewById(id);
      if (chooseTime == null) {
        break missingId;
      }

      id = R.id.device_power;
      TextView devicePower = rootView.findViewById(id);
      if (devicePower == null) {
        break missingId;
      }

      id = R.id.etoday;
      TextView etoday = rootView.findViewById(id);
      if (etoday == null) {
        break missingId;
      }

      id = R.id.evb_ect;
      TextView evbEct = rootView.findViewById(id);
      if (evbEct == null) {
        break missingId;
      }

      id = R.id.mi_cuves;
      TextView miCuves = rootView.findViewById(id);
      if (miCuves == null) {
        break missingId;
      }

      id = R.id.no_inverter;
      TextView noInverter = rootView.findViewById(id);
      if (noInverter == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.nv2;
      TextView nv2 = rootView.findViewById(id);
      if (nv2 == null) {
        break missingId;
      }

      id = R.id.power;
      TextView power = rootView.findViewById(id);
      if (power == null) {
        break missingId;
      }

      id = R.id.recycle;
      RecyclerView recycle = rootView.findViewById(id);
      if (recycle == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvActiveMppt;
      TextView tvActiveMppt = rootView.findViewById(id);
      if (tvActiveMppt == null) {
        break missingId;
      }

      id = R.id.tvTotalMppt;
      TextView tvTotalMppt = rootView.findViewById(id);
      if (tvTotalMppt == null) {
        break missingId;
      }

      id = R.id.tvb1;
      TextView tvb1 = rootView.findViewById(id);
      if (tvb1 == null) {
        break missingId;
      }

      id = R.id.update_time;
      TextView updateTime = rootView.findViewById(id);
      if (updateTime == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = rootView.findViewById(id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.vn1;
      TextView vn1 = rootView.findViewById(id);
      if (vn1 == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // Reached only when all 21 views were found; the cast needs the root to be a LinearLayout,
      // otherwise it throws ClassCastException.
      return new FragmentEquipmentBinding((LinearLayout) rootView, choose, chooseNum, chooseTime,
          devicePower, etoday, evbEct, miCuves, noInverter, number, nv2, power, recycle, time, tv1,
          tvActiveMppt, tvTotalMppt, tvb1, updateTime, v1, vn1, webview);
    }
    // Only a break leads here; id still holds the value for the missing view, which is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking tvb1 but having every earlier id yields a message ending in
    // the resource name for tvb1.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
