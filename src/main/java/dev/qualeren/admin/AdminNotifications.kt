/*
 * Holds two process-wide nullable counters, both starting at null, each exposed as read-only
 * LiveData with its own setter.
 */
package dev.qualeren.admin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Счётчики уведомлений админки.
 */
object AdminNotifications {

    // Кол-во элементов, требующих внимания
    private val _attentionCount = MutableLiveData<Int?>(null)

    val attentionCount: LiveData<Int?> get() = _attentionCount

    fun setAttentionCount(count: Int?) {
        // setValue must be called on the main thread and notifies observers at once.
        _attentionCount.setValue(count)
    }

    // Кол-во исправлений
    private val _correctionsCount = MutableLiveData<Int?>(null)

    val correctionsCount: LiveData<Int?> get() = _correctionsCount

    fun setCorrectionsCount(count: Int?) {
        // postValue may be called from any thread; observers get only the last of several quick
        // posts.
        _correctionsCount.postValue(count)
    }
}
