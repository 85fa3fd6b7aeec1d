package dev.qualeren.admin.data

/**
 * A display-ready profile: the resolved, human-facing shape the app renders from.
 */
data class ProfileView(
    val userId: Int?,
    val name: String,
    val position: String?,
    val avatarUrl: String?,
    val email: String?,
    val phone: String?,
    val internalPhone: String?,
    val city: String?,
) {
    /**
     * A getter outside the constructor, so it is recomputed from name on every read and takes no
     * part in equals, hashCode or copy.
     */
    val initials: String get() = ProfileDisplay.initials(name)

    /** Contact rows in profile order, only the present ones. Never includes an invented value. */
    val rows: List<ProfileRow> get() = listOfNotNull(
        email?.let { ProfileRow(ProfileRowKind.EMAIL, it) },
        phone?.let { ProfileRow(ProfileRowKind.PHONE, it) },
        internalPhone?.let { ProfileRow(ProfileRowKind.INTERNAL, it) },
        city?.let { ProfileRow(ProfileRowKind.CITY, it) },
    )
}
