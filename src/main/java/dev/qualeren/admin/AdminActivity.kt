/*
 * Hosts the admin screens and keeps the toolbar, rail and drawer in step with the navigation
 * controller. onCreate binds the views, links them to the nav graph and registers listeners; each
 * destination change shows or hides that chrome and, while it is shown, asks for a throttled
 * refresh of the pending-corrections count. LiveData observers turn the session-expired event into
 * a reset to the auth screen, and turn the attention and corrections counts into menu labels. A
 * once-per-day update check runs at the end of onCreate.
 */
package dev.qualeren.admin

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.navigation.NavigationView
import com.google.android.material.navigationrail.NavigationRailView
import dev.qualeren.admin.data.NormParsing
import dev.qualeren.admin.remote.NormsService
import dev.qualeren.admin.ui.AdminGlobalSearchDialogFragment
import dev.qualeren.admin.util.AppUpdate
import kotlinx.coroutines.launch

/**
 * Admin shell activity hosting the navigation drawer, toolbar/rail, host nav graph,
 * and dashboard chrome controls.
 */
class AdminActivity : AppCompatActivity() {

    /**
     * Every view is nullable and used only through safe calls, so a layout without a rail, drawer
     * or drawer menu simply skips that part.
     */
    private var drawerLayout: DrawerLayout? = null
    private var navigationRail: NavigationRailView? = null
    private var navigationView: NavigationView? = null
    private var toolbar: MaterialToolbar? = null
    private var railSearchButton: ImageButton? = null
    private var railNormsButton: View? = null
    private var railNormsLabel: TextView? = null
    /**
     * Wall-clock millis of the last fetch that was started; 0 means none yet, so the first check
     * passes, and it resets whenever the activity is recreated.
     */
    private var lastCorrectionsFetch = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin)

        drawerLayout = findViewById(R.id.adminRoot)
        navigationRail = findViewById(R.id.navigationRail)
        navigationView = findViewById(R.id.navigationView)
        toolbar = findViewById(R.id.toolbar)
        railSearchButton = findViewById(R.id.railSearchButton)
        railNormsButton = findViewById(R.id.railNormsButton)
        railNormsLabel = findViewById(R.id.railNormsLabel)

        // The cast throws if navHost is missing or is not a NavHostFragment, so the layout must
        // provide it.
        val host = supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
        val navController = host.navController

        // Destinations in this set show no Up arrow; the auth screen is not in it.
        val topLevel = setOf(
            R.id.adminOverviewFragment,
            R.id.adminReferenceHostFragment,
            R.id.adminMapFragment,
            R.id.adminDynamicsFragment,
            R.id.adminRoundsHostFragment,
            R.id.adminReportsFragment,
            R.id.adminUserHostFragment,
            R.id.adminNormsFragment,
        )
        // The drawer is passed only when a NavigationView exists, so without a drawer menu the
        // top-level screens get no drawer icon.
        val appBarConfiguration = AppBarConfiguration(topLevel, drawerLayout?.takeIf { navigationView != null })

        navigationRail?.setupWithNavController(navController)
        navigationView?.setupWithNavController(navController)
        // The navigation icon goes Up on inner screens and opens the drawer on top-level ones.
        toolbar?.setupWithNavController(navController, appBarConfiguration)
        toolbar?.inflateMenu(R.menu.admin_toolbar_menu)
        // Returning true consumes the search item; any other item is left unhandled.
        toolbar?.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_global_search) {
                AdminGlobalSearchDialogFragment.show(supportFragmentManager)
                true
            } else {
                false
            }
        }
        railSearchButton?.setOnClickListener {
            AdminGlobalSearchDialogFragment.show(supportFragmentManager)
        }
        railNormsButton?.setOnClickListener {
            val norms = R.id.adminNormsFragment
            // Skipping the navigate when already on the norms screen keeps a duplicate entry off
            // the back stack.
            if (navController.currentDestination?.id != norms) {
                navController.navigate(norms)
            }
        }

        // Runs for every destination change, including the one already showing when the listener
        // is added; chrome is hidden only on the auth screen.
        navController.addOnDestinationChangedListener { _, dest, _ ->
            val chromeVisible = dest.id != R.id.adminAuthFragment
            setChromeVisible(chromeVisible)
            // The norms screen is reached through its own rail button, so every rail item is
            // unchecked and no other entry stays highlighted.
            if (dest.id == R.id.adminNormsFragment) {
                navigationRail?.menu?.let { menu ->
                    for (i in 0 until menu.size()) menu.getItem(i).isChecked = false
                }
            }
            if (chromeVisible) refreshCorrectionsCount()
        }

        // When AdminAuth reports an expired session, go back to the auth screen,
        // clearing the stack so the dashboard can't be revisited, and tell the user.
        val auth = (application as AdminApp).appComponent.provideAuth()
        auth.sessionExpired.observe(this) { event ->
            event.getContentIfNotHandled {
                // The toast below is shown even when the auth screen is already current.
                if (navController.currentDestination?.id != R.id.adminAuthFragment) {
                    navController.navigate(
                        R.id.adminAuthFragment,
                        null,
                        NavOptions.Builder().setPopUpTo(navController.graph.id, true).build(),
                    )
                }
                Toast.makeText(
                    this,
                    R.string.admin_session_expired,
                    Toast.LENGTH_LONG,
                ).show()
            }
        }

        // Show the combined attention count on the Overview nav item. Zero/null clears the badge.
        AdminNotifications.attentionCount.observe(this) { count ->
            val badge = count?.takeIf { it > 0 }?.let { " ($it)" }.orEmpty()
            // With a count of 3 the label becomes the overview string followed by " (3)".
            val label = getString(R.string.admin_nav_overview) + badge
            navigationRail?.menu?.findItem(R.id.adminOverviewFragment)?.title = label
            navigationView?.menu?.findItem(R.id.adminOverviewFragment)?.title = label
        }
        // The norms badge goes on the drawer item and the separate rail label, not on a rail menu
        // item.
        AdminNotifications.correctionsCount.observe(this) { count ->
            val badge = count?.takeIf { it > 0 }?.let { " ($it)" }.orEmpty()
            val label = getString(R.string.admin_nav_norms) + badge
            navigationView?.menu?.findItem(R.id.adminNormsFragment)?.title = label
            railNormsLabel?.text = label
        }

        checkForUpdateOncePerDay()
    }

    /**
     * Quiet background refresh of the pending-corrections badge count, throttled to
     * at most once per 5 minutes no matter how often chrome appears between screens.
     * Skipped entirely while signed out. Failures clear the count.
     */
    private fun refreshCorrectionsCount() {
        val app = application as AdminApp
        // This returns before the timestamp is set, so after signing in the next visible
        // destination fetches at once.
        if (app.appComponent.provideAuth().token == null) return
        val now = System.currentTimeMillis()
        // With a fetch at minute 0, a change at minute 4 gives 240000 < 300000 and is skipped; at
        // minute 6 it passes.
        if (now - lastCorrectionsFetch < 5 * 60 * 1000L) return
        // The timestamp is set before the coroutine starts, so further destination changes during
        // a slow request start no second fetch.
        lastCorrectionsFetch = now
        lifecycleScope.launch {
            // Any exception from the request or the parsing becomes null, and the null clears the
            // badge.
            val count = runCatching {
                val service = app.appComponent.provideRetrofit().create(NormsService::class.java)
                NormParsing.parseCorrections(service.corrections("pending", 200)).size
            }.getOrNull()
            AdminNotifications.setCorrectionsCount(count)
        }
    }

    /**
     * Check for an app update at most once per day (SharedPreferences cooldown) and,
     * when one is available, show a toast with its version.
     */
    private fun checkForUpdateOncePerDay() {
        val prefs = getSharedPreferences("admin_update_check.data", Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // With no stored value the difference is at least a day, so the first launch checks.
        if (now - prefs.getLong("last_check_millis", 0L) < 24L * 60L * 60L * 1000L) return
        lifecycleScope.launch {
            val result = AppUpdate.check()
            // The time saved is taken before the check and is stored whatever check returns; if
            // the activity is destroyed first, lifecycleScope cancels the coroutine, nothing is
            // stored, and the next launch checks again.
            prefs.edit().putLong("last_check_millis", now).apply()
            if (result is AppUpdate.Result.Available) {
                Toast.makeText(
                    this@AdminActivity,
                    getString(R.string.admin_update_available_notice, result.release.version),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    private fun setChromeVisible(visible: Boolean) {
        // GONE rather than INVISIBLE lets the nav host take the freed space on the auth screen.
        val v = if (visible) View.VISIBLE else View.GONE
        navigationRail?.visibility = v
        toolbar?.visibility = v
        railSearchButton?.visibility = v
        railNormsButton?.visibility = v
        // Locking the drawer closed keeps it from being swiped open while the chrome is hidden.
        drawerLayout?.setDrawerLockMode(
            if (visible) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
        )
    }
}
