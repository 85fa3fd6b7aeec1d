package dev.qualeren.admin.data

/**
 * Количество записей по каждому разделу дерева объектов.
 *
 * Раздел со значением `null` в [byKind] не сосчитался, и на экране
 * для него показывается «нет данных», а не ноль.
 */
data class ObjectCounts(val byKind: Map<ObjectKind, Int?>) {

    /**
     * Итого по всему дереву. `null`, если не сосчитался ни один раздел.
     */
    val total: Int?
        get() = byKind.values.filterNotNull().sum().takeIf { _ -> byKind.values.any { it != null } }

    /** Разделы, посчитать которые не вышло. */
    val failedKinds: List<ObjectKind> get() = byKind.filterValues { it == null }.keys.toList()
}
