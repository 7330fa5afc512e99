/*
 * Gives typed access to the 9 views of the activity_station_detail layout, whose root is a
 * RelativeLayout. The inflate overloads build the tree and pass its root to bind. bind looks up
 * each id in a fixed order and throws naming the first view not found; otherwise it runs the
 * private constructor. The fields are final, and getRoot returns the RelativeLayout that bind
 * received.
 */
package com.jaltarex.enver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;
import com.jaltarex.enver.customview.MyBottomLayout;
import com.jaltarex.enver.customview.MyViewPager;

public final class ActivityStationDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree. Unlike the LinearLayout roots of the other bindings, bind casts this
   * one to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyBottomLayout bottomLayout;

  @NonNull
  public final ImageView ivTitlebarLeft;

  @NonNull
  public final ImageView ivTitlebarRight;

  @NonNull
  public final LinearLayout linearSearch;

  @NonNull
  public final MyViewPager myViewPager;

  @NonNull
  public final TextView rightTitle;

  @NonNull
  public final EditText searchContent;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Called only from bind once all 9 lookups have returned views, so no field is null and none can
   * be replaced later.
   */
  private ActivityStationDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull MyBottomLayout bottomLayout, @NonNull ImageView ivTitlebarLeft,
      @NonNull ImageView ivTitlebarRight, @NonNull LinearLayout linearSearch,
      @NonNull MyViewPager myViewPager, @NonNull TextView rightTitle,
      @NonNull EditText searchContent, @NonNull RelativeLayout titleBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.ivTitlebarLeft = ivTitlebarLeft;
    this.ivTitlebarRight = ivTitlebarRight;
    this.linearSearch = linearSearch;
    this.myViewPager = myViewPager;
    this.rightTitle = rightTitle;
    this.searchContent = searchContent;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; parent only supplies the root's layout params, and
    // attaching, if requested, is done by addView below.
    View root = inflater.inflate(R.layout.activity_station_detail, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The check order decides which missing view is named. A tree lacking both myViewPager and
   * tv_title stops at myViewPager, and tv_title is never looked up.
   */
  @NonNull
  public static ActivityStationDetailBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // id is set before the lookup so that, after a break, the error path still knows which id
      // failed.
      id = R.id.bottom_layout;
      // findViewById is generic, so a view with this id that is not a MyBottomLayout fails with
      // ClassCastException at this assignment instead of being reported as missing.
      MyBottomLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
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

      id = R.id.linear_search;
      LinearLayout linearSearch = rootView.findViewById(id);
      if (linearSearch == null) {
        break missingId;
      }

      id = R.id.myViewPager;
      MyViewPager myViewPager = rootView.findViewById(id);
      if (myViewPager == null) {
        break missingId;
      }

      id = R.id.right_title;
      TextView rightTitle = rootView.findViewById(id);
      if (rightTitle == null) {
        break missingId;
      }

      id = R.id.search_content;
      EditText searchContent = rootView.findViewById(id);
      if (searchContent == null) {
        break missingId;
      }

      id = R.id.title_bar;
      RelativeLayout titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the root
      // passed in is not a RelativeLayout.
      return new ActivityStationDetailBinding((RelativeLayout) rootView, bottomLayout, ivTitlebarLeft,
          ivTitlebarRight, linearSearch, myViewPager, rightTitle, searchContent, titleBar, tvTitle);
    }
    // Converts the failed numeric id to its package:type/entry name, for example one ending in
    // id/myViewPager, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a caller never gets a binding with an empty field; the exception carries
    // the name of the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
