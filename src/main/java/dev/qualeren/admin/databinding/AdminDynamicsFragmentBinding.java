/*
 * Ties the five required child views of the admin_dynamics_fragment layout, whose root is a
 * FrameLayout, to typed public fields. inflate creates the tree and passes it to bind, and bind
 * can also wrap a tree inflated elsewhere. bind looks up each child by id and throws, naming the
 * first absent one, rather than return a binding that holds nulls.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dev.qualeren.admin.R;

public final class AdminDynamicsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnPickObject;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView objectLabel;

  @NonNull
  public final RecyclerView pairsList;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The constructor is private, so instances come only from bind, after every lookup has
   * succeeded.
   */
  private AdminDynamicsFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnPickObject, @NonNull TextView emptyView,
      @NonNull TextView objectLabel, @NonNull RecyclerView pairsList,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnPickObject = btnPickObject;
    this.emptyView = emptyView;
    this.objectLabel = objectLabel;
    this.pairsList = pairsList;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminDynamicsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminDynamicsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout params here; attaching happens below and
    // only on request.
    View root = inflater.inflate(R.layout.admin_dynamics_fragment, parent, false);
    if (attachToParent) {
      // This throws a NullPointerException when attachToParent is true but parent is null, because
      // nothing checks parent first.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminDynamicsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnPickObject;
      // The lookups run in this fixed order, so if both btnPickObject and pairsList are absent,
      // the error names btnPickObject.
      MaterialButton btnPickObject = ViewBindings.findChildViewById(rootView, id);
      if (btnPickObject == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.objectLabel;
      TextView objectLabel = ViewBindings.findChildViewById(rootView, id);
      if (objectLabel == null) {
        break missingId;
      }

      id = R.id.pairsList;
      RecyclerView pairsList = ViewBindings.findChildViewById(rootView, id);
      if (pairsList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast means a layout whose root is not a FrameLayout fails here with a
      // ClassCastException, after all five lookups have passed.
      return new AdminDynamicsFragmentBinding((FrameLayout) rootView, btnPickObject, emptyView,
          objectLabel, pairsList, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
