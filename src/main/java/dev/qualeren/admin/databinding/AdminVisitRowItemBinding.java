/*
 * Gives a row of the admin_visit_row_item layout typed access to its title and meta text views,
 * with a LinearLayout root. inflate builds the row and passes the root to bind. bind finds both
 * text views by id and throws, naming the first one that is missing.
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

public final class AdminVisitRowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rowMeta;

  @NonNull
  public final TextView rowTitle;

  private AdminVisitRowItemBinding(@NonNull LinearLayout rootView, @NonNull TextView rowMeta,
      @NonNull TextView rowTitle) {
    this.rootView = rootView;
    this.rowMeta = rowMeta;
    this.rowTitle = rowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminVisitRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminVisitRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the row root. The parent, if given, only
    // supplies LayoutParams unless attachToParent is true.
    View root = inflater.inflate(R.layout.admin_visit_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminVisitRowItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If rowMeta is missing, the break leaves id at rowMeta and rowTitle is never looked up.
    missingId: {
      id = R.id.rowMeta;
      TextView rowMeta = ViewBindings.findChildViewById(rootView, id);
      if (rowMeta == null) {
        break missingId;
      }

      id = R.id.rowTitle;
      TextView rowTitle = ViewBindings.findChildViewById(rootView, id);
      if (rowTitle == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws a ClassCastException here.
      return new AdminVisitRowItemBinding((LinearLayout) rootView, rowMeta, rowTitle);
    }
    // Turns the id left by the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
