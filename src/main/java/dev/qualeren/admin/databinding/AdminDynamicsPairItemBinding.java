/*
 * Ties the four TextViews of the admin_dynamics_pair_item layout, which sit under a LinearLayout
 * root, to typed fields. inflate creates the tree and hands it to bind, while bind on its own can
 * wrap a tree inflated elsewhere. Either way, every view must be found, or bind throws a
 * NullPointerException naming the first absent id.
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

public final class AdminDynamicsPairItemBinding implements ViewBinding {
  /**
   * getRoot returns this field, which is the view passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pairDates;

  @NonNull
  public final TextView pairDelta;

  @NonNull
  public final TextView pairTitle;

  @NonNull
  public final TextView pairWasNow;

  private AdminDynamicsPairItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pairDates, @NonNull TextView pairDelta, @NonNull TextView pairTitle,
      @NonNull TextView pairWasNow) {
    this.rootView = rootView;
    this.pairDates = pairDates;
    this.pairDelta = pairDelta;
    this.pairTitle = pairTitle;
    this.pairWasNow = pairWasNow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminDynamicsPairItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminDynamicsPairItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Setting attach to false here keeps the parent's layout params but leaves attaching to the
    // step below.
    View root = inflater.inflate(R.layout.admin_dynamics_pair_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminDynamicsPairItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The ids are checked in this order, starting with pairDates, so if pairDelta and pairWasNow
      // are both absent, the error reports pairDelta.
      id = R.id.pairDates;
      TextView pairDates = ViewBindings.findChildViewById(rootView, id);
      if (pairDates == null) {
        break missingId;
      }

      id = R.id.pairDelta;
      TextView pairDelta = ViewBindings.findChildViewById(rootView, id);
      if (pairDelta == null) {
        break missingId;
      }

      id = R.id.pairTitle;
      TextView pairTitle = ViewBindings.findChildViewById(rootView, id);
      if (pairTitle == null) {
        break missingId;
      }

      id = R.id.pairWasNow;
      TextView pairWasNow = ViewBindings.findChildViewById(rootView, id);
      if (pairWasNow == null) {
        break missingId;
      }

      return new AdminDynamicsPairItemBinding((LinearLayout) rootView, pairDates, pairDelta,
          pairTitle, pairWasNow);
    }
    // getResourceName returns the package:type/entry form of id, so the message ends with the full
    // name of the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
