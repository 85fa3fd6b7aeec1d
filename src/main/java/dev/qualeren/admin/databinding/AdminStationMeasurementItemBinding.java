/*
 * Binds a LinearLayout-rooted measurement row to four TextViews (age, kindText, objectTitle,
 * value). Inflation ends in bind, which requires all four ids under the root and otherwise throws
 * a NullPointerException naming the first one missing.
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

public final class AdminStationMeasurementItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView age;

  @NonNull
  public final TextView kindText;

  @NonNull
  public final TextView objectTitle;

  @NonNull
  public final TextView value;

  /**
   * Reachable only through bind, so all four text fields are non-null once constructed.
   */
  private AdminStationMeasurementItemBinding(@NonNull LinearLayout rootView, @NonNull TextView age,
      @NonNull TextView kindText, @NonNull TextView objectTitle, @NonNull TextView value) {
    this.rootView = rootView;
    this.age = age;
    this.kindText = kindText;
    this.objectTitle = objectTitle;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminStationMeasurementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdminStationMeasurementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the add happens after inflation via
    // addView.
    View root = inflater.inflate(R.layout.admin_station_measurement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdminStationMeasurementItemBinding bind(@NonNull View rootView) {
    // Carries the id under lookup into the error path after a break.
    int id;
    missingId: {
      // Lookups run age, kindText, objectTitle, value; with kindText and value both missing, the
      // error names kindText.
      id = R.id.age;
      TextView age = ViewBindings.findChildViewById(rootView, id);
      if (age == null) {
        break missingId;
      }

      id = R.id.kindText;
      TextView kindText = ViewBindings.findChildViewById(rootView, id);
      if (kindText == null) {
        break missingId;
      }

      id = R.id.objectTitle;
      TextView objectTitle = ViewBindings.findChildViewById(rootView, id);
      if (objectTitle == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child is found.
      return new AdminStationMeasurementItemBinding((LinearLayout) rootView, age, kindText,
          objectTitle, value);
    }
    // Resolved to the full resource name so the message identifies the absent view by its id
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
