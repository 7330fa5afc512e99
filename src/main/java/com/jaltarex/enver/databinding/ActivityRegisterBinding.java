/*
 * Gives typed access to the 11 views of the activity_register layout. The inflate overloads build
 * the tree and pass its root to bind. bind checks each id in a fixed order and throws naming the
 * first view not found; if all are present, it constructs the binding. The resulting fields are
 * final, and getRoot returns the LinearLayout root that bind was given.
 */
package com.jaltarex.enver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;

public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts its argument to LinearLayout before it reaches this field.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreement;

  @NonNull
  public final Button choose;

  @NonNull
  public final Button confirm;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button getVer;

  @NonNull
  public final ImageView hide;

  @NonNull
  public final ImageView ivTitlebarLeft;

  @NonNull
  public final EditText pass;

  @NonNull
  public final RelativeLayout relative;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final EditText ver;

  /**
   * Only bind calls this, after all 11 lookups succeeded, so every field refers to a non-null view
   * under rootView.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull TextView agreement,
      @NonNull Button choose, @NonNull Button confirm, @NonNull EditText email,
      @NonNull Button getVer, @NonNull ImageView hide, @NonNull ImageView ivTitlebarLeft,
      @NonNull EditText pass, @NonNull RelativeLayout relative, @NonNull TextView tvTitle,
      @NonNull EditText ver) {
    this.rootView = rootView;
    this.agreement = agreement;
    this.choose = choose;
    this.confirm = confirm;
    this.email = email;
    this.getVer = getVer;
    this.hide = hide;
    this.ivTitlebarLeft = ivTitlebarLeft;
    this.pass = pass;
    this.relative = relative;
    this.tvTitle = tvTitle;
    this.ver = ver;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. parent serves only for the root's layout
    // params here, and attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * When several views are missing, only the first in check order is reported. A tree lacking both
   * email and ver fails at email, and the ver lookup never runs.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // id is updated before each lookup so that the error path after the block can name the id
      // that came back null.
      id = R.id.agreement;
      // A view with this id that is not a TextView causes ClassCastException at this assignment
      // rather than the missing-view error.
      TextView agreement = rootView.findViewById(id);
      if (agreement == null) {
        break missingId;
      }

      id = R.id.choose;
      Button choose = rootView.findViewById(id);
      if (choose == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.email;
      EditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.get_ver;
      Button getVer = rootView.findViewById(id);
      if (getVer == null) {
        break missingId;
      }

      id = R.id.hide;
      ImageView hide = rootView.findViewById(id);
      if (hide == null) {
        break missingId;
      }

      id = R.id.iv_titlebar_left;
      ImageView ivTitlebarLeft = rootView.findViewById(id);
      if (ivTitlebarLeft == null) {
        break missingId;
      }

      id = R.id.pass;
      EditText pass = rootView.findViewById(id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.relative;
      RelativeLayout relative = rootView.findViewById(id);
      if (relative == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.ver;
      EditText ver = rootView.findViewById(id);
      if (ver == null) {
        break missingId;
      }

      // Reached only when no lookup failed. The cast throws ClassCastException if the root is not
      // a LinearLayout.
      return new ActivityRegisterBinding((LinearLayout) rootView, agreement, choose, confirm, email,
          getVer, hide, ivTitlebarLeft, pass, relative, tvTitle, ver);
    }
    // getResourceName yields the package:type/entry name of the failed id, for example one ending
    // in id/email, so the message names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
