package dev.qualeren.admin.core

import android.view.View
import dev.qualeren.admin.R

/** Не меньше минимальной зоны касания (R.dimen.min_touch_target) по обеим сторонам. */
fun <T : View> T.ensureTouchTarget(): T = apply {
    val min = resources.getDimensionPixelSize(R.dimen.min_touch_target)
    minimumHeight = maxOf(minimumHeight, min)
    minimumWidth = maxOf(minimumWidth, min)
}
