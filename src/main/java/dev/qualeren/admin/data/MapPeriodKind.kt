package dev.qualeren.admin.data

/** Вид периода фильтра с подписью для выбора. */
enum class MapPeriodKind(val title: String) {
    /**
     * ALL and CUSTOM are handled separately in MapPeriod. The others are offsets back from today.
     */
    WEEK("Неделя"),
    MONTH("Месяц"),
    QUARTER("Квартал"),
    YEAR("Год"),
    ALL("Весь период"),
    CUSTOM("Свой"),
}
