/*
 * Binds one admin_profile_row layout, which holds a label, a value and an action button inside a
 * LinearLayout root. The row can be inflated on its own, optionally attached to a parent, or bound
 * from a view that already exists. Whichever way it starts, bind resolves all three children or
 * throws before any binding is returned.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.qualeren.admin.R;

public final class AdminProfileRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button rowAction;

  @NonNull
  public final TextView rowLabel;

  @NonNull
  public final TextView rowValue;

  private AdminProfileRowBinding(@NonNull LinearLayout rootView, @NonNull Button rowAction,
      @NonNull TextView rowLabel, @NonNull TextView rowValue) {
    this.rootView = rootView;
    this.rowAction = rowAction;
    this.rowLabel = rowLabel;
    this.rowValue = rowValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminProfileRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminProfileRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; when attachToParent is true it must be
    // non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.admin_profile_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminProfileRowBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves its id in place for the error message below.
    int id;
    missingId: {
      // The action button is looked up first, so a row lacking both rowAction and rowValue reports
      // rowAction.
      id = R.id.rowAction;
      Button rowAction = ViewBindings.findChildViewById(rootView, id);
      if (rowAction == null) {
        break missingId;
      }

      id = R.id.rowLabel;
      TextView rowLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel == null) {
        break missingId;
      }

      id = R.id.rowValue;
      TextView rowValue = ViewBindings.findChildViewById(rootView, id);
      if (rowValue == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and throws ClassCastException for any other view class.
      return new AdminProfileRowBinding((LinearLayout) rootView, rowAction, rowLabel, rowValue);
    }
    // The id left from the failed lookup is turned into a package:type/entry resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
