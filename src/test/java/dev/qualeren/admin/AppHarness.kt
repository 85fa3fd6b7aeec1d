package dev.qualeren.admin

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * Test host: the stand-in server in-process, the admin.server setting pointed at it, and
 * AdminActivity started the way the launcher starts it.
 */
object AppHarness {
    lateinit var server: StandInServer

    fun startServer(): StandInServer {
        // FileProvider keeps each authority's roots in a static map; every Robolectric test has
        // its own app directories, so a root kept from an earlier test must go.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server = StandInServer.start(0)
        System.setProperty("admin.server", server.baseUrl())
        return server
    }

    fun stopServer() {
        server.stop()
        System.clearProperty("admin.server")
    }

    fun launch(): AdminActivity =
        Robolectric.buildActivity(
            AdminActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER),
        ).setup().get()

    /** Signs in through the sign-in screen and waits for the Overview. */
    fun signedIn(username: String, password: String): AdminActivity = launch().apply {
        findViewById<EditText>(R.id.username).setText(username)
        findViewById<EditText>(R.id.password).setText(password)
        findViewById<View>(R.id.btnSignIn).performClick()
        waitUntil { nav().currentDestination?.id == R.id.adminOverviewFragment }
    }

    /** Runs the main looper until [condition] holds; network and IO work run on their own threads. */
    fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }

    /** Texts of the visible text views under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        else -> emptyList()
    }
}

/** The screen the root navigation controller shows. */
fun AdminActivity.screen(): Fragment =
    supportFragmentManager.findFragmentById(R.id.navHost)!!.childFragmentManager.primaryNavigationFragment!!

/** The activity's root navigation controller (R.id.navHost). */
fun AdminActivity.nav(): NavController =
    (supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment).navController
