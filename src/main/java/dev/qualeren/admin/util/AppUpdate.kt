/*
 * Checks whether a newer build of this app exists and, if so, downloads it and opens the system
 * installer. check runs on the IO dispatcher, asks the release server first and falls back to the
 * distribution manifest, then turns the first answer into a Result by comparing version codes. A
 * caller passes an Available release to download, which queues the apk with DownloadManager and
 * registers a receiver that calls install once that download completes. The shared OkHttpClient is
 * the only state kept between calls.
 */
package dev.qualeren.admin.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import dev.qualeren.admin.BuildConfig
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import timber.log.Timber

/**
 * Обновление АДМИНА напрямую — без Google Play.
 *
 * Как проверяем:
 *  1) Пытаемся app-release/?product=drp-admin на сервере выпусков.
 *  2) Иначе — читаем manifest.json с раздачи: { "drp-admin": { version, versionCode,
 *     url, sha256, size } }. Это и есть актуальная версия + прямая ссылка на apk.
 */
object AppUpdate {

    /** где лежит apk и его манифест */
    private const val MANIFEST_URL = "https://apk.release-host.example/manifest.json"
    /**
     * One client is reused by both checks so they share its connection pool.
     */
    private val client = OkHttpClient()

    /** Версия ЭТОЙ сборки. */
    val currentVersion: String get() = BuildConfig.VERSION_NAME
    val currentCode: Int get() = BuildConfig.VERSION_CODE

    /**
     * Fields parsed from JSON with opt* getters, so a missing versionCode becomes 0, a blank
     * sha256 becomes null and a size of zero or less becomes null.
     */
    data class Release(
        val version: String,
        val versionCode: Int,
        val url: String,
        val sha256: String?,
        val size: Long?,
    )

    sealed class Result {
        data class Available(val release: Release) : Result()
        object UpToDate : Result()
        data class Failed(val reason: String) : Result()
    }

    /**
     * The IO dispatcher is needed because both checks make blocking execute() calls.
     */
    suspend fun check(): Result = withContext(Dispatchers.IO) {
        // 1) спрашиваем сервер выпусков
        val fromServer = checkServer()
        // A server answer is used even when it reports no newer version, so the manifest is read
        // only when the server gives nothing usable.
        if (fromServer != null) return@withContext toResult(fromServer)

        // 2) иначе — манифест раздачи сообщает актуальную версию
        val fromManifest = checkManifest()
        if (fromManifest != null) return@withContext toResult(fromManifest)

        // Failed is returned only when both sources return null.
        Result.Failed("сервер и манифест раздачи недоступны")
    }

    /**
     * Only a strictly higher code counts: with currentCode 41, a release code of 42 gives
     * Available, while 41 or 40 gives UpToDate, as does a release whose versionCode was missing
     * and so read as 0.
     */
    private fun toResult(release: Release): Result =
        if (release.versionCode > currentCode) Result.Available(release) else Result.UpToDate

    /** app-release/?product=drp-admin; при ошибке — фолбэк на манифест. */
    private fun checkServer(): Release? = try {
        val base = serverUrl("https://api.release-host.example/").trimEnd('/')
        val req = Request.Builder()
            .url("$base/api/v1/app-release/?product=${BuildConfig.PRODUCT_CODE}").build()
        // use closes the response on every path, including the early null return.
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) {
                Timber.w("app-release?product= ответил ${resp.code}, пробуем манифест")
                return@use null
            }
            // A body that is absent or not valid JSON makes JSONObject throw, and the catch below
            // turns that into null.
            val obj = JSONObject(resp.body?.string().orEmpty())
            Release(
                version = obj.optString("version"),
                versionCode = obj.optInt("versionCode"),
                url = obj.optString("url"),
                sha256 = obj.optString("sha256").ifBlank { null },
                size = obj.optLong("size").takeIf { it > 0 },
            )
        }
    } catch (e: Exception) {
        // Any exception here becomes null, which tells check to try the manifest.
        Timber.w(e, "app-release?product= недоступен, пробуем манифест")
        null
    }

    /** manifest.json раздачи: { "drp-admin": { version, versionCode, url, sha256, size } } */
    private fun checkManifest(): Release? = try {
        val req = Request.Builder().url(serverUrl(MANIFEST_URL)).build()
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return@use null
            val root = JSONObject(resp.body?.string().orEmpty())
            // The manifest holds one object per product, and this app reads only its own key. A
            // missing key gives null, just like a failed request.
            val admin = root.optJSONObject(BuildConfig.PRODUCT_CODE) ?: return@use null
            Release(
                version = admin.optString("version"),
                versionCode = admin.optInt("versionCode"),
                url = admin.optString("url"),
                sha256 = admin.optString("sha256").ifBlank { null },
                size = admin.optLong("size").takeIf { it > 0 },
            )
        }
    } catch (e: Exception) {
        Timber.e(e, "манифест раздачи тоже недоступен")
        null
    }

    /** качает apk в Downloads приложения и по завершении открывает системный установщик. */
    fun download(context: Context, release: Release) {
        val fileName = "example-drp-admin-${release.version}.apk"
        val target = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        // Removing any earlier file keeps the path that install reads from pointing at this
        // download rather than at a stale apk.
        if (target.exists()) target.delete()
        val request = DownloadManager.Request(Uri.parse(release.url))
            .setTitle("Обновление приложения администратора")
            .setDescription("Версия ${release.version}")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val id = dm.enqueue(request)
        // ACTION_DOWNLOAD_COMPLETE is delivered for any download, so the id check lets only this
        // request through.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // A missing extra yields -1.
                val doneId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                if (doneId != id) return
                // The receiver is removed from the same context it was registered on, so it acts
                // once and is not left registered.
                context.unregisterReceiver(this)
                // install checks that the file exists, so a download that finished without leaving
                // the file only logs an error.
                install(ctx, target)
            }
        }
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    private fun install(context: Context, file: File) {
        if (!file.exists()) {
            Timber.e("файл обновления не найден: ${file.absolutePath}")
            return
        }
        // A content URI from FileProvider, together with the read grant below, lets the installer
        // open a file in app-specific storage.
        val uri = FileProvider.getUriForFile(context, "drp.alfa.group.admin.fileproviders", file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/vnd.android.package-archive")
            // NEW_TASK is needed because the context here can be a receiver context rather than an
            // Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        context.startActivity(intent)
    }
}
