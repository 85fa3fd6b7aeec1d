/*
 * Registers every admin ViewModel in a map keyed by its class, which ViewModelFactory reads to
 * create ViewModels on request. It also supplies the Retrofit service interfaces those ViewModels
 * depend on. The Retrofit instance comes from AppComponent through AdminComponent's dependency on
 * it. A new screen needs a binding here, and an inject overload in AdminComponent if its fragment
 * is injected.
 */
package dev.qualeren.admin.di

import androidx.lifecycle.ViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.Reusable
import dagger.multibindings.IntoMap
import dev.qualeren.admin.remote.LookupService
import dev.qualeren.admin.remote.MapPointsService
import dev.qualeren.admin.remote.MeasurementService
import dev.qualeren.admin.remote.NormsService
import dev.qualeren.admin.remote.ReferenceService
import dev.qualeren.admin.remote.ReportsService
import dev.qualeren.admin.remote.SummaryService
import dev.qualeren.admin.ui.AdminAccessScopeViewModel
import dev.qualeren.admin.ui.AdminAuthViewModel
import dev.qualeren.admin.ui.AdminCreateUserViewModel
import dev.qualeren.admin.ui.AdminDynamicsViewModel
import dev.qualeren.admin.ui.AdminGlobalSearchViewModel
import dev.qualeren.admin.ui.AdminMapViewModel
import dev.qualeren.admin.ui.AdminMeasurementCardViewModel
import dev.qualeren.admin.ui.AdminNormsViewModel
import dev.qualeren.admin.ui.AdminObjectCardViewModel
import dev.qualeren.admin.ui.AdminObjectPickerViewModel
import dev.qualeren.admin.ui.AdminOverviewViewModel
import dev.qualeren.admin.ui.AdminReferenceListViewModel
import dev.qualeren.admin.ui.AdminReportViewModel
import dev.qualeren.admin.ui.AdminRoundsViewModel
import dev.qualeren.admin.ui.AdminStationCardViewModel
import dev.qualeren.admin.ui.AdminUserCardViewModel
import dev.qualeren.admin.ui.AdminUserListViewModel
import dev.qualeren.admin.ui.AdminVisitDetailViewModel
import retrofit2.Retrofit

/**
 * Including ViewModelModule brings in the binding of ViewModelProvider.Factory to
 * ViewModelFactory, which consumes the map built below.
 */
@Module( includes = [ViewModelModule::class] )
abstract class AdminModule  {

    @Binds
    @IntoMap
    @ViewModelKey(AdminAuthViewModel::class)
    abstract fun bindAuth( vm: AdminAuthViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminOverviewViewModel::class)
    abstract fun bindOverview( vm: AdminOverviewViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminObjectCardViewModel::class)
    abstract fun bindObjectCard( vm: AdminObjectCardViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminNormsViewModel::class)
    abstract fun bindNorms( vm: AdminNormsViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminObjectPickerViewModel::class)
    abstract fun bindObjectPicker( vm: AdminObjectPickerViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminMapViewModel::class)
    abstract fun bindMap( vm: AdminMapViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminGlobalSearchViewModel::class)
    abstract fun bindGlobalSearch( vm: AdminGlobalSearchViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminMeasurementCardViewModel::class)
    abstract fun bindMeasurementCard( vm: AdminMeasurementCardViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminStationCardViewModel::class)
    abstract fun bindStationCard( vm: AdminStationCardViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminUserListViewModel::class)
    abstract fun bindUserList( vm: AdminUserListViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminUserCardViewModel::class)
    abstract fun bindUserCard( vm: AdminUserCardViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminAccessScopeViewModel::class)
    abstract fun bindAccessScope( vm: AdminAccessScopeViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminCreateUserViewModel::class)
    abstract fun bindCreateUser( vm: AdminCreateUserViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminReportViewModel::class)
    abstract fun bindReport( vm: AdminReportViewModel ): ViewModel


    @Binds
    @IntoMap
    @ViewModelKey(AdminVisitDetailViewModel::class)
    abstract fun bindVisitDetail( vm: AdminVisitDetailViewModel ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AdminDynamicsViewModel::class)
    abstract fun bindDynamics( vm: AdminDynamicsViewModel ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AdminRoundsViewModel::class)
    abstract fun bindRounds( vm: AdminRoundsViewModel ): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AdminReferenceListViewModel::class)
    abstract fun bindReferenceList( vm: AdminReferenceListViewModel ): ViewModel

    companion object {

        @Provides
        @Reusable
        fun provideReferenceService(retrofit: Retrofit ) : ReferenceService =
            retrofit.create(ReferenceService::class.java)

        @Provides
        @Reusable
        fun provideSummaryService(retrofit: Retrofit ) : SummaryService =
            retrofit.create(SummaryService::class.java)

        @Provides
        @Reusable
        fun provideMeasurementService(retrofit: Retrofit ) : MeasurementService =
            retrofit.create(MeasurementService::class.java)

        @Provides
        @Reusable
        fun provideReportsService(retrofit: Retrofit ) : ReportsService =
            retrofit.create(ReportsService::class.java)

        @Provides
        @Reusable
        fun provideNormsService(retrofit: Retrofit ) : NormsService =
            retrofit.create(NormsService::class.java)

        @Provides
        @Reusable
        fun provideMapPointsService(retrofit: Retrofit ) : MapPointsService =
            retrofit.create(MapPointsService::class.java)

        /**
         * All seven services share the same base URL, converter and client, because they come from
         * the one Retrofit instance.
         */
        @Provides
        @Reusable
        fun provideLookupService(retrofit: Retrofit ) : LookupService =
            retrofit.create(LookupService::class.java)
    }

}
