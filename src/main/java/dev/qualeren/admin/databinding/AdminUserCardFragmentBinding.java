/*
 * Holds typed references to the views of the admin_user_card_fragment layout so that callers can
 * reach each widget without looking it up themselves. A caller either passes a LayoutInflater to
 * inflate, which builds the layout and hands the new root to bind, or passes an already inflated
 * root straight to bind. bind finds all seventeen child views by id and stops at the first one
 * that is absent, throwing with that view's resource name, so an instance exists only when every
 * field is filled. The root itself must be a ScrollView, because bind casts it to one and getRoot
 * returns it.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dev.qualeren.admin.R;
import dev.qualeren.admin.ui.AvatarView;

public final class AdminUserCardFragmentBinding implements ViewBinding {
  /**
   * The root handed to bind, typed as a ScrollView. It is the only view here that is not found by
   * id.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final Button btnAccessScope;

  @NonNull
  public final Button btnEditContacts;

  @NonNull
  public final MaterialButton btnFreeze;

  @NonNull
  public final Button btnSetPassword;

  @NonNull
  public final TextView contactsEmpty;

  @NonNull
  public final TextView contactsHeading;

  @NonNull
  public final LinearLayout contactsRows;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final TextView position;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView role;

  @NonNull
  public final Spinner roleSpinner;

  @NonNull
  public final TextView status;

  @NonNull
  public final TextView username;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private AdminUserCardFragmentBinding(@NonNull ScrollView rootView, @NonNull AvatarView avatar,
      @NonNull Button btnAccessScope, @NonNull Button btnEditContacts,
      @NonNull MaterialButton btnFreeze, @NonNull Button btnSetPassword,
      @NonNull TextView contactsEmpty, @NonNull TextView contactsHeading,
      @NonNull LinearLayout contactsRows, @NonNull TextView name,
      @NonNull TextInputEditText newPassword, @NonNull TextInputLayout passwordContainer,
      @NonNull TextView position, @NonNull ProgressBar progressBar, @NonNull TextView role,
      @NonNull Spinner roleSpinner, @NonNull TextView status, @NonNull TextView username) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.btnAccessScope = btnAccessScope;
    this.btnEditContacts = btnEditContacts;
    this.btnFreeze = btnFreeze;
    this.btnSetPassword = btnSetPassword;
    this.contactsEmpty = contactsEmpty;
    this.contactsHeading = contactsHeading;
    this.contactsRows = contactsRows;
    this.name = name;
    this.newPassword = newPassword;
    this.passwordContainer = passwordContainer;
    this.position = position;
    this.progressBar = progressBar;
    this.role = role;
    this.roleSpinner = roleSpinner;
    this.status = status;
    this.username = username;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminUserCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's layout_
    // attributes are dropped; a caller that adds the root to a container later must set its
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminUserCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent. A non-null parent still supplies LayoutParams for the root, and attaching is done by
    // hand below.
    View root = inflater.inflate(R.layout.admin_user_card_fragment, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent throws a NullPointerException here, so a
      // parent is required whenever attaching is asked for.
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing and bind throws, the root stays added to
    // the parent.
    return bind(root);
  }

  @NonNull
  public static AdminUserCardFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // and all of them reach the single throw below. Only a full pass reaches the return inside the
    // block.
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id. The root itself is never matched.
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.btnAccessScope;
      Button btnAccessScope = ViewBindings.findChildViewById(rootView, id);
      if (btnAccessScope == null) {
        break missingId;
      }

      id = R.id.btnEditContacts;
      Button btnEditContacts = ViewBindings.findChildViewById(rootView, id);
      if (btnEditContacts == null) {
        break missingId;
      }

      id = R.id.btnFreeze;
      MaterialButton btnFreeze = ViewBindings.findChildViewById(rootView, id);
      if (btnFreeze == null) {
        break missingId;
      }

      id = R.id.btnSetPassword;
      Button btnSetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnSetPassword == null) {
        break missingId;
      }

      id = R.id.contactsEmpty;
      TextView contactsEmpty = ViewBindings.findChildViewById(rootView, id);
      if (contactsEmpty == null) {
        break missingId;
      }

      id = R.id.contactsHeading;
      TextView contactsHeading = ViewBindings.findChildViewById(rootView, id);
      if (contactsHeading == null) {
        break missingId;
      }

      id = R.id.contactsRows;
      LinearLayout contactsRows = ViewBindings.findChildViewById(rootView, id);
      if (contactsRows == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.newPassword;
      TextInputEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = ViewBindings.findChildViewById(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.role;
      TextView role = ViewBindings.findChildViewById(rootView, id);
      if (role == null) {
        break missingId;
      }

      id = R.id.roleSpinner;
      Spinner roleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (roleSpinner == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ScrollView, for example when
      // bind is given the root of a different layout.
      return new AdminUserCardFragmentBinding((ScrollView) rootView, avatar, btnAccessScope,
          btnEditContacts, btnFreeze, btnSetPassword, contactsEmpty, contactsHeading, contactsRows,
          name, newPassword, passwordContainer, position, progressBar, role, roleSpinner, status,
          username);
    }
    // Lookups run in field order, so if both role and status are absent, only role is named.
    // getResourceName gives the "package:type/entry" form of that id.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means that no caller ever receives a partly built
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
