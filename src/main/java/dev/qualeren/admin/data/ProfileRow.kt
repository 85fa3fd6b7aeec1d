package dev.qualeren.admin.data

/** Строка контактов: почта — в mailto, телефоны — в набор номера. */
data class ProfileRow(val kind: ProfileRowKind, val value: String) {
    /** Адрес для mailto: — только для почтовых строк и только реальный адрес. */
    val mailTo: String? get() = if (kind == ProfileRowKind.EMAIL) ProfileDisplay.mailAddress(value) else null

    /** Номер для набора — только телефонные строки с настоящим номером. */
    val dialTo: String? get() = if (kind == ProfileRowKind.PHONE) ProfileDisplay.dialNumber(value) else null
}
