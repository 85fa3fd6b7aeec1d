package dev.qualeren.admin.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import dev.qualeren.admin.R
import dev.qualeren.admin.core.MetrologyFormat
import dev.qualeren.admin.data.MeasurementDisplay
import dev.qualeren.admin.data.NormDisplay
import dev.qualeren.admin.data.ObjectKind
import dev.qualeren.admin.databinding.AdminMeasurementShutterBinding
import dev.qualeren.admin.remote.MeasurementDto

/**
 * Bottom sheet of a single measurement: norm verdict, reading, location, photos, comments and
 * actions "Object on the map", "Open card" and "Report".
 *
 * Navigation goes through [rootNavController] when the activity has one, otherwise through the
 * given [navController]; the "card" button is visible only when a navigator is available.
 */
fun showMeasurementShutter(
    context: Context,
    navController: NavController?,
    measurement: MeasurementDto,
    kind: ObjectKind?,
    objectId: Int?,
    onDismiss: () -> Unit = {},
    // Photo taps from the shutter; does nothing by default.
    onPhotoClick: (ObjectPhoto) -> Unit = {},
) {
    val dialog = BottomSheetDialog(context)
    // The activity's navHost controller takes priority, and the passed navController is used only
    // when that lookup gives null. When both are null, the map, card and report actions cannot
    // navigate.
    val rootNav = rootNavController(context) ?: navController

    val binding = AdminMeasurementShutterBinding.inflate(LayoutInflater.from(context))
    dialog.setContentView(binding.root)
    // Regardless of which side initiates the closure.
    dialog.setOnDismissListener { onDismiss() }

    // Norm verdict: mark + verdict + deviation, colored by its kind.
    val verdict = NormDisplay.lines(measurement.norm_check)
    // Null verdict or deviation parts are dropped before joining, so no empty "; " segments
    // appear.
    binding.shutterState.text = NormDisplay.mark(verdict.kind) +
            listOfNotNull(verdict.verdict, verdict.deviation).joinToString("; ")
    binding.shutterState.setTextColor(verdictColor(binding.shutterState, verdict.kind))

    // Reading in mm, or a dash with the reason when it did not arrive.
    binding.shutterValue.text = MeasurementDisplay.valueMm(measurement.value)
        ?.let { MetrologyFormat.millimeters(it) }
        ?: MetrologyFormat.dashWithReason("значение не пришло")
    binding.shutterNorm.text = listOfNotNull(
        verdict.reference?.let { "Норма справочника: $it" },
        verdict.source,
        verdict.note,
    ).joinToString("\n").ifBlank { verdict.verdict }
    val surveyorLines = listOfNotNull(
        verdict.mismatch,
        verdict.deviceReference,
        verdict.recheck,
        verdict.project,
        verdict.correction,
        verdict.surveyor?.let { context.getString(R.string.admin_norm_shutter_surveyor, it) },
        verdict.surveyorDeviation?.let { "по ней: $it" },
        verdict.surveyorReason?.let { "Почему: $it" },
    )
    binding.shutterSurveyorNorm.isVisible = surveyorLines.isNotEmpty()
    binding.shutterSurveyorNorm.text = surveyorLines.joinToString("\n")

    // Head: point + direction + type.
    binding.shutterPointKind.text = listOf(
        "точка ${measurement.point ?: "—"}",
        MeasurementDisplay.directionLabel(measurement.direction),
        measurement.type?.type ?: "вид не указан",
    ).joinToString(" · ")

    binding.shutterDateUser.text = measurement.date ?: ""
    bindAuthorRow(binding.shutterAuthor, measurement)

    // Geolocation row: coordinates + km·picket.
    val coords = measurement.geolocation?.point?.let { p ->
        // Coordinates are shown only when both of them are present.
        if (p.lat != null && p.long != null) {
            "${MetrologyFormat.coordinate(p.lat)}, ${MetrologyFormat.coordinate(p.long)}"
        } else {
            null
        }
    }
    val kmPicket = measurement.geolocation?.geo_addition?.let { add ->
        listOfNotNull(add.km?.let { "км ${formatKm(it)}" }, add.picket?.let { "пикет $it" })
            .joinToString(", ")
            .ifBlank { null }
    }
    val geoline = listOfNotNull(coords, kmPicket)
    binding.shutterLocation.isVisible = geoline.isNotEmpty()
    binding.shutterLocation.text = geoline.joinToString(" · ")

    // Attached photos as a horizontal strip; a tap is passed to onPhotoClick.
    val photos = measurement.attachment.orEmpty()
    if (photos.isNotEmpty()) {
        binding.shutterPhotos.isVisible = true
        binding.shutterPhotos.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.shutterPhotos.adapter = AdminObjectPhotoAdapter { onPhotoClick(it) }
            .apply { submitList(photos.map { ObjectPhoto(it, measurement) }) }
    }

    // Non-blank comments of the measurement, one per line.
    val comments = measurement.note.orEmpty()
        .mapNotNull { it.note?.content?.takeIf(String::isNotBlank) }
        .joinToString("\n")
    if (comments.isNotBlank()) {
        binding.shutterNote.isVisible = true
        binding.shutterNote.text = comments
    }

    // Object on the map: station id of the object + point of the measurement.
    val stationId = measurement.`object`?.station?.id
    val point = measurement.geolocation?.point
    val lat = point?.lat
    val lon = point?.long
    val canGoMap = stationId != null && lat != null && lon != null && rootNav != null
    binding.shutterMapButton.isVisible = canGoMap
    binding.shutterMapButton.setOnClickListener {
        // Dismissing before navigating also fires onDismiss through the listener set above. The
        // non-null check below decides whether navigation happens.
        dialog.dismiss()
        if (stationId != null && lat != null && lon != null) {
            rootNav?.navigate(
                R.id.adminMapFragment,
                bundleOf("focusStationId" to stationId, "focusLat" to lat, "focusLon" to lon),
            )
        }
    }

    // Transition to the card — only when a navigator is available.
    binding.shutterCardButton.isVisible = rootNav != null
    binding.shutterCardButton.setOnClickListener {
        dialog.dismiss()
        rootNav?.navigate(
            R.id.adminMeasurementCardFragment,
            bundleOf(
                "measurementId" to measurement.id,
                "objectKind" to (kind?.name ?: ""),
                "objectId" to (objectId ?: measurement.`object`?.id ?: -1),
            ),
        )
    }

    // Report on the object: needs a report sheet type for the kind, a known object and a navigator.
    val canReport = kind?.reportSheetType != null && objectId != null && rootNav != null
    // The report button stays visible and clickable when reporting is unavailable. It is only
    // dimmed, and a tap closes the sheet and shows a toast instead.
    if (!canReport) {
        binding.shutterReportButton.alpha = 0.5f
    }
    binding.shutterReportButton.setOnClickListener {
        dialog.dismiss()
        if (canReport) {
            // The non-null assertions on rootNav and kind hold because canReport is true only when
            // kind, objectId and rootNav are all non-null.
            rootNav!!.navigate(
                R.id.adminReportsFragment,
                bundleOf("prefillObjectKind" to kind!!.name, "prefillObjectId" to objectId),
            )
        } else {
            Toast.makeText(context, R.string.admin_reports_shutter_unavailable, Toast.LENGTH_LONG)
                .show()
        }
    }

    // Shown only after every view and listener is bound.
    dialog.show()
}

/**
 * The NavController of the activity's navHost, or null when the context is not a
 * [FragmentActivity] or its navHost is not a [NavHostFragment].
 */
private fun rootNavController(context: Context): NavController? =
    (context as? FragmentActivity)?.supportFragmentManager
        ?.findFragmentById(R.id.navHost)
        ?.let { it as? NavHostFragment }
        ?.navController

/** The km value is without a zero fractional part (“374”), otherwise one decimal (“374,5”). */
private fun formatKm(km: Double): String =
    if (km == kotlin.math.floor(km)) {
        // A whole value drops its fraction, so 374.0 becomes "374".
        km.toLong().toString()
    } else {
        // Locale.ROOT makes the separator a '.' before it is swapped for a comma. For example,
        // 374.46 becomes "374.5", then "374,5".
        String.format(java.util.Locale.ROOT, "%.1f", km).replace('.', ',')
    }
