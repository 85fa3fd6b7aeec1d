package dev.qualeren.admin.data

import com.google.gson.JsonParser
import dev.qualeren.admin.core.ServerMessage
import dev.qualeren.admin.remote.AdminUserDto
import dev.qualeren.admin.remote.MeasurementDto
import dev.qualeren.admin.remote.UpdateUserRequest
import dev.qualeren.admin.remote.UserProfileDto
import retrofit2.HttpException

/**
 * Тексты профиля пользователя для карточек админки: замера и заявления.
 * Пустые значения не показываем. Чистые функции.
 */
object ProfileDisplay {
    const val NO_NAME = "без имени"

    /** Лимиты длины контактных полей. */
    const val MAX_MIDDLE_NAME = 100
    const val MAX_PHONE = 32
    const val MAX_INTERNAL = 16
    const val MAX_CITY = 100

    /** Заголовки полей для разбора ошибок DRF по ключу тела. */
    private val FIELD_LABELS = mapOf(
        "first_name" to "Имя",
        "last_name" to "Фамилия",
        "middle_name" to "Отчество",
        "phone" to "Телефон",
        "phone_internal" to "Внутренний",
        "city" to "Город",
    )

    /**
     * Whitespace-only strings become null, so blank fields are not shown.
     */
    private fun clean(value: String?): String? = value?.trim()?.takeIf { it.isNotEmpty() }

    /**
     * ProfileView для замера: из `user_profile`, если он есть, иначе
     * собираем из `user`. null — если и пользователя нет.
     */
    fun fromMeasurement(m: MeasurementDto?): ProfileView? {
        // When user_profile exists, user serves only as a fallback for id and name.
        m?.user_profile?.let { return fromProfile(it, m.user) }
        val u = m?.user ?: return null
        return ProfileView(
            userId = u.id,
            name = userName(u),
            position = clean(u.worker),
            avatarUrl = clean(u.avatar),
            email = clean(u.email),
            phone = null,
            internalPhone = null,
            city = null,
        )
    }

    /**
     * ProfileView из `user_profile`.
     * [fallback] — пользователь, из которого берутся id и имя,
     * если в профиле их нет.
     */
    fun fromProfile(p: UserProfileDto, fallback: AdminUserDto? = null): ProfileView {
        // With no full_name, the name is built as last, first, middle. If all are blank, the empty
        // join cleans to null and the fallback user's name is used.
        val full = clean(p.full_name)
            ?: clean(
                listOfNotNull(clean(p.last_name), clean(p.first_name), clean(p.middle_name))
                    .joinToString(" "),
            )
            ?: (fallback?.let { userName(it) } ?: NO_NAME)
        return ProfileView(
            userId = p.id ?: fallback?.id,
            name = full,
            position = clean(p.worker),
            avatarUrl = clean(p.avatar),
            email = clean(p.email),
            phone = clean(p.phone),
            internalPhone = clean(p.phone_internal),
            city = clean(p.city),
        )
    }

    /**
     * ProfileView из пользователя (строка списка пользователей).
     * `worker` — из `position`, `worker` пользователя — запасной вариант.
     */
    fun fromUser(u: AdminUserDto): ProfileView = ProfileView(
        userId = u.id,
        name = userName(u),
        position = clean(u.position) ?: clean(u.worker),
        avatarUrl = clean(u.avatar),
        email = clean(u.email),
        phone = clean(u.phone),
        internalPhone = clean(u.phone_internal),
        city = clean(u.city),
    )

    /** Публичное имя пользователя: display_name → full_name → username. */
    fun userName(u: AdminUserDto): String = clean(u.display_name)
        ?: clean(u.full_name)
        ?: clean(u.username)
        ?: NO_NAME

    /** Имя автора для карточек: профиль замера → пользователь → «замерщик не указан». */
    fun authorLabel(m: MeasurementDto?): String = clean(m?.user_profile?.full_name)
        ?: (clean(m?.user?.full_name) ?: clean(m?.user?.username))
        ?: "замерщик не указан"

    /** Инициалы для аватара: «Иванов Иван Иванович» → «ИИ». */
    fun initials(name: String): String {
        // Words not starting with a letter are skipped. "42 Иван" gives "ИВ" from the single
        // remaining word, and a name with no letters gives "?".
        val words = name.trim().split(Regex("\\s+")).filter { it.firstOrNull()?.isLetter() == true }
        val raw = when {
            words.size >= 2 -> "${words[0].first()}${words[1].first()}"
            words.size == 1 -> words[0].filter { it.isLetter() }.take(2)
            else -> ""
        }
        return raw.uppercase().ifEmpty { "?" }
    }

