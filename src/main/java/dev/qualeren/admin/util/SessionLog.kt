/*
 * Keeps an in-memory log of the current app session and writes it to a file in the app's files
 * directory. start copies the last run's file aside, resets the log with three header lines and
 * begins recording activity and fragment changes. note is the single entry point: failure, the
 * screen callbacks and Tree all pass their lines through it. Nothing reaches disk until start has
 * stored the application context, and note rewrites the file at most once every three seconds.
 */
package dev.qualeren.admin.util

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import dev.qualeren.admin.BuildConfig
import timber.log.Timber
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.collections.ArrayDeque

/**
 * Журнал работы приложения — то, что видно на экране и доступно прямо.
 * Храним голову сессии и хвост: ошибка при запуске окажется сверху, ближе к концу — свежее.
 */
object SessionLog {

    private const val FILE_CURRENT = "session-log.txt"
    private const val FILE_PREVIOUS = "session-log-previous.txt"
    private const val HEAD_LIMIT = 60
    private const val TAIL_LIMIT = 900
    private const val FLUSH_EVERY_MS = 3_000L

    private val moment = SimpleDateFormat("HH:mm:ss.SSS", Locale("ru"))
    private val stamp = SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale("ru"))

    private val head = ArrayDeque<String>()
    private val tail = ArrayDeque<String>()
    private var appContext: Context? = null
    private var lastFlush = 0L
    private var lastScreen = ""

    fun start(app: Application) {
        appContext = app.applicationContext

        // Copying before the first flush overwrites the file lets previous() return the prior
        // run's log; a missing file or a failed copy is ignored.
        runCatching {
            File(app.filesDir, FILE_CURRENT).takeIf { it.exists() }?.copyTo(
                File(app.filesDir, FILE_PREVIOUS), overwrite = true
            )
        }

        // head's monitor guards both deques, and note and snapshot lock the same object.
        synchronized(head) {
            head.clear(); tail.clear()
            head.add("=== Запуск ${stamp.format(Date())}")
            head.add("Сборка ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE}), продукт ${BuildConfig.PRODUCT}")
            head.add("Устройство ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
        }

        watchScreens(app)
        Timber.i("Журнал работы начат")
    }

    /** Одна строка хода работы. */
    @JvmStatic
    fun note(text: String) {
        // SimpleDateFormat is not thread-safe, and notes come from several threads.
        val line = synchronized(moment) { "${moment.format(Date())}  $text" }
        synchronized(head) {
            // After start's three header lines, 57 more notes fill head and the next one goes to
            // tail; once tail holds 900 lines, each new line drops the oldest tail line, so the
            // session start is never lost.
            if (head.size < HEAD_LIMIT) head.add(line)
            else {
                if (tail.size >= TAIL_LIMIT) tail.removeFirst()
                tail.add(line)
            }
        }
        flushIfDue()
    }

    @Synchronized
    private fun flushIfDue() {
        val now = System.currentTimeMillis()
        // lastFlush starts at 0, so the first note always writes; a note within 3000 ms of the
        // last write stays in memory until a later note or an explicit flush.
        if (now - lastFlush < FLUSH_EVERY_MS) return
        lastFlush = now
        flush()
    }

    @Synchronized
    fun flush() {
        val ctx = appContext ?: return
        // Write errors are swallowed so logging never throws into the caller.
        runCatching { File(ctx.filesDir, FILE_CURRENT).writeText(snapshot()) }
    }

    @JvmStatic
    fun failure(text: String, error: Throwable?) {
        val cause = error?.let { "${it.javaClass.simpleName}: ${it.message ?: "без пояснения"}" } ?: "—"
        note("ОШИБКА  $text  ($cause)")
    }

    /**
     * Copying under the lock gives a consistent view while notes keep arriving; the separator
     * appears only when tail has lines.
     */
    fun snapshot(): String = synchronized(head) {
        val lines = ArrayList<String>(head)
        if (tail.isNotEmpty()) {
            lines.add("--- далее ход работы ---")
            lines.addAll(tail)
        }
        lines.joinToString("\n")
    }

    /**
     * Returns an empty string when the file is absent or unreadable.
     */
    fun previous(context: Context): String =
        runCatching { File(context.filesDir, FILE_PREVIOUS).readText() }.getOrDefault("")

    /** Записывает открытие активностей и смену экранов-фрагментов. */
    private fun watchScreens(app: Application) {
        val fragmentCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                val name = f.javaClass.simpleName
                // lastScreen is shared across all activities, so a fragment class that resumes
                // again without another screen in between is not logged twice.
                if (name == lastScreen) return
                lastScreen = name
                note("Экран: $name")
            }
        }
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // For a FragmentActivity the shared fragment callbacks are registered with
                // recursive set to true, so nested fragments are reported as well.
                note("Открыт раздел: ${activity.javaClass.simpleName}")
                ActionWatcher.install(activity)
                (activity as? FragmentActivity)?.supportFragmentManager
                    ?.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    class Tree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // VERBOSE and DEBUG are dropped; INFO gets no prefix, WARN a warning prefix, and ERROR
            // or ASSERT the error prefix.
            if (priority < android.util.Log.INFO) return
            val level = when (priority) {
                android.util.Log.INFO -> ""
                android.util.Log.WARN -> "ВНИМАНИЕ  "
                else -> "ОШИБКА  "
            }
            val origin = if (tag != null) "[$tag] " else ""
            val cause = t?.let { "  (${it.javaClass.simpleName}: ${it.message ?: "без пояснения"})" }.orEmpty()
            note("$level$origin$message$cause")
        }
    }
}
