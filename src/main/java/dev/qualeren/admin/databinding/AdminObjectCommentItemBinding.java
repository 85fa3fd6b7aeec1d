/*
 * Gives typed access to a comment row made of a LinearLayout with three TextViews: author, meta
 * and text. The static inflate overloads create the row and delegate to bind. bind resolves the
 * three ids and either returns a complete binding or throws naming the first missing id, so an
 * instance never holds a null view.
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

public final class AdminObjectCommentItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView meta;

  @NonNull
  public final TextView text;

  private AdminObjectCommentItemBinding(@NonNull LinearLayout rootView, @NonNull TextView author,
      @NonNull TextView meta, @NonNull TextView text) {
    this.rootView = rootView;
    this.author = author;
    this.meta = meta;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminObjectCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters from, and the row
    // is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminObjectCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.admin_object_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminObjectCommentItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before each lookup so that, on a break, it still names the view that
      // failed. With author and meta found but text missing, the message carries the resource name
      // of R.id.text.
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.meta;
      TextView meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The LinearLayout cast matches the declared root type; bind given a view of another type
      // fails here, after the lookups.
      return new AdminObjectCommentItemBinding((LinearLayout) rootView, author, meta, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
