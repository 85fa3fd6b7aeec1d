/*
 * Wraps the norms screen layout, whose root is a LinearLayout, in an object that holds typed
 * references to eight of its child views. Both inflate overloads lead into bind, which looks up
 * each child by id in a fixed order. It builds the instance only once all eight are found; the
 * first id that comes back empty ends the lookup and becomes a NullPointerException naming that
 * id. Callers read the public fields once inflate or bind returns, and use getRoot to place the
 * whole tree.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dev.qualeren.admin.R;

public final class AdminNormsFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView normsEmpty;

  @NonNull
  public final RecyclerView normsList;

  @NonNull
  public final TextView normsNotice;

  @NonNull
  public final TextInputEditText normsSearch;

  @NonNull
  public final TextInputLayout normsSearchContainer;

  @NonNull
  public final TabLayout normsTabs;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ChipGroup proposalStatusChips;

  private AdminNormsFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextView normsEmpty,
      @NonNull RecyclerView normsList, @NonNull TextView normsNotice,
      @NonNull TextInputEditText normsSearch, @NonNull TextInputLayout normsSearchContainer,
      @NonNull TabLayout normsTabs, @NonNull ProgressBar progressBar,
      @NonNull ChipGroup proposalStatusChips) {
    this.rootView = rootView;
    this.normsEmpty = normsEmpty;
    this.normsList = normsList;
    this.normsNotice = normsNotice;
    this.normsSearch = normsSearch;
    this.normsSearchContainer = normsSearchContainer;
    this.normsTabs = normsTabs;
    this.progressBar = progressBar;
    this.proposalStatusChips = proposalStatusChips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminNormsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attaching, so the root is inflated without layout parameters
    // from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminNormsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's own root rather than the
    // parent, and bind receives the correct view. Attaching is done separately below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.admin_norms_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminNormsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any missing child skip straight to the error path. Because id always
    // holds the last id tried, the message names the first absent view. For example, with
    // normsEmpty and normsList present but normsNotice absent, the block exits while id equals
    // R.id.normsNotice.
    missingId: {
      id = R.id.normsEmpty;
      TextView normsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (normsEmpty == null) {
        break missingId;
      }

      id = R.id.normsList;
      RecyclerView normsList = ViewBindings.findChildViewById(rootView, id);
      if (normsList == null) {
        break missingId;
      }

      id = R.id.normsNotice;
      TextView normsNotice = ViewBindings.findChildViewById(rootView, id);
      if (normsNotice == null) {
        break missingId;
      }

      id = R.id.normsSearch;
      TextInputEditText normsSearch = ViewBindings.findChildViewById(rootView, id);
      if (normsSearch == null) {
        break missingId;
      }

      id = R.id.normsSearchContainer;
      TextInputLayout normsSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (normsSearchContainer == null) {
        break missingId;
      }

      id = R.id.normsTabs;
      TabLayout normsTabs = ViewBindings.findChildViewById(rootView, id);
      if (normsTabs == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.proposalStatusChips;
      ChipGroup proposalStatusChips = ViewBindings.findChildViewById(rootView, id);
      if (proposalStatusChips == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; a root of any other type raises
      // ClassCastException after all lookups have succeeded.
      return new AdminNormsFragmentBinding((LinearLayout) rootView, normsEmpty, normsList,
          normsNotice, normsSearch, normsSearchContainer, normsTabs, progressBar,
          proposalStatusChips);
    }
    // getResourceName expands the numeric id into its package:type/entry name, which is what the
    // exception message shows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
