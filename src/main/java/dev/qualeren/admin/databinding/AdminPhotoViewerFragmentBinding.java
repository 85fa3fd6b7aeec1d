/*
 * Binds the photo viewer layout, which holds a caption, close and share buttons, and a
 * ZoomableImageView under a FrameLayout root. inflate builds the layout and hands its root to
 * bind. bind finds the four children by id in a fixed order and throws a NullPointerException
 * naming the first one that is absent.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.qualeren.admin.R;
import dev.qualeren.admin.ui.ZoomableImageView;

public final class AdminPhotoViewerFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ImageButton closeButton;

  /**
   * Typed as the app's own ZoomableImageView, so the view under this id must be of that class or a
   * subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ZoomableImageView photoView;

  @NonNull
  public final ImageButton shareButton;

  private AdminPhotoViewerFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView caption,
      @NonNull ImageButton closeButton, @NonNull ZoomableImageView photoView,
      @NonNull ImageButton shareButton) {
    this.rootView = rootView;
    this.caption = caption;
    this.closeButton = closeButton;
    this.photoView = photoView;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminPhotoViewerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminPhotoViewerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done by addView below, which requires a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.admin_photo_viewer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminPhotoViewerFragmentBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves its id in place for the error message below.
    int id;
    missingId: {
      // Checks run caption, closeButton, photoView, shareButton, so with both closeButton and
      // shareButton missing the message names closeButton.
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.photoView;
      ZoomableImageView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout and throws ClassCastException otherwise.
      return new AdminPhotoViewerFragmentBinding((FrameLayout) rootView, caption, closeButton,
          photoView, shareButton);
    }
    // The numeric id of the failed lookup becomes a package:type/entry name so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
