/*
 * Holds typed references to the views of the admin_overview_fragment layout so callers reach them
 * without repeated id lookups. A caller either inflates the layout through one of the inflate
 * overloads, both of which end in bind, or hands an already inflated root straight to bind. bind
 * looks up each required child by id in a fixed order, wraps the five tile views in
 * AdminOverviewTileBinding, and throws as soon as one id is missing. The root must be a
 * ScrollView, and every field is set once in the private constructor and never reassigned.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class AdminOverviewFragmentBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as ScrollView rather
   * than as a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView appVersionLine;

  @NonNull
  public final TextView attentionBlock;

  @NonNull
  public final MaterialButton btnCheckUpdate;

  @NonNull
  public final MaterialButton btnLogOut;

  @NonNull
  public final MaterialButton btnOpenReference;

  @NonNull
  public final MaterialButton btnSendDiagnostics;

  @NonNull
  public final MaterialButton btnSummaryUp;

  @NonNull
  public final TextView cachedBanner;

  @NonNull
  public final TextView currentUser;

  @NonNull
  public final TextView objectsFailedNotice;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView requisitesLine;

  @NonNull
  public final TextView summaryBlockedNotice;

  @NonNull
  public final TextView summaryBreadcrumb;

  @NonNull
  public final RecyclerView summaryRows;

  /**
   * The five tile fields are nested bindings rather than views; each wraps one tile card and
   * exposes that tile's own label and value views.
   */
  @NonNull
  public final AdminOverviewTileBinding tileAge;

  @NonNull
  public final AdminOverviewTileBinding tileDeviation;

  @NonNull
  public final AdminOverviewTileBinding tileObjects;

  @NonNull
  public final AdminOverviewTileBinding tilePeriod;

  @NonNull
  public final AdminOverviewTileBinding tileVisits;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView verdictCaption;

  /**
   * Private, so every instance comes from bind, which passes an argument here only after its
   * lookup returned non-null.
   */
  private AdminOverviewFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView appVersionLine,
      @NonNull TextView attentionBlock, @NonNull MaterialButton btnCheckUpdate,
      @NonNull MaterialButton btnLogOut, @NonNull MaterialButton btnOpenReference,
      @NonNull MaterialButton btnSendDiagnostics, @NonNull MaterialButton btnSummaryUp,
      @NonNull TextView cachedBanner, @NonNull TextView currentUser,
      @NonNull TextView objectsFailedNotice, @NonNull ProgressBar progressBar,
      @NonNull TextView requisitesLine, @NonNull TextView summaryBlockedNotice,
      @NonNull TextView summaryBreadcrumb, @NonNull RecyclerView summaryRows,
      @NonNull AdminOverviewTileBinding tileAge, @NonNull AdminOverviewTileBinding tileDeviation,
      @NonNull AdminOverviewTileBinding tileObjects, @NonNull AdminOverviewTileBinding tilePeriod,
      @NonNull AdminOverviewTileBinding tileVisits, @NonNull TextView title,
      @NonNull TextView verdictCaption) {
    this.rootView = rootView;
    this.appVersionLine = appVersionLine;
    this.attentionBlock = attentionBlock;
    this.btnCheckUpdate = btnCheckUpdate;
    this.btnLogOut = btnLogOut;
    this.btnOpenReference = btnOpenReference;
    this.btnSendDiagnostics = btnSendDiagnostics;
    this.btnSummaryUp = btnSummaryUp;
    this.cachedBanner = cachedBanner;
    this.currentUser = currentUser;
    this.objectsFailedNotice = objectsFailedNotice;
    this.progressBar = progressBar;
    this.requisitesLine = requisitesLine;
    this.summaryBlockedNotice = summaryBlockedNotice;
    this.summaryBreadcrumb = summaryBreadcrumb;
    this.summaryRows = summaryRows;
    this.tileAge = tileAge;
    this.tileDeviation = tileDeviation;
    this.tileObjects = tileObjects;
    this.tilePeriod = tilePeriod;
    this.tileVisits = tileVisits;
    this.title = title;
    this.verdictCaption = verdictCaption;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must place getRoot() in the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching
    // happens through addView below, so with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.admin_overview_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a layout that lacks a required id fails here with the
    // exception bind throws.
    return bind(root);
  }

  @NonNull
  public static AdminOverviewFragmentBinding bind(@NonNull View rootView) {
    // Each lookup that fails leaves its id in place for the error message below.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call with break, straight
    // to the error path, with id still holding the id that failed.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if both appVersionLine and
      // title were absent, the message would name appVersionLine only.
      id = R.id.appVersionLine;
      TextView appVersionLine = ViewBindings.findChildViewById(rootView, id);
      if (appVersionLine == null) {
        break missingId;
      }

      id = R.id.attentionBlock;
      TextView attentionBlock = ViewBindings.findChildViewById(rootView, id);
      if (attentionBlock == null) {
        break missingId;
      }

      id = R.id.btnCheckUpdate;
      MaterialButton btnCheckUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckUpdate == null) {
        break missingId;
      }

      id = R.id.btnLogOut;
      MaterialButton btnLogOut = ViewBindings.findChildViewById(rootView, id);
      if (btnLogOut == null) {
        break missingId;
      }

      id = R.id.btnOpenReference;
      MaterialButton btnOpenReference = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenReference == null) {
        break missingId;
      }

      id = R.id.btnSendDiagnostics;
      MaterialButton btnSendDiagnostics = ViewBindings.findChildViewById(rootView, id);
      if (btnSendDiagnostics == null) {
        break missingId;
      }

      id = R.id.btnSummaryUp;
      MaterialButton btnSummaryUp = ViewBindings.findChildViewById(rootView, id);
      if (btnSummaryUp == null) {
        break missingId;
      }

      id = R.id.cachedBanner;
      TextView cachedBanner = ViewBindings.findChildViewById(rootView, id);
      if (cachedBanner == null) {
        break missingId;
      }

      id = R.id.currentUser;
      TextView currentUser = ViewBindings.findChildViewById(rootView, id);
      if (currentUser == null) {
        break missingId;
      }

      id = R.id.objectsFailedNotice;
      TextView objectsFailedNotice = ViewBindings.findChildViewById(rootView, id);
      if (objectsFailedNotice == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.requisitesLine;
      TextView requisitesLine = ViewBindings.findChildViewById(rootView, id);
      if (requisitesLine == null) {
        break missingId;
      }

      id = R.id.summaryBlockedNotice;
      TextView summaryBlockedNotice = ViewBindings.findChildViewById(rootView, id);
      if (summaryBlockedNotice == null) {
        break missingId;
      }

      id = R.id.summaryBreadcrumb;
      TextView summaryBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (summaryBreadcrumb == null) {
        break missingId;
      }

      id = R.id.summaryRows;
      RecyclerView summaryRows = ViewBindings.findChildViewById(rootView, id);
      if (summaryRows == null) {
        break missingId;
      }

      id = R.id.tileAge;
      // Each tile is first found as a plain View and then passed to AdminOverviewTileBinding.bind,
      // which casts it to MaterialCardView and may throw its own missing-view exception for
      // tileLabel or tileValue before the later ids here are checked.
      View tileAge = ViewBindings.findChildViewById(rootView, id);
      if (tileAge == null) {
        break missingId;
      }
      AdminOverviewTileBinding tileAge_binding = AdminOverviewTileBinding.bind(tileAge);

      id = R.id.tileDeviation;
      View tileDeviation = ViewBindings.findChildViewById(rootView, id);
      if (tileDeviation == null) {
        break missingId;
      }
      AdminOverviewTileBinding tileDeviation_binding = AdminOverviewTileBinding.bind(tileDeviation);

      id = R.id.tileObjects;
      View tileObjects = ViewBindings.findChildViewById(rootView, id);
      if (tileObjects == null) {
        break missingId;
      }
      AdminOverviewTileBinding tileObjects_binding = AdminOverviewTileBinding.bind(tileObjects);

      id = R.id.tilePeriod;
      View tilePeriod = ViewBindings.findChildViewById(rootView, id);
      if (tilePeriod == null) {
        break missingId;
      }
      AdminOverviewTileBinding tilePeriod_binding = AdminOverviewTileBinding.bind(tilePeriod);

      id = R.id.tileVisits;
      View tileVisits = ViewBindings.findChildViewById(rootView, id);
      if (tileVisits == null) {
        break missingId;
      }
      AdminOverviewTileBinding tileVisits_binding = AdminOverviewTileBinding.bind(tileVisits);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.verdictCaption;
      TextView verdictCaption = ViewBindings.findChildViewById(rootView, id);
      if (verdictCaption == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the cast throws ClassCastException if
      // rootView is not a ScrollView.
      return new AdminOverviewFragmentBinding((ScrollView) rootView, appVersionLine, attentionBlock,
          btnCheckUpdate, btnLogOut, btnOpenReference, btnSendDiagnostics, btnSummaryUp, cachedBanner,
          currentUser, objectsFailedNotice, progressBar, requisitesLine, summaryBlockedNotice,
          summaryBreadcrumb, summaryRows, tileAge_binding, tileDeviation_binding, tileObjects_binding,
          tilePeriod_binding, tileVisits_binding, title, verdictCaption);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends binding with a NullPointerException instead of a partly filled binding,
    // so callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
