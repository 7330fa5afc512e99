/*
 * Gives typed, named access to the 21 views of the activity_allstation_detail layout, so callers
 * use fields instead of searching by id. Either inflate overload builds the view tree and hands
 * its root to bind. bind looks up every child by id, stops at the first one absent, and only then
 * runs the private constructor. Once built, the binding never changes, and getRoot returns the
 * same LinearLayout that bind received.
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
import com.jaltarex.enver.customview.MyRoundView2;

public final class ActivityAllstationDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts whatever view it is given to LinearLayout, so a tree with
   * any other root type fails there before this field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView co2Today;

  @NonNull
  public final TextView co2Total;

  @NonNull
  public final TextView eday;

  @NonNull
  public final TextView emonth;

  @NonNull
  public final TextView etotal;

  @NonNull
  public final TextView eyear;

  @NonNull
  public final ImageView img1;

  @NonNull
  public final ImageView img2;

  @NonNull
  public final ImageView img3;

  @NonNull
  public final ImageView img4;

  @NonNull
  public final ImageView ivTitlebarLeft;

  @NonNull
  public final ImageView ivTitlebarRight;

  @NonNull
  public final TextView offline;

  @NonNull
  public final TextView onlineNum;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final MyRoundView2 roundview;

  @NonNull
  public final TextView stationNum;

  @NonNull
  public final TextView treeToday;

  @NonNull
  public final TextView treeTotal;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView warningNum;

  /**
   * Only bind calls this, and only after all 21 lookups returned non-null. Every field therefore
   * holds a view found under rootView, and because the fields are final they stay the same for the
   * life of the binding.
   */
  private ActivityAllstationDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView co2Today,
      @NonNull TextView co2Total, @NonNull TextView eday, @NonNull TextView emonth,
      @NonNull TextView etotal, @NonNull TextView eyear, @NonNull ImageView img1,
      @NonNull ImageView img2, @NonNull ImageView img3, @NonNull ImageView img4,
      @NonNull ImageView ivTitlebarLeft, @NonNull ImageView ivTitlebarRight,
      @NonNull TextView offline, @NonNull TextView onlineNum, @NonNull RelativeLayout relative,
      @NonNull MyRoundView2 roundview, @NonNull TextView stationNum, @NonNull TextView treeToday,
      @NonNull TextView treeTotal, @NonNull TextView tvTitle, @NonNull TextView warningNum) {
    this.rootView = rootView;
    this.co2Today = co2Today;
    this.co2Total = co2Total;
    this.eday = eday;
    this.emonth = emonth;
    this.etotal = etotal;
    this.eyear = eyear;
    this.img1 = img1;
    this.img2 = img2;
    this.img3 = img3;
    this.img4 = img4;
    this.ivTitlebarLeft = ivTitlebarLeft;
    this.ivTitlebarRight = ivTitlebarRight;
    this.offline = offline;
    this.onlineNum = onlineNum;
    this.relative = relative;
    this.roundview = roundview;
    this.stationNum = stationNum;
    this.treeToday = treeToday;
    this.treeTotal = treeTotal;
    this.tvTitle = tvTitle;
    this.warningNum = warningNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no container to derive the root's layout params from,
   * and the root is left detached from any view.
   */
  @NonNull
  public static ActivityAllstationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllstationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. Here parent
    // only supplies layout params for the root; attaching is done separately below, so the root
    // returned by inflate is the layout's own root and can go straight to bind.
    View root = inflater.inflate(R.layout.activity_allstation_detail, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. A null parent here throws NullPointerException,
      // so a caller passing true must also pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree already inflated from this layout, not only one made by inflate. When
   * several views are missing, the order of the checks decides which one is reported: for a tree
   * lacking both eday and img3, the eday check fails first, control leaves the block, and img3 is
   * never looked up.
   */
  @NonNull
  public static ActivityAllstationDetailBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // id is set before each lookup, not after, so that when a lookup comes back null and control
      // jumps out of the block, id still holds the resource id that failed.
      id = R.id.co2_today;
      // findViewById is generic and searches rootView and its descendants. A view with this id but
      // a class other than TextView fails with ClassCastException at this assignment rather than
      // being reported as missing.
      TextView co2Today = rootView.findViewById(id);
      if (co2Today == null) {
        // Breaking out of the labelled block skips every later lookup and the constructor call,
        // and lands on the error path after the block.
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

      id = R.id.emonth;
      TextView emonth = rootView.findViewById(id);
      if (emonth == null) {
        break missingId;
      }

      id = R.id.etotal;
      TextView etotal = rootView.findViewById(id);
      if (etotal == null) {
        break missingId;
      }

      id = R.id.eyear;
      TextView eyear = rootView.findViewById(id);
      if (eyear == null) {
        break missingId;
      }

      id = R.id.img1;
      ImageView img1 = rootView.findViewById(id);
      if (img1 == null) {
        break missingId;
      }

      id = R.id.img2;
      ImageView img2 = rootView.findViewById(id);
      if (img2 == null) {
        break missingId;
      }

      id = R.id.img3;
      ImageView img3 = rootView.findViewById(id);
      if (img3 == null) {
        break missingId;
      }

      id = R.id.img4;
      ImageView img4 = rootView.findViewById(id);
      if (img4 == null) {
        break missingId;
      }

      id = R.id.iv_titlebar_left;
      ImageView ivTitlebarLeft = rootView.findViewById(id);
      if (ivTitlebarLeft == null) {
        break missingId;
      }

      id = R.id.iv_titlebar_right;
      ImageView ivTitlebarRight = rootView.findViewById(id);
      if (ivTitlebarRight == null) {
        break missingId;
      }

      id = R.id.offline;
      TextView offline = rootView.findViewById(id);
      if (offline == null) {
        break missingId;
      }

      id = R.id.online_num;
      TextView onlineNum = rootView.findViewById(id);
      if (onlineNum == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = rootView.findViewById(id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.roundview;
      MyRoundView2 roundview = rootView.findViewById(id);
      if (roundview == null) {
        break missingId;
      }

      id = R.id.stationNum;
      TextView stationNum = rootView.findViewById(id);
      if (stationNum == null) {
        break missingId;
      }

      id = R.id.tree_today;
      TextView treeToday = rootView.findViewById(id);
      if (treeToday == null) {
        break missingId;
      }

      id = R.id.tree_total;
      TextView treeTotal = rootView.findViewById(id);
      if (treeTotal == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.warning_num;
      TextView warningNum = rootView.findViewById(id);
      if (warningNum == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // passed in is not a LinearLayout.
      return new ActivityAllstationDetailBinding((LinearLayout) rootView, co2Today, co2Total, eday,
          emonth, etotal, eyear, img1, img2, img3, img4, ivTitlebarLeft, ivTitlebarRight, offline,
          onlineNum, relative, roundview, stationNum, treeToday, treeTotal, tvTitle, warningNum);
    }
    // getResourceName turns the numeric id into its package:type/entry form; for the eday case the
    // name ends in id/eday. The message therefore names the layout entry instead of giving a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is signalled by throwing rather than returning null, so a caller never gets a
    // binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
