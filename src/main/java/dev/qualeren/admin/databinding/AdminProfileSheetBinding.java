/*
 * Binds the admin_profile_sheet layout: an avatar, name and position lines, a hint, an empty-state
 * text, a close button and a LinearLayout that holds rows, all inside a ScrollView root. inflate
 * creates the view tree and passes its root to bind. bind resolves the seven children by id in a
 * fixed order and throws on the first one missing, so a returned binding always has every field
 * filled.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.qualeren.admin.R;
import dev.qualeren.admin.ui.AvatarView;

public final class AdminProfileSheetBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as the app's AvatarView, so the view under this id must be that class or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AvatarView profileAvatar;

  @NonNull
  public final Button profileClose;

  @NonNull
  public final TextView profileEmpty;

  @NonNull
  public final TextView profileHint;

  @NonNull
  public final TextView profileName;

  @NonNull
  public final TextView profilePosition;

  /**
   * Exposed as a LinearLayout container rather than a single view, so callers can add or remove
   * its child views directly.
   */
  @NonNull
  public final LinearLayout profileRows;

  /**
   * Private, so instances come only from bind after all seven lookups have returned non-null
   * views.
   */
  private AdminProfileSheetBinding(@NonNull ScrollView rootView,
      @NonNull AvatarView profileAvatar, @NonNull Button profileClose,
      @NonNull TextView profileEmpty, @NonNull TextView profileHint, @NonNull TextView profileName,
      @NonNull TextView profilePosition, @NonNull LinearLayout profileRows) {
    this.rootView = rootView;
    this.profileAvatar = profileAvatar;
    this.profileClose = profileClose;
    this.profileEmpty = profileEmpty;
    this.profileHint = profileHint;
    this.profileName = profileName;
    this.profilePosition = profilePosition;
    this.profileRows = profileRows;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminProfileSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminProfileSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build fitting layout params, while attaching is left to
    // addView below; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.admin_profile_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminProfileSheetBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves its id in place for the error message below.
    int id;
    missingId: {
      // The order here decides which id the error names: with profileAvatar and profileRows both
      // missing, only profileAvatar is reported.
      id = R.id.profileAvatar;
      AvatarView profileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (profileAvatar == null) {
        break missingId;
      }

      id = R.id.profileClose;
      Button profileClose = ViewBindings.findChildViewById(rootView, id);
      if (profileClose == null) {
        break missingId;
      }

      id = R.id.profileEmpty;
      TextView profileEmpty = ViewBindings.findChildViewById(rootView, id);
      if (profileEmpty == null) {
        break missingId;
      }

      id = R.id.profileHint;
      TextView profileHint = ViewBindings.findChildViewById(rootView, id);
      if (profileHint == null) {
        break missingId;
      }

      id = R.id.profileName;
      TextView profileName = ViewBindings.findChildViewById(rootView, id);
      if (profileName == null) {
        break missingId;
      }

      id = R.id.profilePosition;
      TextView profilePosition = ViewBindings.findChildViewById(rootView, id);
      if (profilePosition == null) {
        break missingId;
      }

      id = R.id.profileRows;
      LinearLayout profileRows = ViewBindings.findChildViewById(rootView, id);
      if (profileRows == null) {
        break missingId;
      }

      // The root must be a ScrollView; any other class makes this cast throw ClassCastException.
      return new AdminProfileSheetBinding((ScrollView) rootView, profileAvatar, profileClose,
          profileEmpty, profileHint, profileName, profilePosition, profileRows);
    }
    // The id that failed is resolved to a package:type/entry name, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
