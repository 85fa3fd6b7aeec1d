/*
 * Wraps the object picker layout, a LinearLayout root with two RecyclerViews, a search field and a
 * progress bar, exposing each as a typed field. The inflate overloads produce the view tree and
 * route it through bind. bind resolves objectsList, progressBar, searchField and stationsList in
 * that order and builds the binding only when all four exist; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import dev.qualeren.admin.R;

public final class AdminObjectPickerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView objectsList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText searchField;

  @NonNull
  public final RecyclerView stationsList;

  private AdminObjectPickerFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView objectsList, @NonNull ProgressBar progressBar,
      @NonNull TextInputEditText searchField, @NonNull RecyclerView stationsList) {
    this.rootView = rootView;
    this.objectsList = objectsList;
    this.progressBar = progressBar;
    this.searchField = searchField;
    this.stationsList = stationsList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminObjectPickerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching; the caller places getRoot into a
    // container afterwards.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminObjectPickerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.admin_object_picker_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated tree that carries these ids, not only one from inflate, but the
   * root must be a LinearLayout for the final cast to succeed.
   */
  @NonNull
  public static AdminObjectPickerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.objectsList;
      RecyclerView objectsList = ViewBindings.findChildViewById(rootView, id);
      if (objectsList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchField;
      TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.stationsList;
      RecyclerView stationsList = ViewBindings.findChildViewById(rootView, id);
      if (stationsList == null) {
        // This is the last check; passing it means every lookup returned a view, so the
        // constructor below never receives null.
        break missingId;
      }

      return new AdminObjectPickerFragmentBinding((LinearLayout) rootView, objectsList, progressBar,
          searchField, stationsList);
    }
    // getResourceName maps the failing id to its full resource name. For example, a missing
    // searchField after objectsList and progressBar were found gives a message naming searchField.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
