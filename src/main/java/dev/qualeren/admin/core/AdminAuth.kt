/*
 * Keeps the session token and uid in private shared preferences and publishes one expiry event.
 * signIn writes both keys together, signOut removes both, and forceSignOut clears them and then
 * posts the event.
 */
package dev.qualeren.admin.core

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

/**
 * Хранилище сессии и однократная рассылка «сессия протухла» на весь процесс.
 */
class AdminAuth @Inject constructor(
    context: Context,
) {

    private val storage: SharedPreferences =
        context.getSharedPreferences("admin_auth.data", Context.MODE_PRIVATE)

    private val _sessionExpired = MutableLiveData<Event<Unit>>()

    /** Единое для всего приложения событие «сессия истекла». */
    val sessionExpired: LiveData<Event<Unit>> = _sessionExpired

    /**
     * Both values are read from preferences on each access, so they become null immediately after
     * signOut.
     */
    val token: String? get() = storage.getString("token", null)
    val userUid: String? get() = storage.getString("uid", null)

    fun signIn(token: String, uid: String) {
        storage.edit {
            putString("token", token)
            putString("uid", uid)
        }
    }

    fun signOut() {
        storage.edit {
            remove("token")
            remove("uid")
        }
    }

    fun forceSignOut() {
        signOut()
        // Posted after the keys are cleared, so observers then read a null token; postValue lets
        // this be called off the main thread.
        _sessionExpired.postValue(Event(Unit))
    }
}
