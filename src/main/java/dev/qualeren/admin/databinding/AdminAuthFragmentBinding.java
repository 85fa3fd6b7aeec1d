/*
 * Gives typed access to a sign-in form under a ScrollView root: username and password inputs, a
 * sign-in button, a progress bar, a server label and a title. inflate builds the tree from the
 * layout resource and delegates to bind. bind resolves the six views by id and throws on the first
 * one absent, so every field is non-null after construction.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import dev.qualeren.admin.R;

public final class AdminAuthFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnSignIn;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView serverLabel;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextInputEditText username;

  private AdminAuthFragmentBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnSignIn,
      @NonNull TextInputEditText password, @NonNull ProgressBar progressBar,
      @NonNull TextView serverLabel, @NonNull TextView title,
      @NonNull TextInputEditText username) {
    this.rootView = rootView;
    this.btnSignIn = btnSignIn;
    this.password = password;
    this.progressBar = progressBar;
    this.serverLabel = serverLabel;
    this.title = title;
    this.username = username;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminAuthFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminAuthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters, and the view is added separately afterwards,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.admin_auth_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminAuthFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The checks run in the order btnSignIn, password, progressBar, serverLabel, title,
      // username, so if both username and password are missing the message names password.
      id = R.id.btnSignIn;
      MaterialButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      // The progressBar and title ids also appear in other layouts, but the search stays beneath
      // this root, so those shared ids do not clash.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.serverLabel;
      TextView serverLabel = ViewBindings.findChildViewById(rootView, id);
      if (serverLabel == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.username;
      TextInputEditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed, and the cast throws ClassCastException if the
      // root is not a ScrollView.
      return new AdminAuthFragmentBinding((ScrollView) rootView, btnSignIn, password, progressBar,
          serverLabel, title, username);
    }
    // Example message: "Missing required view with ID: dev.qualeren.admin:id/password".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
