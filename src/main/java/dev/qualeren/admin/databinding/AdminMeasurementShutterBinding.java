/*
 * Gives the shutter panel of a selected measurement typed access to its author row, text fields,
 * three buttons and photo list. Every construction path ends in bind: the inflate overloads
 * inflate the layout and pass its root in, and bind looks up each required child by id before
 * calling the private constructor. The instance only stores those references and keeps no other
 * state. A layout lacking any listed id makes bind throw instead of returning a partly filled
 * object.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import dev.qualeren.admin.R;

public final class AdminMeasurementShutterBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as ScrollView; bind casts the incoming
   * root to that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A nested binding built from the included view under R.id.shutterAuthor, so the author row's
   * own children are reached through it rather than through this class.
   */
  @NonNull
  public final AdminAuthorRowBinding shutterAuthor;

  @NonNull
  public final MaterialButton shutterCardButton;

  @NonNull
  public final TextView shutterDateUser;

  @NonNull
  public final TextView shutterLocation;

  @NonNull
  public final MaterialButton shutterMapButton;

  @NonNull
  public final TextView shutterNorm;

  @NonNull
  public final TextView shutterNote;

  @NonNull
  public final RecyclerView shutterPhotos;

  @NonNull
  public final TextView shutterPointKind;

  @NonNull
  public final MaterialButton shutterReportButton;

  @NonNull
  public final TextView shutterState;

  @NonNull
  public final TextView shutterSurveyorNorm;

  @NonNull
  public final TextView shutterValue;

  /**
   * Private so every instance comes from bind after each view has passed its null check; it
   * assigns fields and nothing else.
   */
  private AdminMeasurementShutterBinding(@NonNull ScrollView rootView,
      @NonNull AdminAuthorRowBinding shutterAuthor,
      @NonNull MaterialButton shutterCardButton, @NonNull TextView shutterDateUser,
      @NonNull TextView shutterLocation, @NonNull MaterialButton shutterMapButton,
      @NonNull TextView shutterNorm, @NonNull TextView shutterNote,
      @NonNull RecyclerView shutterPhotos, @NonNull TextView shutterPointKind,
      @NonNull MaterialButton shutterReportButton, @NonNull TextView shutterState,
      @NonNull TextView shutterSurveyorNorm, @NonNull TextView shutterValue) {
    this.rootView = rootView;
    this.shutterAuthor = shutterAuthor;
    this.shutterCardButton = shutterCardButton;
    this.shutterDateUser = shutterDateUser;
    this.shutterLocation = shutterLocation;
    this.shutterMapButton = shutterMapButton;
    this.shutterNorm = shutterNorm;
    this.shutterNote = shutterNote;
    this.shutterPhotos = shutterPhotos;
    this.shutterPointKind = shutterPointKind;
    this.shutterReportButton = shutterReportButton;
    this.shutterState = shutterState;
    this.shutterSurveyorNorm = shutterSurveyorNorm;
    this.shutterValue = shutterValue;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdminMeasurementShutterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is then called on it
   * directly.
   */
  @NonNull
  public static AdminMeasurementShutterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps LayoutInflater from attaching the view; a non-null parent only supplies layout
    // params, and attaching happens in the next step when asked for.
    View root = inflater.inflate(R.layout.admin_measurement_shutter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any missing view breaks out of the labelled block to the single error path at its end; the
   * constructor call inside the block is reached only when all thirteen lookups succeed.
   */
  @NonNull
  public static AdminMeasurementShutterBinding bind(@NonNull View rootView) {
    // Kept outside the block so that after a break it still holds the id of the first view not
    // found, for example R.id.shutterNorm if that is the earliest one missing.
    int id;
    missingId: {
      id = R.id.shutterAuthor;
      View shutterAuthor = ViewBindings.findChildViewById(rootView, id);
      if (shutterAuthor == null) {
        break missingId;
      }
      // The author row is wrapped before the later lookups, so the constructor receives a ready
      // binding and not a raw view.
      AdminAuthorRowBinding binding_shutterAuthor = AdminAuthorRowBinding.bind(shutterAuthor);

      id = R.id.shutterCardButton;
      MaterialButton shutterCardButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterCardButton == null) {
        break missingId;
      }

      id = R.id.shutterDateUser;
      TextView shutterDateUser = ViewBindings.findChildViewById(rootView, id);
      if (shutterDateUser == null) {
        break missingId;
      }

      id = R.id.shutterLocation;
      TextView shutterLocation = ViewBindings.findChildViewById(rootView, id);
      if (shutterLocation == null) {
        break missingId;
      }

      id = R.id.shutterMapButton;
      MaterialButton shutterMapButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterMapButton == null) {
        break missingId;
      }

      id = R.id.shutterNorm;
      TextView shutterNorm = ViewBindings.findChildViewById(rootView, id);
      if (shutterNorm == null) {
        break missingId;
      }

      id = R.id.shutterNote;
      TextView shutterNote = ViewBindings.findChildViewById(rootView, id);
      if (shutterNote == null) {
        break missingId;
      }

      id = R.id.shutterPhotos;
      RecyclerView shutterPhotos = ViewBindings.findChildViewById(rootView, id);
      if (shutterPhotos == null) {
        break missingId;
      }

      id = R.id.shutterPointKind;
      TextView shutterPointKind = ViewBindings.findChildViewById(rootView, id);
      if (shutterPointKind == null) {
        break missingId;
      }

      id = R.id.shutterReportButton;
      MaterialButton shutterReportButton = ViewBindings.findChildViewById(rootView, id);
      if (shutterReportButton == null) {
        break missingId;
      }

      id = R.id.shutterState;
      TextView shutterState = ViewBindings.findChildViewById(rootView, id);
      if (shutterState == null) {
        break missingId;
      }

      id = R.id.shutterSurveyorNorm;
      TextView shutterSurveyorNorm = ViewBindings.findChildViewById(rootView, id);
      if (shutterSurveyorNorm == null) {
        break missingId;
      }

      id = R.id.shutterValue;
      TextView shutterValue = ViewBindings.findChildViewById(rootView, id);
      if (shutterValue == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails here with ClassCastException; argument order must
      // follow the constructor, as many neighbours are TextViews and a swap would still compile.
      return new AdminMeasurementShutterBinding((ScrollView) rootView, binding_shutterAuthor,
          shutterCardButton, shutterDateUser, shutterLocation, shutterMapButton, shutterNorm,
          shutterNote, shutterPhotos, shutterPointKind, shutterReportButton, shutterState,
          shutterSurveyorNorm, shutterValue);
    }
    // Only reached by a break; the resource name gives a readable package:type/name for the
    // missing id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
