/*
 * Backs an admin screen with three lists (measurer norm corrections, the norm reference, and
 * project proposals), each held in its own LiveData with a paired notice string. Every load or
 * action runs its repository call inside fetchData and posts the result. An HTTP 404 becomes an
 * empty list plus the NOT_ON_SERVER notice, and any other HttpException is rethrown out of the
 * block. Accepting or rejecting an item drops it from the held list locally and posts a one-shot
 * Event to done. canEdit is computed once, at construction, from the signed-in user's own role.
 */
package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import dev.qualeren.admin.AdminNotifications
import dev.qualeren.admin.AdminRoles
import dev.qualeren.admin.core.AdminAuth
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.core.Event
import dev.qualeren.admin.data.NormsRepository
import dev.qualeren.admin.remote.AcceptCorrectionRequest
import dev.qualeren.admin.remote.AcceptProposalRequest
import dev.qualeren.admin.remote.AdminUserService
import dev.qualeren.admin.remote.CorrectionItem
import dev.qualeren.admin.remote.NormListItemDto
import dev.qualeren.admin.remote.ProjectProposalItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit
import timber.log.Timber

class AdminNormsViewModel @Inject constructor(
    private val repository: NormsRepository,
    retrofit: Retrofit,
    private val auth: AdminAuth,
) : BaseViewModel() {

    /**
     * Lazy, so the Retrofit service is first built when the init coroutine reads the user's role.
     */
    private val userService by lazy { retrofit.create(AdminUserService::class.java) }

    private val _corrections = MutableLiveData<List<CorrectionItem>>(emptyList())
    val corrections: LiveData<List<CorrectionItem>> get() = _corrections

    private val _norms = MutableLiveData<List<NormListItemDto>>(emptyList())
    val norms: LiveData<List<NormListItemDto>> get() = _norms

    private val _correctionsNotice = MutableLiveData<String?>(null)
    val correctionsNotice: LiveData<String?> get() = _correctionsNotice

    private val _normsNotice = MutableLiveData<String?>(null)
    val normsNotice: LiveData<String?> get() = _normsNotice

    private val _proposals = MutableLiveData<List<ProjectProposalItem>>(emptyList())
    val proposals: LiveData<List<ProjectProposalItem>> get() = _proposals
    private val _proposalsNotice = MutableLiveData<String?>(null)
    val proposalsNotice: LiveData<String?> get() = _proposalsNotice
    /**
     * Remembered so that calling loadProposals() with no argument reloads the last status filter;
     * it starts as "pending".
     */
    var proposalStatus = "pending"
        private set

    fun loadProposals(status: String = proposalStatus) {
        // Stored before the fetch, so the filter changes even if the request then fails.
        proposalStatus = status
        fetchData {
            try {
                _proposalsNotice.postValue(null)
                _proposals.postValue(repository.projectProposals(status))
            } catch (e: HttpException) {
                if (e.code() != 404) throw e
                _proposals.postValue(emptyList())
                _proposalsNotice.postValue(NOT_ON_SERVER)
            }
        }
    }

    fun acceptProposal(item: ProjectProposalItem, request: AcceptProposalRequest) {
        fetchData {
            repository.acceptProposal(item.proposalId, request)
            // The list is filtered locally by proposalId, not reloaded, and only after the server
            // call returned without throwing.
            _proposals.postValue(_proposals.value.orEmpty().filter { it.proposalId != item.proposalId })
            _done.postValue(Event("Проект опоры принят"))
        }
    }

    fun rejectProposal(item: ProjectProposalItem, comment: String) {
        fetchData {
            repository.rejectProposal(item.proposalId, comment)
            // Same local removal as in acceptProposal. The server list is not fetched again.
            _proposals.postValue(_proposals.value.orEmpty().filter { it.proposalId != item.proposalId })
            _done.postValue(Event("Предложение проекта отклонено"))
        }
    }

    /**
     * Starts false, so edit actions stay hidden until the role has been read and checked.
     */
    private val _canEdit = MutableLiveData(false)
    val canEdit: LiveData<Boolean> get() = _canEdit

    private val _done = MutableLiveData<Event<String>>()
    val done: LiveData<Event<String>> get() = _done

    init {
        // Право на правку норм зависит от собственной роли, прочитанной с сервера;
        // при ошибке чтения действия над нормами скрыты.
        viewModelScope.launch {
            // A missing or non-numeric uid gives a null role, and no user request is made.
            val uid = auth.userUid?.toIntOrNull()
            val role = uid?.let {
                runCatching { userService.getUser(it).role }
                    .onFailure { Timber.w(it, "своя роль не прочитана — действия над нормами скрыты") }
                    .getOrNull()
            }
            // Set directly rather than posted because viewModelScope runs on the main dispatcher.
            _canEdit.value = role in AdminRoles.CAN_EDIT_NORMS
        }
    }

    fun loadCorrections() = fetchData {
        try {
            // The notice is cleared only after the list arrives, so a failed call leaves the
            // previous notice in place.
            val list = repository.corrections()
            _correctionsNotice.postValue(null)
            _corrections.postValue(list)
            // Keeps the shared corrections badge equal to the list size. On 404 it is set to null
            // rather than 0.
            AdminNotifications.setCorrectionsCount(list.size)
        } catch (e: HttpException) {
            // Сервер ещё не выкачен до версии с банком норм — показываем
            // понятную заглушку, не ошибку.
            if (e.code() == 404) {
                _corrections.postValue(emptyList())
                _correctionsNotice.postValue(NOT_ON_SERVER)
                AdminNotifications.setCorrectionsCount(null)
            } else throw e
        }
    }

    /**
     * Справочник норм с поиском.
     */
    fun loadNorms(search: String?) = fetchData {
        try {
            _normsNotice.postValue(null)
            // The search text is passed through unchanged, including null.
            _norms.postValue(repository.norms(search))
        } catch (e: HttpException) {
            if (e.code() == 404) {
                _norms.postValue(emptyList())
                _normsNotice.postValue(NOT_ON_SERVER)
            } else throw e
        }
    }

    fun accept(
        item: CorrectionItem,
        lower: Double?, base: Double?, upper: Double?, reason: String,
    ) = fetchData {
        // Any of the three bounds may be null and is sent as given.
        repository.accept(
            item.measurementId,
            AcceptCorrectionRequest(reason, lower = lower, base = base, upper = upper),
        )
        // Reached only if the server call returned without throwing, so a failed accept keeps the
        // item listed.
        removeFromList(item)
        _done.postValue(Event("Норма принята в справочник"))
    }

    fun reject(item: CorrectionItem, comment: String) = fetchData {
        repository.reject(item.measurementId, comment)
        removeFromList(item)
        _done.postValue(Event("Норма замерщика отклонена"))
    }

    // On the main thread, so a second removal reads the list the first one left.
    private suspend fun removeFromList(item: CorrectionItem) = withContext(Dispatchers.Main) {
        // For example, a list with measurementIds 1, 2 and 3, with item 2 removed, leaves [1, 3]
        // and sets the badge count to 2.
        val left = _corrections.value.orEmpty()
            .filter { it.measurementId != item.measurementId }
        _corrections.value = left
        AdminNotifications.setCorrectionsCount(left.size)
    }

    companion object {
        /**
         * The same text is used as the notice for corrections, norms and proposals whenever their
         * endpoint answers 404.
         */
        const val NOT_ON_SERVER =
            "На сервере ещё нет банка норм (адрес norms/ не найден). " +
                "Раздел заработает после обновления сервера до версии с банком норм."
    }
}
