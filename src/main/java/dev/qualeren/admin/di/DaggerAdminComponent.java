/*
 * Wires the admin screens to their view models by building a graph of providers on top of an
 * AppComponent, which supplies the Retrofit client, the AdminAuth instance and the Context. The
 * Builder takes the AppComponent and constructs AdminComponentImpl, whose constructor calls
 * initialize once to create every provider in dependency order. The API service providers are
 * cached, while repository and view model providers make a new object on each get. Each inject
 * call builds a fresh class-to-provider map, wraps it in a ViewModelFactory and hands that factory
 * to the fragment, so fragments share the cached services but not the factory objects.
 */
package dev.qualeren.admin.di;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import dev.qualeren.admin.core.AdminAuth;
import dev.qualeren.admin.core.ViewModelFragment_MembersInjector;
import dev.qualeren.admin.data.MapPointsRepository;
import dev.qualeren.admin.data.MapPointsRepository_Factory;
import dev.qualeren.admin.data.MeasurementRepository;
import dev.qualeren.admin.data.MeasurementRepository_Factory;
import dev.qualeren.admin.data.NormsRepository;
import dev.qualeren.admin.data.NormsRepository_Factory;
import dev.qualeren.admin.data.ReferenceRepository;
import dev.qualeren.admin.data.ReferenceRepository_Factory;
import dev.qualeren.admin.data.ReportsRepository;
import dev.qualeren.admin.data.ReportsRepository_Factory;
import dev.qualeren.admin.data.SummaryRepository;
import dev.qualeren.admin.data.SummaryRepository_Factory;
import dev.qualeren.admin.remote.LookupService;
import dev.qualeren.admin.remote.MapPointsService;
import dev.qualeren.admin.remote.MeasurementService;
import dev.qualeren.admin.remote.NormsService;
import dev.qualeren.admin.remote.ReferenceService;
import dev.qualeren.admin.remote.ReportsService;
import dev.qualeren.admin.remote.SummaryService;
import dev.qualeren.admin.ui.AdminAccessScopeFragment;
import dev.qualeren.admin.ui.AdminAccessScopeViewModel;
import dev.qualeren.admin.ui.AdminAccessScopeViewModel_Factory;
import dev.qualeren.admin.ui.AdminAuthFragment;
import dev.qualeren.admin.ui.AdminAuthViewModel;
import dev.qualeren.admin.ui.AdminAuthViewModel_Factory;
import dev.qualeren.admin.ui.AdminCreateUserFragment;
import dev.qualeren.admin.ui.AdminCreateUserViewModel;
import dev.qualeren.admin.ui.AdminCreateUserViewModel_Factory;
import dev.qualeren.admin.ui.AdminDynamicsFragment;
import dev.qualeren.admin.ui.AdminDynamicsViewModel;
import dev.qualeren.admin.ui.AdminDynamicsViewModel_Factory;
import dev.qualeren.admin.ui.AdminGlobalSearchDialogFragment;
import dev.qualeren.admin.ui.AdminGlobalSearchDialogFragment_MembersInjector;
import dev.qualeren.admin.ui.AdminGlobalSearchViewModel;
import dev.qualeren.admin.ui.AdminGlobalSearchViewModel_Factory;
import dev.qualeren.admin.ui.AdminMapFragment;
import dev.qualeren.admin.ui.AdminMapViewModel;
import dev.qualeren.admin.ui.AdminMapViewModel_Factory;
import dev.qualeren.admin.ui.AdminMeasurementCardFragment;
import dev.qualeren.admin.ui.AdminMeasurementCardViewModel;
import dev.qualeren.admin.ui.AdminMeasurementCardViewModel_Factory;
import dev.qualeren.admin.ui.AdminNormsFragment;
import dev.qualeren.admin.ui.AdminNormsViewModel;
import dev.qualeren.admin.ui.AdminNormsViewModel_Factory;
import dev.qualeren.admin.ui.AdminObjectCardFragment;
import dev.qualeren.admin.ui.AdminObjectCardViewModel;
import dev.qualeren.admin.ui.AdminObjectCardViewModel_Factory;
import dev.qualeren.admin.ui.AdminObjectPickerFragment;
import dev.qualeren.admin.ui.AdminObjectPickerFragment_MembersInjector;
import dev.qualeren.admin.ui.AdminObjectPickerViewModel;
import dev.qualeren.admin.ui.AdminObjectPickerViewModel_Factory;
import dev.qualeren.admin.ui.AdminOverviewFragment;
import dev.qualeren.admin.ui.AdminOverviewViewModel;
import dev.qualeren.admin.ui.AdminOverviewViewModel_Factory;
import dev.qualeren.admin.ui.AdminReferenceListFragment;
import dev.qualeren.admin.ui.AdminReferenceListViewModel;
import dev.qualeren.admin.ui.AdminReferenceListViewModel_Factory;
import dev.qualeren.admin.ui.AdminReportFragment;
import dev.qualeren.admin.ui.AdminReportViewModel;
import dev.qualeren.admin.ui.AdminReportViewModel_Factory;
import dev.qualeren.admin.ui.AdminRoundsListFragment;
import dev.qualeren.admin.ui.AdminRoundsViewModel;
import dev.qualeren.admin.ui.AdminRoundsViewModel_Factory;
import dev.qualeren.admin.ui.AdminStationCardFragment;
import dev.qualeren.admin.ui.AdminStationCardViewModel;
import dev.qualeren.admin.ui.AdminStationCardViewModel_Factory;
import dev.qualeren.admin.ui.AdminUserCardFragment;
import dev.qualeren.admin.ui.AdminUserCardViewModel;
import dev.qualeren.admin.ui.AdminUserCardViewModel_Factory;
import dev.qualeren.admin.ui.AdminUserListFragment;
import dev.qualeren.admin.ui.AdminUserListViewModel;
import dev.qualeren.admin.ui.AdminUserListViewModel_Factory;
import dev.qualeren.admin.ui.AdminVisitDetailFragment;
import dev.qualeren.admin.ui.AdminVisitDetailViewModel;
import dev.qualeren.admin.ui.AdminVisitDetailViewModel_Factory;

