/*
 * Binds the photo item layout, a LinearLayout holding a caption TextView and a thumb ImageView, so
 * code that shows a photo entry reaches both views through fields. bind looks up caption, then
 * thumb, and throws a NullPointerException naming the first id it cannot find. inflate just builds
 * the row and hands its root to bind.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.qualeren.admin.R;

public final class AdminObjectPhotoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageView thumb;

  private AdminObjectPhotoItemBinding(@NonNull LinearLayout rootView, @NonNull TextView caption,
      @NonNull ImageView thumb) {
    this.rootView = rootView;
    this.caption = caption;
    this.thumb = thumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminObjectPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminObjectPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the result is the row root that bind expects. The separate
    // addView step handles attachToParent and requires a non-null parent.
    View root = inflater.inflate(R.layout.admin_object_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminObjectPhotoItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.thumb;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      return new AdminObjectPhotoItemBinding((LinearLayout) rootView, caption, thumb);
    }
    // When caption is missing, thumb is never looked up, so the message reports caption even if
    // both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
