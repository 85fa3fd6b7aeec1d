/*
 * Gives typed access to the root LinearLayout of the admin_roles_matrix_row_sections layout and
 * nothing else; the one-argument inflate delegates with no parent, and every path constructs the
 * binding through bind.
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

public final class AdminRolesMatrixRowSectionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdminRolesMatrixRowSectionsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminRolesMatrixRowSectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminRolesMatrixRowSectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent; the add, if requested, follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.admin_roles_matrix_row_sections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminRolesMatrixRowSectionsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any non-LinearLayout root throws ClassCastException.
    return new AdminRolesMatrixRowSectionsBinding((LinearLayout) rootView);
  }
}
