/*
 * Loads one user's card, runs admin actions on that user and saves their contacts, publishing each
 * result through LiveData. Every public method wraps its request in fetchData from BaseViewModel.
 * Results come back in two ways: load, saveContacts and changeRole put the returned user straight
 * into the card, while toggleFreeze reloads the card after posting its message. Separately, the
 * init block reads the signed-in admin's own role once.
 */
package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dev.qualeren.admin.core.AdminAuth
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.core.Event
import dev.qualeren.admin.core.ServerMessage
import dev.qualeren.admin.data.ProfileDisplay
import dev.qualeren.admin.remote.AdminUserDto
import dev.qualeren.admin.remote.AdminUserService
import dev.qualeren.admin.remote.FreezeRequest
import dev.qualeren.admin.remote.SetPasswordRequest
import dev.qualeren.admin.remote.UpdateUserRequest
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Retrofit
import timber.log.Timber

/** Карточка пользователя: загрузка, действия над пользователем и сохранение контактов. */
class AdminUserCardViewModel @Inject constructor(
    retrofit: Retrofit,
    private val auth: AdminAuth,
) : BaseViewModel() {
    /** Retrofit-сервис создаётся лениво. */
    private val service: AdminUserService by lazy { retrofit.create(AdminUserService::class.java) }

    /**
     * Holds the latest user returned by the server, whether it came from load, saveContacts or
     * changeRole.
     */
    private val _user = MutableLiveData<AdminUserDto>()
    /**
     * Holds a one-shot message for the password, freeze and role actions, using the server's
     * detail text when it is present and a fixed fallback when it is not.
     */
    private val _actionDone = MutableLiveData<Event<String>>()
    /** Контакты сохранены на сервере. */
    private val _contactsSaved = MutableLiveData<Event<Unit>>()

    /**
     * Собственная роль администратора. Сбой чтения своей роли не роняет карточку:
     * роль остаётся null.
     */
    private val _actorRole = MutableLiveData<String>()
    val actorRole: LiveData<String> = _actorRole

    /**
     * This block must stay below the _actorRole declaration, because property initializers and
     * init blocks run in the order they are written.
     */
    init {
        viewModelScope.launch {
            // A missing uid, or one that is not an integer such as "abc", leaves the role null
            // without sending a request, while "42" reads getUser(42).role.
            _actorRole.value = auth.userUid?.toIntOrNull()?.let { selfId ->
                runCatching { service.getUser(selfId).role }
                    .onFailure {
                        // The failure is only logged, so the role stays null and the error never
                        // reaches fetchData.
                        Timber.w(
                            it,
                            "своя роль не прочитана - управление по роли скрыто"
                        )
                    }
                    .getOrNull()
            }
        }
    }

    val user: LiveData<AdminUserDto> = _user
    val actionDone: LiveData<Event<String>> = _actionDone
    val contactsSaved: LiveData<Event<Unit>> = _contactsSaved

    fun load(userId: Int) {
        fetchData { _user.postValue(service.getUser(userId)) }
    }

    fun setPassword(userId: Int, newPassword: String) {
        fetchData {
            val result = service.setPassword(userId, SetPasswordRequest(newPassword))
            _actionDone.postValue(Event(result.detail ?: "Пароль изменён"))
        }
    }

    fun toggleFreeze(userId: Int, freeze: Boolean) {
        fetchData {
            val result = service.freeze(userId, FreezeRequest(freeze))
            _actionDone.postValue(Event(result.detail ?: "Готово"))
            // The freeze response only carries a message and not a user, so the card is reloaded
            // through a separate fetchData call.
            load(userId)
        }
    }

    /**
     * Сохраняет контакты, обновляет карточку и отправляет событие сохранения.
     * Ошибку 400 превращает в [ServerMessage] с текстом из тела ответа.
     */
    fun saveContacts(userId: Int, body: UpdateUserRequest) {
        fetchData {
            try {
                _user.postValue(service.updateUser(userId, body))
                _contactsSaved.postValue(Event(Unit))
            } catch (e: HttpException) {
                // This covers only HTTP errors from updateUser, which throw before either value is
                // posted; any other exception passes through unchanged.
                throw ProfileDisplay.serverMessageOr(e)
            }
        }
    }

    fun changeRole(userId: Int, role: String) {
        fetchData {
            // The response replaces the card directly, so no reload is needed.
            _user.postValue(service.updateUser(userId, UpdateUserRequest(role = role)))
            _actionDone.postValue(Event("Роль изменена"))
        }
    }
}
