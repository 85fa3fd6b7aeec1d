/*
 * Logs which clickable view each tap lands on by wrapping the activity window's touch dispatch.
 * install replaces the window callback with a delegate that forwards everything to the previous
 * one. On each finger lift it searches the view tree for the clickable view under the touch point
 * and sends a short description of it to SessionLog.
 */
package dev.qualeren.admin.util

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

/**
 * Пишет в журнал сессии нажатия пользователя: какую кликабельную кнопку или строку он тронул.
 */
object ActionWatcher {

    fun install(activity: Activity) {
        val window = activity.window ?: return
        // With no window or no existing callback, nothing is installed.
        val original = window.callback ?: return
        window.callback = object : Window.Callback by original {
            override fun dispatchTouchEvent(event: MotionEvent): Boolean {
                // Only finger lifts are logged, and logging happens before the event is
                // dispatched, so the view is described as it was before its click handler runs.
                if (event.actionMasked == MotionEvent.ACTION_UP) {
                    // Raw screen coordinates match those returned by getLocationOnScreen.
                    clickableAt(window.decorView, event.rawX.toInt(), event.rawY.toInt())?.let {
                        SessionLog.note("Нажатие: ${describe(it)}")
                    }
                }
                return original.dispatchTouchEvent(event)
            }
        }
    }

    /** Самый глубокий видимый кликабельный вид под точкой касания. */
    private fun clickableAt(view: View, x: Int, y: Int): View? {
        // An invisible view hides its whole subtree from the search.
        if (view.visibility != View.VISIBLE) return null
        val location = IntArray(2).also(view::getLocationOnScreen)
        if (x < location[0] || y < location[1] || x >= location[0] + view.width || y >= location[1] + view.height) return null
        if (view is ViewGroup) {
            // Children are tried last to first, so the topmost drawn child wins. A clickable
            // descendant wins over a clickable parent.
            for (i in view.childCount - 1 downTo 0) clickableAt(view.getChildAt(i), x, y)?.let { return it }
        }
        return view.takeIf { it.isClickable }
    }

    private fun describe(view: View): String {
        // getResourceEntryName throws for ids with no resource entry, which runCatching turns into
        // null.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        // A view with id btnSave and text Save gives "btnSave «Save»". With neither, the class
        // simple name is used.
        return listOfNotNull(id, text?.let { "«$it»" }).ifEmpty { listOf(view.javaClass.simpleName) }.joinToString(" ")
    }
}
