package dev.qualeren.admin.data

/** Виды объекта. */
enum class ObjectKind(
    val apiPath: String,
    val title: String,
    /** Значение фильтра по виду объекта для списка измерений. */
    val measurementFilterParam: String,
    /** Тип листа в отчёте; `null` — в отчёт этот вид не входит. */
    val reportSheetType: String? = null,
) {
    PLATFORM(
        apiPath = "platform",
        title = "Платформа",
        measurementFilterParam = "platform",
        reportSheetType = "platform",
    ),
    /**
     * The report sheet type need not match apiPath: "support" for "opora".
     */
    OPORA(
        apiPath = "opora",
        title = "Опора",
        measurementFilterParam = "opora",
        reportSheetType = "support",
    ),
    NAVES(
        apiPath = "naves",
        title = "Навес",
        measurementFilterParam = "naves",
        reportSheetType = "canopy",
    ),
    /**
     * Here apiPath uses hyphens and measurementFilterParam underscores, so the two are not
     * interchangeable.
     */
    TORCEVOE_OGRAZDENIE(
        apiPath = "torcevoe-ograzdenie",
        title = "Торцевое ограждение",
        measurementFilterParam = "torcevoe_ograzdenie",
        reportSheetType = "fence",
    ),
    BRIDGE(
        apiPath = "bridge",
        title = "Мостовой переход",
        measurementFilterParam = "bridge",
        reportSheetType = "bridge",
    ),
    /**
     * No reportSheetType, so the wire kinds are left out of the report.
     */
    MAIN_WIRE(
        apiPath = "main-wire",
        title = "Несущий трос",
        measurementFilterParam = "main_wire",
    ),
    CONTACT_WIRE(
        apiPath = "contact-wire",
        title = "Контактный провод",
        measurementFilterParam = "contact_wire",
    );

    /**
     * fromServerKind matches only measurementFilterParam, so "main-wire" or a null kind yields
     * null.
     */
    companion object {
        /**
         * Вид объекта по значению поля `kind` из ответа сервера, сопоставленному
         * с [measurementFilterParam]. `null` — подходящего вида нет.
         */
        fun fromServerKind(kind: String?): ObjectKind? =
            entries.firstOrNull { it.measurementFilterParam == kind }
    }
}
