/*
 * Gives typed access to the admin screen's views: a DrawerLayout root, a required fragment host,
 * and navigation, rail and toolbar widgets that may or may not be present. inflate builds the view
 * tree from the layout resource and passes it to bind, and bind can also wrap a tree inflated
 * elsewhere. bind fails only when the fragment host is missing. Every other optional field is left
 * null when its view is absent, so callers must null-check those fields before use.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

import dev.qualeren.admin.R;

public final class ActivityAdminBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The same object as rootView, because bind casts the root itself instead of searching for this
   * id.
   */
  @NonNull
  public final DrawerLayout adminRoot;

  @NonNull
  public final FragmentContainerView navHost;

  @Nullable
  public final NavigationRailView navigationRail;

  @Nullable
  public final NavigationView navigationView;

  @Nullable
  public final LinearLayout railNormsButton;

  @Nullable
  public final TextView railNormsLabel;

  @Nullable
  public final ImageButton railSearchButton;

  @Nullable
  public final MaterialToolbar toolbar;

  private ActivityAdminBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout adminRoot,
      @NonNull FragmentContainerView navHost, @Nullable NavigationRailView navigationRail,
      @Nullable NavigationView navigationView, @Nullable LinearLayout railNormsButton,
      @Nullable TextView railNormsLabel, @Nullable ImageButton railSearchButton,
      @Nullable MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adminRoot = adminRoot;
    this.navHost = navHost;
    this.navigationRail = navigationRail;
    this.navigationView = navigationView;
    this.railNormsButton = railNormsButton;
    this.railNormsLabel = railNormsLabel;
    this.railSearchButton = railSearchButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdminBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters and attaching happens below, so parent
    // must be non-null when attachToParent is true or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_admin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdminBinding bind(@NonNull View rootView) {
    // Only navHost is required; the other views may be absent in some layout variants.
    int id;
    missingId: {
      // Throws ClassCastException if the root is not a DrawerLayout, before any child lookup runs.
      DrawerLayout adminRoot = (DrawerLayout) rootView;

      id = R.id.navHost;
      FragmentContainerView navHost = ViewBindings.findChildViewById(rootView, id);
      if (navHost == null) {
        break missingId;
      }

      // No break follows these lookups, so the error path below can only ever report navHost.
      id = R.id.navigationRail;
      NavigationRailView navigationRail = ViewBindings.findChildViewById(rootView, id);

      id = R.id.navigationView;
      NavigationView navigationView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.railNormsButton;
      LinearLayout railNormsButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.railNormsLabel;
      TextView railNormsLabel = ViewBindings.findChildViewById(rootView, id);

      id = R.id.railSearchButton;
      ImageButton railSearchButton = ViewBindings.findChildViewById(rootView, id);

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);

      return new ActivityAdminBinding((DrawerLayout) rootView, adminRoot, navHost, navigationRail,
          navigationView, railNormsButton, railNormsLabel, railSearchButton, toolbar);
    }
    // getResourceName yields the package:type/entry form, so the message reads like "Missing
    // required view with ID: dev.qualeren.admin:id/navHost".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
