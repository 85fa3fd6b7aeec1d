/*
 * Binds the navigation drawer header, whose only required child is the product text view, and
 * exposes it together with its LinearLayout root. Both inflate overloads inflate the layout and
 * pass the root to bind, which checks for that child and throws when it is absent.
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

import dev.qualeren.admin.R;

public final class AdminNavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navHeaderProduct;

  private AdminNavHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView navHeaderProduct) {
    this.rootView = rootView;
    this.navHeaderProduct = navHeaderProduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminNavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminNavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.admin_nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminNavHeaderBinding bind(@NonNull View rootView) {
    // With a single required view there is no labelled block; the lookup and its failure check are
    // inline.
    int id = R.id.navHeaderProduct;
    TextView navHeaderProduct = ViewBindings.findChildViewById(rootView, id);
    if (navHeaderProduct == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The root must be a LinearLayout, or this cast throws ClassCastException after the child was
    // found.
    return new AdminNavHeaderBinding((LinearLayout) rootView, navHeaderProduct);
  }
}
