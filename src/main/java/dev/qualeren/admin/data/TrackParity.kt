package dev.qualeren.admin.data

/** Фильтр по чётности: param — значение параметра (null — без фильтра), title — подпись. */
enum class TrackParity(val param: String?, val title: String) {
    /**
     * ANY sends no parameter, so no parity filter applies.
     */
    ANY(null, "Любая"),
    ODD("odd", "Нечётный"),
    EVEN("even", "Чётный"),
}
