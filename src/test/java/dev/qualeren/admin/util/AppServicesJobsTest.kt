/*
 * Checks the app-wide services under Robolectric: update offers, crash reports, the session log
 * and manual diagnostics. The tests drive AdminApp directly, or AdminActivity after sign-in. A
 * local server from AppHarness answers the release, manifest and diagnostics requests, and some
 * tests stop it partway to force the failure paths. Dialogs are caught by remembering the previous
 * one before a click and polling until a new, showing dialog appears. relaunchApp runs
 * AdminApp.onCreate again over the same files directory to act as the next process start.
 */
package dev.qualeren.admin.util

import android.app.Dialog
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import dev.qualeren.admin.AdminActivity
import dev.qualeren.admin.AdminApp
import dev.qualeren.admin.AppHarness
import dev.qualeren.admin.AppHarness.launch
import dev.qualeren.admin.AppHarness.waitUntil
import dev.qualeren.admin.R
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import timber.log.Timber

/** Update check, crash report, session log and diagnostics, as AdminApp and AdminActivity join them. */
@RunWith(RobolectricTestRunner::class)
class AppServicesJobsTest {

    /**
     * Cast to AdminApp because the tests read its files directory and call its onCreate.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AdminApp

    @Before
    fun start() {
        AppHarness.startServer()
    }

    @After
    fun stop() = AppHarness.stopServer()

    private fun signedIn(): AdminActivity = AppHarness.signedIn("admin", "admin123")

    /** Clicks [button] and returns the dialog that then opens. */
    private fun AdminActivity.dialogAfter(button: Int): AlertDialog {
        val previous: Dialog? = ShadowDialog.getLatestDialog()
        findViewById<View>(button).performClick()
        // Only a dialog opened by this click, and already showing, ends the wait.
        waitUntil { ShadowDialog.getLatestDialog().let { it != null && it !== previous && it.isShowing } }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * The !! throws when the dialog has no message view.
     */
    private val AlertDialog.message get() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** The next launch of the process: AdminApp starts again over the same files. */
    private fun relaunchApp() = app.onCreate()

    @Test
    fun updateCheck() {
        launch()
        // launch() alone triggers the update check, and the result shows as a toast.
        waitUntil { ShadowToast.getTextOfLatestToast() == "Доступна новая версия 8.1.0" }
        launch()
        Thread.sleep(500)
        waitUntil { true }
        // A second launch must not offer again; after the pause, the toast count must still be
        // one.
        assertEquals(1, ShadowToast.shownToastCount())

        val a = signedIn()
        val offer = a.dialogAfter(R.id.btnCheckUpdate)
        assertEquals("Доступна версия 8.1.0", offer.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        assertEquals("Позже", offer.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())

        // Скачать: DownloadManager gets the APK; when it completes, the installer opens it through the FileProvider.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { true }
        val dm = a.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The download id is not known in advance, so ids 0 and 1 are tried and the first queued
        // request is taken.
        val request = shadowOf((0L..1L).firstNotNullOf { shadowOf(dm).getRequest(it) })
        val apkUrl = AppHarness.server.baseUrl() + "/media/apk/drp-admin-8.1.0.apk"
        assertEquals(apkUrl, request.uri.toString())
        val target = File(a.getExternalFilesDir("Download"), "example-drp-admin-8.1.0.apk")
        assertEquals(target.toURI().path, request.destination.path)
        // The test fetches the APK itself and writes it to the requested file, then sends the
        // completion broadcast by hand with the request's id.
        target.writeBytes(OkHttpClient().newCall(Request.Builder().url(apkUrl).build()).execute().use { it.body!!.bytes() })
        a.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.id))
        waitUntil { true }
        // This is the installer intent started when the completion broadcast was handled.
        val install = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The file is exposed through the FileProvider's downloads path, not as a file URI.
        assertEquals("content://drp.alfa.group.admin.fileproviders/downloads/example-drp-admin-8.1.0.apk", install.data.toString())

        // release() returns the server's live release record, so the edits below change the next
        // check's answer without a restart.
        val release = AppHarness.server.release()
        release.addProperty("versionCode", 800)
        // A versionCode equal to the build's own code, 800, means no update is offered.
        assertEquals("Установлена последняя версия (0.8.0.drp, код 800).", a.dialogAfter(R.id.btnCheckUpdate).also { it.dismiss() }.message)
        release.addProperty("versionCode", 810)
        release.addProperty("product", "other-app") // app-release no longer knows drp-admin; the manifest still lists it
        // With app-release refusing the product, the offer still comes from the manifest.
        val fromManifest = a.dialogAfter(R.id.btnCheckUpdate).also { it.dismiss() }
        assertEquals("Доступна версия 8.1.0", fromManifest.findViewById<TextView>(R.id.alertTitle)!!.text.toString())
        AppHarness.server.stop()
        // With the server stopped, both sources fail and the message names both.
        assertEquals("Не удалось проверить обновление: сервер и манифест раздачи недоступны", a.dialogAfter(R.id.btnCheckUpdate).message)
    }

    @Test
    fun crashReport() {
        // The exception escapes a named thread, so the default uncaught-exception handler writes
        // the pending report; join waits for that write.
        Thread({ throw IllegalStateException("проверочный сбой") }, "crash-test").apply { start(); join() }
        val pending = File(app.filesDir, "pending-crash-report.txt")
        val text = pending.readText()
        for (part in listOf("IllegalStateException: проверочный сбой", "Сборка 0.8.0.drp (800)", "Поток crash-test", "=== Запуск")) {
            assertTrue(part, text.contains(part))
        }

        relaunchApp()
        // The next start sends the pending report and deletes the file; the text sent must match
        // the file exactly, with kind error.
        waitUntil { !pending.exists() }
        val sent = AppHarness.server.diagnostics().single()
        assertEquals("error", sent["kind"].asString)
        assertEquals(text, sent["report"].asString)
    }

    @Test
    fun sessionLog() {
        signedIn()
        Thread.sleep(3_100)
        Timber.d("строка отладки")
        Timber.i("строка для журнала")
        val log = File(app.filesDir, "session-log.txt").readText()
        // The screen entries come from opening the activity and its first fragment, not from any
        // Timber call made by the test.
        for (part in listOf("Открыт раздел: AdminActivity", "Экран: AdminOverviewFragment", "строка для журнала")) {
            assertTrue(part, log.contains(part))
        }
        // Debug lines are left out of the log, while info lines are kept.
        assertFalse(log.contains("строка отладки"))

        relaunchApp()
        // On the next start, the current log becomes the previous session's log with identical
        // text.
        assertEquals(log, File(app.filesDir, "session-log-previous.txt").readText())
    }

    @Test
    fun diagnosticsReport() {
        val a = signedIn()
        // A manual send is tagged with the Overview stage, and its extra map carries the device
        // model.
        assertEquals("Отчёт отправлен.", a.dialogAfter(R.id.btnSendDiagnostics).also { it.dismiss() }.message)
        val sent = AppHarness.server.diagnostics().single()
        assertEquals("Ручная отправка из Обзора", sent["stage"].asString)
        assertTrue(sent["report"].asString.contains("Ручная отправка отчёта из Обзора"))
        assertEquals(android.os.Build.MODEL, sent["extra"].asJsonObject["модель"].asString)

        AppHarness.server.stop()
        // With the server gone, the message starts with the failure prefix; the rest depends on
        // the error raised.
        assertTrue(a.dialogAfter(R.id.btnSendDiagnostics).message.startsWith("Не удалось отправить: "))
    }
}
