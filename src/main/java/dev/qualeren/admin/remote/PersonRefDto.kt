package dev.qualeren.admin.remote

/**
 * Ссылка на пользователя, как она приходит с бэкенда: любое из полей может быть null.
 */
data class PersonRefDto(
    val id: Int? = null,
    val name: String? = null,
    val full_name: String? = null,
    val username: String? = null,
) {
    /** Первая непустая подпись: полное имя, имя, затем логин; null — когда показать нечего. */
    val label: String? get() = listOf(full_name, name, username)
        .firstOrNull { !it.isNullOrBlank() }
}