import java.util.Map;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * The unchecked and rawtypes suppressions cover the raw Provider casts that let typed view model
 * providers be stored in one map of Provider<ViewModel>.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerAdminComponent {
  // Not instantiable; builder() is the only entry point shown here.
  private DaggerAdminComponent() {
  }

  // Each call returns a new, empty Builder, so separate components built from it share nothing
  // except what their AppComponent returns.
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Holds the one required dependency; it stays null until appComponent(...) is called.
     */
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Rejects null at once through checkNotNull, so a null AppComponent fails here with a
     * NullPointerException rather than later inside a provider. A second call replaces the first
     * value.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public AdminComponent build() {
      // Throws IllegalStateException if appComponent(...) was never called. Each build() call
      // creates a new component with its own cached services, even when the same AppComponent is
      // reused.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new AdminComponentImpl(appComponent);
    }
  }

  // Holds the provider graph for the admin screens and implements every inject overload of
  // AdminComponent. All provider fields are assigned once in initialize and are only read after
  // that.
  private static final class AdminComponentImpl implements AdminComponent {
    private final AdminComponentImpl adminComponentImpl = this;

    /**
     * Wrapped in SingleCheck, so the first get() asks the AppComponent for the client and every
     * later get() returns that same instance.
     */
    private Provider<Retrofit> provideRetrofitProvider;

    /**
     * Also cached after its first get(). The view models that take it therefore all receive the
     * same AdminAuth object for the life of this component.
     */
    private Provider<AdminAuth> provideAuthProvider;

    private Provider<ReferenceService> provideReferenceServiceProvider;

    private Provider<MapPointsService> provideMapPointsServiceProvider;

    private Provider<MeasurementService> provideMeasurementServiceProvider;

    private Provider<SummaryService> provideSummaryServiceProvider;

    private Provider<ReportsService> provideReportsServiceProvider;

    private Provider<NormsService> provideNormsServiceProvider;

    private Provider<LookupService> provideLookupServiceProvider;

    /**
     * Not wrapped in SingleCheck, so each get() calls provideContext() on the AppComponent again.
     */
    private Provider<Context> provideContextProvider;

    /**
     * Built from a plain factory with no caching, so every view model that asks for it gets its
     * own ReferenceRepository. The ReferenceService inside it is the shared cached one.
     */
    private Provider<ReferenceRepository> referenceRepositoryProvider;

    private Provider<SummaryRepository> summaryRepositoryProvider;

    private Provider<MapPointsRepository> mapPointsRepositoryProvider;

    private Provider<ReportsRepository> reportsRepositoryProvider;

    /**
     * Like the other view model providers below, each get() constructs a new view model from the
     * current values of its dependency providers.
     */
    private Provider<AdminAuthViewModel> adminAuthViewModelProvider;

    private Provider<AdminUserListViewModel> adminUserListViewModelProvider;

    private Provider<AdminUserCardViewModel> adminUserCardViewModelProvider;

    private Provider<AdminCreateUserViewModel> adminCreateUserViewModelProvider;

    private Provider<AdminAccessScopeViewModel> adminAccessScopeViewModelProvider;

    private Provider<AdminOverviewViewModel> adminOverviewViewModelProvider;

    private Provider<AdminReferenceListViewModel> adminReferenceListViewModelProvider;

    private Provider<AdminStationCardViewModel> adminStationCardViewModelProvider;

    private Provider<AdminObjectCardViewModel> adminObjectCardViewModelProvider;

    private Provider<AdminMapViewModel> adminMapViewModelProvider;

    private Provider<AdminRoundsViewModel> adminRoundsViewModelProvider;

    private Provider<AdminVisitDetailViewModel> adminVisitDetailViewModelProvider;

    private Provider<AdminReportViewModel> adminReportViewModelProvider;

    private Provider<MeasurementRepository> measurementRepositoryProvider;

    private Provider<AdminMeasurementCardViewModel> adminMeasurementCardViewModelProvider;

    private Provider<NormsRepository> normsRepositoryProvider;

    private Provider<AdminNormsViewModel> adminNormsViewModelProvider;

    private Provider<AdminDynamicsViewModel> adminDynamicsViewModelProvider;

    private Provider<AdminObjectPickerViewModel> adminObjectPickerViewModelProvider;

    private Provider<AdminGlobalSearchViewModel> adminGlobalSearchViewModelProvider;

    /**
     * The constructor does all the wiring eagerly through initialize. No service, repository or
     * view model is created until some provider's get() is called.
     */
    private AdminComponentImpl(AppComponent appComponentParam) {

      initialize(appComponentParam);

    }

    /**
     * Called once per injection, so each fragment gets its own map instance, but the provider
     * objects inside it are the shared fields.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // The 18 passed to newMapBuilder matches the 18 put calls and sizes the map for them. A new
      // view model needs both a provider field assigned in initialize and a put here, or the
      // ViewModelFactory will have no entry for its class. The raw (Provider) cast widens
      // Provider<AdminXViewModel> to Provider<ViewModel>, which the generic types would not allow
      // directly.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(18).put(AdminAuthViewModel.class, (Provider) adminAuthViewModelProvider).put(AdminUserListViewModel.class, (Provider) adminUserListViewModelProvider).put(AdminUserCardViewModel.class, (Provider) adminUserCardViewModelProvider).put(AdminCreateUserViewModel.class, (Provider) adminCreateUserViewModelProvider).put(AdminAccessScopeViewModel.class, (Provider) adminAccessScopeViewModelProvider).put(AdminOverviewViewModel.class, (Provider) adminOverviewViewModelProvider).put(AdminReferenceListViewModel.class, (Provider) adminReferenceListViewModelProvider).put(AdminStationCardViewModel.class, (Provider) adminStationCardViewModelProvider).put(AdminObjectCardViewModel.class, (Provider) adminObjectCardViewModelProvider).put(AdminMapViewModel.class, (Provider) adminMapViewModelProvider).put(AdminRoundsViewModel.class, (Provider) adminRoundsViewModelProvider).put(AdminVisitDetailViewModel.class, (Provider) adminVisitDetailViewModelProvider).put(AdminReportViewModel.class, (Provider) adminReportViewModelProvider).put(AdminMeasurementCardViewModel.class, (Provider) adminMeasurementCardViewModelProvider).put(AdminNormsViewModel.class, (Provider) adminNormsViewModelProvider).put(AdminDynamicsViewModel.class, (Provider) adminDynamicsViewModelProvider).put(AdminObjectPickerViewModel.class, (Provider) adminObjectPickerViewModelProvider).put(AdminGlobalSearchViewModel.class, (Provider) adminGlobalSearchViewModelProvider).build();
    }

    /**
     * Wraps the map in a new ViewModelFactory on every call. Nothing in this class keeps the
     * factory, so its lifetime is tied to the fragment that receives it.
     */
    private ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    /**
     * Order matters here. Each create call captures the provider object passed to it at that
     * moment, so a provider must be assigned before any line that passes it on, or a null would be
     * captured and would fail only on a later get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppComponent appComponentParam) {
      // Assigned first because nearly every service and many view models below take the Retrofit
      // provider as an argument.
      this.provideRetrofitProvider = SingleCheck.provider(new ProvideRetrofitProvider(appComponentParam));
      this.provideAuthProvider = SingleCheck.provider(new ProvideAuthProvider(appComponentParam));
      // Captures both cached providers. Each get() on this provider makes a new AdminAuthViewModel
      // that shares the one Retrofit and AdminAuth.
      this.adminAuthViewModelProvider = AdminAuthViewModel_Factory.create(provideRetrofitProvider, provideAuthProvider);
      // Assigned before its first use on the next line, and again later for the overview,
      // reference list, map and rounds view models.
      this.provideContextProvider = new ProvideContextProvider(appComponentParam);
      this.adminUserListViewModelProvider = AdminUserListViewModel_Factory.create(provideRetrofitProvider, provideContextProvider);
      this.adminUserCardViewModelProvider = AdminUserCardViewModel_Factory.create(provideRetrofitProvider, provideAuthProvider);
      this.adminCreateUserViewModelProvider = AdminCreateUserViewModel_Factory.create(provideRetrofitProvider, provideAuthProvider);
      this.adminAccessScopeViewModelProvider = AdminAccessScopeViewModel_Factory.create(provideRetrofitProvider);
      // Each API service is made from Retrofit and wrapped in SingleCheck, so each service
      // interface is created at most once for this component and shared by all repositories built
      // on it.
      this.provideReferenceServiceProvider = SingleCheck.provider(AdminModule_Companion_ProvideReferenceServiceFactory.create(provideRetrofitProvider));
      // Must follow the service provider above; the repository factory keeps a reference to that
      // provider and calls it when a repository is built.
      this.referenceRepositoryProvider = ReferenceRepository_Factory.create(provideReferenceServiceProvider);
      this.provideMeasurementServiceProvider = SingleCheck.provider(AdminModule_Companion_ProvideMeasurementServiceFactory.create(provideRetrofitProvider));
      this.measurementRepositoryProvider = MeasurementRepository_Factory.create(provideMeasurementServiceProvider);
      this.provideSummaryServiceProvider = SingleCheck.provider(AdminModule_Companion_ProvideSummaryServiceFactory.create(provideRetrofitProvider));
      this.summaryRepositoryProvider = SummaryRepository_Factory.create(provideSummaryServiceProvider);
      // The overview view model has the widest fan-in, so this line must come after all three
      // repository providers, auth, retrofit and context are assigned. For example, moving it
      // above the summary lines would capture a null summaryRepositoryProvider.
      this.adminOverviewViewModelProvider = AdminOverviewViewModel_Factory.create(provideRetrofitProvider, referenceRepositoryProvider, measurementRepositoryProvider, summaryRepositoryProvider, provideAuthProvider, provideContextProvider);
      this.adminReferenceListViewModelProvider = AdminReferenceListViewModel_Factory.create(referenceRepositoryProvider, provideContextProvider);
      this.adminStationCardViewModelProvider = AdminStationCardViewModel_Factory.create(provideRetrofitProvider, referenceRepositoryProvider, measurementRepositoryProvider, provideAuthProvider);
      this.adminObjectCardViewModelProvider = AdminObjectCardViewModel_Factory.create(referenceRepositoryProvider, measurementRepositoryProvider);
      this.provideMapPointsServiceProvider = SingleCheck.provider(AdminModule_Companion_ProvideMapPointsServiceFactory.create(provideRetrofitProvider));
      this.mapPointsRepositoryProvider = MapPointsRepository_Factory.create(provideMapPointsServiceProvider);
      // Needs the map points repository created on the two lines above, plus the reference
      // repository and context assigned earlier.
      this.adminMapViewModelProvider = AdminMapViewModel_Factory.create(referenceRepositoryProvider, mapPointsRepositoryProvider, provideRetrofitProvider, provideContextProvider);
      this.adminRoundsViewModelProvider = AdminRoundsViewModel_Factory.create(measurementRepositoryProvider, provideContextProvider);
      this.adminVisitDetailViewModelProvider = AdminVisitDetailViewModel_Factory.create(measurementRepositoryProvider);
      this.provideReportsServiceProvider = SingleCheck.provider(AdminModule_Companion_ProvideReportsServiceFactory.create(provideRetrofitProvider));
      this.reportsRepositoryProvider = ReportsRepository_Factory.create(provideReportsServiceProvider);
      // Depends on the reports repository from the line above and on the earlier reference
      // repository.
      this.adminReportViewModelProvider = AdminReportViewModel_Factory.create(reportsRepositoryProvider, referenceRepositoryProvider);
      this.adminMeasurementCardViewModelProvider = AdminMeasurementCardViewModel_Factory.create(measurementRepositoryProvider);
      this.provideNormsServiceProvider = SingleCheck.provider(AdminModule_Companion_ProvideNormsServiceFactory.create(provideRetrofitProvider));
      this.normsRepositoryProvider = NormsRepository_Factory.create(provideNormsServiceProvider);
      // Norms service and repository are set up on the two lines just above, and the view model
      // also takes Retrofit and auth directly.
      this.adminNormsViewModelProvider = AdminNormsViewModel_Factory.create(normsRepositoryProvider, provideRetrofitProvider, provideAuthProvider);
      this.adminDynamicsViewModelProvider = AdminDynamicsViewModel_Factory.create(measurementRepositoryProvider);
      this.adminObjectPickerViewModelProvider = AdminObjectPickerViewModel_Factory.create(referenceRepositoryProvider);
      this.provideLookupServiceProvider = SingleCheck.provider(AdminModule_Companion_ProvideLookupServiceFactory.create(provideRetrofitProvider));
      // The lookup service has no repository layer; the global search view model takes the cached
      // service provider directly along with Retrofit.
      this.adminGlobalSearchViewModelProvider = AdminGlobalSearchViewModel_Factory.create(provideLookupServiceProvider, provideRetrofitProvider);
    }

    /**
     * Each inject overload delegates to a private helper that sets the fragment's view model
     * factory. The fragment passed in is changed in place and nothing is returned to the caller.
     */
    @Override
    public void inject(AdminAuthFragment fragment) {
      injectAdminAuthFragment(fragment);
    }

    @Override
    public void inject(AdminOverviewFragment fragment) {
      injectAdminOverviewFragment(fragment);
    }

    @Override
    public void inject(AdminUserListFragment fragment) {
      injectAdminUserListFragment(fragment);
    }

    @Override
    public void inject(AdminUserCardFragment fragment) {
      injectAdminUserCardFragment(fragment);
    }

    @Override
    public void inject(AdminCreateUserFragment fragment) {
      injectAdminCreateUserFragment(fragment);
    }

    @Override
    public void inject(AdminAccessScopeFragment fragment) {
      injectAdminAccessScopeFragment(fragment);
    }

    @Override
    public void inject(AdminReferenceListFragment fragment) {
      injectAdminReferenceListFragment(fragment);
    }

    @Override
    public void inject(AdminStationCardFragment fragment) {
      injectAdminStationCardFragment(fragment);
    }

    @Override
    public void inject(AdminObjectCardFragment fragment) {
      injectAdminObjectCardFragment(fragment);
    }

    @Override
    public void inject(AdminMapFragment fragment) {
      injectAdminMapFragment(fragment);
    }

    @Override
    public void inject(AdminRoundsListFragment fragment) {
      injectAdminRoundsListFragment(fragment);
    }

    @Override
    public void inject(AdminVisitDetailFragment fragment) {
      injectAdminVisitDetailFragment(fragment);
    }

    @Override
    public void inject(AdminReportFragment fragment) {
      injectAdminReportFragment(fragment);
    }

    @Override
    public void inject(AdminNormsFragment fragment) {
      injectAdminNormsFragment(fragment);
    }

    @Override
    public void inject(AdminMeasurementCardFragment fragment) {
      injectAdminMeasurementCardFragment(fragment);
    }

    @Override
    public void inject(AdminDynamicsFragment fragment) {
      injectAdminDynamicsFragment(fragment);
    }

    @Override
    public void inject(AdminObjectPickerFragment fragment) {
      injectAdminObjectPickerFragment(fragment);
    }

    @Override
    public void inject(AdminGlobalSearchDialogFragment fragment) {
      injectAdminGlobalSearchDialogFragment(fragment);
    }

    /**
     * Installs a newly built ViewModelFactory through the shared ViewModelFragment injector. The
     * same pattern repeats for each fragment below except the object picker and global search
     * dialog.
     */
    private AdminAuthFragment injectAdminAuthFragment(AdminAuthFragment instance) {
      // Calling this again on the same fragment replaces its factory with a new one over the same
      // providers.
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminOverviewFragment injectAdminOverviewFragment(AdminOverviewFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminUserListFragment injectAdminUserListFragment(AdminUserListFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminUserCardFragment injectAdminUserCardFragment(AdminUserCardFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminCreateUserFragment injectAdminCreateUserFragment(AdminCreateUserFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminAccessScopeFragment injectAdminAccessScopeFragment(AdminAccessScopeFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminReferenceListFragment injectAdminReferenceListFragment(AdminReferenceListFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminStationCardFragment injectAdminStationCardFragment(AdminStationCardFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminObjectCardFragment injectAdminObjectCardFragment(AdminObjectCardFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminMapFragment injectAdminMapFragment(AdminMapFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    /**
     * Same single step as the other ViewModelFragment helpers; the returned instance is the
     * argument itself.
     */
    private AdminRoundsListFragment injectAdminRoundsListFragment(
        AdminRoundsListFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminVisitDetailFragment injectAdminVisitDetailFragment(
        AdminVisitDetailFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminReportFragment injectAdminReportFragment(AdminReportFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminNormsFragment injectAdminNormsFragment(AdminNormsFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminMeasurementCardFragment injectAdminMeasurementCardFragment(
        AdminMeasurementCardFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminDynamicsFragment injectAdminDynamicsFragment(AdminDynamicsFragment instance) {
      ViewModelFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminObjectPickerFragment injectAdminObjectPickerFragment(
        AdminObjectPickerFragment instance) {
      // Unlike most screens, the object picker's factory goes through its own members injector
      // class instead of the shared ViewModelFragment one, so the field it sets belongs to
      // AdminObjectPickerFragment.
      AdminObjectPickerFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    private AdminGlobalSearchDialogFragment injectAdminGlobalSearchDialogFragment(
        AdminGlobalSearchDialogFragment instance) {
      // The search dialog also uses its own members injector, but it gets the same kind of
      // ViewModelFactory over the same map of providers.
      AdminGlobalSearchDialogFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactory());
      return instance;
    }

    /**
     * Adapts the AppComponent's provideRetrofit() method to the Provider interface so it can feed
     * SingleCheck and the factories. It holds only the AppComponent reference.
     */
    private static final class ProvideRetrofitProvider implements Provider<Retrofit> {
      private final AppComponent appComponent;

      ProvideRetrofitProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Retrofit get() {
        // Throws a NullPointerException if the AppComponent returns null. Because this provider is
        // wrapped in SingleCheck, that check runs only until the first non-null value is cached.
        return Preconditions.checkNotNullFromComponent(appComponent.provideRetrofit());
      }
    }

    /**
     * Same adapter shape as the Retrofit one, for provideAuth(). Its result is cached by the
     * SingleCheck wrapper in initialize.
     */
    private static final class ProvideAuthProvider implements Provider<AdminAuth> {
      private final AppComponent appComponent;

      ProvideAuthProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public AdminAuth get() {
        return Preconditions.checkNotNullFromComponent(appComponent.provideAuth());
      }
    }

    /**
     * Same adapter shape for provideContext(). It is used without a caching wrapper, so every
     * get() reaches the AppComponent.
     */
    private static final class ProvideContextProvider implements Provider<Context> {
      private final AppComponent appComponent;

      ProvideContextProvider(AppComponent appComponent) {
        this.appComponent = appComponent;
      }

      @Override
      public Context get() {
        // The null check runs on every call, since nothing caches this provider's result.
        return Preconditions.checkNotNullFromComponent(appComponent.provideContext());
      }
    }
  }
}
