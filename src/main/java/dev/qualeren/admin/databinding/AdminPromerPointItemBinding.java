/*
 * Binds one admin_promer_point_item layout: seven text views for direction, kind, norm,
 * photoCount, picket, pointNumber and value inside a LinearLayout root. Each item can be inflated
 * with or without a parent, or bound from a view that already exists. In every case bind resolves
 * the seven text views by id in a fixed order and throws on the first one missing, so a returned
 * binding always has every field set.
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

public final class AdminPromerPointItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All seven child fields are plain TextViews, so any view class that extends TextView can sit
   * under these ids in the layout.
   */
  @NonNull
  public final TextView direction;

  @NonNull
  public final TextView kind;

  @NonNull
  public final TextView norm;

  @NonNull
  public final TextView photoCount;

  @NonNull
  public final TextView picket;

  @NonNull
  public final TextView pointNumber;

  @NonNull
  public final TextView value;

  /**
   * Private, so every instance comes from bind, which calls it only after each lookup has returned
   * non-null.
   */
  private AdminPromerPointItemBinding(@NonNull LinearLayout rootView, @NonNull TextView direction,
      @NonNull TextView kind, @NonNull TextView norm, @NonNull TextView photoCount,
      @NonNull TextView picket, @NonNull TextView pointNumber, @NonNull TextView value) {
    this.rootView = rootView;
    this.direction = direction;
    this.kind = kind;
    this.norm = norm;
    this.photoCount = photoCount;
    this.picket = picket;
    this.pointNumber = pointNumber;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminPromerPointItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminPromerPointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens through addView, so with
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.admin_promer_point_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate call goes through bind, so a layout that lacks one of the seven ids fails here
    // instead of yielding a partial binding.
    return bind(root);
  }

  @NonNull
  public static AdminPromerPointItemBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves its id in place for the error message below.
    int id;
    missingId: {
      // Lookups run in the field order direction through value, so if both kind and value were
      // missing, the message would name kind.
      id = R.id.direction;
      TextView direction = ViewBindings.findChildViewById(rootView, id);
      if (direction == null) {
        break missingId;
      }

      id = R.id.kind;
      TextView kind = ViewBindings.findChildViewById(rootView, id);
      if (kind == null) {
        break missingId;
      }

      id = R.id.norm;
      TextView norm = ViewBindings.findChildViewById(rootView, id);
      if (norm == null) {
        break missingId;
      }

      id = R.id.photoCount;
      TextView photoCount = ViewBindings.findChildViewById(rootView, id);
      if (photoCount == null) {
        break missingId;
      }

      id = R.id.picket;
      TextView picket = ViewBindings.findChildViewById(rootView, id);
      if (picket == null) {
        break missingId;
      }

      id = R.id.pointNumber;
      TextView pointNumber = ViewBindings.findChildViewById(rootView, id);
      if (pointNumber == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AdminPromerPointItemBinding((LinearLayout) rootView, direction, kind, norm,
          photoCount, picket, pointNumber, value);
    }
    // The id kept from the failed lookup becomes a package:type/entry resource name, which the
    // exception message shows in place of the bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
