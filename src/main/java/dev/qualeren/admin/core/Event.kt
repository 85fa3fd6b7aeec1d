package dev.qualeren.admin.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

/**
 * Одноразовое событие для LiveData: содержимое отдаётся только при первой обработке.
 */
class Event<out T>(private val content: T) {

    private var handled = false

    fun getContentIfNotHandled(action: (T) -> Unit) {
        if (handled) return
        handled = true
        action(content)
    }
}

/** Наблюдает за событиями и отдаёт каждое содержимое один раз. */
fun <T> LiveData<Event<T>>.event(owner: LifecycleOwner, action: (T) -> Unit) {
    observe(owner) { it.getContentIfNotHandled(action) }
}
