/*
 * Maps a verdict kind to a color resolved through the view's context. VIOLATION gives the danger
 * color, OK the primary text color, and every other kind the caution color.
 */
package dev.qualeren.admin.ui

import android.view.View
import androidx.core.content.ContextCompat
import dev.qualeren.admin.R
import dev.qualeren.admin.data.NormVerdictKind

fun verdictColor(view: View, kind: NormVerdictKind): Int =
    ContextCompat.getColor(
        view.context,
        when (kind) {
            NormVerdictKind.VIOLATION -> R.color.color_danger
            NormVerdictKind.OK -> R.color.color_text_primary
            else -> R.color.color_caution
        },
    )
