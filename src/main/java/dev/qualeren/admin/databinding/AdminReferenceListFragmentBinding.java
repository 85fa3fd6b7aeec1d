/*
 * Holds typed references to the admin_reference_list_fragment layout, whose root is a
 * LinearLayout. It exposes a RecyclerView, a ProgressBar, a search TextInputEditText, a breadcrumb
 * TextView and its row, an ImageButton, a retry MaterialButton, an error container, and two
 * further TextViews. Callers either inflate the layout, which then calls bind, or call bind on an
 * existing root. bind resolves all ten children once and returns them together; if any id is
 * absent, it throws instead.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import dev.qualeren.admin.R;

public final class AdminReferenceListFragmentBinding implements ViewBinding {
  /**
   * Kept private, with getRoot as its only accessor. The fragment's content view is therefore
   * whatever getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView breadcrumb;

  /**
   * A container distinct from breadcrumb and btnUp, both of which are looked up separately under
   * the same root.
   */
  @NonNull
  public final LinearLayout breadcrumbRow;

  @NonNull
  public final MaterialButton btnRetry;

  @NonNull
  public final ImageButton btnUp;

  @NonNull
  public final TextView cachedBanner;

  @NonNull
  public final TextView emptyView;

  /**
   * Only the container is a field. btnRetry is resolved separately, so callers need not search
   * inside errorView for it.
   */
  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText search;

  private AdminReferenceListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView breadcrumb, @NonNull LinearLayout breadcrumbRow,
      @NonNull MaterialButton btnRetry, @NonNull ImageButton btnUp,
      @NonNull TextView cachedBanner, @NonNull TextView emptyView,
      @NonNull LinearLayout errorView, @NonNull RecyclerView list,
      @NonNull ProgressBar progressBar, @NonNull TextInputEditText search) {
    this.rootView = rootView;
    this.breadcrumb = breadcrumb;
    this.breadcrumbRow = breadcrumbRow;
    this.btnRetry = btnRetry;
    this.btnUp = btnUp;
    this.cachedBanner = cachedBanner;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.list = list;
    this.progressBar = progressBar;
    this.search = search;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminReferenceListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that passes no parent and does not attach. The root then gets no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminReferenceListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is deliberately not forwarded to the inflater. The root is added below with
    // addView, and parent must not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.admin_reference_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminReferenceListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical id order. A missing view stops the search at that point, and id
    // still holds the failing id. For example, with no cachedBanner in the layout, the first four
    // views are found, id is R.id.cachedBanner at the break, and emptyView through search are
    // skipped.
    missingId: {
      id = R.id.breadcrumb;
      TextView breadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumb == null) {
        break missingId;
      }

      id = R.id.breadcrumbRow;
      LinearLayout breadcrumbRow = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumbRow == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnUp;
      ImageButton btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.cachedBanner;
      TextView cachedBanner = ViewBindings.findChildViewById(rootView, id);
      if (cachedBanner == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search;
      TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // Runs only after all ten lookups have returned non-null. A layout root that is not a
      // LinearLayout throws ClassCastException here.
      return new AdminReferenceListFragmentBinding((LinearLayout) rootView, breadcrumb,
          breadcrumbRow, btnRetry, btnUp, cachedBanner, emptyView, errorView, list, progressBar,
          search);
    }
    // The id is turned into its resource name so that the NullPointerException reports which
    // required view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
