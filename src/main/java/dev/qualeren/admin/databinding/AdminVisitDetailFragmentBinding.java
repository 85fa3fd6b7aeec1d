/*
 * Binds the admin_visit_detail_fragment layout, a FrameLayout root holding a title, a subtitle, a
 * RecyclerView, a progress bar and an empty-state text view. inflate builds the layout and hands
 * its root to bind. bind finds the five children by id in a fixed order and throws, naming the
 * first one it cannot find, so a returned binding has every field set.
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

import dev.qualeren.admin.R;

public final class AdminVisitDetailFragmentBinding implements ViewBinding {
  /**
   * Cast from the view given to bind rather than found by id, and returned by getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView visitSubtitle;

  @NonNull
  public final TextView visitTitle;

  private AdminVisitDetailFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyView, @NonNull RecyclerView list, @NonNull ProgressBar progressBar,
      @NonNull TextView visitSubtitle, @NonNull TextView visitTitle) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.list = list;
    this.progressBar = progressBar;
    this.visitSubtitle = visitSubtitle;
    this.visitTitle = visitTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminVisitDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminVisitDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply LayoutParams without the inflater
    // adding the root. The add below happens only when attachToParent is true, and a null parent
    // then throws a NullPointerException.
    View root = inflater.inflate(R.layout.admin_visit_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminVisitDetailFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup leaves this block early with id holding the id it was looking for. For
    // example, if progressBar is missing, the message names progressBar and the two title views
    // are not searched.
    missingId: {
      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.visitSubtitle;
      TextView visitSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (visitSubtitle == null) {
        break missingId;
      }

      id = R.id.visitTitle;
      TextView visitTitle = ViewBindings.findChildViewById(rootView, id);
      if (visitTitle == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails this cast with a ClassCastException.
      return new AdminVisitDetailFragmentBinding((FrameLayout) rootView, emptyView, list,
          progressBar, visitSubtitle, visitTitle);
    }
    // Only reached after a break. getResourceName turns the remembered id into its
    // "package:type/entry" name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