    /** E-mail для mailto: отдаём только если это похоже на адрес. */
    fun mailAddress(email: String?): String? {
        val e = clean(email) ?: return null
        if (e.any { it.isWhitespace() }) return null
        val at = e.indexOf('@')
        if (at <= 0 || at != e.lastIndexOf('@') || at == e.length - 1) return null
        val domain = e.substring(at + 1)
        return if (domain.contains('.') && !domain.startsWith('.') && !domain.endsWith('.')) e else null
    }

    /**
     * Номер для набора: цифры до первой буквы (хвост вида «доб 180»
     * отбрасывается), с `+`, если номер с него начинается.
     * null — если цифр меньше трёх.
     */
    fun dialNumber(phone: String?): String? {
        val raw = clean(phone) ?: return null
        // Everything from the first letter on is dropped, so "+7 900 123-45-67 доб 180" keeps "+7
        // 900 123-45-67 " and dials "+79001234567".
        val body = raw.indexOfFirst { it.isLetter() }.let { i -> if (i >= 0) raw.substring(0, i) else raw }
        val digits = body.filter { it.isDigit() }
        // Fewer than three digits is treated as not a number.
        if (digits.length < 3) return null
        val plus = if (body.trimStart().startsWith("+")) "+" else ""
        return plus + digits
    }

    /**
     * Значение для отправки: обрезка + пробелы сжаты в один.
     * null — поле не менялось, в PATCH его не шлём.
     */
    private fun changedValue(old: String?, new: String): String? {
        // Whitespace is collapsed on both sides, so "Москва  " against "Москва" counts as
        // unchanged. A cleared field gives an empty string, not null, so the clearing is still
        // sent.
        val n = new.trim().replace(Regex("\\s+"), " ")
        // A missing or blank old value compares as "", so blank input over a missing value is not
        // sent.
        val o = clean(old)?.replace(Regex("\\s+"), " ").orEmpty()
        return if (n == o) null else n
    }

    /**
     * PATCH только изменённых контактных полей. null — ничего не изменилось.
     */
    fun contactsPatch(
        original: AdminUserDto,
        middleName: String,
        phone: String,
        internalPhone: String,
        city: String,
    ): UpdateUserRequest? {
        val body = UpdateUserRequest(
            middle_name = changedValue(original.middle_name, middleName),
            phone = changedValue(original.phone, phone),
            phone_internal = changedValue(original.phone_internal, internalPhone),
            city = changedValue(original.city, city),
        )
        return body.takeIf {
            it.middle_name != null || it.phone != null ||
                it.phone_internal != null || it.city != null
        }
    }

    /**
     * Only a 400 whose body yields text becomes [ServerMessage]; any other status, or a 400 with no
     * extracted text, is returned unchanged.
     */
    fun serverMessageOr(e: HttpException): Exception =
        e.takeIf { it.code() == 400 }?.let { serverErrorText(it.response()?.errorBody()?.string()) }
            ?.let(::ServerMessage) ?: e

    /**
     * DRF-ошибка тела PATCH → короткий текст для тоста:
     * `{"phone":["..."], "city":["..."]}` → «Телефон: ... Город: ...».
     * null — тело не разобралось или в нём нет ни одного текста.
     */
    fun serverErrorText(body: String?): String? {
        if (body.isNullOrBlank()) return null
        // Malformed JSON yields null instead of an exception.
        val root = runCatching { JsonParser.parseString(body) }.getOrNull()
            ?: return null
        if (!root.isJsonObject) return null
        val parts = mutableListOf<String>()
        for ((key, value) in root.asJsonObject.entrySet()) {
            val texts = when {
                // Only primitive values are read. Nested objects and non-primitive array items
                // give no text.
                value.isJsonPrimitive -> listOf(value.asString)
                value.isJsonArray -> value.asJsonArray
                    .filter { it.isJsonPrimitive }.map { it.asString }
                else -> emptyList()
            }.mapNotNull { clean(it) }
            // Keys outside FIELD_LABELS, such as non_field_errors, keep their text without a
            // prefix.
            val label = FIELD_LABELS[key]
            texts.forEach { text ->
                // Не добавляем заголовок, если в начале текста уже есть двоеточие.
                val prefix = label?.takeUnless { text.take(14).contains(':') }
                parts += if (prefix != null) "$prefix: $text" else text
            }
        }
        return parts.joinToString(" ").takeIf { it.isNotBlank() }
    }
}
