/*
 * Gives typed access to one correction card under a MaterialCardView root: a title, measurement
 * kind, fact value, reference and surveyor blocks, reason and meta texts, an actions row, and
 * accept and reject buttons. inflate builds the card from the layout resource and delegates to
 * bind. bind resolves the ten views by id in a fixed order and throws NullPointerException on the
 * first one absent, so every field is non-null once an instance exists. The three-argument inflate
 * lets a list give the card its parent's layout parameters.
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

public final class AdminCorrectionItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Held as a separate field alongside btnAccept and btnReject, so the row can be handled as one
   * view apart from the buttons.
   */
  @NonNull
  public final LinearLayout actionsRow;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final MaterialButton btnReject;

  @NonNull
  public final TextView factValue;

  @NonNull
  public final TextView measurementKind;

  @NonNull
  public final TextView metaText;

  @NonNull
  public final TextView reasonText;

  @NonNull
  public final TextView referenceBlock;

  @NonNull
  public final TextView surveyorBlock;

  /**
   * The title id is shared with AdminAuthFragmentBinding's layout, but lookups search only beneath
   * this card's root, so the same id does not clash.
   */
  @NonNull
  public final TextView title;

  private AdminCorrectionItemBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout actionsRow, @NonNull MaterialButton btnAccept,
      @NonNull MaterialButton btnReject, @NonNull TextView factValue,
      @NonNull TextView measurementKind, @NonNull TextView metaText, @NonNull TextView reasonText,
      @NonNull TextView referenceBlock, @NonNull TextView surveyorBlock, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionsRow = actionsRow;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.factValue = factValue;
    this.measurementKind = measurementKind;
    this.metaText = metaText;
    this.reasonText = reasonText;
    this.referenceBlock = referenceBlock;
    this.surveyorBlock = surveyorBlock;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminCorrectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminCorrectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout parameters, and the card is added afterwards, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.admin_correction_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminCorrectionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookup order decides the reported id: with btnReject and title both missing, the message
      // names btnReject because it is checked first.
      id = R.id.actionsRow;
      LinearLayout actionsRow = ViewBindings.findChildViewById(rootView, id);
      if (actionsRow == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      MaterialButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      MaterialButton btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.factValue;
      TextView factValue = ViewBindings.findChildViewById(rootView, id);
      if (factValue == null) {
        break missingId;
      }

      id = R.id.measurementKind;
      TextView measurementKind = ViewBindings.findChildViewById(rootView, id);
      if (measurementKind == null) {
        break missingId;
      }

      id = R.id.metaText;
      TextView metaText = ViewBindings.findChildViewById(rootView, id);
      if (metaText == null) {
        break missingId;
      }

      id = R.id.reasonText;
      TextView reasonText = ViewBindings.findChildViewById(rootView, id);
      if (reasonText == null) {
        break missingId;
      }

      id = R.id.referenceBlock;
      TextView referenceBlock = ViewBindings.findChildViewById(rootView, id);
      if (referenceBlock == null) {
        break missingId;
      }

      id = R.id.surveyorBlock;
      TextView surveyorBlock = ViewBindings.findChildViewById(rootView, id);
      if (surveyorBlock == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups succeed and throws ClassCastException if the root
      // is not a MaterialCardView.
      return new AdminCorrectionItemBinding((MaterialCardView) rootView, actionsRow, btnAccept,
          btnReject, factValue, measurementKind, metaText, reasonText, referenceBlock,
          surveyorBlock, title);
    }
    // getResourceName gives the package:type/entry form, so a missing reasonText yields "Missing
    // required view with ID: dev.qualeren.admin:id/reasonText".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
