/*
 * Ties the LinearLayout root of the admin_global_search_dialog layout and its two required
 * children, a results LinearLayout and a text input, to typed fields. You can build it through
 * inflate, which feeds bind, or hand an already inflated tree to bind directly. bind throws rather
 * than return a binding with either child absent.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import dev.qualeren.admin.R;

public final class AdminGlobalSearchDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is a separate LinearLayout from rootView, and bind finds it among the root's descendants
   * by id.
   */
  @NonNull
  public final LinearLayout resultsContainer;

  @NonNull
  public final TextInputEditText searchField;

  private AdminGlobalSearchDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout resultsContainer, @NonNull TextInputEditText searchField) {
    this.rootView = rootView;
    this.resultsContainer = resultsContainer;
    this.searchField = searchField;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminGlobalSearchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminGlobalSearchDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root the parent's layout params
    // without adding it yet.
    View root = inflater.inflate(R.layout.admin_global_search_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminGlobalSearchDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.resultsContainer;
      LinearLayout resultsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultsContainer == null) {
        break missingId;
      }

      id = R.id.searchField;
      TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      // This is reached only after both lookups succeed. If resultsContainer is absent,
      // searchField is never looked up and the error names resultsContainer.
      return new AdminGlobalSearchDialogBinding((LinearLayout) rootView, resultsContainer,
          searchField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
