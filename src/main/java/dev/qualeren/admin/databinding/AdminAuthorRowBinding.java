/*
 * Gives typed access to one author row under a LinearLayout root: an AvatarView, name and position
 * texts, and a chevron text. inflate builds the row from the layout resource and hands it to bind.
 * bind resolves the four views by id in a fixed order and throws on the first one absent.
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

public final class AdminAuthorRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * AvatarView is a view class of this app, so the layout must place an AvatarView or a subclass
   * under this id, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AvatarView authorAvatar;

  @NonNull
  public final TextView authorChevron;

  @NonNull
  public final TextView authorName;

  @NonNull
  public final TextView authorPosition;

  private AdminAuthorRowBinding(@NonNull LinearLayout rootView, @NonNull AvatarView authorAvatar,
      @NonNull TextView authorChevron, @NonNull TextView authorName,
      @NonNull TextView authorPosition) {
    this.rootView = rootView;
    this.authorAvatar = authorAvatar;
    this.authorChevron = authorChevron;
    this.authorName = authorName;
    this.authorPosition = authorPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminAuthorRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminAuthorRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout parameters, and attaching is done after inflation, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.admin_author_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminAuthorRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If both authorName and authorPosition are missing, only authorName is reported because it
      // is checked first.
      id = R.id.authorAvatar;
      AvatarView authorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (authorAvatar == null) {
        break missingId;
      }

      id = R.id.authorChevron;
      TextView authorChevron = ViewBindings.findChildViewById(rootView, id);
      if (authorChevron == null) {
        break missingId;
      }

      id = R.id.authorName;
      TextView authorName = ViewBindings.findChildViewById(rootView, id);
      if (authorName == null) {
        break missingId;
      }

      id = R.id.authorPosition;
      TextView authorPosition = ViewBindings.findChildViewById(rootView, id);
      if (authorPosition == null) {
        break missingId;
      }

      // The cast runs after all four lookups succeed and throws ClassCastException for a root that
      // is not a LinearLayout.
      return new AdminAuthorRowBinding((LinearLayout) rootView, authorAvatar, authorChevron,
          authorName, authorPosition);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
