/*
 * Binds a LinearLayout-rooted object row to three TextViews and to the row itself. bind looks up
 * the three texts by id and fails with a NullPointerException naming the first one absent; the row
 * field needs no lookup because it is the root view.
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

public final class AdminStationObjectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView objectKindText;

  @NonNull
  public final TextView objectTitle;

  @NonNull
  public final TextView objectTrack;

  /**
   * Refers to the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout row;

  /**
   * Private: bind supplies the root twice, as rootView and as row.
   */
  private AdminStationObjectItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView objectKindText, @NonNull TextView objectTitle,
      @NonNull TextView objectTrack, @NonNull LinearLayout row) {
    this.rootView = rootView;
    this.objectKindText = objectKindText;
    this.objectTitle = objectTitle;
    this.objectTrack = objectTrack;
    this.row = row;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminStationObjectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminStationObjectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.admin_station_object_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminStationObjectItemBinding bind(@NonNull View rootView) {
    // Remembers the current id so a break can still report which view was absent.
    int id;
    missingId: {
      id = R.id.objectKindText;
      TextView objectKindText = ViewBindings.findChildViewById(rootView, id);
      if (objectKindText == null) {
        break missingId;
      }

      id = R.id.objectTitle;
      TextView objectTitle = ViewBindings.findChildViewById(rootView, id);
      if (objectTitle == null) {
        break missingId;
      }

      id = R.id.objectTrack;
      TextView objectTrack = ViewBindings.findChildViewById(rootView, id);
      if (objectTrack == null) {
        break missingId;
      }

      // No lookup for the row: the root view itself plays that part, so it can never be missing,
      // only of the wrong type, which throws ClassCastException.
      LinearLayout row = (LinearLayout) rootView;

      return new AdminStationObjectItemBinding((LinearLayout) rootView, objectKindText, objectTitle,
          objectTrack, row);
    }
    // Reached only by a break; getResourceName turns the id into a package:type/entry string for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
