/*
 * Gives view models one way to run background loads. fetchData launches in viewModelScope, runs
 * the block on the IO dispatcher, and keeps a shared counter so progress stays true while any load
 * is running. Failures other than cancellation are logged and posted as one-shot error events.
 */
package dev.qualeren.admin.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Общий предок view model: индикатор загрузки и одноразовые ошибки для экрана.
 */
abstract class BaseViewModel : ViewModel() {

    private var running = 0

    private val _progress = MutableLiveData(false)
    val progress: LiveData<Boolean> = _progress

    private val _error = MutableLiveData<Event<Throwable>>()
    val error: LiveData<Event<Throwable>> = _error

    /** Запускает [block] вне главного потока; пока идёт хоть одна загрузка, progress = true. */
    protected fun fetchData(block: suspend CoroutineScope.() -> Unit): Job =
        viewModelScope.launch {
            // The counter handles overlapping loads. Two starts take it 0→1→2 and progress stays
            // true; the first finish gives 1 (still true), the second gives 0 (false).
            _progress.value = ++running > 0
            try {
                withContext(Dispatchers.IO, block)
            } catch (e: CancellationException) {
                // Rethrowing keeps a cancelled load from showing as an error, and finally still
                // lowers the count.
                throw e
            } catch (e: Throwable) {
                Timber.w(e, "Ошибка загрузки")
                _error.value = Event(e)
            } finally {
                _progress.value = --running > 0
            }
        }
}
