/*
 * Maps a failure to the string resource shown to the user. HTTP errors match by exact status
 * first, then by status range. The app's Unauthorised and Forbidden come next, and any other
 * IOException counts as a connection problem; Forbidden extends IOException, so it must stay above
 * that branch.
 */
package dev.qualeren.admin.core

import androidx.annotation.StringRes
import dev.qualeren.admin.R
import java.io.IOException
import retrofit2.HttpException

/** Строка для пользователя по типу ошибки: HTTP-статус, сеть или неизвестная. */
@get:StringRes
val Throwable.localizedMessageResId: Int
    get() = when (this) {
        is HttpException -> when (code()) {
            // when takes the first matching branch, so exact codes must precede the ranges: 404
            // gives the 404 text, while 418 falls through to the 400x text.
            401 -> R.string.message_error_http_401
            403 -> R.string.message_error_http_403
            404 -> R.string.message_error_http_404
            504 -> R.string.message_error_http_504x
            in 300..399 -> R.string.message_error_http_300x
            in 400..499 -> R.string.message_error_http_400x
            in 500..599 -> R.string.message_error_http_500x
            else -> R.string.message_error_http_unknown
        }
        is Unauthorised -> R.string.message_error_http_401
        is Forbidden -> R.string.message_error_http_403
        is IOException -> R.string.message_error_connection
        else -> R.string.message_error_unknown
    }
