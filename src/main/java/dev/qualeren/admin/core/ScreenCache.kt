/*
 * Persists values as JSON files in the app cache directory, one file per key, each wrapped in an
 * envelope with its save time. save serializes the value into the envelope and writes it. load
 * parses the envelope, then parses the inner JSON as the caller's type. Both ignore failures: load
 * returns null and save writes nothing.
 */
package dev.qualeren.admin.core

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

object ScreenCache {

    @PublishedApi
    internal val gson = Gson()

    data class Cached<T>(val value: T, val savedAtMillis: Long)

    inline fun <reified T> load(context: Context, key: String): Cached<T>? =
        runCatching {
            val envelope = gson.fromJson(file(context, key).readText(), Envelope::class.java)
                ?: return@runCatching null
            // Because T is reified, the token keeps generic arguments such as List<Item>.
            val type = object : TypeToken<T>() {}.type
            Cached(gson.fromJson<T>(envelope.json, type), envelope.savedAtMillis)
        }.getOrNull()

    fun <T> save(context: Context, key: String, value: T) {
        runCatching {
            val envelope = Envelope(System.currentTimeMillis(), gson.toJson(value))
            file(context, key).writeText(gson.toJson(envelope))
        }
    }

    fun file(context: Context, key: String) = File(context.cacheDir, "screen-cache-$key.json")

    data class Envelope(val savedAtMillis: Long, val json: String)
}
