/*
 * Gives typed access to the three text views of one row of the admin_visit_item layout, whose root
 * must be a LinearLayout. inflate builds the row and calls bind. bind finds the text views by id
 * and throws on the first missing one, so no returned binding holds a null view.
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

public final class AdminVisitItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView visitCounts;

  @NonNull
  public final TextView visitDate;

  @NonNull
  public final TextView visitUser;

  private AdminVisitItemBinding(@NonNull LinearLayout rootView, @NonNull TextView visitCounts,
      @NonNull TextView visitDate, @NonNull TextView visitUser) {
    this.rootView = rootView;
    this.visitCounts = visitCounts;
    this.visitDate = visitDate;
    this.visitUser = visitUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminVisitItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminVisitItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so root is the row itself. Attaching is done below only on
    // request, and it requires a non-null parent.
    View root = inflater.inflate(R.layout.admin_visit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminVisitItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order visitCounts, visitDate, visitUser. A break keeps the failed id for
    // the message and skips the rest.
    missingId: {
      id = R.id.visitCounts;
      TextView visitCounts = ViewBindings.findChildViewById(rootView, id);
      if (visitCounts == null) {
        break missingId;
      }

      id = R.id.visitDate;
      TextView visitDate = ViewBindings.findChildViewById(rootView, id);
      if (visitDate == null) {
        break missingId;
      }

      id = R.id.visitUser;
      TextView visitUser = ViewBindings.findChildViewById(rootView, id);
      if (visitUser == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a LinearLayout.
      return new AdminVisitItemBinding((LinearLayout) rootView, visitCounts, visitDate, visitUser);
    }
    // The first missing id is resolved through the root's Resources to its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
