package dev.qualeren.admin.core

import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import dev.qualeren.admin.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Общий предок для экранов админки.
 */
abstract class BaseFragment : Fragment {
    /** Без лейаута в конструкторе. */
    constructor() : super()

    /** С лейаутом, который надувается по умолчанию. */
    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)
}

fun Fragment.showMessage(@StringRes message: Int) {
    // No dialog is shown when the fragment has no activity.
    activity?.let { AlertDialog.Builder(it).setMessage(message).setNeutralButton(R.string.action_close, null).show() }
}

fun Fragment.showMessage(message: String) {
    activity?.let { AlertDialog.Builder(it).setMessage(message).setNeutralButton(R.string.action_close, null).show() }
}

/**
 * Показывает ошибку пользователю модальным диалогом с кнопкой «Закрыть».
 */
fun Fragment.showError(error: Throwable) {
    // Диалог показывается только на возобновлённом экране.
    if (lifecycle.currentState != Lifecycle.State.RESUMED) return

    // An error raised while the screen is not resumed is dropped, not deferred.
    activity?.let {
        // [Forbidden] и [ServerMessage] несут сообщение сервера; для прочих — локализованный ресурс.
        AlertDialog.Builder(it).apply {
            if (error is Forbidden) {
                setMessage(error.detail)
            } else if (error is ServerMessage) {
                setMessage(error.detail)
            } else {
                // Any error other than Forbidden or ServerMessage shows its string resource, not
                // its own message.
                setMessage(error.localizedMessageResId)
            }
        }
            .setNeutralButton(R.string.action_close, null)
            .show()
    }
}

/**
 * Текст баннера «данные из кэша»: время сохранения [savedAtMillis] (epoch ms) как 24-часовое
 * "HH:mm" в часовом поясе устройства, например 14:05.
 */
fun Fragment.cachedBannerText(savedAtMillis: Long): String =
    getString(R.string.admin_reference_cached_banner, SimpleDateFormat("HH:mm", Locale("ru")).format(Date(savedAtMillis)))

/** Тост со строковым ресурсом. */
fun Fragment.showToast(@StringRes message: Int, duration: Int = Toast.LENGTH_SHORT) {
    // No toast is shown when the fragment is detached from its context.
    context?.let { Toast.makeText(it, message, duration).show() }
}

/**
 * Контроллер навигации корневого `NavHostFragment` активности (`R.id.navHost`).
 */
fun Fragment.rootNavController(): NavController {
    // This throws if the fragment is not attached. The cast also throws if R.id.navHost is absent
    // or is not a NavHostFragment.
    val navHost = requireActivity().supportFragmentManager
        .findFragmentById(R.id.navHost) as NavHostFragment
    return navHost.navController
}
