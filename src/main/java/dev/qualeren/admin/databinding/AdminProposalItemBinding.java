/*
 * Holds typed references to the admin_proposal_item layout, whose root is a MaterialCardView. It
 * exposes two MaterialButtons, the LinearLayout that contains them, and six TextViews as final
 * public fields. inflate creates the card and delegates to bind. bind resolves the nine children
 * in a fixed order and either returns a binding with every field set or throws, so there is never
 * a partially filled result. The fields point into one particular card, so each separately
 * inflated card needs its own binding.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import dev.qualeren.admin.R;

public final class AdminProposalItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnProposalAccept;

  @NonNull
  public final MaterialButton btnProposalReject;

  @NonNull
  public final LinearLayout proposalActions;

  @NonNull
  public final TextView proposalCurrent;

  @NonNull
  public final TextView proposalMeta;

  @NonNull
  public final TextView proposalPlace;

  @NonNull
  public final TextView proposalProposed;

  @NonNull
  public final TextView proposalResolution;

  @NonNull
  public final TextView proposalTitle;

  /**
   * Private, so every instance passes through bind and every field is non-null.
   */
  private AdminProposalItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnProposalAccept, @NonNull MaterialButton btnProposalReject,
      @NonNull LinearLayout proposalActions, @NonNull TextView proposalCurrent,
      @NonNull TextView proposalMeta, @NonNull TextView proposalPlace,
      @NonNull TextView proposalProposed, @NonNull TextView proposalResolution,
      @NonNull TextView proposalTitle) {
    this.rootView = rootView;
    this.btnProposalAccept = btnProposalAccept;
    this.btnProposalReject = btnProposalReject;
    this.proposalActions = proposalActions;
    this.proposalCurrent = proposalCurrent;
    this.proposalMeta = proposalMeta;
    this.proposalPlace = proposalPlace;
    this.proposalProposed = proposalProposed;
    this.proposalResolution = proposalResolution;
    this.proposalTitle = proposalTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminProposalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root receives no layout params from a container. This matters if the
    // card is later added to a list or other ViewGroup that expects them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminProposalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to generate layout params. Adding is done explicitly afterwards, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.admin_proposal_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminProposalItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order follows the field order. If both buttons are found but proposalActions is
    // missing, id equals R.id.proposalActions when the break happens, and the six TextViews after
    // it are not searched.
    missingId: {
      id = R.id.btnProposalAccept;
      MaterialButton btnProposalAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnProposalAccept == null) {
        break missingId;
      }

      id = R.id.btnProposalReject;
      MaterialButton btnProposalReject = ViewBindings.findChildViewById(rootView, id);
      if (btnProposalReject == null) {
        break missingId;
      }

      id = R.id.proposalActions;
      LinearLayout proposalActions = ViewBindings.findChildViewById(rootView, id);
      if (proposalActions == null) {
        break missingId;
      }

      id = R.id.proposalCurrent;
      TextView proposalCurrent = ViewBindings.findChildViewById(rootView, id);
      if (proposalCurrent == null) {
        break missingId;
      }

      id = R.id.proposalMeta;
      TextView proposalMeta = ViewBindings.findChildViewById(rootView, id);
      if (proposalMeta == null) {
        break missingId;
      }

      id = R.id.proposalPlace;
      TextView proposalPlace = ViewBindings.findChildViewById(rootView, id);
      if (proposalPlace == null) {
        break missingId;
      }

      id = R.id.proposalProposed;
      TextView proposalProposed = ViewBindings.findChildViewById(rootView, id);
      if (proposalProposed == null) {
        break missingId;
      }

      id = R.id.proposalResolution;
      TextView proposalResolution = ViewBindings.findChildViewById(rootView, id);
      if (proposalResolution == null) {
        break missingId;
      }

      id = R.id.proposalTitle;
      TextView proposalTitle = ViewBindings.findChildViewById(rootView, id);
      if (proposalTitle == null) {
        break missingId;
      }

      // The cast ties this class to a card root. If the layout's root changes type, this cast
      // throws ClassCastException even when every child id resolves.
      return new AdminProposalItemBinding((MaterialCardView) rootView, btnProposalAccept,
          btnProposalReject, proposalActions, proposalCurrent, proposalMeta, proposalPlace,
          proposalProposed, proposalResolution, proposalTitle);
    }
    // getResourceName yields a name in package:id/entry form, so the thrown message identifies the
    // missing child by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
