/*
 * Loads the admin user list from the Retrofit service into LiveData, with cachedAt showing whether
 * a cached snapshot is on screen. Unfiltered loads save each result to ScreenCache and fall back
 * to that snapshot on failure, except on an access refusal. Non-blank searches bypass the cache.
 * Both paths run inside BaseViewModel's fetchData, which receives any rethrown exception.
 */
package dev.qualeren.admin.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.core.ScreenCache
import dev.qualeren.admin.core.isAccessRefusal
import dev.qualeren.admin.remote.AdminUserDto
import dev.qualeren.admin.remote.AdminUserService
import dev.qualeren.admin.remote.listUsers
import javax.inject.Inject
import retrofit2.Retrofit

class AdminUserListViewModel @Inject constructor(
    retrofit: Retrofit,
    private val context: Context,
) : BaseViewModel() {

    private val service by lazy { retrofit.create(AdminUserService::class.java) }
    private val _users = MutableLiveData<List<AdminUserDto>>()
    val users: LiveData<List<AdminUserDto>> get() = _users

    /** epoch-millis снимка списка, если показан кэш; null — свежие данные. */
    private val _cachedAt = MutableLiveData<Long?>(null)
    val cachedAt: LiveData<Long?> get() = _cachedAt

    fun load(search: String? = null) {
        // Blank or whitespace-only input counts as no search, so load("  ") refreshes and caches
        // the full list.
        val query = search?.takeIf { it.isNotBlank() }
        if (query == null) {
            // Полный неотфильтрованный список кэшируем: при ошибке загрузки показываем кэш.
            fetchData {
                try {
                    val list = service.listUsers(null)
                    ScreenCache.save(context, "people_list", list)
                    _cachedAt.postValue(null)
                    _users.postValue(list)
                } catch (e: Exception) {
                    // An access refusal is never hidden behind the snapshot; it propagates to
                    // fetchData.
                    if (e.isAccessRefusal()) throw e
                    // With no saved snapshot, the original load error is rethrown.
                    val cached = ScreenCache.load<List<AdminUserDto>>(context, "people_list")
                        ?: throw e
                    _cachedAt.postValue(cached.savedAtMillis)
                    _users.postValue(cached.value)
                }
            }
        } else {
            // Поиск — по живому набору, в кэш не пишем.
            fetchData {
                // Clears any cache marker left by an earlier failed full load.
                _cachedAt.postValue(null)
                _users.postValue(service.listUsers(query))
            }
        }
    }
}
