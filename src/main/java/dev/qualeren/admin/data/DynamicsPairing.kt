package dev.qualeren.admin.data

import dev.qualeren.admin.remote.MeasurementDto

/**
 * Сборка пар «было → стало» для раздела «Динамика».
 */
object DynamicsPairing {

    /**
     * Из замеров строит пары «было→стало»: группируем по (точка, тип, направление) и берём два
     * последних замера группы (предыдущий и текущий). Группа с одним замером пары не даёт.
     * Порядок — по точке, затем по названию вида.
     */
    fun buildPairs(measurements: List<MeasurementDto>): List<DynamicsPair> =
        measurements
            .groupBy { Triple(it.point, it.type?.id, it.direction) }
            .mapNotNull { (key, group) ->
                val sorted = group.filter { it.date != null && it.value != null }.sortedBy { it.date }
                // Entries without a date or value are dropped before counting, so two raw entries
                // may still give no pair.
                if (sorted.size < 2) return@mapNotNull null
                // After the ascending date sort, the last two entries are the previous and latest
                // ones. Older entries are ignored.
                val was = sorted[sorted.size - 2]
                val now = sorted[sorted.size - 1]
                DynamicsPair(
                    point = key.first,
                    typeId = key.second,
                    typeTitle = now.type?.type ?: was.type?.type ?: "вид не указан",
                    direction = key.third,
                    was = was,
                    now = now,
                )
            }
            .sortedWith(compareBy({ it.point ?: Int.MAX_VALUE }, { it.typeTitle }))
}
