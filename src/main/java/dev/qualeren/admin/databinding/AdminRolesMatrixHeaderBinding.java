/*
 * Binds the roles-matrix header layout, and the binding exposes only its root LinearLayout, with
 * no child view fields. inflate builds the view from admin_roles_matrix_header, optionally adds it
 * to parent, and passes it to bind, which rejects null and casts the root.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import dev.qualeren.admin.R;

public final class AdminRolesMatrixHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdminRolesMatrixHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminRolesMatrixHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminRolesMatrixHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.admin_roles_matrix_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminRolesMatrixHeaderBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass the cast below and yield a binding whose getRoot
    // returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdminRolesMatrixHeaderBinding((LinearLayout) rootView);
  }
}
