/*
 * Builds the injection graph for the admin screens. Each listed fragment type gets its fields
 * filled by the matching inject overload, from the ViewModels and remote services in AdminModule.
 * Shared objects come from AppComponent, but only those it exposes through its provision methods
 * (Context, AdminAuth, Retrofit) are visible here. A fragment type that is not listed here cannot
 * be injected through this component.
 */
package dev.qualeren.admin.di

import android.content.Context
import dagger.Component
import dev.qualeren.admin.AdminApp
import dev.qualeren.admin.ui.AdminAccessScopeFragment
import dev.qualeren.admin.ui.AdminAuthFragment
import dev.qualeren.admin.ui.AdminCreateUserFragment
import dev.qualeren.admin.ui.AdminDynamicsFragment
import dev.qualeren.admin.ui.AdminGlobalSearchDialogFragment
import dev.qualeren.admin.ui.AdminMapFragment
import dev.qualeren.admin.ui.AdminMeasurementCardFragment
import dev.qualeren.admin.ui.AdminNormsFragment
import dev.qualeren.admin.ui.AdminObjectCardFragment
import dev.qualeren.admin.ui.AdminObjectPickerFragment
import dev.qualeren.admin.ui.AdminOverviewFragment
import dev.qualeren.admin.ui.AdminReferenceListFragment
import dev.qualeren.admin.ui.AdminReportFragment
import dev.qualeren.admin.ui.AdminRoundsListFragment
import dev.qualeren.admin.ui.AdminStationCardFragment
import dev.qualeren.admin.ui.AdminUserCardFragment
import dev.qualeren.admin.ui.AdminUserListFragment
import dev.qualeren.admin.ui.AdminVisitDetailFragment

@Component(
    dependencies = [AppComponent::class],
    modules = [AdminModule::class]
)
interface AdminComponent {
    fun inject(fragment: AdminAuthFragment)
    fun inject(fragment: AdminOverviewFragment)
    fun inject(fragment: AdminObjectCardFragment)
    fun inject(fragment: AdminNormsFragment)
    fun inject(fragment: AdminObjectPickerFragment)
    fun inject(fragment: AdminMapFragment)
    fun inject(fragment: AdminGlobalSearchDialogFragment)
    fun inject(fragment: AdminMeasurementCardFragment)
    fun inject(fragment: AdminStationCardFragment)
    fun inject(fragment: AdminUserListFragment)
    fun inject(fragment: AdminUserCardFragment)
    fun inject(fragment: AdminAccessScopeFragment)
    fun inject(fragment: AdminCreateUserFragment)
    fun inject(fragment: AdminReportFragment)
    fun inject(fragment: AdminVisitDetailFragment)
    fun inject(fragment: AdminDynamicsFragment)
    fun inject(fragment: AdminRoundsListFragment)
    fun inject(fragment: AdminReferenceListFragment)

    companion object {

        // Each call builds a new, separate graph, so objects cached under @Reusable are not shared
        // between graphs. The cast fails with ClassCastException unless the application object is
        // an AdminApp, whose appComponent must already exist when this runs.
        fun create(context: Context): AdminComponent {
            return DaggerAdminComponent
                .builder()
                .appComponent((context.applicationContext as AdminApp).appComponent)
                .build()
        }

    }

}
