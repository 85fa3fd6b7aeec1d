/*
 * Binds a LinearLayout-rooted summary row to three TextViews, rowName, rowCoverage and rowAge.
 * Both inflate overloads reach bind, which only builds the binding when all three ids exist below
 * the root.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.qualeren.admin.R;

public final class AdminSummaryRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowAge;

  @NonNull
  public final TextView rowCoverage;

  @NonNull
  public final TextView rowName;

  /**
   * Private, so the three text fields are set only by bind after a successful lookup of each.
   */
  private AdminSummaryRowItemBinding(@NonNull LinearLayout rootView, @NonNull TextView rowAge,
      @NonNull TextView rowCoverage, @NonNull TextView rowName) {
    this.rootView = rootView;
    this.rowAge = rowAge;
    this.rowCoverage = rowCoverage;
    this.rowName = rowName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminSummaryRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminSummaryRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the row root; a requested attach then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.admin_summary_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminSummaryRowItemBinding bind(@NonNull View rootView) {
    // Stays set to the id that failed, because each break leaves the block right after assigning
    // it.
    int id;
    missingId: {
      // Checked in order rowAge, rowCoverage, rowName; the first null wins, so missing rowCoverage
      // and rowName reports rowCoverage.
      id = R.id.rowAge;
      TextView rowAge = ViewBindings.findChildViewById(rootView, id);
      if (rowAge == null) {
        break missingId;
      }

      id = R.id.rowCoverage;
      TextView rowCoverage = ViewBindings.findChildViewById(rootView, id);
      if (rowCoverage == null) {
        break missingId;
      }

      id = R.id.rowName;
      TextView rowName = ViewBindings.findChildViewById(rootView, id);
      if (rowName == null) {
        break missingId;
      }

      return new AdminSummaryRowItemBinding((LinearLayout) rootView, rowAge, rowCoverage, rowName);
    }
    // getResourceName resolves the integer id to its resource name for a readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
