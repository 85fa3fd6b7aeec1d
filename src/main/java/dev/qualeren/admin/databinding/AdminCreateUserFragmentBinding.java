/*
 * Ties the views of the admin_create_user_fragment layout to typed fields, so a screen can reach
 * the user-creation form without doing its own id lookups. You can inflate the layout through
 * inflate, which hands the new tree to bind, or pass an already inflated tree straight to bind.
 * bind finds the nine required children by id in a fixed order and builds the object only when all
 * of them are found; otherwise it throws rather than return a partial binding.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import dev.qualeren.admin.R;

public final class AdminCreateUserFragmentBinding implements ViewBinding {
  /**
   * getRoot hands this view out, and bind casts the root it is given to ScrollView, so a layout
   * with any other root type fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final TextInputEditText firstName;

  @NonNull
  public final TextInputEditText lastName;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView roleHint;

  @NonNull
  public final TextView roleLabel;

  @NonNull
  public final Spinner roleSpinner;

  @NonNull
  public final TextInputEditText username;

  /**
   * The constructor is private, so instances come only from bind, after bind has checked that
   * every view is non-null.
   */
  private AdminCreateUserFragmentBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnSubmit, @NonNull TextInputEditText firstName,
      @NonNull TextInputEditText lastName, @NonNull TextInputEditText password,
      @NonNull ProgressBar progressBar, @NonNull TextView roleHint, @NonNull TextView roleLabel,
      @NonNull Spinner roleSpinner, @NonNull TextInputEditText username) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.firstName = firstName;
    this.lastName = lastName;
    this.password = password;
    this.progressBar = progressBar;
    this.roleHint = roleHint;
    this.roleLabel = roleLabel;
    this.roleSpinner = roleSpinner;
    this.username = username;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminCreateUserFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating with no parent means the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminCreateUserFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout params while the
    // check below decides whether to attach.
    View root = inflater.inflate(R.layout.admin_create_user_fragment, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminCreateUserFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnSubmit;
      // findChildViewById searches the children of rootView and their descendants, so a root that
      // itself carries this id does not count as a match.
      MaterialButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.firstName;
      TextInputEditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.lastName;
      TextInputEditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.roleHint;
      TextView roleHint = ViewBindings.findChildViewById(rootView, id);
      if (roleHint == null) {
        break missingId;
      }

      id = R.id.roleLabel;
      TextView roleLabel = ViewBindings.findChildViewById(rootView, id);
      if (roleLabel == null) {
        break missingId;
      }

      id = R.id.roleSpinner;
      Spinner roleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (roleSpinner == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // This is reached only when every lookup above returned a view.
      return new AdminCreateUserFragmentBinding((ScrollView) rootView, btnSubmit, firstName,
          lastName, password, progressBar, roleHint, roleLabel, roleSpinner, username);
    }
    // Here id still holds the first id whose lookup failed. For example, if only firstName is
    // absent, the lookups stop right after btnSubmit succeeds, and the message names firstName's
    // resource rather than any later view that may also be absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
