/*
 * Signs an admin in through a Retrofit-created AdminAuthService inside fetchData, saves the
 * returned token and uid in AdminAuth, and posts a signedIn event for the fragment to observe.
 * hasSession reads the same AdminAuth token, so a saved token lets the screen skip sign-in.
 */
package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dev.qualeren.admin.core.AdminAuth
import dev.qualeren.admin.core.ApiErrors
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.core.Event
import dev.qualeren.admin.core.ServerMessage
import dev.qualeren.admin.remote.AdminAuthService
import dev.qualeren.admin.remote.SignInRequest
import retrofit2.HttpException
import retrofit2.Retrofit
import javax.inject.Inject

/**
 * Вход в админ-панель по имени пользователя и паролю.
 * При успехе сохраняет jwt_token и uid.
 */
class AdminAuthViewModel @Inject constructor(
    retrofit: Retrofit,
    private val auth: AdminAuth,
) : BaseViewModel() {

    /**
     * The service is created on the first signIn call, not when the view model is constructed.
     */
    private val service: AdminAuthService by lazy { retrofit.create(AdminAuthService::class.java) }

    private val _signedIn = MutableLiveData<Event<Boolean>>()
    val signedIn: LiveData<Event<Boolean>> get() = _signedIn

    /** true, если уже есть сохранённая сессия (можно сразу на главную). */
    val hasSession: Boolean get() = auth.token != null

    fun signIn(username: String, password: String) {
        fetchData {
            val token: String?
            val uid: String?
            try {
                val response = service.signIn(SignInRequest(username = username, password = password))
                // Blank values count as missing, so a jwt_token of "" or "  " becomes null and
                // fails the check below.
                token = response.jwt_token?.takeIf { it.isNotBlank() }
                uid = response.uid?.takeIf { it.isNotBlank() }
            } catch (e: HttpException) {
                // Only a 400 becomes a ServerMessage, carrying the server's non-blank detail or
                // else a fixed message. A body that fails to read also falls back to that text,
                // and any other HTTP code is rethrown unchanged.
                if (e.code() == 400) {
                    val body = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
                    throw ServerMessage(
                        ApiErrors.parse(body).detail?.takeIf { it.isNotBlank() }
                            ?: "Неверные имя пользователя или пароль"
                    )
                }
                throw e
            }
            if (token == null || uid == null) error("sign-in вернул ответ без jwt_token или uid")
            auth.signIn(token, uid)
            _signedIn.postValue(Event(true))
        }
    }
}
