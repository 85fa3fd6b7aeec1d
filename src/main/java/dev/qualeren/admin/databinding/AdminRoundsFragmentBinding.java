/*
 * Binds the rounds screen layout, rooted in a FrameLayout, to six typed child views held in public
 * final fields. Both inflate overloads end in bind, which looks each child up by id in a fixed
 * order and builds the binding only when all are found; the first one missing ends the lookup with
 * a NullPointerException naming its resource.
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

import com.google.android.material.chip.ChipGroup;

import dev.qualeren.admin.R;

/**
 * View-binding для экрана обходов: чипы периода, баннер кэш-режима,
 * notice усечения, список, empty.
 */
public final class AdminRoundsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView cachedBanner;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ChipGroup periodChips;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView truncatedNotice;

  @NonNull
  public final RecyclerView visitsList;

  /**
   * Private, so instances come only from bind, after every field has been found non-null.
   */
  private AdminRoundsFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView cachedBanner,
      @NonNull TextView emptyView, @NonNull ChipGroup periodChips, @NonNull ProgressBar progressBar,
      @NonNull TextView truncatedNotice, @NonNull RecyclerView visitsList) {
    this.rootView = rootView;
    this.cachedBanner = cachedBanner;
    this.emptyView = emptyView;
    this.periodChips = periodChips;
    this.progressBar = progressBar;
    this.truncatedNotice = truncatedNotice;
    this.visitsList = visitsList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminRoundsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminRoundsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the parent must be non-null, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.admin_rounds_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminRoundsFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it still names the view that
    // was not found.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw below.
    missingId: {
      id = R.id.cachedBanner;
      TextView cachedBanner = ViewBindings.findChildViewById(rootView, id);
      if (cachedBanner == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The order of lookups decides which id is reported: if both periodChips and visitsList are
      // missing, the message names periodChips.
      id = R.id.periodChips;
      ChipGroup periodChips = ViewBindings.findChildViewById(rootView, id);
      if (periodChips == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.truncatedNotice;
      TextView truncatedNotice = ViewBindings.findChildViewById(rootView, id);
      if (truncatedNotice == null) {
        break missingId;
      }

      id = R.id.visitsList;
      RecyclerView visitsList = ViewBindings.findChildViewById(rootView, id);
      if (visitsList == null) {
        break missingId;
      }

      return new AdminRoundsFragmentBinding((FrameLayout) rootView, cachedBanner, emptyView,
          periodChips, progressBar, truncatedNotice, visitsList);
    }
    // getResourceName yields the package:type/entry form, so a missing emptyView reports something
    // like <package>:id/emptyView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
