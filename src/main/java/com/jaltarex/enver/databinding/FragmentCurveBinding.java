/*
 * Binds the views of the fragment_curve layout to typed, non-null fields, so callers reach them
 * without their own lookups. A caller either inflates the layout through one of the inflate
 * methods, which both end in bind, or passes an already inflated root straight to bind. bind looks
 * up each of the 25 ids in turn under the root and builds the object only when every one is found;
 * otherwise it throws, naming the first absent id. The object stores nothing beyond the root and
 * these view references, all fixed at construction.
 */
package com.jaltarex.enver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;
import com.jaltarex.enver.customview.MyRoundView;

/**
 * Declared final with a private constructor, so the only way to get an instance is through bind,
 * directly or via inflate.
 */
public final class FragmentCurveBinding implements ViewBinding {
  /**
   * Holds the exact view passed to bind, cast to RelativeLayout; it is the only field not exposed
   * directly and is reached through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and assigned once in the constructor, so it keeps referring to the
   * view found at bind time even if the hierarchy is later rebuilt.
   */
  @NonNull
  public final TextView address;

  @NonNull
  public final TextView all;

  @NonNull
  public final ImageView backview;

  @NonNull
  public final LinearLayout choose;

  @NonNull
  public final Button contrast;

  @NonNull
  public final TextView contrastYear;

  @NonNull
  public final TextView controstMonth;

  @NonNull
  public final TextView day;

  @NonNull
  public final Button energy;

  @NonNull
  public final Button left;

  @NonNull
  public final LinearLayout linearControst;

  @NonNull
  public final LinearLayout linearEnergy;

  @NonNull
  public final LinearLayout linearTime;

  @NonNull
  public final TextView month;

  /**
   * Typed as MyRoundView, so the view carrying this id must be that class or a subclass; otherwise
   * the assignment in bind fails with ClassCastException before its null check runs.
   */
  @NonNull
  public final MyRoundView myround;

  @NonNull
  public final RelativeLayout quanLayout;

  @NonNull
  public final Button right;

  @NonNull
  public final TextView rlTitle;

  @NonNull
  public final TextView rongliang;

  @NonNull
  public final TextView rongliangUnit;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final WebView webview;

  @NonNull
  public final TextView year;

  /**
   * Only copies references and does no null checks of its own, because bind calls it after every
   * lookup has succeeded.
   */
  private FragmentCurveBinding(@NonNull RelativeLayout rootView, @NonNull TextView address,
      @NonNull TextView all, @NonNull ImageView backview, @NonNull LinearLayout choose,
      @NonNull Button contrast, @NonNull TextView contrastYear, @NonNull TextView controstMonth,
      @NonNull TextView day, @NonNull Button energy, @NonNull Button left,
      @NonNull LinearLayout linearControst, @NonNull LinearLayout linearEnergy,
      @NonNull LinearLayout linearTime, @NonNull TextView month, @NonNull MyRoundView myround,
      @NonNull RelativeLayout quanLayout, @NonNull Button right, @NonNull TextView rlTitle,
      @NonNull TextView rongliang, @NonNull TextView rongliangUnit, @NonNull TextView stationName,
      @NonNull TextView time, @NonNull TextView tvDate, @NonNull WebView webview,
      @NonNull TextView year) {
    this.rootView = rootView;
    this.address = address;
    this.all = all;
    this.backview = backview;
    this.choose = choose;
    this.contrast = contrast;
    this.contrastYear = contrastYear;
    this.controstMonth = controstMonth;
    this.day = day;
    this.energy = energy;
    this.left = left;
    this.linearControst = linearControst;
    this.linearEnergy = linearEnergy;
    this.linearTime = linearTime;
    this.month = month;
    this.myround = myround;
    this.quanLayout = quanLayout;
    this.right = right;
    this.rlTitle = rlTitle;
    this.rongliang = rongliang;
    this.rongliangUnit = rongliangUnit;
    this.stationName = stationName;
    this.time = time;
    this.tvDate = tvDate;
    this.webview = webview;
    this.year = year;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the View declared by ViewBinding to RelativeLayout, so callers can use the root as
    // one without casting.
    return rootView;
  }

