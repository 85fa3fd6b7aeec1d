/*
 * Holds typed references to the views of the admin_proposal_dialog layout: three TextInputEditText
 * fields, each with its own TextInputLayout. You get an instance in one of two ways: inflate
 * builds the layout and passes its root to bind, or you call bind directly on a root that is
 * already inflated. bind looks up every child once and either returns a complete binding or
 * throws. The fields are final, so if the view tree is replaced, a new binding must be made.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dev.qualeren.admin.R;

public final class AdminProposalDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText proposalDistance;

  @NonNull
  public final TextInputLayout proposalDistanceLayout;

  @NonNull
  public final TextInputEditText proposalHeight;

  @NonNull
  public final TextInputLayout proposalHeightLayout;

  @NonNull
  public final TextInputEditText proposalReason;

  @NonNull
  public final TextInputLayout proposalReasonLayout;

  private AdminProposalDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText proposalDistance,
      @NonNull TextInputLayout proposalDistanceLayout,
      @NonNull TextInputEditText proposalHeight, @NonNull TextInputLayout proposalHeightLayout,
      @NonNull TextInputEditText proposalReason, @NonNull TextInputLayout proposalReasonLayout) {
    this.rootView = rootView;
    this.proposalDistance = proposalDistance;
    this.proposalDistanceLayout = proposalDistanceLayout;
    this.proposalHeight = proposalHeight;
    this.proposalHeightLayout = proposalHeightLayout;
    this.proposalReason = proposalReason;
    this.proposalReasonLayout = proposalReasonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminProposalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from. A caller that
    // adds the root somewhere later must supply params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminProposalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true, or addView
    // throws.
    View root = inflater.inflate(R.layout.admin_proposal_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminProposalDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first view not
    // found. For example, if proposalHeight is absent, both distance views are found, id is
    // R.id.proposalHeight at the break, and the two reason views are never searched.
    missingId: {
      id = R.id.proposalDistance;
      TextInputEditText proposalDistance = ViewBindings.findChildViewById(rootView, id);
      if (proposalDistance == null) {
        break missingId;
      }

      id = R.id.proposalDistanceLayout;
      TextInputLayout proposalDistanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (proposalDistanceLayout == null) {
        break missingId;
      }

      id = R.id.proposalHeight;
      TextInputEditText proposalHeight = ViewBindings.findChildViewById(rootView, id);
      if (proposalHeight == null) {
        break missingId;
      }

      id = R.id.proposalHeightLayout;
      TextInputLayout proposalHeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (proposalHeightLayout == null) {
        break missingId;
      }

      id = R.id.proposalReason;
      TextInputEditText proposalReason = ViewBindings.findChildViewById(rootView, id);
      if (proposalReason == null) {
        break missingId;
      }

      id = R.id.proposalReasonLayout;
      TextInputLayout proposalReasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (proposalReasonLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. A layout root that is not a LinearLayout fails
      // here with ClassCastException.
      return new AdminProposalDialogBinding((LinearLayout) rootView, proposalDistance,
          proposalDistanceLayout, proposalHeight, proposalHeightLayout, proposalReason,
          proposalReasonLayout);
    }
    // Converts the numeric id to its resource name so the exception message says which view is
    // missing rather than showing an opaque integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
