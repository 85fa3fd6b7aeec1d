/*
 * Checks CreateUserRules' role permission and request building.
 */
package dev.qualeren.admin.ui

import dev.qualeren.admin.remote.CreateUserRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CreateUserRulesTest {

    @Test
    fun onlyASuperadminChoosesTheRole() {
        assertTrue(CreateUserRules.canChooseRole("superadmin"))
        assertFalse(CreateUserRules.canChooseRole("admin"))
        assertFalse(CreateUserRules.canChooseRole(null))
    }

    @Test
    fun requestDropsTheRoleForOthersAndBlankNames() {
        // A superadmin's role and first name are kept and a blank last name is dropped.
        assertEquals(
            CreateUserRequest("novikov", "secret1", role = "viewer", first_name = "Илья"),
            CreateUserRules.buildRequest("superadmin", "novikov", "secret1", "viewer", "Илья", " "),
        )
        // For an admin the role is dropped along with the empty and null names, leaving username
        // and password.
        assertEquals(
            CreateUserRequest("novikov", "secret1"),
            CreateUserRules.buildRequest("admin", "novikov", "secret1", "viewer", "", null),
        )
    }
}
