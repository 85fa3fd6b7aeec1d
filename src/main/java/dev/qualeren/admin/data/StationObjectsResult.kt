package dev.qualeren.admin.data

/**
 * Объекты станции: собранный список и виды объектов, которые не удалось загрузить.
 *
 * @property failedKinds виды, чьи объекты не подгрузились.
 */
data class StationObjectsResult(
    val rows: List<StationObjectRow>,
    val failedKinds: List<ObjectKind>,
)
