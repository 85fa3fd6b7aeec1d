package dev.qualeren.admin

/**
 * Роли администратора и наборы ролей с правами.
 */
object AdminRoles {

    /**
     * These literals are the values the role sets are matched against, so changing one changes
     * every permission set below.
     */
    const val SUPERADMIN: String = "superadmin"
    const val ADMIN: String = "admin"
    const val SURVEYOR: String = "surveyor"
    const val VIEWER: String = "viewer"

    /** Полный список ролей в порядке от старшей к младшей. */
    val ALL: List<String> = listOf(SUPERADMIN, ADMIN, SURVEYOR, VIEWER)

    /** Кому доступно управление пользователями. */
    val CAN_MANAGE_USERS: Set<String> = setOf(SUPERADMIN, ADMIN)

    /** Кому доступно редактирование норм. */
    val CAN_EDIT_NORMS: Set<String> = setOf(SUPERADMIN, ADMIN)

    /** Кому доступно назначение ролей. */
    val CAN_ASSIGN_ROLES: Set<String> = setOf(SUPERADMIN)

    /** Человеческое название роли. */
    fun title(role: String?): String = when (role) {
        SUPERADMIN -> "Суперадминистратор"
        ADMIN      -> "Администратор"
        SURVEYOR   -> "Замерщик"
        VIEWER     -> "Наблюдатель"
        // A null role shows as a dash.
        null       -> "—"
        else       -> role
    }
}