  @NonNull
  public static FragmentCurveBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the layout_ attributes of the root element get no
    // parent to build LayoutParams from; the caller must add the root somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCurveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when attaching, so the call returns the new
    // root rather than the parent, which is what bind needs; a given parent still supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.fragment_curve, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly; the root is added before bind runs, so a bind failure leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCurveBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Lookups run in this fixed order: if address and all are found but backview is absent,
      // control breaks out with id holding R.id.backview, and the message names backview even if
      // later ids are missing too.
      id = R.id.address;
      // findViewById searches the root and its descendants; if several views share an id, only one
      // is returned.
      TextView address = rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.all;
      TextView all = rootView.findViewById(id);
      if (all == null) {
        break missingId;
      }

      id = R.id.backview;
      ImageView backview = rootView.findViewById(id);
      if (backview == null) {
        break missingId;
      }

      id = R.id.choose;
      LinearLayout choose = rootView.findViewById(id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.contrast;
      Button contrast = rootView.findViewById(id);
      if (contrast == null) {
        break missingId;
      }

      id = R.id.contrast_year;
      TextView contrastYear = rootView.findViewById(id);
      if (contrastYear == null) {
        break missingId;
      }

      id = R.id.controst_month;
      TextView controstMonth = rootView.findViewById(id);
      if (controstMonth == null) {
        break missingId;
      }

      id = R.id.day;
      TextView day = rootView.findViewById(id);
      if (day == null) {
        break missingId;
      }

      id = R.id.energy;
      Button energy = rootView.findViewById(id);
      if (energy == null) {
        break missingId;
      }

      id = R.id.left;
      Button left = rootView.findViewById(id);
      if (left == null) {
        break missingId;
      }

      id = R.id.linear_controst;
      LinearLayout linearControst = rootView.findViewById(id);
      if (linearControst == null) {
        break missingId;
      }

      id = R.id.linear_energy;
      LinearLayout linearEnergy = rootView.findViewById(id);
      if (linearEnergy == null) {
        break missingId;
      }

      id = R.id.linear_time;
      LinearLayout linearTime = rootView.findViewById(id);
      if (linearTime == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = rootView.findViewById(id);
      if (month == null) {
        break missingId;
      }

      id = R.id.myround;
      MyRoundView myround = rootView.findViewById(id);
      if (myround == null) {
        break missingId;
      }

      id = R.id.quanLayout;
      RelativeLayout quanLayout = rootView.findViewById(id);
      if (quanLayout == null) {
        break missingId;
      }

      id = R.id.right;
      Button right = rootView.findViewById(id);
      if (right == null) {
        break missingId;
      }

      id = R.id.rl_title;
      TextView rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.rongliang;
      TextView rongliang = rootView.findViewById(id);
      if (rongliang == null) {
        break missingId;
      }

      id = R.id.rongliang_unit;
      TextView rongliangUnit = rootView.findViewById(id);
      if (rongliangUnit == null) {
        break missingId;
      }

      id = R.id.stationName;
      TextView stationName = rootView.findViewById(id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      id = R.id.year;
      TextView year = rootView.findViewById(id);
      if (year == null) {
        break missingId;
      }

      // Reached only when all 25 lookups succeeded; the cast throws ClassCastException when
      // rootView is not a RelativeLayout.
      return new FragmentCurveBinding((RelativeLayout) rootView, address, all, backview, choose,
          contrast, contrastYear, controstMonth, day, energy, left, linearControst, linearEnergy,
          linearTime, month, myround, quanLayout, right, rlTitle, rongliang, rongliangUnit,
          stationName, time, tvDate, webview, year);
    }
    // Runs only after a break; getResourceName turns the numeric id into a package:type/entry
    // string, so the message shows the view's XML id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
