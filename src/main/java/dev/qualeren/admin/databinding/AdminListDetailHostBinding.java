/*
 * Ties the admin_list_detail_host layout, a SlidingPaneLayout root holding list and detail
 * FrameLayouts, to typed fields. Unlike the two containers, slidingPane is not looked up by id,
 * because it is the root itself. As a result, only the two containers can cause the missing-view
 * exception.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import dev.qualeren.admin.R;

public final class AdminListDetailHostBinding implements ViewBinding {
  /**
   * This is the same object as slidingPane, and getRoot returns it.
   */
  @NonNull
  private final SlidingPaneLayout rootView;

  @NonNull
  public final FrameLayout detailContainer;

  @NonNull
  public final FrameLayout listContainer;

  @NonNull
  public final SlidingPaneLayout slidingPane;

  private AdminListDetailHostBinding(@NonNull SlidingPaneLayout rootView,
      @NonNull FrameLayout detailContainer, @NonNull FrameLayout listContainer,
      @NonNull SlidingPaneLayout slidingPane) {
    this.rootView = rootView;
    this.detailContainer = detailContainer;
    this.listContainer = listContainer;
    this.slidingPane = slidingPane;
  }

  @Override
  @NonNull
  public SlidingPaneLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminListDetailHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminListDetailHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the step below decides whether to add the root
    // to it.
    View root = inflater.inflate(R.layout.admin_list_detail_host, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true; otherwise a
      // NullPointerException is thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminListDetailHostBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.detailContainer;
      FrameLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = R.id.listContainer;
      FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for, so a root of any other type fails here
      // with a ClassCastException instead of the missing-view exception.
      SlidingPaneLayout slidingPane = (SlidingPaneLayout) rootView;

      return new AdminListDetailHostBinding((SlidingPaneLayout) rootView, detailContainer,
          listContainer, slidingPane);
    }
    // Only detailContainer or listContainer can lead here, and detailContainer is checked first,
    // so it is the one named when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
