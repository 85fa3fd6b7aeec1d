package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dev.qualeren.admin.core.AdminAuth
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.core.Event
import dev.qualeren.admin.data.ProfileDisplay
import dev.qualeren.admin.remote.AdminUserService
import dev.qualeren.admin.remote.CreateUserRequest
import javax.inject.Inject
import kotlinx.coroutines.launch
import retrofit2.HttpException
import retrofit2.Retrofit
import timber.log.Timber

/**
 * Создание пользователя. При создании подтягиваем собственную роль: от неё
 * зависит, можно ли выбирать роль нового пользователя (см. [CreateUserRules]).
 */
class AdminCreateUserViewModel @Inject constructor(
    retrofit: Retrofit,
    private val auth: AdminAuth
) : BaseViewModel() {

    private val service: AdminUserService by lazy { retrofit.create(AdminUserService::class.java) }

    private val _created = MutableLiveData<Event<Boolean>>()
    val created: LiveData<Event<Boolean>> get() = _created

    /** Можно ли выбирать роль: true — да, false — нет, null — роль ещё не загружена. */
    private val _canChooseRole = MutableLiveData<Boolean?>(null)
    val canChooseRole: LiveData<Boolean?> get() = _canChooseRole

    private var actorRole: String? = null

    init {
        viewModelScope.launch {
            // A missing or non-numeric uid leaves the own role null without making a request.
            val myId = auth.userUid?.toIntOrNull()
            actorRole = if (myId == null) null else try {
                service.getUser(myId).role
            } catch (t: Throwable) {
                Timber.w(t, "своя роль не прочитана — выбор роли скрыт")
                null
            }
            // This is assigned on every path, including failures.
            _canChooseRole.value = CreateUserRules.canChooseRole(actorRole)
        }
    }

    fun create(
        username: String,
        password: String,
        chosenRole: String,
        firstName: String?,
        lastName: String?,
    ) {
        // actorRole is read at call time. The fragment keeps submit disabled until the assignment
        // in init has run.
        val request = CreateUserRules.buildRequest(actorRole, username, password, chosenRole, firstName, lastName)
        fetchData {
            try {
                service.createUser(request)
            } catch (e: HttpException) {
                // A 400 carries the server's field errors, such as a taken username; they are shown as sent.
                throw ProfileDisplay.serverMessageOr(e)
            }
            // This is reached only when createUser returns without throwing.
            _created.postValue(Event(true))
        }
    }
}
