/*
 * Drives sign-in, sign-out and session expiry through AdminActivity under Robolectric, against the
 * local HTTP server that AppHarness starts before each test and stops after it. Each test types
 * into the auth form or clicks a button, then polls with waitUntil until the navigation
 * destination, a dialog or a toast changes. It then checks the token and uid kept in the
 * admin_auth.data shared preferences. The expiry test freezes the signed-in account through a
 * direct OkHttp call made as another account, so the app's next request is refused.
 */
package dev.qualeren.admin

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import dev.qualeren.admin.AppHarness.launch
import dev.qualeren.admin.AppHarness.waitUntil
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Sign-in, sign-out and session expiry, from AdminActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthJobsTest {

    @Before
    fun start() {
        AppHarness.startServer()
    }

    @After
    fun stop() = AppHarness.stopServer()

    /**
     * Null while the NavController has no current destination, so a comparison with a fragment id
     * fails instead of throwing.
     */
    private fun AdminActivity.destination(): Int? = nav().currentDestination?.id

    /**
     * Only fills the fields and clicks; it does not wait, so every caller follows it with
     * waitUntil or nextDialogMessage.
     */
    private fun AdminActivity.signIn(username: String, password: String) {
        findViewById<EditText>(R.id.username).setText(username)
        findViewById<EditText>(R.id.password).setText(password)
        findViewById<View>(R.id.btnSignIn).performClick()
    }

    /**
     * Reads the stored pair (token, uid) straight from the preferences file; both null means
     * signed out, and renaming the file or keys in the app breaks these checks.
     */
    private fun session(activity: AdminActivity) =
        activity.getSharedPreferences("admin_auth.data", Context.MODE_PRIVATE).let { it.getString("token", null) to it.getString("uid", null) }

    /** Waits for a new dialog and returns its message, then closes it. */
    private fun nextDialogMessage(previous: android.app.Dialog?): String {
        // The identity check against previous keeps a dialog that is still the latest from being
        // read a second time; dismissing it leaves it not showing for the next wait.
        waitUntil { ShadowDialog.getLatestDialog().let { it != null && it !== previous && it.isShowing } }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString().also { dialog.dismiss() }
    }

    @Test
    fun signIn() {
        val activity = launch()
        assertEquals(R.id.adminAuthFragment, activity.destination())

        // A blank password gets the required-fields message, not a refusal from the server.
        activity.signIn("admin", "")
        assertEquals(activity.getString(R.string.admin_auth_fill_required), nextDialogMessage(null))

        activity.signIn("admin", "wrong")
        // Passing the latest dialog as previous makes the wait skip the required-fields dialog
        // already read and wait for the refusal.
        assertEquals("Неверное имя пользователя или пароль.", nextDialogMessage(ShadowDialog.getLatestDialog()))
        assertEquals(R.id.adminAuthFragment, activity.destination())
        assertNull(session(activity).first)

        // Spaces around the username do not stop sign-in; the stored uid for this account is "2".
        activity.signIn(" admin ", "admin123")
        waitUntil { activity.destination() == R.id.adminOverviewFragment }
        assertNotNull(session(activity).first)
        assertEquals("2", session(activity).second)

        // A fresh launch lands on the overview on its own, so the stored session is reused without
        // signing in again.
        val again = launch()
        waitUntil { again.destination() == R.id.adminOverviewFragment }
    }

    @Test
    fun signOut() {
        val activity = AppHarness.signedIn("viewer", "viewer123")
        activity.findViewById<View>(R.id.btnLogOut).performClick()
        waitUntil { activity.destination() == R.id.adminAuthFragment }
        // Sign-out must clear both keys, not just the token.
        assertEquals(null to null, session(activity))
    }

    @Test
    fun sessionExpiresWhenTheServerRefusesTheToken() {
        val activity = AppHarness.signedIn("ivanov", "survey123")
        // Freezes user 3, which the test takes to be the account just signed in.
        freeze(userId = 3)

        // Opening the reference screen sends a request with the now-refused token, which must send
        // the user back to sign-in with the expiry toast and clear the token.
        activity.findViewById<View>(R.id.btnOpenReference).performClick()
        waitUntil { activity.destination() == R.id.adminAuthFragment }
        assertEquals(activity.getString(R.string.admin_session_expired), ShadowToast.getTextOfLatestToast())
        assertNull(session(activity).first)

        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil { true }
        // Back after expiry must not return to the protected screen: the activity either finishes
        // or stays on sign-in.
        assertTrue(activity.isFinishing || activity.destination() == R.id.adminAuthFragment)
    }

    /**
     * Signs in as super over plain OkHttp on the test thread, reads jwt_token from the reply and
     * posts the freeze with it as a Bearer header; the body!! fails the test on a reply without a
     * body.
     */
    private fun freeze(userId: Int) {
        val client = OkHttpClient()
        val json = "application/json".toMediaType()
        val base = AppHarness.server.baseUrl()
        fun post(path: String, body: String, token: String? = null) = client.newCall(
            Request.Builder().url(base + path).post(body.toRequestBody(json))
                .apply { token?.let { header("Authorization", "Bearer $it") } }.build(),
        ).execute().use { it.body!!.string() }
        val token = JSONObject(post("/api/v1/sign-in/", """{"username":"super","password":"super123"}""")).getString("jwt_token")
        post("/api/v1/user/$userId/freeze/", """{"freeze":true}""", token)
    }
}
