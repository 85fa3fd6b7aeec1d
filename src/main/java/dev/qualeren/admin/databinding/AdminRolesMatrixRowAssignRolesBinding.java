/*
 * Binds the admin_roles_matrix_row_assign_roles layout by wrapping its root LinearLayout; no child
 * view gets a field, so any child must be reached through getRoot. inflate inflates without
 * attaching, adds the root to parent only when asked, then calls bind.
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

public final class AdminRolesMatrixRowAssignRolesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdminRolesMatrixRowAssignRolesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminRolesMatrixRowAssignRolesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminRolesMatrixRowAssignRolesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's LayoutParams here; attaching is left to the
    // addView call below.
    View root = inflater.inflate(R.layout.admin_roles_matrix_row_assign_roles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminRolesMatrixRowAssignRolesBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than LinearLayout throws ClassCastException here; a null root was
    // already rejected above.
    return new AdminRolesMatrixRowAssignRolesBinding((LinearLayout) rootView);
  }
}
