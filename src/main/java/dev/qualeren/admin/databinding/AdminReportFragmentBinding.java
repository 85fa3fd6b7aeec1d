/*
 * Connects the admin report screen's inflated layout to a typed reference for each view its code
 * needs. inflate turns the admin_report_fragment layout into a view tree, optionally adds it to a
 * parent, and hands the root to bind. bind looks up every view by resource id beneath that root,
 * in the same order the fields are declared. It stops at the first absent view by throwing with
 * that id's resource name. When all views are found, it casts the root to ScrollView and passes
 * everything to the private constructor, so an instance only exists with every field non-null.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import dev.qualeren.admin.R;

/**
 * Holds final view references only, set once in the constructor; the class itself attaches no
 * listeners and keeps no other state.
 */
public final class AdminReportFragmentBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout, kept private and handed out through getRoot; its
   * ScrollView type comes from the cast in bind.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below holds the view whose R.id matches its name, found beneath the root by
   * bind; fields are declared in name order, which is also the order bind checks them in.
   */
  @NonNull
  public final MaterialCardView adjacentCard;

  @NonNull
  public final TextInputEditText atDateFrom;

  @NonNull
  public final TextInputEditText atDateTo;

  @NonNull
  public final TextView atError;

  @NonNull
  public final TextInputEditText atKmFrom;

  @NonNull
  public final TextInputEditText atKmTo;

  /**
   * The radio group and its three buttons are bound as separate fields, each found by its own id
   * anywhere under the root; bind does not check that the buttons sit inside the group.
   */
  @NonNull
  public final RadioGroup atParity;

  @NonNull
  public final RadioButton atParityAny;

  @NonNull
  public final RadioButton atParityEven;

  @NonNull
  public final RadioButton atParityOdd;

  @NonNull
  public final TextInputEditText atPkFrom;

  @NonNull
  public final TextInputEditText atPkTo;

  @NonNull
  public final TextInputEditText atSection;

  @NonNull
  public final MaterialButton btnGenerate;

  @NonNull
  public final MaterialButton btnGenerateAdjacent;

  @NonNull
  public final MaterialButton btnGenerateContact;

  @NonNull
  public final MaterialButton btnPickObject;

  @NonNull
  public final MaterialButton btnPrint;

  @NonNull
  public final TextInputEditText cnEch;

  @NonNull
  public final TextView cnError;

  @NonNull
  public final TextInputEditText cnKmFrom;

  @NonNull
  public final TextInputEditText cnKmTo;

  /**
   * Only the ChipGroup itself is bound; no chip inside it has a field here.
   */
  @NonNull
  public final ChipGroup cnParityChips;

  @NonNull
  public final TextInputEditText cnPch;

  @NonNull
  public final MaterialButton cnPeriodClear;

  @NonNull
  public final MaterialButton cnPeriodFrom;

  @NonNull
  public final MaterialButton cnPeriodTo;

  @NonNull
  public final TextInputEditText cnPkFrom;

  @NonNull
  public final TextInputEditText cnPkTo;

  @NonNull
  public final TextInputEditText cnPms;

  @NonNull
  public final Spinner cnRoadSpinner;

  @NonNull
  public final MaterialButton cnScopeSector;

  @NonNull
  public final MaterialButton cnScopeStation;

  /**
   * The toggle group and the two scope buttons are likewise found independently by their own ids.
   */
  @NonNull
  public final MaterialButtonToggleGroup cnScopeToggle;

  @NonNull
  public final LinearLayout cnSectorGroup;

  @NonNull
  public final Spinner cnSectorSpinner;

  @NonNull
  public final LinearLayout cnStationGroup;

  @NonNull
  public final TextInputEditText cnStationSearch;

  @NonNull
  public final Spinner cnStationSpinner;

  @NonNull
  public final MaterialCardView contactCard;

  /**
   * dateField and dateLayout are looked up separately by their own ids, so each resolves on its
   * own regardless of how the two are nested in the layout.
   */
  @NonNull
  public final TextInputEditText dateField;

  @NonNull
  public final TextInputLayout dateLayout;

  @NonNull
  public final MaterialCardView objectCard;

  @NonNull
  public final TextView objectLabel;

  @NonNull
  public final LinearLayout printRow;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout reportModeTabs;

  /**
   * Bound like any other view; no WebView settings are applied in this class.
   */
  @NonNull
  public final WebView reportWebView;

  /**
   * Private, so bind is the only way to build an instance; it takes views in field order and does
   * no checks of its own, relying on bind having rejected any null.
   */
  private AdminReportFragmentBinding(@NonNull ScrollView rootView,
      @NonNull MaterialCardView adjacentCard, @NonNull TextInputEditText atDateFrom,
      @NonNull TextInputEditText atDateTo, @NonNull TextView atError,
      @NonNull TextInputEditText atKmFrom, @NonNull TextInputEditText atKmTo,
      @NonNull RadioGroup atParity, @NonNull RadioButton atParityAny,
      @NonNull RadioButton atParityEven, @NonNull RadioButton atParityOdd,
      @NonNull TextInputEditText atPkFrom, @NonNull TextInputEditText atPkTo,
      @NonNull TextInputEditText atSection, @NonNull MaterialButton btnGenerate,
      @NonNull MaterialButton btnGenerateAdjacent, @NonNull MaterialButton btnGenerateContact,
      @NonNull MaterialButton btnPickObject, @NonNull MaterialButton btnPrint,
      @NonNull TextInputEditText cnEch, @NonNull TextView cnError,
      @NonNull TextInputEditText cnKmFrom, @NonNull TextInputEditText cnKmTo,
      @NonNull ChipGroup cnParityChips, @NonNull TextInputEditText cnPch,
      @NonNull MaterialButton cnPeriodClear, @NonNull MaterialButton cnPeriodFrom,
      @NonNull MaterialButton cnPeriodTo, @NonNull TextInputEditText cnPkFrom,
      @NonNull TextInputEditText cnPkTo, @NonNull TextInputEditText cnPms,
      @NonNull Spinner cnRoadSpinner, @NonNull MaterialButton cnScopeSector,
      @NonNull MaterialButton cnScopeStation, @NonNull MaterialButtonToggleGroup cnScopeToggle,
      @NonNull LinearLayout cnSectorGroup, @NonNull Spinner cnSectorSpinner,
      @NonNull LinearLayout cnStationGroup, @NonNull TextInputEditText cnStationSearch,
      @NonNull Spinner cnStationSpinner, @NonNull MaterialCardView contactCard,
      @NonNull TextInputEditText dateField, @NonNull TextInputLayout dateLayout,
      @NonNull MaterialCardView objectCard, @NonNull TextView objectLabel,
      @NonNull LinearLayout printRow, @NonNull ProgressBar progressBar,
      @NonNull TabLayout reportModeTabs, @NonNull WebView reportWebView) {
    // Each field is final and assigned exactly once here, so the references cannot change for the
    // life of the binding.
    this.rootView = rootView;
    this.adjacentCard = adjacentCard;
    this.atDateFrom = atDateFrom;
    this.atDateTo = atDateTo;
    this.atError = atError;
    this.atKmFrom = atKmFrom;
    this.atKmTo = atKmTo;
    this.atParity = atParity;
    this.atParityAny = atParityAny;
    this.atParityEven = atParityEven;
    this.atParityOdd = atParityOdd;
    this.atPkFrom = atPkFrom;
    this.atPkTo = atPkTo;
    this.atSection = atSection;
    this.btnGenerate = btnGenerate;
    this.btnGenerateAdjacent = btnGenerateAdjacent;
    this.btnGenerateContact = btnGenerateContact;
    this.btnPickObject = btnPickObject;
    this.btnPrint = btnPrint;
    this.cnEch = cnEch;
    this.cnError = cnError;
    this.cnKmFrom = cnKmFrom;
    this.cnKmTo = cnKmTo;
    this.cnParityChips = cnParityChips;
    this.cnPch = cnPch;
    this.cnPeriodClear = cnPeriodClear;
    this.cnPeriodFrom = cnPeriodFrom;
    this.cnPeriodTo = cnPeriodTo;
    this.cnPkFrom = cnPkFrom;
    this.cnPkTo = cnPkTo;
    this.cnPms = cnPms;
    this.cnRoadSpinner = cnRoadSpinner;
    this.cnScopeSector = cnScopeSector;
    this.cnScopeStation = cnScopeStation;
    this.cnScopeToggle = cnScopeToggle;
    this.cnSectorGroup = cnSectorGroup;
    this.cnSectorSpinner = cnSectorSpinner;
    this.cnStationGroup = cnStationGroup;
    this.cnStationSearch = cnStationSearch;
    this.cnStationSpinner = cnStationSpinner;
    this.contactCard = contactCard;
    this.dateField = dateField;
    this.dateLayout = dateLayout;
    this.objectCard = objectCard;
    this.objectLabel = objectLabel;
    this.printRow = printRow;
    this.progressBar = progressBar;
    this.reportModeTabs = reportModeTabs;
    this.reportWebView = reportWebView;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers can use scroll methods on the
   * root without a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root element's layout attributes are not turned into LayoutParams, and the
   * view is left detached for the caller to add.
   */
  @NonNull
  public static AdminReportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent with false is the only combination under which the three-argument form accepts a
    // null parent.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced to add the
   * view.
   */
  @NonNull
  public static AdminReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build LayoutParams for the root from that parent
    // while still returning the layout's own root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.admin_report_fragment, parent, false);
    if (attachToParent) {
      // Attachment happens before bind, so if bind then throws for a missing view, the inflated
      // tree has already been added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose own class is ScrollView and whose subtree contains all the required
   * ids, so an already inflated tree can be bound here without inflate.
   */
  @NonNull
  public static AdminReportFragmentBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id kept for the error message.
    int id;
    // Labeled block: every failed lookup breaks out of it, skipping the constructor call and
    // falling through to the throw below.
    missingId: {
      // id is written before each lookup so that, on a break, it holds exactly the view that was
      // not found.
      id = R.id.adjacentCard;
      // findChildViewById returns null when no view under rootView has this id; a view that exists
      // under the id but has an unrelated class fails at this assignment with ClassCastException
      // instead.
      MaterialCardView adjacentCard = ViewBindings.findChildViewById(rootView, id);
      if (adjacentCard == null) {
        break missingId;
      }

      // Trace: if the layout lacked atDateFrom, adjacentCard would be found, id would become
      // R.id.atDateFrom, this lookup would return null, and the break would leave that id for the
      // error message; no later view would then be looked up.
      id = R.id.atDateFrom;
      TextInputEditText atDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (atDateFrom == null) {
        break missingId;
      }

      id = R.id.atDateTo;
      TextInputEditText atDateTo = ViewBindings.findChildViewById(rootView, id);
      if (atDateTo == null) {
        break missingId;
      }

      id = R.id.atError;
      TextView atError = ViewBindings.findChildViewById(rootView, id);
      if (atError == null) {
        break missingId;
      }

      id = R.id.atKmFrom;
      TextInputEditText atKmFrom = ViewBindings.findChildViewById(rootView, id);
      if (atKmFrom == null) {
        break missingId;
      }

      id = R.id.atKmTo;
      TextInputEditText atKmTo = ViewBindings.findChildViewById(rootView, id);
      if (atKmTo == null) {
        break missingId;
      }

      id = R.id.atParity;
      RadioGroup atParity = ViewBindings.findChildViewById(rootView, id);
      if (atParity == null) {
        break missingId;
      }

      id = R.id.atParityAny;
      RadioButton atParityAny = ViewBindings.findChildViewById(rootView, id);
      if (atParityAny == null) {
        break missingId;
      }

      id = R.id.atParityEven;
      RadioButton atParityEven = ViewBindings.findChildViewById(rootView, id);
      if (atParityEven == null) {
        break missingId;
      }

      id = R.id.atParityOdd;
      RadioButton atParityOdd = ViewBindings.findChildViewById(rootView, id);
      if (atParityOdd == null) {
        break missingId;
      }

      id = R.id.atPkFrom;
      TextInputEditText atPkFrom = ViewBindings.findChildViewById(rootView, id);
      if (atPkFrom == null) {
        break missingId;
      }

      id = R.id.atPkTo;
      TextInputEditText atPkTo = ViewBindings.findChildViewById(rootView, id);
      if (atPkTo == null) {
        break missingId;
      }

      id = R.id.atSection;
      TextInputEditText atSection = ViewBindings.findChildViewById(rootView, id);
      if (atSection == null) {
        break missingId;
      }

      id = R.id.btnGenerate;
      MaterialButton btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.btnGenerateAdjacent;
      MaterialButton btnGenerateAdjacent = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateAdjacent == null) {
        break missingId;
      }

      id = R.id.btnGenerateContact;
      MaterialButton btnGenerateContact = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerateContact == null) {
        break missingId;
      }

      id = R.id.btnPickObject;
      MaterialButton btnPickObject = ViewBindings.findChildViewById(rootView, id);
      if (btnPickObject == null) {
        break missingId;
      }

      id = R.id.btnPrint;
      MaterialButton btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.cnEch;
      TextInputEditText cnEch = ViewBindings.findChildViewById(rootView, id);
      if (cnEch == null) {
        break missingId;
      }

      id = R.id.cnError;
      TextView cnError = ViewBindings.findChildViewById(rootView, id);
      if (cnError == null) {
        break missingId;
      }

      id = R.id.cnKmFrom;
      TextInputEditText cnKmFrom = ViewBindings.findChildViewById(rootView, id);
      if (cnKmFrom == null) {
        break missingId;
      }

      id = R.id.cnKmTo;
      TextInputEditText cnKmTo = ViewBindings.findChildViewById(rootView, id);
      if (cnKmTo == null) {
        break missingId;
      }

      id = R.id.cnParityChips;
      ChipGroup cnParityChips = ViewBindings.findChildViewById(rootView, id);
      if (cnParityChips == null) {
        break missingId;
      }

      id = R.id.cnPch;
      TextInputEditText cnPch = ViewBindings.findChildViewById(rootView, id);
      if (cnPch == null) {
        break missingId;
      }

      id = R.id.cnPeriodClear;
      MaterialButton cnPeriodClear = ViewBindings.findChildViewById(rootView, id);
      if (cnPeriodClear == null) {
        break missingId;
      }

      id = R.id.cnPeriodFrom;
      MaterialButton cnPeriodFrom = ViewBindings.findChildViewById(rootView, id);
      if (cnPeriodFrom == null) {
        break missingId;
      }

      id = R.id.cnPeriodTo;
      MaterialButton cnPeriodTo = ViewBindings.findChildViewById(rootView, id);
      if (cnPeriodTo == null) {
        break missingId;
      }

      id = R.id.cnPkFrom;
      TextInputEditText cnPkFrom = ViewBindings.findChildViewById(rootView, id);
      if (cnPkFrom == null) {
        break missingId;
      }

      id = R.id.cnPkTo;
      TextInputEditText cnPkTo = ViewBindings.findChildViewById(rootView, id);
      if (cnPkTo == null) {
        break missingId;
      }

      id = R.id.cnPms;
      TextInputEditText cnPms = ViewBindings.findChildViewById(rootView, id);
      if (cnPms == null) {
        break missingId;
      }

      id = R.id.cnRoadSpinner;
      Spinner cnRoadSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cnRoadSpinner == null) {
        break missingId;
      }

      id = R.id.cnScopeSector;
      MaterialButton cnScopeSector = ViewBindings.findChildViewById(rootView, id);
      if (cnScopeSector == null) {
        break missingId;
      }

      id = R.id.cnScopeStation;
      MaterialButton cnScopeStation = ViewBindings.findChildViewById(rootView, id);
      if (cnScopeStation == null) {
        break missingId;
      }

      id = R.id.cnScopeToggle;
      MaterialButtonToggleGroup cnScopeToggle = ViewBindings.findChildViewById(rootView, id);
      if (cnScopeToggle == null) {
        break missingId;
      }

      id = R.id.cnSectorGroup;
      LinearLayout cnSectorGroup = ViewBindings.findChildViewById(rootView, id);
      if (cnSectorGroup == null) {
        break missingId;
      }

      id = R.id.cnSectorSpinner;
      Spinner cnSectorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cnSectorSpinner == null) {
        break missingId;
      }

      id = R.id.cnStationGroup;
      LinearLayout cnStationGroup = ViewBindings.findChildViewById(rootView, id);
      if (cnStationGroup == null) {
        break missingId;
      }

      id = R.id.cnStationSearch;
      TextInputEditText cnStationSearch = ViewBindings.findChildViewById(rootView, id);
      if (cnStationSearch == null) {
        break missingId;
      }

      id = R.id.cnStationSpinner;
      Spinner cnStationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (cnStationSpinner == null) {
        break missingId;
      }

      id = R.id.contactCard;
      MaterialCardView contactCard = ViewBindings.findChildViewById(rootView, id);
      if (contactCard == null) {
        break missingId;
      }

      id = R.id.dateField;
      TextInputEditText dateField = ViewBindings.findChildViewById(rootView, id);
      if (dateField == null) {
        break missingId;
      }

      id = R.id.dateLayout;
      TextInputLayout dateLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.objectCard;
      MaterialCardView objectCard = ViewBindings.findChildViewById(rootView, id);
      if (objectCard == null) {
        break missingId;
      }

      id = R.id.objectLabel;
      TextView objectLabel = ViewBindings.findChildViewById(rootView, id);
      if (objectLabel == null) {
        break missingId;
      }

      id = R.id.printRow;
      LinearLayout printRow = ViewBindings.findChildViewById(rootView, id);
      if (printRow == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reportModeTabs;
      TabLayout reportModeTabs = ViewBindings.findChildViewById(rootView, id);
      if (reportModeTabs == null) {
        break missingId;
      }

      // Last lookup; only when it too succeeds does control reach the constructor call, so a
      // partly bound instance is never created.
      id = R.id.reportWebView;
      WebView reportWebView = ViewBindings.findChildViewById(rootView, id);
      if (reportWebView == null) {
        break missingId;
      }

      // The root itself is not looked up by id but cast; a root of another class throws
      // ClassCastException here even after every child has been found.
      return new AdminReportFragmentBinding((ScrollView) rootView, adjacentCard, atDateFrom,
          atDateTo, atError, atKmFrom, atKmTo, atParity, atParityAny, atParityEven, atParityOdd,
          atPkFrom, atPkTo, atSection, btnGenerate, btnGenerateAdjacent, btnGenerateContact,
          btnPickObject, btnPrint, cnEch, cnError, cnKmFrom, cnKmTo, cnParityChips, cnPch,
          cnPeriodClear, cnPeriodFrom, cnPeriodTo, cnPkFrom, cnPkTo, cnPms, cnRoadSpinner,
          cnScopeSector, cnScopeStation, cnScopeToggle, cnSectorGroup, cnSectorSpinner,
          cnStationGroup, cnStationSearch, cnStationSpinner, contactCard, dateField, dateLayout,
          objectCard, objectLabel, printRow, progressBar, reportModeTabs, reportWebView);
    }
    // Only reached through a break out of the block above, with id still holding the failing
    // lookup's resource id. getResourceName gives the full "package:type/entry" form, e.g.
    // "dev.qualeren.admin:id/atError" if that view were absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message carries the resource name, so
    // it identifies the absent view rather than a null argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
