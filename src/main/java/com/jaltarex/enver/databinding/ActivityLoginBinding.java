/*
 * Gives typed access to the 12 views of the activity_login layout. The inflate overloads create
 * the view tree and delegate to bind. bind finds each view by id below the root and throws with
 * the name of the first id not found; if all are found, it builds the binding through the private
 * constructor. The fields never change afterwards, and getRoot returns the LinearLayout root that
 * bind received.
 */
package com.jaltarex.enver.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jaltarex.enver.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts its argument to LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button angui;

  @NonNull
  public final TextView dark;

  @NonNull
  public final TextView forgetPass;

  @NonNull
  public final ImageView hide;

  @NonNull
  public final Button login;

  @NonNull
  public final EditText pass;

  @NonNull
  public final TextView pointTest;

  @NonNull
  public final Button register;

  @NonNull
  public final CheckBox rememberPass;

  @NonNull
  public final EditText user;

  @NonNull
  public final TextView version;

  @NonNull
  public final TextView wifis;

  /**
   * Called only from bind, after every one of the 12 lookups has returned a view, so no field is
   * ever null.
   */
  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull Button angui,
      @NonNull TextView dark, @NonNull TextView forgetPass, @NonNull ImageView hide,
      @NonNull Button login, @NonNull EditText pass, @NonNull TextView pointTest,
      @NonNull Button register, @NonNull CheckBox rememberPass, @NonNull EditText user,
      @NonNull TextView version, @NonNull TextView wifis) {
    this.rootView = rootView;
    this.angui = angui;
    this.dark = dark;
    this.forgetPass = forgetPass;
    this.hide = hide;
    this.login = login;
    this.pass = pass;
    this.pointTest = pointTest;
    this.register = register;
    this.rememberPass = rememberPass;
    this.user = user;
    this.version = version;
    this.wifis = wifis;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; parent only provides layout params, and any
    // attaching happens in the addView call below.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, the addView call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of the checks decides which view is reported when more than one is missing. For a
   * tree that has neither hide nor user, the hide check comes first, so the exception names hide.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // id is assigned before the lookup so that, after a break, it still holds the id whose view
      // was not found.
      id = R.id.angui;
      // A view found under this id that is not a Button fails with ClassCastException on this
      // assignment instead of counting as missing.
      Button angui = rootView.findViewById(id);
      if (angui == null) {
        break missingId;
      }

      id = R.id.dark;
      TextView dark = rootView.findViewById(id);
      if (dark == null) {
        break missingId;
      }

      id = R.id.forget_pass;
      TextView forgetPass = rootView.findViewById(id);
      if (forgetPass == null) {
        break missingId;
      }

      id = R.id.hide;
      ImageView hide = rootView.findViewById(id);
      if (hide == null) {
        break missingId;
      }

      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.pass;
      EditText pass = rootView.findViewById(id);
      if (pass == null) {
        break missingId;
      }

      id = R.id.pointTest;
      TextView pointTest = rootView.findViewById(id);
      if (pointTest == null) {
        break missingId;
      }

      id = R.id.register;
      Button register = rootView.findViewById(id);
      if (register == null) {
        break missingId;
      }

      id = R.id.remember_pass;
      CheckBox rememberPass = rootView.findViewById(id);
      if (rememberPass == null) {
        break missingId;
      }

      id = R.id.user;
      EditText user = rootView.findViewById(id);
      if (user == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      id = R.id.wifis;
      TextView wifis = rootView.findViewById(id);
      if (wifis == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even though every
      // child was found.
      return new ActivityLoginBinding((LinearLayout) rootView, angui, dark, forgetPass, hide,
          login, pass, pointTest, register, rememberPass, user, version, wifis);
    }
    // Converts the failed id to its package:type/entry name for the message, for example one
    // ending in id/hide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
