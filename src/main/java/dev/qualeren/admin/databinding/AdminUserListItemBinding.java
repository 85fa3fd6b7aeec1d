/*
 * Gives one list row from the admin_user_list_item layout typed access to its avatar and its two
 * text views. inflate builds the row and passes its root to bind, which finds the three children
 * by id and throws, naming the first one that is missing. The root must be a LinearLayout.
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
import dev.qualeren.admin.ui.AvatarView;

public final class AdminUserListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView details;

  @NonNull
  public final TextView name;

  private AdminUserListItemBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
      @NonNull TextView details, @NonNull TextView name) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.details = details;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminUserListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminUserListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the row root, not the parent, because the inflater is never asked to attach. With
    // attachToParent set, the root is added by hand below, and the parent must then be non-null.
    View root = inflater.inflate(R.layout.admin_user_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminUserListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break skips the remaining lookups with id pointing at the child that was absent. If
    // details is missing, name is never searched.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.details;
      TextView details = ViewBindings.findChildViewById(rootView, id);
      if (details == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout; any other type throws a ClassCastException.
      return new AdminUserListItemBinding((LinearLayout) rootView, avatar, details, name);
    }
    // The failing id is resolved through the root's Resources to build the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
