package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.core.Event
import dev.qualeren.admin.remote.AccessScopeNodeDto
import dev.qualeren.admin.remote.AccessScopeRequest
import dev.qualeren.admin.remote.AccessTreeNodeDto
import dev.qualeren.admin.remote.AdminUserService
import javax.inject.Inject
import retrofit2.Retrofit

/**
 * Экран ограниченных аккаунтов: дерево с чекбоксами и
 * ленивой загрузкой детей. Изменение чекбокса мгновенно сохраняется через
 * PUT access-scope.
 */
class AdminAccessScopeViewModel @Inject constructor(
    retrofit: Retrofit
) : BaseViewModel() {

    /**
     * The service is built on first use, not when the view model is constructed.
     */
    private val service by lazy { retrofit.create(AdminUserService::class.java) }

    private val _nodes = MutableLiveData<List<AccessTreeNodeDto>>()
    val nodes: LiveData<List<AccessTreeNodeDto>> get() = _nodes

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> get() = _title

    private val _scopeLimited = MutableLiveData<Boolean>()
    val scopeLimited: LiveData<Boolean> get() = _scopeLimited

    /** Однократное событие об успешном сохранении настройки */
    private val _saved = MutableLiveData<Event<Boolean>>()
    val saved: LiveData<Event<Boolean>> get() = _saved

    // (type, id) всех выданных узлов, включая скрытые под свёрнутыми ветками
    private var granted = mutableSetOf<Pair<String, Int>>()

    // Навигация по уровням: текущий parent + история для кнопки «назад»
    private var currentParent: String? = null
    private val backStack = ArrayDeque<String?>()
    private var loadedOnce = false

    /** Первичное открытие экрана с корня */
    fun openRoot(userId: Int) {
        backStack.clear()
        currentParent = null
        loadedOnce = false
        loadLevel(userId, null)
    }

    /** Раскрыть ветку: положить текущий уровень в историю и загрузить дочерний */
    fun openChild(userId: Int, parentKey: String) {
        // May push null, which stands for the root. goUp can then return to the root even though
        // the stack holds only null.
        backStack.addLast(currentParent)
        loadLevel(userId, parentKey)
    }

    /** Шаг назад по иерархии. false, если вернуться некуда (уже у корня) */
    fun goUp(userId: Int): Boolean {
        // В истории может лежать null — это корень, на него тоже можно вернуться
        if (backStack.isEmpty()) return false
        val previous = backStack.removeLast()
        loadLevel(userId, previous)
        return true
    }

    // На первой загрузке подтягивает выданные узлы, чтобы чекбоксы отражали
    // текущее состояние; последующие переходы просто читают дерево
    private fun loadLevel(userId: Int, parentKey: String?) {
        currentParent = parentKey
        fetchData {
            // The granted set is fetched once after each openRoot. Later level changes reuse it,
            // and toggle keeps it current.
            if (!loadedOnce) {
                val scope = service.getAccessScope(userId)
                // Keyed by type and id together, so nodes of different types that share an id stay
                // separate.
                granted = scope.nodes.mapTo(mutableSetOf()) { it.type to it.id }
                _scopeLimited.postValue(scope.scope_limited)
                loadedOnce = true
            }
            val level = service.getAccessTree(parent = parentKey, user = userId)
            _title.postValue(level.title)
            _nodes.postValue(level.items.map {
                it.copy(
                    granted = granted.contains(it.type to it.id)
                )
            })
        }
    }

    /**
     * Переключить чекбокс узла: мгновенное сохранение целого снимка выданного.
     */
    fun toggle(userId: Int, node: AccessTreeNodeDto) {
        val key = node.type to node.id
        // Rows are re-marked at once, before the save returns, so the checkbox reacts without
        // waiting for the network.
        if (granted.contains(key)) granted.remove(key) else granted.add(key)

        postMarkedNodes()

        fetchData {
            // Sends every granted (type, id) pair, not just the toggled one, so nodes under
            // collapsed branches stay granted.
            val response = try {
                service.putAccessScope(
                    userId,
                    AccessScopeRequest(
                        nodes = granted.map { (type, id) -> AccessScopeNodeDto(type, id) }
                    )
                )
            } catch (e: Exception) {
                // A failed save undoes the toggle, so the checkboxes never show access the server
                // did not store; the error still goes on to fetchData.
                if (granted.contains(key)) granted.remove(key) else granted.add(key)
                postMarkedNodes()
                throw e
            }
            // The server's answer replaces the local set, so the checkboxes follow what was
            // actually stored rather than what was sent.
            granted = response.nodes.mapTo(mutableSetOf()) { it.type to it.id }
            _scopeLimited.postValue(response.scope_limited)
            _saved.postValue(Event(true))
            // Обновляем состояние чекбоксов на текущем уровне по ответу сервера
            postMarkedNodes()
        }
    }

    /** Re-marks the current level's rows from [granted]. */
    private fun postMarkedNodes() {
        _nodes.postValue((_nodes.value ?: emptyList()).map {
            it.copy(
                granted = granted.contains(it.type to it.id)
            )
        })
    }
}
