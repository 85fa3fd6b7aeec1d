/*
 * Holds the state of an admin search that queries two remote sources at once for one query string.
 * Each call cancels the previous search, then launches two child coroutines under one parent job.
 * Each child merges only its own half into the current state, so either half can arrive first. A
 * failed request becomes an empty result with a failed flag.
 */
package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dev.qualeren.admin.remote.AdminUserService
import dev.qualeren.admin.remote.LookupResponseDto
import dev.qualeren.admin.remote.LookupService
import dev.qualeren.admin.remote.listUsers
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import retrofit2.Retrofit

/** Admin global search: runs the lookup and the user search in parallel for one query. */
class AdminGlobalSearchViewModel @Inject constructor(
    private val lookupService: LookupService,
    retrofit: Retrofit,
) : ViewModel() {
    /**
     * Built on first access, so it is created only once a user search runs.
     */
    private val userService: AdminUserService by lazy {
        retrofit.create(AdminUserService::class.java)
    }

    private val _state = MutableLiveData(GlobalSearchState(query = ""))
    val state: LiveData<GlobalSearchState> get() = _state
    private var job: Job? = null

    fun search(query: String) {
        job?.cancel()
        if (query.length < 2) {
            _state.value = GlobalSearchState(query = query)
            return
        }
        // A null lookup or user list marks that part as still loading.
        _state.value = GlobalSearchState(query = query, lookup = null, users = null)
        job = viewModelScope.launch {
            launch {
                val result = runCatching { lookupService.lookup(query) }.getOrNull()
                // runCatching also swallows cancellation, so this rethrows it and stops a
                // superseded search from overwriting newer state.
                ensureActive()
                // Copies the current value rather than a captured one, keeping the sibling's
                // result if it arrived first.
                _state.value =
                    (_state.value ?: GlobalSearchState(query)).copy(
                        lookup = result ?: LookupResponseDto(),
                        lookupFailed = result == null,
                    )
            }
            launch {
                val result = runCatching { userService.listUsers(query) }.getOrNull()
                ensureActive()
                _state.value =
                    (_state.value ?: GlobalSearchState(query)).copy(
                        users = result.orEmpty(), usersFailed = result == null,
                    )
            }
        }
    }
}
