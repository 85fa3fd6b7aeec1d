package dev.qualeren.admin

import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dev.qualeren.admin.di.AppComponent
import dev.qualeren.admin.util.CrashReport
import dev.qualeren.admin.util.SessionLog
import timber.log.Timber

/**
 * Точка входа приложения. Владеет единственным графом зависимостей ([AppComponent])
 * — по одному на процесс.
 */
class AdminApp : Application() {

    /** Единый граф зависимостей на время жизни процесса. */
    val appComponent: AppComponent by lazy { AppComponent.create(this) }

    override fun onCreate() {
        super.onCreate()

        // Вывод в logcat — только в отладочной сборке.
        if (BuildConfig.DEBUG) Timber.plant(Timber.DebugTree())

        // Журнал сессии получает всё, что пишется через Timber.
        Timber.plant(SessionLog.Tree())

        // Crash collection is on only in release builds, so crashes during debug runs are never
        // reported.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!BuildConfig.DEBUG)

        SessionLog.start(this)
        CrashReport.install(this)
        // Pending reports are sent only after CrashReport.install has run.
        CrashReport.sendPendingIfAny(this)
    }
}
