/*
 * Binds the station card layout, rooted in a FrameLayout, to fifteen typed views: seven TextViews,
 * three RecyclerViews, two chip groups, a tab strip, a progress bar and a LinearLayout container.
 * Both inflate overloads end in bind, which looks up every view by id in a fixed order and
 * constructs the binding only if all fifteen exist; the first absent id aborts with a
 * NullPointerException carrying its resource name. Fields are public and final, set once in the
 * private constructor.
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

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

import dev.qualeren.admin.R;

/**
 * View-binding для карточки станции.
 */
public final class AdminStationCardFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with the narrower FrameLayout type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView blockedTabsNotice;

  @NonNull
  public final RecyclerView measurementsList;

  /**
   * The only LinearLayout among the bound children; the view carrying this id must be a
   * LinearLayout or subclass, or the typed lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout measurementsTab;

  @NonNull
  public final TextView measurementsTruncatedNotice;

  @NonNull
  public final ChipGroup objectFilterChips;

  @NonNull
  public final TextView objectsCount;

  @NonNull
  public final RecyclerView objectsList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView scopeCaption;

  @NonNull
  public final TextView stationName;

  @NonNull
  public final TextView stationReqs;

  @NonNull
  public final TextView tabEmptyView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final RecyclerView tracksList;

  @NonNull
  public final ChipGroup typeFilterChips;

  /**
   * Private: only bind calls it, after all fifteen lookups have succeeded, so no field is ever
   * null.
   */
  private AdminStationCardFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView blockedTabsNotice, @NonNull RecyclerView measurementsList,
      @NonNull LinearLayout measurementsTab, @NonNull TextView measurementsTruncatedNotice,
      @NonNull ChipGroup objectFilterChips, @NonNull TextView objectsCount,
      @NonNull RecyclerView objectsList, @NonNull ProgressBar progressBar,
      @NonNull TextView scopeCaption, @NonNull TextView stationName, @NonNull TextView stationReqs,
      @NonNull TextView tabEmptyView, @NonNull TabLayout tabs, @NonNull RecyclerView tracksList,
      @NonNull ChipGroup typeFilterChips) {
    this.rootView = rootView;
    this.blockedTabsNotice = blockedTabsNotice;
    this.measurementsList = measurementsList;
    this.measurementsTab = measurementsTab;
    this.measurementsTruncatedNotice = measurementsTruncatedNotice;
    this.objectFilterChips = objectFilterChips;
    this.objectsCount = objectsCount;
    this.objectsList = objectsList;
    this.progressBar = progressBar;
    this.scopeCaption = scopeCaption;
    this.stationName = stationName;
    this.stationReqs = stationReqs;
    this.tabEmptyView = tabEmptyView;
    this.tabs = tabs;
    this.tracksList = tracksList;
    this.typeFilterChips = typeFilterChips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminStationCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminStationCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; when attachToParent is true it must be
    // non-null because it receives addView.
    View root = inflater.inflate(R.layout.admin_station_card_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminStationCardFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error path can report the exact view that is absent.
    int id;
    // A null from any lookup breaks out of this block, bypassing the constructor call and falling
    // through to the exception.
    missingId: {
      id = R.id.blockedTabsNotice;
      TextView blockedTabsNotice = ViewBindings.findChildViewById(rootView, id);
      if (blockedTabsNotice == null) {
        break missingId;
      }

      id = R.id.measurementsList;
      RecyclerView measurementsList = ViewBindings.findChildViewById(rootView, id);
      if (measurementsList == null) {
        break missingId;
      }

      id = R.id.measurementsTab;
      // findChildViewById is generic, so a view of the wrong type under this id throws
      // ClassCastException at this assignment rather than returning null.
      LinearLayout measurementsTab = ViewBindings.findChildViewById(rootView, id);
      if (measurementsTab == null) {
        break missingId;
      }

      id = R.id.measurementsTruncatedNotice;
      TextView measurementsTruncatedNotice = ViewBindings.findChildViewById(rootView, id);
      if (measurementsTruncatedNotice == null) {
        break missingId;
      }

      id = R.id.objectFilterChips;
      ChipGroup objectFilterChips = ViewBindings.findChildViewById(rootView, id);
      if (objectFilterChips == null) {
        break missingId;
      }

      id = R.id.objectsCount;
      TextView objectsCount = ViewBindings.findChildViewById(rootView, id);
      if (objectsCount == null) {
        break missingId;
      }

      id = R.id.objectsList;
      RecyclerView objectsList = ViewBindings.findChildViewById(rootView, id);
      if (objectsList == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scopeCaption;
      TextView scopeCaption = ViewBindings.findChildViewById(rootView, id);
      if (scopeCaption == null) {
        break missingId;
      }

      id = R.id.stationName;
      TextView stationName = ViewBindings.findChildViewById(rootView, id);
      if (stationName == null) {
        break missingId;
      }

      id = R.id.stationReqs;
      TextView stationReqs = ViewBindings.findChildViewById(rootView, id);
      if (stationReqs == null) {
        break missingId;
      }

      id = R.id.tabEmptyView;
      TextView tabEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (tabEmptyView == null) {
        break missingId;
      }

      // Lookups stop at the first absence, so when several ids are missing only the earliest in
      // this sequence is reported; for example, missing tabs and tracksList yields a message about
      // tabs.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tracksList;
      RecyclerView tracksList = ViewBindings.findChildViewById(rootView, id);
      if (tracksList == null) {
        break missingId;
      }

      id = R.id.typeFilterChips;
      ChipGroup typeFilterChips = ViewBindings.findChildViewById(rootView, id);
      if (typeFilterChips == null) {
        break missingId;
      }

      // The root cast to FrameLayout happens only here, after all children are found, so a root of
      // another type fails with ClassCastException rather than a missing-id error.
      return new AdminStationCardFragmentBinding((FrameLayout) rootView, blockedTabsNotice,
          measurementsList, measurementsTab, measurementsTruncatedNotice, objectFilterChips,
          objectsCount, objectsList, progressBar, scopeCaption, stationName, stationReqs,
          tabEmptyView, tabs, tracksList, typeFilterChips);
    }
    // getResourceName returns the package:type/entry form, e.g. <package>:id/stationName when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
