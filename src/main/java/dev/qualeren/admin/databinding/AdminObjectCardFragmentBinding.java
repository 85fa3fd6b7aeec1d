/*
 * Holds typed references to seventeen child views of the object card layout, whose root is a
 * FrameLayout. They cover a title and breadcrumb, a report button, tabs with an empty-state text,
 * several lists, a date chip group and a track geometry card with two status texts. inflate
 * creates the tree from the layout and hands its root to bind, which resolves every child by id
 * and constructs the binding only if none is missing. Callers get the views through the public
 * fields and the tree through getRoot; nothing here sets text, adapters or listeners.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

import dev.qualeren.admin.R;

/**
 * A binding is tied to one inflated tree: its fields are final and fixed in the private
 * constructor, so a new instance comes only from inflate or bind.
 */
public final class AdminObjectCardFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView breadcrumb;

  @NonNull
  public final MaterialButton btnReport;

  @NonNull
  public final RecyclerView chronologyList;

  @NonNull
  public final RecyclerView commentsList;

  @NonNull
  public final LinearLayout measurementsTab;

  @NonNull
  public final TextView objectReqs;

  @NonNull
  public final TextView objectTitle;

  @NonNull
  public final RecyclerView photosGrid;

  @NonNull
  public final RecyclerView pointsList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView projectInfo;

  @NonNull
  public final ChipGroup promerDates;

  @NonNull
  public final TextView tabEmptyView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final MaterialCardView trackGeometryCard;

  @NonNull
  public final TextView trackGeometryMissing;

  @NonNull
  public final TextView trackGeometryStatus;

  private AdminObjectCardFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView breadcrumb, @NonNull MaterialButton btnReport,
      @NonNull RecyclerView chronologyList, @NonNull RecyclerView commentsList,
      @NonNull LinearLayout measurementsTab, @NonNull TextView objectReqs,
      @NonNull TextView objectTitle, @NonNull RecyclerView photosGrid,
      @NonNull RecyclerView pointsList, @NonNull ProgressBar progressBar,
      @NonNull TextView projectInfo, @NonNull ChipGroup promerDates, @NonNull TextView tabEmptyView,
      @NonNull TabLayout tabs, @NonNull MaterialCardView trackGeometryCard,
      @NonNull TextView trackGeometryMissing, @NonNull TextView trackGeometryStatus) {
    this.rootView = rootView;
    this.breadcrumb = breadcrumb;
    this.btnReport = btnReport;
    this.chronologyList = chronologyList;
    this.commentsList = commentsList;
    this.measurementsTab = measurementsTab;
    this.objectReqs = objectReqs;
    this.objectTitle = objectTitle;
    this.photosGrid = photosGrid;
    this.pointsList = pointsList;
    this.progressBar = progressBar;
    this.projectInfo = projectInfo;
    this.promerDates = promerDates;
    this.tabEmptyView = tabEmptyView;
    this.tabs = tabs;
    this.trackGeometryCard = trackGeometryCard;
    this.trackGeometryMissing = trackGeometryMissing;
    this.trackGeometryStatus = trackGeometryStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminObjectCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // For use when no container is known yet; the result is detached, and the caller must add
    // getRoot to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminObjectCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, so the returned view is the card's own
    // FrameLayout. Passing true would make inflate return parent, and bind would then search the
    // wrong tree and cast the parent.
    View root = inflater.inflate(R.layout.admin_object_card_fragment, parent, false);
    // Attaching after inflation gives the same end result as inflating with attach on; parent must
    // be non-null in this case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminObjectCardFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in alphabetical order of the ids, from breadcrumb to trackGeometryStatus, and
    // stop at the first null. When several views are absent, only the earliest in this order is
    // reported, so fixing that one may reveal the next.
    missingId: {
      id = R.id.breadcrumb;
      // findChildViewById searches among the views below rootView and returns null instead of
      // throwing when no view carries the id. That null is what lets each check fall through to
      // the labelled break.
      TextView breadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (breadcrumb == null) {
        break missingId;
      }

      id = R.id.btnReport;
      MaterialButton btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.chronologyList;
      RecyclerView chronologyList = ViewBindings.findChildViewById(rootView, id);
      if (chronologyList == null) {
        break missingId;
      }

      id = R.id.commentsList;
      RecyclerView commentsList = ViewBindings.findChildViewById(rootView, id);
      if (commentsList == null) {
        break missingId;
      }

      id = R.id.measurementsTab;
      LinearLayout measurementsTab = ViewBindings.findChildViewById(rootView, id);
      if (measurementsTab == null) {
        break missingId;
      }

      id = R.id.objectReqs;
      TextView objectReqs = ViewBindings.findChildViewById(rootView, id);
      if (objectReqs == null) {
        break missingId;
      }

      id = R.id.objectTitle;
      TextView objectTitle = ViewBindings.findChildViewById(rootView, id);
      if (objectTitle == null) {
        break missingId;
      }

      id = R.id.photosGrid;
      RecyclerView photosGrid = ViewBindings.findChildViewById(rootView, id);
      if (photosGrid == null) {
        break missingId;
      }

      id = R.id.pointsList;
      RecyclerView pointsList = ViewBindings.findChildViewById(rootView, id);
      if (pointsList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.projectInfo;
      TextView projectInfo = ViewBindings.findChildViewById(rootView, id);
      if (projectInfo == null) {
        break missingId;
      }

      id = R.id.promerDates;
      ChipGroup promerDates = ViewBindings.findChildViewById(rootView, id);
      if (promerDates == null) {
        break missingId;
      }

      id = R.id.tabEmptyView;
      TextView tabEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tabEmptyView == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.trackGeometryCard;
      MaterialCardView trackGeometryCard = ViewBindings.findChildViewById(rootView, id);
      if (trackGeometryCard == null) {
        break missingId;
      }

      id = R.id.trackGeometryMissing;
      TextView trackGeometryMissing = ViewBindings.findChildViewById(rootView, id);
      if (trackGeometryMissing == null) {
        break missingId;
      }

      id = R.id.trackGeometryStatus;
      TextView trackGeometryStatus = ViewBindings.findChildViewById(rootView, id);
      if (trackGeometryStatus == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded; the FrameLayout cast fails with
      // ClassCastException if bind is given a root of another type.
      return new AdminObjectCardFragmentBinding((FrameLayout) rootView, breadcrumb, btnReport,
          chronologyList, commentsList, measurementsTab, objectReqs, objectTitle, photosGrid,
          pointsList, progressBar, projectInfo, promerDates, tabEmptyView, tabs, trackGeometryCard,
          trackGeometryMissing, trackGeometryStatus);
    }
    // Uses the id left by the failed check. For example, it is R.id.tabs when every earlier view
    // was found but tabs was not, and the message becomes "Missing required view with ID: "
    // followed by that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
