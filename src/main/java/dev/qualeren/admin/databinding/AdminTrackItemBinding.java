/*
 * Binds a LinearLayout-rooted track row to three TextViews: a title and two geometry captions,
 * trackGeometryStatus and trackGeometryMissing. bind finds each by id under the root, in a fixed
 * order, and throws a NullPointerException naming the first missing one instead of constructing a
 * partial binding.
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

public final class AdminTrackItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView trackGeometryMissing;

  @NonNull
  public final TextView trackGeometryStatus;

  @NonNull
  public final TextView trackTitle;

  /**
   * Only bind calls this, so a binding always holds all three views.
   */
  private AdminTrackItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView trackGeometryMissing, @NonNull TextView trackGeometryStatus,
      @NonNull TextView trackTitle) {
    this.rootView = rootView;
    this.trackGeometryMissing = trackGeometryMissing;
    this.trackGeometryStatus = trackGeometryStatus;
    this.trackTitle = trackTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminTrackItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminTrackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent is required when attachToParent is true, as addView is invoked on it
    // afterwards.
    View root = inflater.inflate(R.layout.admin_track_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminTrackItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the throw below can name the id that came back null.
    int id;
    missingId: {
      // Order is trackGeometryMissing, trackGeometryStatus, trackTitle; if the last two are
      // absent, only trackGeometryStatus is reported.
      id = R.id.trackGeometryMissing;
      TextView trackGeometryMissing = ViewBindings.findChildViewById(rootView, id);
      if (trackGeometryMissing == null) {
        break missingId;
      }

      id = R.id.trackGeometryStatus;
      TextView trackGeometryStatus = ViewBindings.findChildViewById(rootView, id);
      if (trackGeometryStatus == null) {
        break missingId;
      }

      id = R.id.trackTitle;
      TextView trackTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackTitle == null) {
        break missingId;
      }

      return new AdminTrackItemBinding((LinearLayout) rootView, trackGeometryMissing,
          trackGeometryStatus, trackTitle);
    }
    // Reached only through a break; the name has the package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
