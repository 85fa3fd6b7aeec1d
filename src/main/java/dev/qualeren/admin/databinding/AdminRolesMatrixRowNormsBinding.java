/*
 * Holds only the root LinearLayout of the admin_roles_matrix_row_norms layout; callers inflate it,
 * optionally adding it to a parent, or bind an existing view, and read it back through getRoot.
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

public final class AdminRolesMatrixRowNormsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AdminRolesMatrixRowNormsBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminRolesMatrixRowNormsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminRolesMatrixRowNormsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params here; attaching is a separate addView
    // step, so attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.admin_roles_matrix_row_norms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminRolesMatrixRowNormsBinding bind(@NonNull View rootView) {
    // Null is rejected explicitly despite the annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new AdminRolesMatrixRowNormsBinding((LinearLayout) rootView);
  }
}
