/*
 * Gives typed access to the label and value text views of one admin_overview_tile card, whose root
 * must be a MaterialCardView. Instances come from bind, either directly or through inflate, and
 * AdminOverviewFragmentBinding calls bind once for each of its tiles.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import dev.qualeren.admin.R;

public final class AdminOverviewTileBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tileLabel;

  @NonNull
  public final TextView tileValue;

  private AdminOverviewTileBinding(@NonNull MaterialCardView rootView, @NonNull TextView tileLabel,
      @NonNull TextView tileValue) {
    this.rootView = rootView;
    this.tileLabel = tileLabel;
    this.tileValue = tileValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminOverviewTileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminOverviewTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null, because addView is called on it;
    // otherwise the parent only supplies layout params to the inflater.
    View root = inflater.inflate(R.layout.admin_overview_tile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminOverviewTileBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves its id in place for the error message below.
    int id;
    missingId: {
      // tileLabel is checked before tileValue, so if both are missing the exception names
      // tileLabel.
      id = R.id.tileLabel;
      TextView tileLabel = ViewBindings.findChildViewById(rootView, id);
      if (tileLabel == null) {
        break missingId;
      }

      id = R.id.tileValue;
      TextView tileValue = ViewBindings.findChildViewById(rootView, id);
      if (tileValue == null) {
        break missingId;
      }

      // The cast fails with ClassCastException when the tile's root view is not a
      // MaterialCardView.
      return new AdminOverviewTileBinding((MaterialCardView) rootView, tileLabel, tileValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
