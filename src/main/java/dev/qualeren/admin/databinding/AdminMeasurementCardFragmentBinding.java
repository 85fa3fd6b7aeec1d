/*
 * Wraps the measurement card screen's inflated view tree so a fragment can reach its buttons, text
 * fields, lists and progress bar as typed fields instead of repeated id lookups. A caller uses
 * either inflate overload or hands an existing root to bind; both paths end in bind, which
 * resolves each required child by id and then calls the private constructor. The returned object
 * only holds references: it keeps no other state and never looks views up again. If any required
 * id is absent from the tree, bind throws before an instance is built.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dev.qualeren.admin.R;

public final class AdminMeasurementCardFragmentBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which narrows the ViewBinding return type to
   * ScrollView; bind's cast ensures it really is the layout's outer scroll container.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Held as a nested binding rather than a plain View: bind wraps the included row found under
   * R.id.authorRow, so callers reach that row's own children through this object.
   */
  @NonNull
  public final AdminAuthorRowBinding authorRow;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnCompare;

  @NonNull
  public final MaterialButton btnExportObject;

  @NonNull
  public final MaterialButton btnExportVisit;

  @NonNull
  public final MaterialButton btnObject;

  @NonNull
  public final MaterialButton btnOnMap;

  @NonNull
  public final MaterialButton btnPrintCard;

  @NonNull
  public final MaterialButton btnReport;

  @NonNull
  public final LinearLayout cardContent;

  @NonNull
  public final TextView cardError;

  @NonNull
  public final TextView cardFacts;

  @NonNull
  public final TextView cardSubtitle;

  @NonNull
  public final TextView cardValue;

  @NonNull
  public final TextView commentHeading;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView measurementHeading;

  @NonNull
  public final TextView normDetails;

  @NonNull
  public final TextView normVerdict;

  @NonNull
  public final TextView photosHeading;

  @NonNull
  public final RecyclerView photosList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView visitError;

  @NonNull
  public final TextView visitHeading;

  @NonNull
  public final RecyclerView visitList;

  @NonNull
  public final TextView visitNote;

  /**
   * Private so that instances come only from bind, which has already checked every reference for
   * null; the constructor just stores them and does no lookup of its own.
   */
  private AdminMeasurementCardFragmentBinding(@NonNull ScrollView rootView,
      @NonNull AdminAuthorRowBinding authorRow, @NonNull MaterialButton btnBack,
      @NonNull MaterialButton btnCompare, @NonNull MaterialButton btnExportObject,
      @NonNull MaterialButton btnExportVisit, @NonNull MaterialButton btnObject,
      @NonNull MaterialButton btnOnMap, @NonNull MaterialButton btnPrintCard,
      @NonNull MaterialButton btnReport, @NonNull LinearLayout cardContent,
      @NonNull TextView cardError, @NonNull TextView cardFacts, @NonNull TextView cardSubtitle,
      @NonNull TextView cardValue, @NonNull TextView commentHeading, @NonNull TextView commentText,
      @NonNull TextView measurementHeading, @NonNull TextView normDetails,
      @NonNull TextView normVerdict, @NonNull TextView photosHeading,
      @NonNull RecyclerView photosList, @NonNull ProgressBar progressBar,
      @NonNull TextView visitError, @NonNull TextView visitHeading,
      @NonNull RecyclerView visitList, @NonNull TextView visitNote) {
    this.rootView = rootView;
    this.authorRow = authorRow;
    this.btnBack = btnBack;
    this.btnCompare = btnCompare;
    this.btnExportObject = btnExportObject;
    this.btnExportVisit = btnExportVisit;
    this.btnObject = btnObject;
    this.btnOnMap = btnOnMap;
    this.btnPrintCard = btnPrintCard;
    this.btnReport = btnReport;
    this.cardContent = cardContent;
    this.cardError = cardError;
    this.cardFacts = cardFacts;
    this.cardSubtitle = cardSubtitle;
    this.cardValue = cardValue;
    this.commentHeading = commentHeading;
    this.commentText = commentText;
    this.measurementHeading = measurementHeading;
    this.normDetails = normDetails;
    this.normVerdict = normVerdict;
    this.photosHeading = photosHeading;
    this.photosList = photosList;
    this.progressBar = progressBar;
    this.visitError = visitError;
    this.visitHeading = visitHeading;
    this.visitList = visitList;
    this.visitNote = visitNote;
  }

  /**
   * Returns the same ScrollView that was passed to bind, so adding or removing it from a parent
   * moves the whole card.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached, so the
   * caller must add getRoot() to a view hierarchy itself.
   */
  @NonNull
  public static AdminMeasurementCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, otherwise the addView call
   * below throws NullPointerException.
   */
  @NonNull
  public static AdminMeasurementCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so LayoutInflater never attaches the view itself; a non-null parent
    // still supplies layout params, and attaching is done separately below only when requested.
    View root = inflater.inflate(R.layout.admin_measurement_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind sees the same root whether or not it was attached, so lookup behaviour does not depend
    // on attachToParent.
    return bind(root);
  }

  /**
   * Each lookup jumps to the end of the labelled block as soon as one view is missing, so only one
   * failure path exists and the successful path returns from inside the block.
   */
  @NonNull
  public static AdminMeasurementCardFragmentBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value survives the break and identifies which view
    // was missing.
    int id;
    missingId: {
      // Views are checked in a fixed order and the first missing one wins: if both btnBack and
      // cardError were absent, id would still hold R.id.btnBack when the break happens, and
      // cardError would never be looked up.
      id = R.id.authorRow;
      View authorRow = ViewBindings.findChildViewById(rootView, id);
      if (authorRow == null) {
        break missingId;
      }
      // The included row is turned into its own binding before the remaining lookups run, so it is
      // ready by the time the constructor receives it.
      AdminAuthorRowBinding binding_authorRow = AdminAuthorRowBinding.bind(authorRow);

      id = R.id.btnBack;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCompare;
      MaterialButton btnCompare = ViewBindings.findChildViewById(rootView, id);
      if (btnCompare == null) {
        break missingId;
      }

      id = R.id.btnExportObject;
      MaterialButton btnExportObject = ViewBindings.findChildViewById(rootView, id);
      if (btnExportObject == null) {
        break missingId;
      }

      id = R.id.btnExportVisit;
      MaterialButton btnExportVisit = ViewBindings.findChildViewById(rootView, id);
      if (btnExportVisit == null) {
        break missingId;
      }

      id = R.id.btnObject;
      MaterialButton btnObject = ViewBindings.findChildViewById(rootView, id);
      if (btnObject == null) {
        break missingId;
      }

      id = R.id.btnOnMap;
      MaterialButton btnOnMap = ViewBindings.findChildViewById(rootView, id);
      if (btnOnMap == null) {
        break missingId;
      }

      id = R.id.btnPrintCard;
      MaterialButton btnPrintCard = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintCard == null) {
        break missingId;
      }

      id = R.id.btnReport;
      MaterialButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.cardContent;
      LinearLayout cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }

      id = R.id.cardError;
      TextView cardError = ViewBindings.findChildViewById(rootView, id);
      if (cardError == null) {
        break missingId;
      }

      id = R.id.cardFacts;
      TextView cardFacts = ViewBindings.findChildViewById(rootView, id);
      if (cardFacts == null) {
        break missingId;
      }

      id = R.id.cardSubtitle;
      TextView cardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cardSubtitle == null) {
        break missingId;
      }

      id = R.id.cardValue;
      TextView cardValue = ViewBindings.findChildViewById(rootView, id);
      if (cardValue == null) {
        break missingId;
      }

      id = R.id.commentHeading;
      TextView commentHeading = ViewBindings.findChildViewById(rootView, id);
      if (commentHeading == null) {
        break missingId;
      }

      id = R.id.commentText;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.measurementHeading;
      TextView measurementHeading = ViewBindings.findChildViewById(rootView, id);
      if (measurementHeading == null) {
        break missingId;
      }

      id = R.id.normDetails;
      TextView normDetails = ViewBindings.findChildViewById(rootView, id);
      if (normDetails == null) {
        break missingId;
      }

      id = R.id.normVerdict;
      TextView normVerdict = ViewBindings.findChildViewById(rootView, id);
      if (normVerdict == null) {
        break missingId;
      }

      id = R.id.photosHeading;
      TextView photosHeading = ViewBindings.findChildViewById(rootView, id);
      if (photosHeading == null) {
        break missingId;
      }

      id = R.id.photosList;
      RecyclerView photosList = ViewBindings.findChildViewById(rootView, id);
      if (photosList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.visitError;
      TextView visitError = ViewBindings.findChildViewById(rootView, id);
      if (visitError == null) {
        break missingId;
      }

      id = R.id.visitHeading;
      TextView visitHeading = ViewBindings.findChildViewById(rootView, id);
      if (visitHeading == null) {
        break missingId;
      }

      id = R.id.visitList;
      RecyclerView visitList = ViewBindings.findChildViewById(rootView, id);
      if (visitList == null) {
        break missingId;
      }

      id = R.id.visitNote;
      TextView visitNote = ViewBindings.findChildViewById(rootView, id);
      if (visitNote == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView; any other root type throws ClassCastException
      // here after all lookups succeeded. Arguments must stay in the constructor's parameter
      // order, because several neighbours share a type and a swap would still compile.
      return new AdminMeasurementCardFragmentBinding((ScrollView) rootView, binding_authorRow,
          btnBack, btnCompare, btnExportObject, btnExportVisit, btnObject, btnOnMap, btnPrintCard,
          btnReport, cardContent, cardError, cardFacts, cardSubtitle, cardValue, commentHeading,
          commentText, measurementHeading, normDetails, normVerdict, photosHeading, photosList,
          progressBar, visitError, visitHeading, visitList, visitNote);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form so the error message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that catch only other exception types will not
    // intercept a layout missing a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
