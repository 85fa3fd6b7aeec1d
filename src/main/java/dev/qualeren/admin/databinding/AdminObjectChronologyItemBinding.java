/*
 * Binds the chronology item layout, a LinearLayout root with four TextViews, so a list row can
 * fill author, details, meta and title through fields instead of repeated id lookups. inflate
 * builds the row and passes it to bind, which checks the four ids in order and throws on the first
 * one not found.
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

public final class AdminObjectChronologyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView meta;

  @NonNull
  public final TextView title;

  private AdminObjectChronologyItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView author, @NonNull TextView details, @NonNull TextView meta,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.author = author;
    this.details = details;
    this.meta = meta;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminObjectChronologyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminObjectChronologyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned root the row's LinearLayout even when a
    // parent is given, so the parent only supplies layout parameters. addView follows only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.admin_object_chronology_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminObjectChronologyItemBinding bind(@NonNull View rootView) {
    int id;
    // The checks run author, details, meta, then title. If details and title are both absent, the
    // exception names details, because the block exits at the first failure and title is never
    // looked up.
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.meta;
      TextView meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AdminObjectChronologyItemBinding((LinearLayout) rootView, author, details, meta,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
