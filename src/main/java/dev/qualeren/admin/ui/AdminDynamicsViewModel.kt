/*
 * Loads one object's measurement history from the repository, builds the pairs and exposes the
 * object label and the pairs as LiveData for the fragment.
 */
package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.data.DynamicsPair
import dev.qualeren.admin.data.DynamicsPairing
import dev.qualeren.admin.data.MeasurementRepository
import dev.qualeren.admin.data.ObjectKind
import javax.inject.Inject

/**
 * Динамика по объекту: берёт историю замеров объекта
 * и склеивает пары «Было|Стало» ([DynamicsPairing]).
 */
class AdminDynamicsViewModel @Inject constructor(
    private val measurementRepository: MeasurementRepository
) : BaseViewModel() {

    private val _objectLabel = MutableLiveData<String?>(null)
    /** Подпись выбранного объекта. */
    val objectLabel: LiveData<String?> get() = _objectLabel

    private val _pairs = MutableLiveData<List<DynamicsPair>>(emptyList())
    val pairs: LiveData<List<DynamicsPair>> get() = _pairs

    fun loadObject(kind: ObjectKind, objectId: Int, label: String) {
        // The label is set at once, before the fetch, so observers see the chosen object while it
        // loads. The old pairs stay until the new list is posted.
        _objectLabel.value = label
        fetchData {
            val measurements = measurementRepository.listForObject(kind, objectId)
            // postValue lets the fetch block publish the pairs from any thread.
            _pairs.postValue(DynamicsPairing.buildPairs(measurements))
        }
    }
}
