package dev.qualeren.admin.ui

import dev.qualeren.admin.AdminRoles
import dev.qualeren.admin.remote.CreateUserRequest

/**
 * The decisions behind the "create user" dialog, separated from the dialog
 * itself.
 */
object CreateUserRules {

    /**
     * Whether the Role field is shown at all: the choice is offered only to
     * roles allowed to grant.
     */
    fun canChooseRole(actorRole: String?): Boolean =
        actorRole in AdminRoles.CAN_ASSIGN_ROLES

    /**
     * Build the request, clearing the role unless the actor may set one.
     * Blank names are dropped.
     */
    fun buildRequest(
        actorRole: String?,
        username: String,
        password: String,
        chosenRole: String?,
        firstName: String?,
        lastName: String?,
    ): CreateUserRequest = CreateUserRequest(
        username = username,
        password = password,
        role = chosenRole.takeIf { it != null && canChooseRole(actorRole) },
        first_name = firstName?.takeIf { it.isNotBlank() },
        last_name = lastName?.takeIf { it.isNotBlank() },
    )
}
