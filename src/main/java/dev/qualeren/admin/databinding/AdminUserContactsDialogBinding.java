/*
 * Gives typed access to the four text inputs of the admin_user_contacts_dialog layout, whose root
 * must be a ScrollView. inflate builds the layout and passes the root to bind. bind looks up each
 * input by id in a fixed order and throws on the first one that is missing, so every field of a
 * returned instance is set.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import dev.qualeren.admin.R;

public final class AdminUserContactsDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText editCity;

  @NonNull
  public final TextInputEditText editInternal;

  @NonNull
  public final TextInputEditText editMiddleName;

  @NonNull
  public final TextInputEditText editPhone;

  private AdminUserContactsDialogBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText editCity, @NonNull TextInputEditText editInternal,
      @NonNull TextInputEditText editMiddleName, @NonNull TextInputEditText editPhone) {
    this.rootView = rootView;
    this.editCity = editCity;
    this.editInternal = editInternal;
    this.editMiddleName = editMiddleName;
    this.editPhone = editPhone;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminUserContactsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminUserContactsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if one is given, only supplies LayoutParams here. It is attached below, and only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.admin_user_contacts_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminUserContactsDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A break leaves this block with id set to the input that was not found. For example, if
    // editInternal is missing, editMiddleName and editPhone are never looked up.
    missingId: {
      id = R.id.editCity;
      TextInputEditText editCity = ViewBindings.findChildViewById(rootView, id);
      if (editCity == null) {
        break missingId;
      }

      id = R.id.editInternal;
      TextInputEditText editInternal = ViewBindings.findChildViewById(rootView, id);
      if (editInternal == null) {
        break missingId;
      }

      id = R.id.editMiddleName;
      TextInputEditText editMiddleName = ViewBindings.findChildViewById(rootView, id);
      if (editMiddleName == null) {
        break missingId;
      }

      id = R.id.editPhone;
      TextInputEditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      // A root of any type other than ScrollView fails this cast with a ClassCastException.
      return new AdminUserContactsDialogBinding((ScrollView) rootView, editCity, editInternal,
          editMiddleName, editPhone);
    }
    // Only the first missing id is turned into a name for the message, in "package:type/entry"
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
