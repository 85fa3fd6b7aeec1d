/*
 * Binds the views of the admin_user_list_fragment layout, whose root is a LinearLayout, to typed
 * final fields. inflate builds the layout, optionally adds it to a given parent, and then calls
 * bind. bind looks up ten child views by id in alphabetical order, including a RecyclerView, a
 * TabLayout and a ScrollView nested inside the root. The first id it cannot find ends the lookup
 * and is reported in a NullPointerException, so a returned binding never holds a null view.
 * getRoot returns the same LinearLayout that bind cast.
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
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dev.qualeren.admin.R;

public final class AdminUserListFragmentBinding implements ViewBinding {
  /**
   * The root view. It is not looked up by id but cast from the view passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCreate;

  @NonNull
  public final TextView cachedBanner;

  @NonNull
  public final LinearLayout employeesContainer;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * This ScrollView is a child found by id, unlike the root, so it can sit anywhere below the
   * LinearLayout root.
   */
  @NonNull
  public final ScrollView rolesMatrixContainer;

  @NonNull
  public final TextInputEditText search;

  @NonNull
  public final TextInputLayout searchContainer;

  @NonNull
  public final TabLayout userSectionTabs;

  /**
   * Reached only from bind after all ten lookups succeed, so every argument is non-null here.
   */
  private AdminUserListFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCreate, @NonNull TextView cachedBanner,
      @NonNull LinearLayout employeesContainer, @NonNull TextView emptyView,
      @NonNull RecyclerView list, @NonNull ProgressBar progressBar,
      @NonNull ScrollView rolesMatrixContainer, @NonNull TextInputEditText search,
      @NonNull TextInputLayout searchContainer, @NonNull TabLayout userSectionTabs) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.cachedBanner = cachedBanner;
    this.employeesContainer = employeesContainer;
    this.emptyView = emptyView;
    this.list = list;
    this.progressBar = progressBar;
    this.rolesMatrixContainer = rolesMatrixContainer;
    this.search = search;
    this.searchContainer = searchContainer;
    this.userSectionTabs = userSectionTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminUserListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attach, so the root gets no LayoutParams
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminUserListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root. A parent given
    // here only shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.admin_user_list_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminUserListFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup below breaks to the same place, and id records which one failed. Views after
    // the failed one are not searched.
    missingId: {
      id = R.id.btnCreate;
      MaterialButton btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.cachedBanner;
      TextView cachedBanner = ViewBindings.findChildViewById(rootView, id);
      if (cachedBanner == null) {
        break missingId;
      }

      id = R.id.employeesContainer;
      LinearLayout employeesContainer = ViewBindings.findChildViewById(rootView, id);
      if (employeesContainer == null) {
        break missingId;
      }

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list;
      // A list id that exists but belongs to a view that is not a RecyclerView fails with a
      // ClassCastException at this assignment, not with the missing-view error.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rolesMatrixContainer;
      ScrollView rolesMatrixContainer = ViewBindings.findChildViewById(rootView, id);
      if (rolesMatrixContainer == null) {
        break missingId;
      }

      id = R.id.search;
      TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      TextInputLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.userSectionTabs;
      TabLayout userSectionTabs = ViewBindings.findChildViewById(rootView, id);
      if (userSectionTabs == null) {
        break missingId;
      }

      // Throws a ClassCastException if the view given to bind is not a LinearLayout.
      return new AdminUserListFragmentBinding((LinearLayout) rootView, btnCreate, cachedBanner,
          employeesContainer, emptyView, list, progressBar, rolesMatrixContainer, search,
          searchContainer, userSectionTabs);
    }
    // The id left by the break is resolved to its full resource name, for example the name for
    // searchContainer if every view before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException, rather than a null return, so callers cannot end up with a binding
    // that has empty fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
