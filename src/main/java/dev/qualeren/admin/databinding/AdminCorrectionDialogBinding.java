/*
 * Gives typed access to the body of a correction dialog under a LinearLayout root: a hint text,
 * base, lower and upper limit inputs, their own row container, and a reason input with its
 * wrapping layout. inflate builds the tree from the layout resource and passes it to bind. bind
 * resolves the seven views by id in a fixed order and throws on the first one absent, so all
 * fields are non-null once constructed.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dev.qualeren.admin.R;

public final class AdminCorrectionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogHint;

  @NonNull
  public final TextInputEditText limitBase;

  @NonNull
  public final TextInputEditText limitLower;

  @NonNull
  public final TextInputEditText limitUpper;

  /**
   * Bound as a view of its own beside the three limit inputs, so callers can act on the row as a
   * whole.
   */
  @NonNull
  public final LinearLayout limitsRow;

  @NonNull
  public final TextInputEditText reasonField;

  /**
   * Kept apart from reasonField because the TextInputLayout is the Material wrapper that shows
   * hint and error text, while reasonField holds the typed text.
   */
  @NonNull
  public final TextInputLayout reasonLayout;

  private AdminCorrectionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogHint, @NonNull TextInputEditText limitBase,
      @NonNull TextInputEditText limitLower, @NonNull TextInputEditText limitUpper,
      @NonNull LinearLayout limitsRow, @NonNull TextInputEditText reasonField,
      @NonNull TextInputLayout reasonLayout) {
    this.rootView = rootView;
    this.dialogHint = dialogHint;
    this.limitBase = limitBase;
    this.limitLower = limitLower;
    this.limitUpper = limitUpper;
    this.limitsRow = limitsRow;
    this.reasonField = reasonField;
    this.reasonLayout = reasonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminCorrectionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminCorrectionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters, and adding to it happens afterwards, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.admin_correction_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminCorrectionDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With several views missing, only the first in this order is reported; if limitLower and
      // reasonField are both absent, the message names limitLower.
      id = R.id.dialogHint;
      TextView dialogHint = ViewBindings.findChildViewById(rootView, id);
      if (dialogHint == null) {
        break missingId;
      }

      id = R.id.limitBase;
      TextInputEditText limitBase = ViewBindings.findChildViewById(rootView, id);
      if (limitBase == null) {
        break missingId;
      }

      id = R.id.limitLower;
      TextInputEditText limitLower = ViewBindings.findChildViewById(rootView, id);
      if (limitLower == null) {
        break missingId;
      }

      id = R.id.limitUpper;
      TextInputEditText limitUpper = ViewBindings.findChildViewById(rootView, id);
      if (limitUpper == null) {
        break missingId;
      }

      id = R.id.limitsRow;
      LinearLayout limitsRow = ViewBindings.findChildViewById(rootView, id);
      if (limitsRow == null) {
        break missingId;
      }

      id = R.id.reasonField;
      TextInputEditText reasonField = ViewBindings.findChildViewById(rootView, id);
      if (reasonField == null) {
        break missingId;
      }

      id = R.id.reasonLayout;
      TextInputLayout reasonLayout = ViewBindings.findChildViewById(rootView, id);
      if (reasonLayout == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed, and the cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new AdminCorrectionDialogBinding((LinearLayout) rootView, dialogHint, limitBase,
          limitLower, limitUpper, limitsRow, reasonField, reasonLayout);
    }
    // Example message for a missing reason input: "Missing required view with ID:
    // dev.qualeren.admin:id/reasonField".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
