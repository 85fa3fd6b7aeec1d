/*
 * Holds one visit's measurements, starting as an empty list, and fills it through load, which
 * queries the repository inside fetchData and posts the rows from there.
 */
package dev.qualeren.admin.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import dev.qualeren.admin.core.BaseViewModel
import dev.qualeren.admin.data.MeasurementRepository
import dev.qualeren.admin.remote.MeasurementDto
import javax.inject.Inject

class AdminVisitDetailViewModel @Inject constructor(
    private val measurementRepository: MeasurementRepository
) : BaseViewModel() {

    private val _measurements = MutableLiveData<List<MeasurementDto>>(emptyList())
    val measurements: LiveData<List<MeasurementDto>> = _measurements

    fun load(userId: Int?, dayKey: String) {
        fetchData {
            val rows = measurementRepository.listForVisit(
                userId?.takeIf { it >= 0 },
                dayKey
            )
            _measurements.postValue(rows)
        }
    }
}
