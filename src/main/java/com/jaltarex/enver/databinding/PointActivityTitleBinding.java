package com.jaltarex.enver.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;

/**
 * Binding for R.layout.point_activity_title: the back arrow and the title of the p2p screens.
 */
public final class PointActivityTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView returnBack;

  @NonNull
  public final TextView tatileName;

  private PointActivityTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView returnBack,
      @NonNull TextView tatileName) {
    this.rootView = rootView;
    this.returnBack = returnBack;
    this.tatileName = tatileName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointActivityTitleBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each lookup stores its id first, so a break leaves id naming the view that
    // was missing.
    missingId: {
      id = R.id.returnBack;
      ImageView returnBack = rootView.findViewById(id);
      if (returnBack == null) {
        break missingId;
      }

      id = R.id.tatileName;
      TextView tatileName = rootView.findViewById(id);
      if (tatileName == null) {
        break missingId;
      }

      // The layout root must be a RelativeLayout, or this cast throws ClassCastException.
      return new PointActivityTitleBinding((RelativeLayout) rootView, returnBack, tatileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
