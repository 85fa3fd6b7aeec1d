/*
 * Binds one norm entry card, exposing its five text fields and the MaterialCardView root, which
 * suits per-item use such as a list row. The inflate overloads inflate the item layout and call
 * bind, which resolves each child by id in a fixed order and builds the instance only if all five
 * are present. No state is kept beyond those references.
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

public final class AdminNormItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView normConditions;

  @NonNull
  public final TextView normGost;

  @NonNull
  public final TextView normName;

  @NonNull
  public final TextView normRange;

  @NonNull
  public final TextView normSource;

  /**
   * Private so instances come only from bind, after each of the five views passed its null check.
   */
  private AdminNormItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView normConditions, @NonNull TextView normGost, @NonNull TextView normName,
      @NonNull TextView normRange, @NonNull TextView normSource) {
    this.rootView = rootView;
    this.normConditions = normConditions;
    this.normGost = normGost;
    this.normName = normName;
    this.normRange = normRange;
    this.normSource = normSource;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminNormItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it;
   * inflation itself never attaches, so a non-null parent contributes only layout params.
   */
  @NonNull
  public static AdminNormItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.admin_norm_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing view breaks out of the labelled block to one shared error path; the successful path
   * returns from inside the block.
   */
  @NonNull
  public static AdminNormItemBinding bind(@NonNull View rootView) {
    // Declared outside the block so after a break it still names the first missing view, for
    // example R.id.normGost if normConditions was found and normGost was not.
    int id;
    missingId: {
      id = R.id.normConditions;
      TextView normConditions = ViewBindings.findChildViewById(rootView, id);
      if (normConditions == null) {
        break missingId;
      }

      id = R.id.normGost;
      TextView normGost = ViewBindings.findChildViewById(rootView, id);
      if (normGost == null) {
        break missingId;
      }

      id = R.id.normName;
      TextView normName = ViewBindings.findChildViewById(rootView, id);
      if (normName == null) {
        break missingId;
      }

      id = R.id.normRange;
      TextView normRange = ViewBindings.findChildViewById(rootView, id);
      if (normRange == null) {
        break missingId;
      }

      id = R.id.normSource;
      TextView normSource = ViewBindings.findChildViewById(rootView, id);
      if (normSource == null) {
        break missingId;
      }

      // The root must be a MaterialCardView or the cast throws ClassCastException; arguments
      // follow the constructor's order, and since all five are TextViews a swap would compile
      // unnoticed.
      return new AdminNormItemBinding((MaterialCardView) rootView, normConditions, normGost,
          normName, normRange, normSource);
    }
    // Resolves the numeric id to its package:type/name form so the NullPointerException message
    // below identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
