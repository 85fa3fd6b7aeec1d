package dev.qualeren.admin.ui

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dev.qualeren.admin.R
import dev.qualeren.admin.data.ProfileDisplay
import dev.qualeren.admin.data.ProfileRow
import dev.qualeren.admin.data.ProfileRowKind
import dev.qualeren.admin.data.ProfileView
import dev.qualeren.admin.databinding.AdminAuthorRowBinding
import dev.qualeren.admin.databinding.AdminProfileRowBinding
import dev.qualeren.admin.databinding.AdminProfileSheetBinding
import dev.qualeren.admin.remote.MeasurementDto

/**
 * The profile sheet: one name+position header, the contact rows, and copy + mailto/tel actions.
 */
fun showProfileSheet(context: Context, profile: ProfileView) {
    val dialog = BottomSheetDialog(context)
    val binding = AdminProfileSheetBinding.inflate(LayoutInflater.from(context))
    dialog.setContentView(binding.root)

    binding.profileAvatar.bind(profile)
    binding.profileName.text = profile.name
    // A null position hides the line instead of showing blank text.
    binding.profilePosition.isVisible = profile.position != null
    binding.profilePosition.text = profile.position

    val rows = profile.rows
    bindProfileRows(binding.profileRows, rows)
    // The empty note only when there are no rows, the hint only when there are.
    binding.profileEmpty.isVisible = rows.isEmpty()
    binding.profileHint.isVisible = rows.isNotEmpty()

    binding.profileClose.setOnClickListener { dialog.dismiss() }

    // Width-capped sheet that opens fully expanded and skips the collapsed state.
    dialog.behavior.apply {
        // Cap at 480dp converted to pixels; at density 2.0 that is 960 px.
        maxWidth = (480 * context.resources.displayMetrics.density).toInt()
        skipCollapsed = true
        // Opening straight to expanded, with collapse skipped, so a drag down dismisses instead of
        // stopping half-way.
        state = BottomSheetBehavior.STATE_EXPANDED
    }
    dialog.show()
}

/** (Re)binds [rows] into [container]. */
fun bindProfileRows(container: ViewGroup, rows: List<ProfileRow>) {
    // Cleared first so binding again replaces the previous rows instead of appending after them.
    container.removeAllViews()
    val context = container.context
    val inflater = LayoutInflater.from(context)
    for (row in rows) {
        // Not attached here; the row is added with addView once fully bound.
        val rb = AdminProfileRowBinding.inflate(inflater, container, false)
        rb.rowLabel.setText(labelOf(row.kind))
        rb.rowValue.text = row.value
        // Long-press copies the value.
        rb.root.setOnLongClickListener {
            copyToClipboard(context, row.value)
            // Returning true consumes the long-press so a click is not also delivered.
            true
        }
        val mail = row.mailTo
        val dial = row.dialTo
        // An email row takes precedence over a dial target; with neither, the action button is
        // hidden.
        when {
            mail != null -> rb.rowAction.setup(R.string.admin_profile_action_mail) {
                composeMail(context, mail)
            }
            dial != null -> rb.rowAction.setup(R.string.admin_profile_action_call) {
                call(context, dial)
            }
            else -> rb.rowAction.isVisible = false
        }
        container.addView(rb.root)
    }
}

private fun Button.setup(label: Int, onClick: () -> Unit) {
    isVisible = true
    setText(label)
    setOnClickListener { onClick() }
}

private fun labelOf(kind: ProfileRowKind): Int = when (kind) {
    ProfileRowKind.EMAIL -> R.string.admin_profile_label_email
    ProfileRowKind.PHONE -> R.string.admin_profile_label_phone
    ProfileRowKind.INTERNAL -> R.string.admin_profile_label_internal
    ProfileRowKind.CITY -> R.string.admin_profile_label_city
}

private fun composeMail(context: Context, address: String) {
    try {
        // Without an app for the intent, startActivity throws; a toast replaces the crash.
        context.startActivity(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$address")),
        )
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, R.string.admin_profile_no_mail_app, Toast.LENGTH_LONG).show()
    }
}

private fun call(context: Context, number: String) {
    try {
        // fromParts escapes the number, so characters like '#' stay part of it rather than
        // starting a URI fragment.
        context.startActivity(
            Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)),
        )
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, R.string.admin_profile_no_dialer, Toast.LENGTH_LONG).show()
    }
}

private fun copyToClipboard(context: Context, text: String) {
    // No clipboard service means nothing is copied and no toast is shown.
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    cm.setPrimaryClip(ClipData.newPlainText("profile", text))
    // Android 13+ shows its own clipboard confirmation overlay; only pre-13 needs a toast.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        Toast.makeText(context, context.getString(R.string.admin_profile_copied, text),
            Toast.LENGTH_SHORT).show()
    }
}

/**
 * The whole author block as a row: avatar + name + position; when a profile is known the row
 * opens the profile sheet.
 */
fun bindAuthorRow(row: AdminAuthorRowBinding, measurement: MeasurementDto?) {
    val context = row.root.context
    val profile = ProfileDisplay.fromMeasurement(measurement)
    row.authorAvatar.bind(profile)
    // Without a profile, the label derived from the measurement stands in for the name.
    row.authorName.text = profile?.name ?: ProfileDisplay.authorLabel(measurement)
    row.authorPosition.isVisible = profile?.position != null
    row.authorPosition.text = profile?.position
    // With a profile there's a sheet to open — show the chevron and make the block a button;
    // without one it stays a non-interactive name block with no chevron.
    row.authorChevron.isVisible = profile != null
    row.root.isClickable = profile != null
    row.root.isEnabled = profile != null
    if (profile != null) {
        row.root.contentDescription = context.getString(R.string.admin_profile_author_open, profile.name)
        row.root.setOnClickListener { showProfileSheet(context, profile) }
    } else {
        // Reset so rebinding a row that earlier had a profile drops its description and click
        // target.
        row.root.contentDescription = null
        row.root.setOnClickListener(null)
    }
}

/**
 * The link/plain decision for surfaces with no avatar block: with a profile the name opens the
 * profile sheet; otherwise it is the plain name.
 */
fun bindAuthorLink(view: TextView, measurement: MeasurementDto?) =
    bindAuthorLink(view, ProfileDisplay.authorLabel(measurement), ProfileDisplay.fromMeasurement(measurement))

/** Label+profile variant for surfaces that already hold a [ProfileView]. */
fun bindAuthorLink(view: TextView, label: String, profile: ProfileView?) {
    view.text = label
    if (profile == null) {
        // Cleared on the no-profile path so a reused view stops opening an earlier profile's
        // sheet.
        view.isClickable = false
        view.contentDescription = null
        view.setOnClickListener(null)
    } else {
        view.isClickable = true
        view.contentDescription = view.context.getString(R.string.admin_profile_author_open, profile.name)
        view.setOnClickListener { showProfileSheet(view.context, profile) }
    }
}
