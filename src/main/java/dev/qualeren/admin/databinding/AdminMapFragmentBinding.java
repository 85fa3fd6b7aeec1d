/*
 * Gives typed access to the views of the admin_map_fragment layout, whose root is a LinearLayout.
 * Either inflate overload inflates that layout, attaches it to a parent if asked, and passes the
 * root to bind. bind looks up each required child by its R.id in a fixed order. Only when every
 * lookup succeeds does bind call the private constructor, which stores the root and each child in
 * final fields, so a built instance never holds a null view. If a lookup fails, bind stops at that
 * ID and throws a NullPointerException naming it.
 */
package dev.qualeren.admin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;

import dev.qualeren.admin.R;
import dev.qualeren.admin.ui.MapFallbackView;
import dev.qualeren.admin.ui.TileMapView;

/**
 * Разметка с {@code TileMapView} и {@code MapFallbackView}.
 */
public final class AdminMapFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Spinner assessorSpinner;

    @NonNull
    public final LinearLayout breadcrumbRow;

    @NonNull
    public final MaterialButton btnPeriodFrom;

    @NonNull
    public final MaterialButton btnPeriodTo;

    @NonNull
    public final MaterialButton btnToggleFilters;

    @NonNull
    public final TextView cachedBanner;

    @NonNull
    public final TextView coverageBanner;

    @NonNull
    public final LinearLayout customPeriodRow;

    @NonNull
    public final TextView fallbackNotice;

    @NonNull
    public final LinearLayout filtersPanel;

    @NonNull
    public final ChipGroup kindFilterChips;

    @NonNull
    public final MaterialButton layerBoth;

    @NonNull
    public final MaterialButton layerSatellite;

    @NonNull
    public final MaterialButton layerScheme;

    @NonNull
    public final MaterialButtonToggleGroup layerToggleGroup;

    @NonNull
    public final TextView legendBody;

    @NonNull
    public final TextView legendMeasurements;

    @NonNull
    public final TextView legendTitle;

    @NonNull
    public final TextView mapEmpty;

    /**
     * Holds a project view type rather than a framework widget; see the lookup in bind for what
     * happens when the layout puts another class under this ID.
     */
    @NonNull
    public final MapFallbackView mapFallback;

    @NonNull
    public final SwitchMaterial measurementsSwitch;

    @NonNull
    public final CheckBox onlyWithPhotoCheck;

    @NonNull
    public final SeekBar overlayOpacitySeek;

    @NonNull
    public final ChipGroup periodFilterChips;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView resultsList;

    @NonNull
    public final TextView resultsTitle;

    @NonNull
    public final LinearLayout roadSectorFilterGroup;

    @NonNull
    public final Spinner roadSpinner;

    @NonNull
    public final Spinner sectorSpinner;

    @NonNull
    public final LinearLayout stationFiltersGroup;

    @NonNull
    public final RecyclerView stationPointsList;

    @NonNull
    public final TextView tileAttribution;

    /**
     * Bound the same way as mapFallback: the layout may use TileMapView or a subclass under this
     * ID, but not an unrelated class.
     */
    @NonNull
    public final TileMapView tileMap;

    @NonNull
    public final TextView title;

    /**
     * Private, so bind is the only way to get an instance, which keeps the rule that every
     * argument was found and is non-null. Many parameters share a type (TextView, MaterialButton,
     * LinearLayout, Spinner), so swapping two of them here or in the call at the end of bind would
     * still compile but bind the wrong views.
     */
    private AdminMapFragmentBinding(
            @NonNull LinearLayout rootView,
            @NonNull Spinner assessorSpinner,
            @NonNull LinearLayout breadcrumbRow,
            @NonNull MaterialButton btnPeriodFrom,
            @NonNull MaterialButton btnPeriodTo,
            @NonNull MaterialButton btnToggleFilters,
            @NonNull TextView cachedBanner,
            @NonNull TextView coverageBanner,
            @NonNull LinearLayout customPeriodRow,
            @NonNull TextView fallbackNotice,
            @NonNull LinearLayout filtersPanel,
            @NonNull ChipGroup kindFilterChips,
            @NonNull MaterialButton layerBoth,
            @NonNull MaterialButton layerSatellite,
            @NonNull MaterialButton layerScheme,
            @NonNull MaterialButtonToggleGroup layerToggleGroup,
            @NonNull TextView legendBody,
            @NonNull TextView legendMeasurements,
            @NonNull TextView legendTitle,
            @NonNull TextView mapEmpty,
            @NonNull MapFallbackView mapFallback,
            @NonNull SwitchMaterial measurementsSwitch,
            @NonNull CheckBox onlyWithPhotoCheck,
            @NonNull SeekBar overlayOpacitySeek,
            @NonNull ChipGroup periodFilterChips,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView resultsList,
            @NonNull TextView resultsTitle,
            @NonNull LinearLayout roadSectorFilterGroup,
            @NonNull Spinner roadSpinner,
            @NonNull Spinner sectorSpinner,
            @NonNull LinearLayout stationFiltersGroup,
            @NonNull RecyclerView stationPointsList,
            @NonNull TextView tileAttribution,
            @NonNull TileMapView tileMap,
            @NonNull TextView title) {
        // Plain stores with no checks of their own; the non-null guarantee comes entirely from
        // bind.
        this.rootView = rootView;
        this.assessorSpinner = assessorSpinner;
        this.breadcrumbRow = breadcrumbRow;
        this.btnPeriodFrom = btnPeriodFrom;
        this.btnPeriodTo = btnPeriodTo;
        this.btnToggleFilters = btnToggleFilters;
        this.cachedBanner = cachedBanner;
        this.coverageBanner = coverageBanner;
        this.customPeriodRow = customPeriodRow;
        this.fallbackNotice = fallbackNotice;
        this.filtersPanel = filtersPanel;
        this.kindFilterChips = kindFilterChips;
        this.layerBoth = layerBoth;
        this.layerSatellite = layerSatellite;
        this.layerScheme = layerScheme;
        this.layerToggleGroup = layerToggleGroup;
        this.legendBody = legendBody;
        this.legendMeasurements = legendMeasurements;
        this.legendTitle = legendTitle;
        this.mapEmpty = mapEmpty;
        this.mapFallback = mapFallback;
        this.measurementsSwitch = measurementsSwitch;
        this.onlyWithPhotoCheck = onlyWithPhotoCheck;
        this.overlayOpacitySeek = overlayOpacitySeek;
        this.periodFilterChips = periodFilterChips;
        this.progressBar = progressBar;
        this.resultsList = resultsList;
        this.resultsTitle = resultsTitle;
        this.roadSectorFilterGroup = roadSectorFilterGroup;
        this.roadSpinner = roadSpinner;
        this.sectorSpinner = sectorSpinner;
        this.stationFiltersGroup = stationFiltersGroup;
        this.stationPointsList = stationPointsList;
        this.tileAttribution = tileAttribution;
        this.tileMap = tileMap;
        this.title = title;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout-specific
     * methods on the root without casting.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Overload for callers without a container. With a null parent, LayoutInflater has nothing to
     * build LayoutParams from, so the root's layout size attributes are not turned into params
     * until the root is added to a parent later.
     */
    @NonNull
    public static AdminMapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes attachToParent as false, so the null parent is never reached by the addView call
        // in the other overload.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AdminMapFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when the caller asked to attach. With
        // true, LayoutInflater returns the parent rather than the layout root, and bind would then
        // search and cast the wrong view. Passing parent still lets the inflater build
        // LayoutParams suited to it.
        View root = inflater.inflate(R.layout.admin_map_fragment, parent, false);
        // Attaching is done here by hand after inflation. When attachToParent is true, parent must
        // be non-null, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the layout root in both branches, so the returned binding is the same
        // whether or not the view was attached.
        return bind(root);
    }

    /**
     * Also works on a copy of this layout inflated elsewhere. rootView must be that layout's
     * LinearLayout root, and all lookups search beneath it.
     */
    @NonNull
    public static AdminMapFragmentBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that after a break it still holds the ID of the
        // lookup that failed, for the error message below.
        int id;
        // A labeled block used as one shared exit for all 35 failed-lookup checks, so the throw is
        // not repeated. Every path through the block either breaks out to the error below or
        // returns a finished binding.
        missingId: {
            // Setting id before each lookup is what makes the report exact. Lookups run in
            // alphabetical order of ID name, so when several views are absent, only the first one
            // in this order is reported.
            id = R.id.assessorSpinner;
            // ViewBindings.findChildViewById searches the children of rootView, not rootView
            // itself, and returns null instead of throwing when nothing matches; the null checks
            // rely on that.
            Spinner assessorSpinner = ViewBindings.findChildViewById(rootView, id);
            if (assessorSpinner == null) {
                break missingId;
            }

            id = R.id.breadcrumbRow;
            LinearLayout breadcrumbRow = ViewBindings.findChildViewById(rootView, id);
            if (breadcrumbRow == null) {
                break missingId;
            }

            id = R.id.btnPeriodFrom;
            MaterialButton btnPeriodFrom = ViewBindings.findChildViewById(rootView, id);
            if (btnPeriodFrom == null) {
                break missingId;
            }

            id = R.id.btnPeriodTo;
            MaterialButton btnPeriodTo = ViewBindings.findChildViewById(rootView, id);
            if (btnPeriodTo == null) {
                break missingId;
            }

            id = R.id.btnToggleFilters;
            MaterialButton btnToggleFilters = ViewBindings.findChildViewById(rootView, id);
            if (btnToggleFilters == null) {
                break missingId;
            }

            id = R.id.cachedBanner;
            TextView cachedBanner = ViewBindings.findChildViewById(rootView, id);
            if (cachedBanner == null) {
                break missingId;
            }

            id = R.id.coverageBanner;
            TextView coverageBanner = ViewBindings.findChildViewById(rootView, id);
            if (coverageBanner == null) {
                break missingId;
            }

            id = R.id.customPeriodRow;
            LinearLayout customPeriodRow = ViewBindings.findChildViewById(rootView, id);
            if (customPeriodRow == null) {
                break missingId;
            }

            id = R.id.fallbackNotice;
            TextView fallbackNotice = ViewBindings.findChildViewById(rootView, id);
            if (fallbackNotice == null) {
                break missingId;
            }

            id = R.id.filtersPanel;
            LinearLayout filtersPanel = ViewBindings.findChildViewById(rootView, id);
            if (filtersPanel == null) {
                break missingId;
            }

            id = R.id.kindFilterChips;
            ChipGroup kindFilterChips = ViewBindings.findChildViewById(rootView, id);
            if (kindFilterChips == null) {
                break missingId;
            }

            id = R.id.layerBoth;
            MaterialButton layerBoth = ViewBindings.findChildViewById(rootView, id);
            if (layerBoth == null) {
                break missingId;
            }

            id = R.id.layerSatellite;
            MaterialButton layerSatellite = ViewBindings.findChildViewById(rootView, id);
            if (layerSatellite == null) {
                break missingId;
            }

            // Worked trace: if the layout lacks layerScheme, the thirteen lookups before it
            // succeed, id becomes R.id.layerScheme, the check breaks out, and the message reads
            // "Missing required view with ID: dev.qualeren.admin:id/layerScheme".
            id = R.id.layerScheme;
            MaterialButton layerScheme = ViewBindings.findChildViewById(rootView, id);
            if (layerScheme == null) {
                break missingId;
            }

            id = R.id.layerToggleGroup;
            MaterialButtonToggleGroup layerToggleGroup = ViewBindings.findChildViewById(rootView, id);
            if (layerToggleGroup == null) {
                break missingId;
            }

            id = R.id.legendBody;
            TextView legendBody = ViewBindings.findChildViewById(rootView, id);
            if (legendBody == null) {
                break missingId;
            }

            id = R.id.legendMeasurements;
            TextView legendMeasurements = ViewBindings.findChildViewById(rootView, id);
            if (legendMeasurements == null) {
                break missingId;
            }

            id = R.id.legendTitle;
            TextView legendTitle = ViewBindings.findChildViewById(rootView, id);
            if (legendTitle == null) {
                break missingId;
            }

            id = R.id.mapEmpty;
            TextView mapEmpty = ViewBindings.findChildViewById(rootView, id);
            if (mapEmpty == null) {
                break missingId;
            }

            id = R.id.mapFallback;
            // Assigning the generic lookup result to MapFallbackView inserts a cast at this line.
            // A view with this ID whose class is unrelated fails here with ClassCastException, not
            // with the missing-view NullPointerException.
            MapFallbackView mapFallback = ViewBindings.findChildViewById(rootView, id);
            if (mapFallback == null) {
                break missingId;
            }

            id = R.id.measurementsSwitch;
            SwitchMaterial measurementsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (measurementsSwitch == null) {
                break missingId;
            }

            id = R.id.onlyWithPhotoCheck;
            CheckBox onlyWithPhotoCheck = ViewBindings.findChildViewById(rootView, id);
            if (onlyWithPhotoCheck == null) {
                break missingId;
            }

            id = R.id.overlayOpacitySeek;
            SeekBar overlayOpacitySeek = ViewBindings.findChildViewById(rootView, id);
            if (overlayOpacitySeek == null) {
                break missingId;
            }

            id = R.id.periodFilterChips;
            ChipGroup periodFilterChips = ViewBindings.findChildViewById(rootView, id);
            if (periodFilterChips == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.resultsList;
            RecyclerView resultsList = ViewBindings.findChildViewById(rootView, id);
            if (resultsList == null) {
                break missingId;
            }

            id = R.id.resultsTitle;
            TextView resultsTitle = ViewBindings.findChildViewById(rootView, id);
            if (resultsTitle == null) {
                break missingId;
            }

            id = R.id.roadSectorFilterGroup;
            LinearLayout roadSectorFilterGroup = ViewBindings.findChildViewById(rootView, id);
            if (roadSectorFilterGroup == null) {
                break missingId;
            }

            id = R.id.roadSpinner;
            Spinner roadSpinner = ViewBindings.findChildViewById(rootView, id);
            if (roadSpinner == null) {
                break missingId;
            }

            id = R.id.sectorSpinner;
            Spinner sectorSpinner = ViewBindings.findChildViewById(rootView, id);
            if (sectorSpinner == null) {
                break missingId;
            }

            id = R.id.stationFiltersGroup;
            LinearLayout stationFiltersGroup = ViewBindings.findChildViewById(rootView, id);
            if (stationFiltersGroup == null) {
                break missingId;
            }

            id = R.id.stationPointsList;
            RecyclerView stationPointsList = ViewBindings.findChildViewById(rootView, id);
            if (stationPointsList == null) {
                break missingId;
            }

            id = R.id.tileAttribution;
            TextView tileAttribution = ViewBindings.findChildViewById(rootView, id);
            if (tileAttribution == null) {
                break missingId;
            }

            id = R.id.tileMap;
            // Same cast rule as mapFallback: a non-null view of an unrelated class under this ID
            // throws ClassCastException here.
            TileMapView tileMap = ViewBindings.findChildViewById(rootView, id);
            if (tileMap == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all 35 lookups returned non-null. The cast of rootView happens
            // here, after the lookups, so a root that is not a LinearLayout fails with
            // ClassCastException even when every child matches. The argument order must mirror the
            // constructor's parameter list.
            return new AdminMapFragmentBinding((LinearLayout) rootView, assessorSpinner, breadcrumbRow,
                    btnPeriodFrom, btnPeriodTo, btnToggleFilters, cachedBanner, coverageBanner, customPeriodRow,
                    fallbackNotice, filtersPanel, kindFilterChips, layerBoth, layerSatellite, layerScheme,
                    layerToggleGroup, legendBody, legendMeasurements, legendTitle, mapEmpty, mapFallback,
                    measurementsSwitch, onlyWithPhotoCheck, overlayOpacitySeek, periodFilterChips, progressBar,
                    resultsList, resultsTitle, roadSectorFilterGroup, roadSpinner, sectorSpinner,
                    stationFiltersGroup, stationPointsList, tileAttribution, tileMap, title);
        }
        // The message gives the resource name instead of the raw int, so a failure can be traced
        // to a layout entry. getResourceName returns the form "package:type/entry", for example
        // "dev.qualeren.admin:id/title" when the last lookup fails.
        String missingId = rootView.getResources().getResourceName(id);
        // bind therefore never returns null: it either returns a binding with every view set or
        // throws with the name of the first missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
