/*
 * Gives typed, non-null access to the 16 views of the fragment_homepage layout. The inflate
 * overloads create the layout and pass its root to bind, and bind alone can be used on a root
 * inflated elsewhere. bind resolves the ids in a fixed order and throws on the first missing one,
 * so a returned object always has every field set.
 */
package com.jaltarex.enver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;
import com.jaltarex.enver.customview.ProgressView;

/**
 * Final, with a private constructor: bind is the only place that creates instances.
 */
public final class FragmentHomepageBinding implements ViewBinding {
  /**
   * Root view handed to bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView co2Title;

  @NonNull
  public final TextView co2Total;

  @NonNull
  public final TextView eday;

  @NonNull
  public final TextView etodayTitle;

  @NonNull
  public final TextView etodayUnit;

  @NonNull
  public final TextView etotal;

  @NonNull
  public final TextView grid;

  @NonNull
  public final TextView gridTitle;

  @NonNull
  public final TextView income;

  @NonNull
  public final TextView incomeTitle;

  @NonNull
  public final ImageView ivCanvas;

  @NonNull
  public final TextView loadpower;

  @NonNull
  public final TextView loadpowerTitle;

  /**
   * Must be a ProgressView or subclass; a view of another type under this id makes bind throw
   * ClassCastException, not the missing-view NullPointerException.
   */
  @NonNull
  public final ProgressView mProgressView;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final TextView totalPowerTitle;

  /**
   * Plain assignment of references bind has already checked.
   */
  private FragmentHomepageBinding(@NonNull LinearLayout rootView, @NonNull TextView co2Title,
      @NonNull TextView co2Total, @NonNull TextView eday, @NonNull TextView etodayTitle,
      @NonNull TextView etodayUnit, @NonNull TextView etotal, @NonNull TextView grid,
      @NonNull TextView gridTitle, @NonNull TextView income, @NonNull TextView incomeTitle,
      @NonNull ImageView ivCanvas, @NonNull TextView loadpower, @NonNull TextView loadpowerTitle,
      @NonNull ProgressView mProgressView, @NonNull RelativeLayout relative,
      @NonNull TextView totalPowerTitle) {
    this.rootView = rootView;
    this.co2Title = co2Title;
    this.co2Total = co2Total;
    this.eday = eday;
    this.etodayTitle = etodayTitle;
    this.etodayUnit = etodayUnit;
    this.etotal = etotal;
    this.grid = grid;
    this.gridTitle = gridTitle;
    this.income = income;
    this.incomeTitle = incomeTitle;
    this.ivCanvas = ivCanvas;
    this.loadpower = loadpower;
    this.loadpowerTitle = loadpowerTitle;
    this.mProgressView = mProgressView;
    this.relative = relative;
    this.totalPowerTitle = totalPowerTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same object that was passed to bind, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, leaving the caller to attach
    // getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root even when a parent
    // is given; the parent only provides LayoutParams at this step.
    View root = inflater.inflate(R.layout.fragment_homepage, parent, false);
    // Needs a non-null parent when true, as parent.addView is called without a check; the root is
    // added before bind, so a missing view still throws after the root was attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomepageBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Order here fixes which id is reported: with co2_title and co2_total present but eday
      // missing, the break leaves id equal to R.id.eday.
      id = R.id.co2_title;
      TextView co2Title = rootView.findViewById(id);
      if (co2Title == null) {
        break missingId;
      }

      id = R.id.co2_total;
      TextView co2Total = rootView.findViewById(id);
      if (co2Total == null) {
        break missingId;
      }

      id = R.id.eday;
      TextView eday = rootView.findViewById(id);
      if (eday == null) {
        break missingId;
      }

      id = R.id.etoday_title;
      TextView etodayTitle = rootView.findViewById(id);
      if (etodayTitle == null) {
        break missingId;
      }

      id = R.id.etoday_unit;
      TextView etodayUnit = rootView.findViewById(id);
      if (etodayUnit == null) {
        break missingId;
      }

      id = R.id.etotal;
      TextView etotal = rootView.findViewById(id);
      if (etotal == null) {
        break missingId;
      }

      id = R.id.grid;
      TextView grid = rootView.findViewById(id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.grid_title;
      TextView gridTitle = rootView.findViewById(id);
      if (gridTitle == null) {
        break missingId;
      }

      id = R.id.income;
      TextView income = rootView.findViewById(id);
      if (income == null) {
        break missingId;
      }

      id = R.id.income_title;
      TextView incomeTitle = rootView.findViewById(id);
      if (incomeTitle == null) {
        break missingId;
      }

      id = R.id.ivCanvas;
      ImageView ivCanvas = rootView.findViewById(id);
      if (ivCanvas == null) {
        break missingId;
      }

      id = R.id.loadpower;
      TextView loadpower = rootView.findViewById(id);
      if (loadpower == null) {
        break missingId;
      }

      id = R.id.loadpowerTitle;
      TextView loadpowerTitle = rootView.findViewById(id);
      if (loadpowerTitle == null) {
        break missingId;
      }

      id = R.id.mProgressView;
      ProgressView mProgressView = rootView.findViewById(id);
      if (mProgressView == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = rootView.findViewById(id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.total_power_title;
      TextView totalPowerTitle = rootView.findViewById(id);
      if (totalPowerTitle == null) {
        break missingId;
      }

      // Reached only after all 16 lookups return non-null; the root must be a LinearLayout for
      // this cast to succeed.
      return new FragmentHomepageBinding((LinearLayout) rootView, co2Title, co2Total, eday,
          etodayTitle, etodayUnit, etotal, grid, gridTitle, income, incomeTitle, ivCanvas,
          loadpower, loadpowerTitle, mProgressView, relative, totalPowerTitle);
    }
    // Reached only through a break; the numeric id is turned into its package:type/entry resource
    // name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception replaces a null return, so no caller sees a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
