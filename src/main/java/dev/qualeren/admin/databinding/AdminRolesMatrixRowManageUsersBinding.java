/*
 * Wraps a LinearLayout root inflated from the admin_roles_matrix_row_manage_users layout; both
 * inflate overloads end in bind, which only casts the root, since no child views are looked up.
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

public final class AdminRolesMatrixRowManageUsersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdminRolesMatrixRowManageUsersBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminRolesMatrixRowManageUsersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminRolesMatrixRowManageUsersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params; when attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.admin_roles_matrix_row_manage_users, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminRolesMatrixRowManageUsersBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails this cast with ClassCastException.
    return new AdminRolesMatrixRowManageUsersBinding((LinearLayout) rootView);
  }
}
