/*
 * Builds the mobile shop's whole object graph by hand and hands objects out of it. The constructor
 * creates every provider and factory once, in dependency order, from the database module, the
 * preferences module, the Android context and the app scope. The interface methods then fill
 * fields on workers, tasks, fragments, receivers and views, or return ready-built helpers.
 * Long-lived objects such as the database, shared preferences, server clock, request component,
 * session and user preferences sit behind providers kept in fields. Repositories,
 * SharedPrefsWrapper and CoDispatchers are built new at each call. The session provider starts
 * empty and is filled late in the constructor, so factories created before that point reach the
 * session only through that provider.
 */
package talnolor

import android.content.Context
import android.content.SharedPreferences
import de.rendavia.mticket.database.MobileShopRoomDatabase
import de.rendavia.mticket.services.log.LogWorker
import de.rendavia.mticket.services.resources.ResourceWorker
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker
import de.rendavia.mticket.services.sync.tickets.TicketDownloadWorker
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker
import de.rendavia.mticket.services.widget.ProductsWidgetUpdateWorker
import de.rendavia.mticket.ticket.TickeosTicketActivity
import java.io.File
import java.time.ZoneId
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap

/*
 * Dependency graph of the mobile shop: builds the providers once and injects
 * workers, fragments and helpers from them.
 */
public class MobileShopComponent(
    databaseModule: DatabaseModule,
    preferencesModule: PreferencesModule,
    context: Context,
    scope: AppScope,
) : MobileShopInjector {
    /**
     * The scope passed to the constructor. It is handed as-is to AccountSessionHandler,
     * MailResubmitReceiver, TConnectManager and StorageManager, and wrapped in scopeProvider for
     * the factories built in the constructor.
     */
    @JvmField val scope: AppScope
    /**
     * The raw Context is used where a method builds objects directly: filesDir lookups, ticket
     * rendering, resource downloaders, the SDK API client and MobileShopDataAccess. The
     * constructor's factories take contextProvider instead.
     */
    @JvmField val context: Context
    @JvmField val contextProvider: InstanceProvider<Context>
    /**
     * The one database provider for the component. Every DAO obtained in the create and inject
     * methods comes from databaseProvider.get(), and each DAO factory in the constructor receives
     * this same provider together with databaseModule.
     */
    @JvmField val databaseProvider: ValueProvider<MobileShopRoomDatabase>
    /**
     * Raw SharedPreferences behind a provider. sharedPrefs() wraps it on each call, while
     * PreferencesHolder and sharedPreferences() receive the unwrapped object.
     */
    @JvmField val sharedPreferencesProvider: ValueProvider<SharedPreferences>
    @JvmField val sharedPrefsWrapperFactory: SharedPrefsWrapperFactory
    /**
     * Passed to the request component, the server clock, the session and the subscription use
     * cases. ticketRenderingComponent does not use it and calls
     * TimeProviderFactory.provideTimeProvider directly.
     */
    @JvmField val timeProviderFactory: TimeProviderFactory
    /**
     * Typed as Any, so every reader casts get() to MobileShopSession. If the delegate supplies any
     * other type, the cast throws ClassCastException at that reader. The delegate is set once in
     * the constructor, after many factories have already been given this provider.
     */
    @JvmField val mobileShopSessionProvider: DelegateProvider<Any>
    /**
     * Shared by all request handlers built in this class. Each handler reads requestExecutor from
     * the component, and the favorites, customer account and config handlers also read
     * requestSettings.
     */
    @JvmField val componentProvider: ValueProvider<RequestComponent>
    @JvmField val sessionRequestHandlerFactory: SessionRequestHandlerFactory
    @JvmField val storageDaoFactory: StorageDaoFactory
    @JvmField val storageRequestHandlerFactory: StorageRequestHandlerFactory
    /**
     * Typed as ServerClockImpl but handed out as ServerClock through serverClock(), the
     * repositories and the workers. The validity checkers, account repositories, view models and
     * sync code all read this one provider.
     */
    @JvmField val serverClockProvider: ValueProvider<ServerClockImpl>
    @JvmField val storageRepositoryFactory: StorageRepositoryFactory
    @JvmField val ticketRepositoryFactory: TicketRepositoryFactory
    @JvmField val ticketListRepositoryFactory: TicketListRepositoryFactory
    @JvmField val orderRepositoryFactory: OrderRepositoryFactory
    @JvmField val syncStateRepositoryFactory: SyncStateRepositoryFactory
    @JvmField val widgetRepositoryFactory: WidgetRepositoryFactory
    /**
     * User preferences come from the context and the shared-prefs wrapper factory. The reset
     * handler, account, profile and password-reset view models, and several fragments read them
     * through this provider.
     */
    @JvmField val userPreferencesProvider: ValueProvider<UserPreferences>
    @JvmField val dataResetHandlerFactory: DataResetHandlerFactory
    @JvmField val storageCleanerFactory: StorageCleanerFactory
    @JvmField val scopeProvider: InstanceProvider<AppScope>
    @JvmField val sessionPreferencesFactory: SessionPreferencesFactory
    /**
     * Looked up only by ticketRenderingComponent, where it is the handler registered for
     * TicketType.Secured.
     */
    @JvmField val securedTicketHandlerProvider: ValueProvider<SecuredTicketHandler>
    @JvmField val imageLoaderProvider: ValueProvider<ImageLoader>
    @JvmField val contextPluginFactory: ContextPluginFactory
    /**
     * Registry built from a two-entry plugin set; pluginRegistry() returns its get() result.
     */
    @JvmField val pluginRegistryProvider: ValueProvider<PluginRegistry>
    @JvmField val fileCacheFactory: FileCacheFactory
    @JvmField val subscriptionUseCasesProvider: ValueProvider<SubscriptionUseCasesImpl>
    @JvmField val ticketUpdaterProvider: ValueProvider<TicketUpdater>
    @JvmField val cartRepositoryFactory: CartRepositoryFactory
    @JvmField val purchaseRequestHandlerFactory: PurchaseRequestHandlerFactory
    @JvmField val purchaseViewModelFactory: PurchaseViewModelFactory
    @JvmField val accountRepositoryFactory: AccountRepositoryFactory
    @JvmField val manifestParserProvider: ValueProvider<ManifestParser>
    @JvmField val priceFormatterFactory: PriceFormatterFactory
    @JvmField val orderListViewModelFactory: OrderListViewModelFactory
    @JvmField val productRepositoryFactory: ProductRepositoryFactory
    @JvmField val productPriceCalculatorFactory: ProductPriceCalculatorFactory
    @JvmField val productListViewModelFactory: ProductListViewModelFactory
    @JvmField val registrationViewModelFactory: RegistrationViewModelFactory
    @JvmField val productOverviewViewModelFactory: ProductOverviewViewModelFactory
    @JvmField val resourcesFactory: ResourcesFactory
    @JvmField val productDetailViewModelFactory: ProductDetailViewModelFactory
    @JvmField val messageViewModelFactory: MessageViewModelFactory
    @JvmField val sessionViewModelFactory: SessionViewModelFactory
    @JvmField val cartViewModelFactory: CartViewModelFactory
    @JvmField val credentialRepositoryFactory: CredentialRepositoryFactory
    @JvmField val loginViewModelFactory: LoginViewModelFactory
    @JvmField val favoritesRepositoryFactory: FavoritesRepositoryFactory
    @JvmField val favoritesViewModelFactory: FavoritesViewModelFactory
    @JvmField val accountRequestFactory: AccountRequestFactory
    @JvmField val accountViewModelFactory: AccountViewModelFactory
    @JvmField val notificationViewModelFactory: NotificationViewModelFactory
    @JvmField val tConnectRequestHandlerFactory: TConnectRequestHandlerFactory
    @JvmField val tConnectViewModelFactory: TConnectViewModelFactory
    @JvmField val fileViewModelFactory: FileViewModelFactory
    @JvmField val fileListViewModelFactory: FileListViewModelFactory
    @JvmField val passwordRulesFactory: PasswordRulesFactory
    @JvmField val profileViewModelFactory: ProfileViewModelFactory
    @JvmField val passwordResetViewModelFactory: PasswordResetViewModelFactory
    @JvmField val customerDataRequestHandlerFactory: CustomerDataRequestHandlerFactory
    @JvmField val customerDataViewModelFactory: CustomerDataViewModelFactory
    /**
     * Maps each of the nineteen view-model classes registered in the constructor to its factory.
     * Both ViewModelFactoryCreator and the default view-model factory are built from this one map
     * provider.
     */
    @JvmField val viewModelMapProvider: ClassMapProvider<Any>
    /**
     * The star-typed InstanceProvider fields are read through .instance and cast at each injection
     * site. A held object of the wrong type is therefore noticed only as a ClassCastException at
     * the point of injection, not at construction.
     */
    @JvmField val productSearchViewModelCreatorProvider: InstanceProvider<*>
    @JvmField val paymentOptionsFactory: PaymentOptionsFactory
    @JvmField val paymentMethodListFactory: PaymentMethodListFactory
    @JvmField val passwordValidatorFactory: PasswordValidatorFactory
    @JvmField val pushRegistrationProvider: ValueProvider<PushRegistration>
    @JvmField val shopViewModelCreatorProvider: InstanceProvider<*>
    @JvmField val tConnectLoginViewModelCreatorProvider: InstanceProvider<*>
    @JvmField val viewModelFactoryCreatorProvider: InstanceProvider<*>
    @JvmField val productViewModelCreatorProvider: InstanceProvider<*>
    /**
     * Built only from viewModelMapProvider, without the creator map. Fragments that need
     * ProductSearchViewModel, ShopViewModel or TConnectLoginViewModel also receive
     * viewModelFactory from viewModelFactoryCreatorProvider.
     */
    @JvmField val defaultViewModelFactoryProvider: ValueProvider<DefaultViewModelFactory>
    @JvmField val ticketDetailViewModelFactoryProvider: InstanceProvider<*>
    /**
     * Its ConfigRepository comes from ConfigSourceFactory in the constructor. That is a different
     * construction from createConfigRepository, which ConfigRefreshTask and ManifestSyncWorker
     * use.
     */
    @JvmField val configHandlerProvider: InstanceProvider<*>
    @JvmField val connectionMonitorProvider: InstanceProvider<*>

    init {
        this.scope = scope
        this.context = context
        // The Context is wrapped once here; every factory below that needs a Context takes this
        // provider rather than the raw value.
        contextProvider = InstanceProvider.of(context)
        // The database and shared preferences are built through their modules and wrapped with
        // Providers.cached. This one wrapped provider is what each DAO factory and
        // SharedPrefsWrapperFactory below receives.
        databaseProvider = Providers.cached(DatabaseFactory(databaseModule, contextProvider))
        sharedPreferencesProvider = Providers.cached(SharedPreferencesFactory(preferencesModule, contextProvider))
        sharedPrefsWrapperFactory = SharedPrefsWrapperFactory(sharedPreferencesProvider)
        timeProviderFactory = TimeProviderFactory(contextProvider)
        // Created with no delegate because of a cycle. The session needs
        // sessionRequestHandlerFactory, which needs componentProvider, which reaches the session
        // through lazySessionFactory. Handing out this empty provider first lets those links be
        // built, and the delegate is filled once MobileShopSessionFactory exists.
        mobileShopSessionProvider = DelegateProvider<Any>()
        val lazySessionFactory = LazySessionFactory(mobileShopSessionProvider)
        // The request component needs the context, the time provider and the session. It gets the
        // session lazily through lazySessionFactory, so building it here does not read the
        // still-empty session provider.
        componentProvider = Providers.cached(RequestComponentFactory(contextProvider, timeProviderFactory, lazySessionFactory))
        sessionRequestHandlerFactory = SessionRequestHandlerFactory(componentProvider)
        storageDaoFactory = StorageDaoFactory(databaseModule, databaseProvider)
        storageRequestHandlerFactory = StorageRequestHandlerFactory(componentProvider)
        serverClockProvider = Providers.cached(ServerClockFactory(timeProviderFactory))
        storageRepositoryFactory = StorageRepositoryFactory(mobileShopSessionProvider, storageDaoFactory,
                                                            storageRequestHandlerFactory, serverClockProvider,
                                                            sharedPrefsWrapperFactory)
        // Ticket DAO and validity checker factories feed the ticket repository factory. The
        // checker is given serverClockProvider, so validity is judged against the server clock.
        val ticketDaoFactory = TicketDaoFactory(databaseModule, databaseProvider)
        val ticketValidityCheckerFactory = TicketValidityCheckerFactory(serverClockProvider)
        ticketRepositoryFactory = TicketRepositoryFactory(ticketDaoFactory, ticketValidityCheckerFactory)
        val ticketListDaoFactory = TicketListDaoFactory(databaseModule, databaseProvider)
        ticketListRepositoryFactory = TicketListRepositoryFactory(ticketListDaoFactory, ticketRepositoryFactory)
        val orderDaoFactory = OrderDaoFactory(databaseModule, databaseProvider)
        orderRepositoryFactory = OrderRepositoryFactory(orderDaoFactory)
        val syncStateDaoFactory = SyncStateDaoFactory(databaseModule, databaseProvider)
        syncStateRepositoryFactory = SyncStateRepositoryFactory(syncStateDaoFactory)
        val widgetDaoFactory = WidgetDaoFactory(databaseModule, databaseProvider)
        widgetRepositoryFactory = WidgetRepositoryFactory(widgetDaoFactory)
        userPreferencesProvider = Providers.cached(UserPreferencesFactory(contextProvider, sharedPrefsWrapperFactory))
        // Collects the storage, ticket, ticket list, order, sync state and widget repository
        // factories plus user preferences. It must exist before the session factory, which takes
        // it as an argument along with storageCleanerFactory.
        dataResetHandlerFactory = DataResetHandlerFactory(contextProvider, storageRepositoryFactory, ticketRepositoryFactory,
                                                          ticketListRepositoryFactory, orderRepositoryFactory,
                                                          syncStateRepositoryFactory, widgetRepositoryFactory,
                                                          userPreferencesProvider)
        storageCleanerFactory = StorageCleanerFactory(storageRepositoryFactory)
        scopeProvider = InstanceProvider.of(scope)
        sessionPreferencesFactory = SessionPreferencesFactory(sharedPrefsWrapperFactory)
        // The session's inputs include the session request handler, the data reset handler and the
        // storage cleaner. All of these were built above from providers that themselves hold
        // mobileShopSessionProvider, which is why the session can only be attached at the end of
        // this block.
        val sessionProvider = Providers.cached(MobileShopSessionFactory(contextProvider, sharedPrefsWrapperFactory,
                                                                        sessionRequestHandlerFactory, dataResetHandlerFactory,
                                                                        storageCleanerFactory, timeProviderFactory,
                                                                        scopeProvider, sessionPreferencesFactory))
        // the session provider may only be set once
        if (mobileShopSessionProvider.delegate != null) {
            // mobileShopSessionProvider was created a few lines earlier in this constructor, so
            // the delegate is still null here unless something built in between assigned it.
            throw IllegalStateException()
        }
        // From here on, get() on mobileShopSessionProvider goes to the cached session factory.
        // Every earlier factory holding mobileShopSessionProvider reaches the session through this
        // one assignment.
        mobileShopSessionProvider.delegate = sessionProvider
        // Assembled by hand instead of through Providers.cached. It is a CachingProvider whose
        // instance starts as the UNINITIALIZED marker and whose delegate is the shared
        // SecuredTicketHandlerFactory instance.
        val securedTicketHandlerFactory = SecuredTicketHandlerFactory.InstanceHolder.INSTANCE
        val uninitialized: Any = CachingProvider.UNINITIALIZED
        val securedTicketHandler = CachingProvider<SecuredTicketHandler>()
        securedTicketHandler.instance = uninitialized
        securedTicketHandler.delegate = securedTicketHandlerFactory
        securedTicketHandlerProvider = securedTicketHandler
        imageLoaderProvider = Providers.cached(ImageLoaderFactory(contextProvider))
        contextPluginFactory = ContextPluginFactory(contextProvider)
        val setSize = SetProvider.SIZE
        // The plugin set has exactly two individual providers, the context plugin factory and the
        // DefaultPluginFactory singleton, and no collection providers. That is why the list
        // capacity is 2 and the second SetProvider argument is an empty list.
        val providers: MutableList<Any> = ArrayList(2)
        val collectionProviders: List<Any> = Collections.emptyList()
        providers.add(contextPluginFactory)
        providers.add(DefaultPluginFactory.InstanceHolder.INSTANCE)
        val pluginSetProvider = SetProvider<Any>(providers, collectionProviders)
        val pluginRegistryFactory = PluginRegistryFactory(pluginSetProvider)
        // Uses the same hand-built CachingProvider pattern as the secured ticket handler, with
        // pluginRegistryFactory over the two-plugin set as its delegate.
        val pluginRegistry = CachingProvider<PluginRegistry>()
        pluginRegistry.instance = uninitialized
        pluginRegistry.delegate = pluginRegistryFactory
        pluginRegistryProvider = pluginRegistry
        val subscriptionRequestHandlerFactory = SubscriptionRequestHandlerFactory(componentProvider)
        val cacheDaoFactory = CacheDaoFactory(databaseModule, databaseProvider)
        // Cache DAOs reach FileCacheFactory through a DaoFactory wrapper. The same
        // FileCacheFactory serves the subscription cache and the login view model.
        val cacheFactory = DaoFactory(cacheDaoFactory)
        fileCacheFactory = FileCacheFactory(contextProvider, cacheFactory)
        val subscriptionCacheFactory = SubscriptionCacheFactory(fileCacheFactory)
        // Subscription use cases take the session through the provider, along with scope, time, a
        // subscription request handler and a file-backed subscription cache.
        subscriptionUseCasesProvider = Providers.cached(SubscriptionUseCasesFactory(scopeProvider, subscriptionRequestHandlerFactory,
                                                                                    subscriptionCacheFactory, timeProviderFactory,
                                                                                    mobileShopSessionProvider))
        val logDaoFactory = LogDaoFactory(databaseModule, databaseProvider)
        val logRepositoryFactory = LogRepositoryFactory(logDaoFactory)
        // One cached ticket updater is shared by the purchase view model, the purchase flow,
        // TicketDownloadWorker, TicketSyncWorker and ticketUpdater(). It writes through ticket,
        // ticket list and log repository factories.
        ticketUpdaterProvider = Providers.cached(TicketUpdaterFactory(contextProvider, ticketListRepositoryFactory,
                                                                      ticketRepositoryFactory, logRepositoryFactory, scopeProvider))
        val cartDaoFactory = CartDaoFactory(databaseModule, databaseProvider)
        cartRepositoryFactory = CartRepositoryFactory(cartDaoFactory)
        purchaseRequestHandlerFactory = PurchaseRequestHandlerFactory(componentProvider)
        // The purchase view model needs the cart, the purchase request handler, the server clock,
        // the ticket updater, orders and the session. The purchase flow below repeats most of
        // these inputs, swapping the cart for the context.
        purchaseViewModelFactory = PurchaseViewModelFactory(cartRepositoryFactory, purchaseRequestHandlerFactory,
                                                            serverClockProvider, ticketUpdaterProvider,
                                                            orderRepositoryFactory, mobileShopSessionProvider)
        val accountDaoFactory = AccountDaoFactory(databaseModule, databaseProvider)
        accountRepositoryFactory = AccountRepositoryFactory(accountDaoFactory, serverClockProvider)
        // The manifest parser comes from a singleton factory and is cached. The catalog loader and
        // ManifestSyncWorker both read this provider.
        manifestParserProvider = Providers.cached(ManifestParserFactory.InstanceHolder.INSTANCE)
        val localeProviderFactory = LocaleProviderFactory(contextProvider)
        // The catalog loader takes the shared-prefs wrapper factory and the raw SharedPreferences
        // provider side by side, plus the manifest parser and a locale provider. The order list,
        // product list and price calculator factories all depend on it.
        val catalogLoaderFactory = CatalogLoaderFactory(sharedPrefsWrapperFactory, manifestParserProvider,
                                                        sharedPreferencesProvider, localeProviderFactory)
        priceFormatterFactory = PriceFormatterFactory(contextProvider)
        orderListViewModelFactory = OrderListViewModelFactory(orderRepositoryFactory, accountRepositoryFactory,
                                                              catalogLoaderFactory, priceFormatterFactory)
        // This DaoFactory takes the module and database provider, unlike the cache wrapper above,
        // and supplies product DAOs to ProductRepositoryFactory.
        val productDaoFactory = DaoFactory(databaseModule, databaseProvider)
        productRepositoryFactory = ProductRepositoryFactory(productDaoFactory, accountRepositoryFactory)
        productPriceCalculatorFactory = ProductPriceCalculatorFactory(catalogLoaderFactory, accountRepositoryFactory,
                                                                      serverClockProvider)
        // The product list view model has the widest inputs of the view models here. It combines
        // catalog, account, widget, sync state, ticket, product, price, order, formatting, clock
        // and session sources.
        productListViewModelFactory = ProductListViewModelFactory(catalogLoaderFactory, accountRepositoryFactory,
                                                                  widgetRepositoryFactory, syncStateRepositoryFactory,
                                                                  ticketRepositoryFactory, productRepositoryFactory,
                                                                  productPriceCalculatorFactory, orderRepositoryFactory,
                                                                  priceFormatterFactory, serverClockProvider,
                                                                  mobileShopSessionProvider)
        val registrationRequestHandlerFactory = RegistrationRequestHandlerFactory(componentProvider)
        registrationViewModelFactory = RegistrationViewModelFactory(mobileShopSessionProvider, registrationRequestHandlerFactory)
        productOverviewViewModelFactory = ProductOverviewViewModelFactory(productRepositoryFactory, accountRepositoryFactory)
        resourcesFactory = ResourcesFactory(contextProvider)
        productDetailViewModelFactory = ProductDetailViewModelFactory(productRepositoryFactory, accountRepositoryFactory,
                                                                      resourcesFactory)
        val messageDaoFactory = MessageDaoFactory(databaseModule, databaseProvider)
        val messageRepositoryFactory = MessageRepositoryFactory(messageDaoFactory)
        messageViewModelFactory = MessageViewModelFactory(messageRepositoryFactory)
        sessionViewModelFactory = SessionViewModelFactory(mobileShopSessionProvider)
        cartViewModelFactory = CartViewModelFactory(cartRepositoryFactory)
        val credentialDaoFactory = CredentialDaoFactory(databaseModule, databaseProvider)
        credentialRepositoryFactory = CredentialRepositoryFactory(credentialDaoFactory)
        val loginRequestHandlerFactory = LoginRequestHandlerFactory(componentProvider)
        // Login combines stored credentials, the file cache, the login request handler, shared
        // preferences and the session.
        loginViewModelFactory = LoginViewModelFactory(credentialRepositoryFactory, fileCacheFactory,
                                                      loginRequestHandlerFactory, sharedPrefsWrapperFactory,
                                                      mobileShopSessionProvider)
        val favoritesDaoFactory = FavoritesDaoFactory(databaseModule, databaseProvider)
        favoritesRepositoryFactory = FavoritesRepositoryFactory(favoritesDaoFactory)
        favoritesViewModelFactory = FavoritesViewModelFactory(favoritesRepositoryFactory, serverClockProvider)
        accountRequestFactory = AccountRequestFactory(componentProvider)
        accountViewModelFactory = AccountViewModelFactory(accountRepositoryFactory, accountRequestFactory,
                                                          userPreferencesProvider, mobileShopSessionProvider)
        val notificationDaoFactory = NotificationDaoFactory(databaseModule, databaseProvider)
        val notificationRepositoryFactory = NotificationRepositoryFactory(notificationDaoFactory)
        val notificationRequestHandlerFactory = NotificationRequestHandlerFactory(componentProvider)
        notificationViewModelFactory = NotificationViewModelFactory(notificationRepositoryFactory, notificationRequestHandlerFactory)
        tConnectRequestHandlerFactory = TConnectRequestHandlerFactory(componentProvider)
        tConnectViewModelFactory = TConnectViewModelFactory(tConnectRequestHandlerFactory)
        val filesDirFactory = FilesDirFactory(contextProvider)
        val fileDaoFactory = FileDaoFactory(databaseModule, databaseProvider)
        // File repositories need the files directory, the file DAO and product repositories.
        // FileCleanupTask and LegacyDataImporter build the same three inputs inline from
        // context.filesDir.
        val fileRepositoryFactory = FileRepositoryFactory(filesDirFactory, fileDaoFactory, productRepositoryFactory)
        fileViewModelFactory = FileViewModelFactory(fileRepositoryFactory)
        fileListViewModelFactory = FileListViewModelFactory(fileRepositoryFactory)
        passwordRulesFactory = PasswordRulesFactory(contextProvider)
        profileViewModelFactory = ProfileViewModelFactory(accountRequestFactory, mobileShopSessionProvider,
                                                          userPreferencesProvider, passwordRulesFactory,
                                                          accountRepositoryFactory)
        val passwordResetRequestHandlerFactory = PasswordResetRequestHandlerFactory(componentProvider)
        passwordResetViewModelFactory = PasswordResetViewModelFactory(passwordResetRequestHandlerFactory, userPreferencesProvider,
                                                                      accountRequestFactory, mobileShopSessionProvider)
        customerDataRequestHandlerFactory = CustomerDataRequestHandlerFactory(componentProvider)
        customerDataViewModelFactory = CustomerDataViewModelFactory(customerDataRequestHandlerFactory)
        // Registers one factory per view-model class, nineteen in all. The creator-based factory
        // and the default factory further down are both given the provider built from this map.
        val viewModelMapBuilder = ClassMapProvider.Builder<Any>()
        viewModelMapBuilder.put(PurchaseViewModel::class.java, purchaseViewModelFactory)
        viewModelMapBuilder.put(OrderListViewModel::class.java, orderListViewModelFactory)
        viewModelMapBuilder.put(ProductListViewModel::class.java, productListViewModelFactory)
        viewModelMapBuilder.put(RegistrationViewModel::class.java, registrationViewModelFactory)
        viewModelMapBuilder.put(ProductOverviewViewModel::class.java, productOverviewViewModelFactory)
        viewModelMapBuilder.put(ProductDetailViewModel::class.java, productDetailViewModelFactory)
        viewModelMapBuilder.put(MessageViewModel::class.java, messageViewModelFactory)
        viewModelMapBuilder.put(SessionViewModel::class.java, sessionViewModelFactory)
        viewModelMapBuilder.put(CartViewModel::class.java, cartViewModelFactory)
        viewModelMapBuilder.put(LoginViewModel::class.java, loginViewModelFactory)
        viewModelMapBuilder.put(FavoritesViewModel::class.java, favoritesViewModelFactory)
        viewModelMapBuilder.put(AccountViewModel::class.java, accountViewModelFactory)
        viewModelMapBuilder.put(NotificationViewModel::class.java, notificationViewModelFactory)
        viewModelMapBuilder.put(TConnectViewModel::class.java, tConnectViewModelFactory)
        viewModelMapBuilder.put(FileViewModel::class.java, fileViewModelFactory)
        viewModelMapBuilder.put(FileListViewModel::class.java, fileListViewModelFactory)
        viewModelMapBuilder.put(ProfileViewModel::class.java, profileViewModelFactory)
        viewModelMapBuilder.put(PasswordResetViewModel::class.java, passwordResetViewModelFactory)
        viewModelMapBuilder.put(CustomerDataViewModel::class.java, customerDataViewModelFactory)
        viewModelMapProvider = ClassMapProvider(viewModelMapBuilder.map)
        val productSearchViewModelCreator = ProductSearchViewModelCreator(productPriceCalculatorFactory, resourcesFactory)
        // Each creator object is built once here and wrapped in a factory held by an
        // InstanceProvider. Injection methods later read that held object through .instance.
        productSearchViewModelCreatorProvider = InstanceProvider.of(ProductSearchViewModelCreatorFactory(productSearchViewModelCreator))
        paymentOptionsFactory = PaymentOptionsFactory(accountRepositoryFactory, resourcesFactory)
        val paymentDaoFactory = PaymentDaoFactory(databaseModule, databaseProvider)
        val paymentRepositoryFactory = PaymentRepositoryFactory(paymentDaoFactory)
        paymentMethodListFactory = PaymentMethodListFactory(accountRepositoryFactory, paymentRepositoryFactory,
                                                            serverClockProvider, resourcesFactory)
        passwordValidatorFactory = PasswordValidatorFactory(passwordRulesFactory)
        pushRegistrationProvider = Providers.cached(PushRegistrationFactory(contextProvider, mobileShopSessionProvider,
                                                                            sessionPreferencesFactory))
        // Push settings depend on the cached push registration, which itself reads the session and
        // session preferences. They are passed only into ShopViewModelCreator.
        val pushSettingsFactory = PushSettingsFactory(sharedPrefsWrapperFactory, mobileShopSessionProvider,
                                                      pushRegistrationProvider)
        val purchaseFlowFactory = PurchaseFlowFactory(contextProvider, mobileShopSessionProvider,
                                                      purchaseRequestHandlerFactory, serverClockProvider,
                                                      ticketUpdaterProvider, orderRepositoryFactory)
        val shopViewModelCreator = ShopViewModelCreator(orderRepositoryFactory, accountRepositoryFactory,
                                                        widgetRepositoryFactory, productRepositoryFactory,
                                                        credentialRepositoryFactory, paymentOptionsFactory,
                                                        paymentMethodListFactory, userPreferencesProvider,
                                                        accountRequestFactory, mobileShopSessionProvider,
                                                        sharedPrefsWrapperFactory, passwordValidatorFactory,
                                                        pushSettingsFactory, purchaseFlowFactory)
        shopViewModelCreatorProvider = InstanceProvider.of(ShopViewModelCreatorFactory(shopViewModelCreator))
        val tConnectLoginViewModelCreator = TConnectLoginViewModelCreator(credentialRepositoryFactory, mobileShopSessionProvider,
                                                                          tConnectRequestHandlerFactory,
                                                                          customerDataRequestHandlerFactory)
        tConnectLoginViewModelCreatorProvider = InstanceProvider.of(TConnectLoginViewModelCreatorFactory(tConnectLoginViewModelCreator))
        val emptyMapProvider = MapProvider.EMPTY
        // The map is sized for the three creator entries below: 3 / 0.75 + 1 = 5. HashMap rounds
        // that up to a table of 8 with a threshold of 6, so the three puts never trigger a resize.
        val creatorMap = LinkedHashMap<Class<*>, InstanceProvider<*>>((3 / 0.75f + 1.0f).toInt())
        val productSearchProvider = productSearchViewModelCreatorProvider
        Checks.checkNotNull(productSearchProvider, "provider")
        // Keys are the view-model classes that take a creator instead of a plain factory:
        // ProductSearchViewModel, ShopViewModel and TConnectLoginViewModel. Each provider is
        // passed through Checks.checkNotNull before it is stored.
        creatorMap.put(ProductSearchViewModel::class.java, productSearchProvider)
        val shopProvider = shopViewModelCreatorProvider
        Checks.checkNotNull(shopProvider, "provider")
        creatorMap.put(ShopViewModel::class.java, shopProvider)
        val tConnectLoginProvider = tConnectLoginViewModelCreatorProvider
        Checks.checkNotNull(tConnectLoginProvider, "provider")
        creatorMap.put(TConnectLoginViewModel::class.java, tConnectLoginProvider)
        val creatorMapProvider = MapProvider(creatorMap)
        // Combines the plain class-to-factory map with the creator map. Fragments receive this
        // single object through viewModelFactoryCreatorProvider.instance.
        val viewModelFactoryCreator = ViewModelFactoryCreator(viewModelMapProvider, creatorMapProvider)
        viewModelFactoryCreatorProvider = InstanceProvider.of(ViewModelFactoryCreatorFactory(viewModelFactoryCreator))
        val productLoaderFactory = ProductLoaderFactory(contextProvider, productRepositoryFactory)
        val productViewModelCreator = ProductViewModelCreator(productLoaderFactory)
        productViewModelCreatorProvider = InstanceProvider.of(ProductViewModelCreatorFactory(productViewModelCreator))
        defaultViewModelFactoryProvider = Providers.cached(DefaultViewModelFactoryProvider(viewModelMapProvider))
        // Ticket detail view models need the sync state, credentials, tickets, price formatting,
        // the server clock and the session. TicketDetailFragment and TicketDetailDialog both get
        // the same factory instance.
        val ticketDetailViewModelDelegate = TicketDetailViewModelDelegate(syncStateRepositoryFactory, credentialRepositoryFactory,
                                                                          ticketRepositoryFactory, priceFormatterFactory,
                                                                          serverClockProvider, mobileShopSessionProvider)
        ticketDetailViewModelFactoryProvider = InstanceProvider.of(TicketDetailViewModelFactoryImpl(ticketDetailViewModelDelegate))
        // This ConfigRepository is built once from ConfigSourceFactory and held inside
        // ConfigHandlerFactory, so ConfigReceiver's handler always sees this instance.
        val configSourceFactory = ConfigSourceFactory(syncStateRepositoryFactory, ticketRepositoryFactory, serverClockProvider)
        val configRepository = ConfigRepository(configSourceFactory)
        configHandlerProvider = InstanceProvider.of(ConfigHandlerFactory(configRepository))
        // The connection monitor factory takes no dependencies; ConnectionStatusView reads its
        // held instance.
        connectionMonitorProvider = InstanceProvider.of(ConnectionMonitorFactory())
    }

    @Override
    public override fun inject(task: TicketCleanupTask) {
        // Each cleanup run gets a fresh ticket repository backed by the shared database and server
        // clock.
        task.ticketRepository = createTicketRepository()
        task.coDispatchers = CoDispatchers()
    }

    /**
     * Each call builds a new list repository that wraps its own new TicketRepository. Two calls
     * share only the database and server clock underneath.
     */
    public fun createTicketListRepository(): TicketListRepository {
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val ticketListDao: TicketListDao = database.ticketListDao()
        Checks.checkNotNullFromProvides(ticketListDao)
        val ticketRepository: TicketRepository = createTicketRepository()
        return TicketListRepository(ticketListDao, ticketRepository)
    }

    @Override
    public override fun inject(task: PaymentSyncTask) {
        task.coDispatchers = CoDispatchers()
        val accountRepository: AccountRepository = createAccountRepository()
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val paymentDao: PaymentDao = database.paymentDao()
        Checks.checkNotNullFromProvides(paymentDao)
        val paymentRepository = PaymentRepository(paymentDao)
        val serverClock: ServerClock = serverClockProvider.get()
        // The API client comes from the MobileShopSdk singleton for this context, not from
        // componentProvider as the request handlers elsewhere in this class do. AccountCheckTask
        // obtains its client the same way.
        val apiClient: ApiClient = MobileShopSdk.getInstance().apiClient(context)
        task.paymentSynchronizer = PaymentSynchronizer(accountRepository, paymentRepository, serverClock, apiClient)
    }

    /**
     * Builds several independent repositories. The FileRepository gets its own ProductRepository,
     * separate from importer.productRepository, and importer.ticketListRepository holds a
     * TicketRepository separate from importer.ticketRepository.
     */
    @Override
    public override fun inject(importer: LegacyDataImporter) {
        importer.coDispatchers = CoDispatchers()
        val sharedPrefs: SharedPrefsWrapper = sharedPrefs()
        importer.legacyPreferencesReader = LegacyPreferencesReader(sharedPrefs)
        // Context.getFilesDir is a Java call, so its result goes through
        // Checks.checkNotNullFromProvides before FileRepository receives it.
        val filesDir: File = context.filesDir
        Checks.checkNotNullFromProvides(filesDir)
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val fileDao: FileDao = database.fileDao()
        Checks.checkNotNullFromProvides(fileDao)
        val productRepository: ProductRepository = createProductRepository()
        importer.fileRepository = FileRepository(filesDir, fileDao, productRepository)
        importer.storageRepository = createStorageRepository()
        importer.productRepository = createProductRepository()
        importer.ticketRepository = createTicketRepository()
        importer.ticketListRepository = createTicketListRepository()
    }

    @Override
    public override fun pluginRegistry(): PluginRegistry = pluginRegistryProvider.get()

    @Override
    public override fun inject(fragment: LoginFragment) {
        // Every fragment that sets viewModelFactory this way receives the same held
        // ViewModelFactory.Creator. The cast throws ClassCastException if that held object is not
        // a Creator.
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
        val coDispatchers = CoDispatchers()
        val storageRepository: StorageRepository = createStorageRepository()
        fragment.mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        fragment.sharedPrefs = sharedPrefs()
        fragment.userPreferences = userPreferencesProvider.get()
    }

    @Override
    public override fun inject(handler: AccountSessionHandler) {
        // The AccountSessionHandler receives the session and a TConnect repository over the shared
        // database. Its customer data handler runs on the shared request component's executor.
        handler.mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val tConnectDao: TConnectDao = database.tConnectDao()
        Checks.checkNotNullFromProvides(tConnectDao)
        handler.tConnectRepository = TConnectRepository(tConnectDao)
        handler.coDispatchers = CoDispatchers()
        handler.scope = scope
        val component: RequestComponent = componentProvider.get()
        val requestExecutor: RequestExecutor = component.requestExecutor
        handler.customerDataHandler = CustomerDataHandler(requestExecutor)
    }

    @Override
    public override fun inject(worker: ProductsWidgetUpdateWorker) {
        // The product repository brings its own account repository. The widget repository is built
        // inline from the widget DAO rather than through widgetRepositoryFactory.
        worker.productRepository = createProductRepository()
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val widgetDao: WidgetDao = database.widgetDao()
        Checks.checkNotNullFromProvides(widgetDao)
        worker.widgetRepository = WidgetRepository(widgetDao)
        worker.sharedPrefs = sharedPrefs()
    }

    @Override
    public override fun serverClock(): ServerClock = serverClockProvider.get()

    @Override
    public override fun inject(view: ConnectionStatusView) {
        // Reads the held ConnectionMonitorFactory object and casts it to ConnectionMonitor.
        view.connectionMonitor = connectionMonitorProvider.instance as ConnectionMonitor
    }

    @Override
    public override fun inject(fragment: PreferencesFragment) {
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
        // PreferencesFragment gets the cached default view-model factory and user preferences;
        // neither is rebuilt per fragment.
        fragment.userPreferences = userPreferencesProvider.get()
    }

    @Override
    public override fun inject(fragment: CustomerDataFragment) {
        fragment.mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
    }

    @Override
    public override fun htaccessRepository(): HtaccessRepository = createHtaccessRepository()

    @Override
    public override fun customerDataManager(): CustomerDataManager {
        val component: RequestComponent = componentProvider.get()
        val requestExecutor: RequestExecutor = component.requestExecutor
        val requestHandler = CustomerDataRequestHandler(requestExecutor)
        val coDispatchers = CoDispatchers()
        val manager = CustomerDataManager()
        manager.customerDataRequestHandler = requestHandler
        return manager
    }

    @Override
    public override fun sharedPrefs(): SharedPrefsWrapper =
            SharedPrefsWrapper(sharedPreferencesProvider.get(), CoDispatchers())

    @Override
    public override fun imageLoader(): ImageLoader = imageLoaderProvider.get()

    @Override
    public override fun inject(fragment: NotificationFragment) {
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
        val mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        fragment.sharedPrefs = sharedPrefs()
    }

    @Override
    public override fun ticketRenderingComponent(): TicketRenderingComponent {
        val timeProvider: TimeProvider = TimeProviderFactory.provideTimeProvider(context)
        val zoneId: ZoneId = ZoneProvider.zoneId()
        val ticketUseCases = TicketUseCases(createTicketListRepository(), createTicketRepository(), context)
        // Collections.singletonMap gives a one-entry, unmodifiable map, so TicketType.Secured is
        // the only type given a handler here.
        val multiplexProvider = MultiplexProvider(Collections.singletonMap(TicketType.Secured::class.java, securedTicketHandlerProvider))
        val imageLoader: ImageLoader = imageLoaderProvider.get()
        TicketRenderingFactory()
        return TicketRenderingComponent(ticketUseCases, context, timeProvider, zoneId, multiplexProvider, imageLoader)
    }

    @Override
    public override fun sharedPreferences(): SharedPreferences = sharedPreferencesProvider.get()

    @Override
    public override fun inject(fragment: ProductDetailFragment) {
        // ProductDetailFragment takes both the creator-based factory and the default factory.
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
    }

    @Override
    public override fun inject(activity: TickeosTicketActivity) {
        // The activity only needs the server clock.
        activity.serverClock = serverClockProvider.get()
    }

    @Override
    public override fun inject(fragment: FileListFragment) {
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
    }

    @Override
    public override fun inject(fragment: ProductListFragment) {
        // defaultViewModelFactory and secondaryViewModelFactory both receive the result of the
        // same cached provider.
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
        fragment.secondaryViewModelFactory = defaultViewModelFactoryProvider.get()
        fragment.mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
    }

    @Override
    public override fun inject(fragment: AccountFragment) {
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
        val mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        fragment.sharedPrefs = sharedPrefs()
    }

    @Override
    public override fun inject(task: AccountRefreshTask) {
        // The refresh task gets a new account repository over the shared server clock.
        task.accountRepository = createAccountRepository()
        task.coDispatchers = CoDispatchers()
    }

    @Override
    public override fun inject(fragment: TicketDetailFragment) {
        // The held TicketDetailViewModelFactoryImpl is cast to TicketDetailViewModelFactory; the
        // fragment also gets the server clock and the session.
        fragment.ticketDetailViewModelFactory = ticketDetailViewModelFactoryProvider.instance as TicketDetailViewModelFactory
        fragment.serverClock = serverClockProvider.get()
        fragment.mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
    }

    @Override
    public override fun inject(fragment: ProductSearchFragment) {
        // viewModelFactory and searchViewModelFactory are both the same held Creator.
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
        fragment.searchViewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
    }

    @Override
    public override fun inject(fragment: SessionFragment) {
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
    }

    @Override
    public override fun inject(interceptor: HtaccessInterceptor) {
        // The interceptor gets its own new htaccess repository and dispatchers.
        interceptor.htaccessRepository = createHtaccessRepository()
        interceptor.coDispatchers = CoDispatchers()
    }

    @Override
    public override fun ticketUpdater(): TicketUpdater = ticketUpdaterProvider.get()

    @Override
    public override fun inject(fragment: TConnectFragment) {
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
    }

    @Override
    public override fun mobileShopDataAccess(): MobileShopDataAccess {
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val cartDao: CartDao = database.cartDao()
        Checks.checkNotNullFromProvides(cartDao)
        val cartRepository = CartRepository(cartDao)
        val favoritesDatabase: MobileShopRoomDatabase = databaseProvider.get()
        val favoritesDao: FavoritesDao = favoritesDatabase.favoritesDao()
        Checks.checkNotNullFromProvides(favoritesDao)
        val favoritesRepository = FavoritesRepository(favoritesDao)
        val productRepository: ProductRepository = createProductRepository()
        val accountRepository: AccountRepository = createAccountRepository()
        val ticketRepository: TicketRepository = createTicketRepository()
        val logRepository: LogRepository = createLogRepository()
        val resourceRepository: ResourceRepository = createResourceRepository()
        val component: RequestComponent = componentProvider.get()
        val mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        val userPreferences: UserPreferences = userPreferencesProvider.get()
        return MobileShopDataAccess(context, cartRepository, favoritesRepository, productRepository, accountRepository,
                                    ticketRepository, logRepository, resourceRepository, component, mobileShopSession,
                                    userPreferences)
    }

    @Override
    public override fun inject(fragment: ProfileFragment) {
        // ProfileFragment receives the creator, the default factory twice (as
        // defaultViewModelFactory and secondaryViewModelFactory), the session, a new shared-prefs
        // wrapper and the user preferences.
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
        fragment.mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        fragment.sharedPrefs = sharedPrefs()
        fragment.secondaryViewModelFactory = defaultViewModelFactoryProvider.get()
        fragment.userPreferences = userPreferencesProvider.get()
    }

    @Override
    public override fun inject(task: TicketListCleanupTask) {
        // Each list cleanup gets a new list repository, which carries its own ticket repository.
        task.ticketListRepository = createTicketListRepository()
        task.coDispatchers = CoDispatchers()
    }

    @Override
    public override fun ticketRendererProvider(): TicketRendererProvider {
        val component: TicketRenderingComponent = ticketRenderingComponent()
        return TicketRendererProvider(TicketRenderer(component.ticketUseCases))
    }

    @Override
    public override fun inject(fragment: PurchaseFragment) {
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
    }

    @Override
    public override fun subscriptionComponent(): SubscriptionComponent {
        // Combines the cached subscription use cases with the cached image loader into a new
        // component.
        val subscriptionUseCases: SubscriptionUseCases = subscriptionUseCasesProvider.get()
        val imageLoader: ImageLoader = imageLoaderProvider.get()
        SubscriptionComponentFactory()
        return SubscriptionComponent(subscriptionUseCases, imageLoader)
    }

    @Override
    public override fun inject(holder: PreferencesHolder) {
        // Receives the raw SharedPreferences, not a SharedPrefsWrapper.
        holder.sharedPreferences = sharedPreferencesProvider.get()
    }

    @Override
    public override fun inject(worker: TicketDownloadWorker) {
        // The download worker gets separate ticket and list repositories, a new download tracker,
        // a download request handler on the shared executor, the server clock and the cached
        // ticket updater.
        worker.coDispatchers = CoDispatchers()
        worker.ticketRepository = createTicketRepository()
        worker.ticketListRepository = createTicketListRepository()
        worker.downloadTracker = de.rendavia.mticket.services.sync.tickets.TicketDownloadTracker()
        val component: RequestComponent = componentProvider.get()
        worker.ticketDownloadRequestHandler = TicketDownloadRequestHandler(component.requestExecutor)
        worker.serverClock = serverClockProvider.get()
        worker.ticketUpdater = ticketUpdaterProvider.get()
        val mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
    }

    @Override
    public override fun inject(task: AccountCheckTask) {
        task.coDispatchers = CoDispatchers()
        val accountRepository: AccountRepository = createAccountRepository()
        val apiClient: ApiClient = MobileShopSdk.getInstance().apiClient(context)
        // The checker pairs a new account repository with the SDK's API client for this context.
        task.accountChecker = AccountChecker(accountRepository, apiClient)
    }

    @Override
    public override fun inject(receiver: ConfigReceiver) {
        // The receiver gets the handler built once in the constructor over the
        // ConfigSourceFactory-based repository.
        receiver.configHandler = configHandlerProvider.instance as ConfigHandler
    }

    @Override
    public override fun inject(task: WidgetCleanupTask) {
        task.coDispatchers = CoDispatchers()
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val widgetDao: WidgetDao = database.widgetDao()
        Checks.checkNotNullFromProvides(widgetDao)
        // The widget repository is built inline from the widget DAO, as in the widget update
        // worker.
        task.widgetRepository = WidgetRepository(widgetDao)
    }

    @Override
    public override fun inject(worker: TicketSyncWorker) {
        // The sync worker gets order, sync state, ticket and list repositories. It also gets a
        // resource downloader built the same way as in the ResourceWorker injection, and ticket
        // sync and ticket download handlers, each from its own componentProvider.get() call.
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val orderDao: OrderDao = database.orderDao()
        Checks.checkNotNullFromProvides(orderDao)
        worker.orderRepository = OrderRepository(orderDao)
        val syncStateDatabase: MobileShopRoomDatabase = databaseProvider.get()
        val syncStateDao: SyncStateDao = syncStateDatabase.syncStateDao()
        Checks.checkNotNullFromProvides(syncStateDao)
        worker.syncStateRepository = SyncStateRepository(syncStateDao)
        worker.ticketRepository = createTicketRepository()
        worker.ticketListRepository = createTicketListRepository()
        val htaccessRepository: HtaccessRepository = createHtaccessRepository()
        val htaccessHeaderProvider = HtaccessHeaderProvider(htaccessRepository)
        val resourceComponent: RequestComponent = componentProvider.get()
        val resourceRequestHandler = ResourceRequestHandler(resourceComponent.requestExecutor)
        val logRepository: LogRepository = createLogRepository()
        worker.resourceDownloader = ResourceDownloader(context, htaccessHeaderProvider, resourceRequestHandler, logRepository)
        val ticketComponent: RequestComponent = componentProvider.get()
        worker.ticketSyncRequestHandler = TicketSyncRequestHandler(ticketComponent.requestExecutor)
        worker.serverClock = serverClockProvider.get()
        worker.mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        val downloadComponent: RequestComponent = componentProvider.get()
        worker.ticketDownloadRequestHandler = TicketDownloadRequestHandler(downloadComponent.requestExecutor)
        worker.ticketUpdater = ticketUpdaterProvider.get()
    }

    @Override
    public override fun inject(fragment: OrderListFragment) {
        // OrderListFragment only needs the cached default view-model factory.
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
    }

    @Override
    public override fun inject(fragment: FileFragment) {
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
        fragment.mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
    }

    @Override
    public override fun inject(task: ConfigRefreshTask) {
        // Uses the DAO-based createConfigRepository, not the ConfigRepository held by
        // configHandlerProvider.
        task.configRepository = createConfigRepository()
        task.coDispatchers = CoDispatchers()
    }

    @Override
    public override fun inject(fragment: MessageFragment) {
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
    }

    @Override
    public override fun inject(fragment: PasswordChangeFragment) {
        val component: RequestComponent = componentProvider.get()
        // The password change handler runs on the shared request executor.
        fragment.passwordChangeRequestHandler = PasswordChangeRequestHandler(component.requestExecutor)
        fragment.mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        fragment.sharedPrefs = sharedPrefs()
    }

    @Override
    public override fun tConnectManager(): TConnectManager {
        val component: RequestComponent = componentProvider.get()
        val requestExecutor: RequestExecutor = component.requestExecutor
        val requestHandler = TConnectRequestHandler(requestExecutor)
        val coDispatchers = CoDispatchers()
        return TConnectManager(requestHandler, coDispatchers, scope)
    }

    @Override
    public override fun inject(fragment: ProductOverviewFragment) {
        // ProductOverviewFragment also receives the held ProductViewModel.Creator, which is built
        // over ProductLoaderFactory.
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
        fragment.productViewModelFactory = productViewModelCreatorProvider.instance as ProductViewModel.Creator
    }

    @Override
    public override fun inject(task: LogCleanupTask) {
        task.logRepository = createLogRepository()
        task.coDispatchers = CoDispatchers()
    }

    @Override
    public override fun sessionPreferences(): SessionPreferences = SessionPreferences(sharedPrefs())

    @Override
    public override fun inject(fragment: BannerFragment) {
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
        fragment.imageLoader = imageLoaderProvider.get()
    }

    @Override
    public override fun inject(worker: ManifestSyncWorker) {
        val manifestComponent: RequestComponent = componentProvider.get()
        worker.manifestRequestHandler = ManifestRequestHandler(manifestComponent.requestExecutor)
        val htaccessRepository: HtaccessRepository = createHtaccessRepository()
        worker.htaccessHeaderProvider = HtaccessHeaderProvider(htaccessRepository)
        worker.htaccessRepository = createHtaccessRepository()
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val tConnectDao: TConnectDao = database.tConnectDao()
        Checks.checkNotNullFromProvides(tConnectDao)
        worker.tConnectRepository = TConnectRepository(tConnectDao)
        worker.configRepository = createConfigRepository()
        val tariffDatabase: MobileShopRoomDatabase = databaseProvider.get()
        val tariffDao: TariffDao = tariffDatabase.tariffDao()
        Checks.checkNotNullFromProvides(tariffDao)
        worker.tariffRepository = TariffRepository(tariffDao)
        val paymentDatabase: MobileShopRoomDatabase = databaseProvider.get()
        val paymentDao: PaymentDao = paymentDatabase.paymentDao()
        Checks.checkNotNullFromProvides(paymentDao)
        worker.paymentRepository = PaymentRepository(paymentDao)
        val favoritesComponent: RequestComponent = componentProvider.get()
        worker.favoritesRequestHandler = FavoritesRequestHandler(favoritesComponent.requestExecutor,
                                                                 favoritesComponent.requestSettings)
        val favoritesDatabase: MobileShopRoomDatabase = databaseProvider.get()
        val favoritesDao: FavoritesDao = favoritesDatabase.favoritesDao()
        Checks.checkNotNullFromProvides(favoritesDao)
        worker.favoritesRepository = FavoritesRepository(favoritesDao)
        worker.storageRepository = createStorageRepository()
        worker.productRepository = createProductRepository()
        worker.coDispatchers = CoDispatchers()
        worker.accountRepository = createAccountRepository()
        worker.serverClock = serverClockProvider.get()
        worker.mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        worker.sharedPrefs = sharedPrefs()
        val accountComponent: RequestComponent = componentProvider.get()
        worker.accountRequestHandler = CustomerAccountRequestHandler(accountComponent.requestExecutor,
                                                                     accountComponent.requestSettings)
        val configComponent: RequestComponent = componentProvider.get()
        worker.configRequestHandler = ConfigRequestHandler(configComponent.requestExecutor,
                                                           configComponent.requestSettings)
        worker.manifestParser = manifestParserProvider.get()
    }

    @Override
    public override fun inject(task: MessageCleanupTask) {
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val messageDao: MessageDao = database.messageDao()
        Checks.checkNotNullFromProvides(messageDao)
        // The message repository is built inline from the message DAO rather than through
        // messageRepositoryFactory.
        task.messageRepository = MessageRepository(messageDao)
        task.coDispatchers = CoDispatchers()
    }

    @Override
    public override fun inject(worker: ResourceWorker) {
        val requestComponent: RequestComponent = componentProvider.get()
        worker.resourceRequestHandler = ResourceRequestHandler(requestComponent.requestExecutor)
        worker.resourceRepository = createResourceRepository()
        val htaccessRepository: HtaccessRepository = createHtaccessRepository()
        val htaccessHeaderProvider = HtaccessHeaderProvider(htaccessRepository)
        val downloadComponent: RequestComponent = componentProvider.get()
        val resourceRequestHandler = ResourceRequestHandler(downloadComponent.requestExecutor)
        val logRepository: LogRepository = createLogRepository()
        worker.resourceDownloader = ResourceDownloader(context, htaccessHeaderProvider, resourceRequestHandler, logRepository)
    }

    @Override
    public override fun inject(task: AccountCleanupTask) {
        task.coDispatchers = CoDispatchers()
        // The cleanup task gets a new account repository over the shared server clock.
        task.accountRepository = createAccountRepository()
    }

    @Override
    public override fun storageManager(): StorageManager = StorageManager(CoDispatchers(), createStorageRepository(), scope)

    @Override
    public override fun inject(task: ResourceCleanupTask) {
        // The cleanup task gets a new resource repository over the shared database.
        task.resourceRepository = createResourceRepository()
        task.coDispatchers = CoDispatchers()
    }

    @Override
    public override fun inject(fragment: ProductShopFragment) {
        // ProductShopFragment receives the creator, the product view-model creator, the session
        // and a shared-prefs wrapper.
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
        fragment.productViewModelFactory = productViewModelCreatorProvider.instance as ProductViewModel.Creator
        fragment.mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        sharedPrefs()
        fragment.sharedPrefs = sharedPrefs()
    }

    @Override
    public override fun inject(fragment: CartFragment) {
        // CartFragment only needs the cached default view-model factory.
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
    }

    @Override
    public override fun inject(fragment: ShopFragment) {
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
    }

    @Override
    public override fun inject(worker: LogWorker) {
        // The log worker gets a new log repository and an upload handler on the shared request
        // executor.
        worker.logRepository = createLogRepository()
        val component: RequestComponent = componentProvider.get()
        worker.logUploadRequestHandler = LogUploadRequestHandler(component.requestExecutor)
        val serverClock: ServerClockImpl = serverClockProvider.get()
    }

    @Override
    public override fun mobileShopSession(): MobileShopSession = mobileShopSessionProvider.get() as MobileShopSession

    public fun createProductRepository(): ProductRepository {
        // Each product repository gets its own AccountRepository from createAccountRepository. A
        // call therefore reads the database twice, once for the product DAO and once for the
        // account DAO, plus the server clock.
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val productDao: ProductDao = database.productDao()
        Checks.checkNotNullFromProvides(productDao)
        val accountRepository: AccountRepository = createAccountRepository()
        return ProductRepository(productDao, accountRepository)
    }

    @Override
    public override fun inject(task: FileCleanupTask) {
        // Builds the same files directory, file DAO and product repository chain used for
        // LegacyDataImporter.
        task.coDispatchers = CoDispatchers()
        val filesDir: File = context.filesDir
        Checks.checkNotNullFromProvides(filesDir)
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val fileDao: FileDao = database.fileDao()
        Checks.checkNotNullFromProvides(fileDao)
        val productRepository: ProductRepository = createProductRepository()
        task.fileRepository = FileRepository(filesDir, fileDao, productRepository)
    }

    public fun createHtaccessRepository(): HtaccessRepository {
        // Every htaccess consumer (interceptor, header providers, workers, htaccessRepository())
        // goes through this method and gets a new instance.
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val htaccessDao: HtaccessDao = database.htaccessDao()
        Checks.checkNotNullFromProvides(htaccessDao)
        return HtaccessRepository(htaccessDao)
    }

    @Override
    public override fun inject(fragment: RegistrationFragment) {
        fragment.defaultViewModelFactory = defaultViewModelFactoryProvider.get()
    }

    public fun createLogRepository(): LogRepository {
        // Called by the workers, cleanup tasks and data access; each call returns a separate
        // repository over the log DAO.
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val logDao: LogDao = database.logDao()
        Checks.checkNotNullFromProvides(logDao)
        return LogRepository(logDao)
    }

    @Override
    public override fun inject(task: ProductCleanupTask) {
        task.productRepository = createProductRepository()
        task.coDispatchers = CoDispatchers()
    }

    public fun createAccountRepository(): AccountRepository {
        // Account repositories read the cached server clock, the same provider given to
        // accountRepositoryFactory in the constructor.
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val accountDao: AccountDao = database.accountDao()
        Checks.checkNotNullFromProvides(accountDao)
        val serverClock: ServerClock = serverClockProvider.get()
        return AccountRepository(accountDao, serverClock)
    }

    @Override
    public override fun inject(fragment: TConnectLoginFragment) {
        fragment.viewModelFactory = viewModelFactoryCreatorProvider.instance as ViewModelFactory.Creator
    }

    public fun createResourceRepository(): ResourceRepository {
        // Each call returns a separate repository over the resource DAO.
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val resourceDao: ResourceDao = database.resourceDao()
        Checks.checkNotNullFromProvides(resourceDao)
        return ResourceRepository(resourceDao)
    }

    @Override
    public override fun userPreferences(): UserPreferences = userPreferencesProvider.get()

    public fun createConfigRepository(): ConfigRepository {
        // A DAO-based ConfigRepository, separate from the ConfigSourceFactory one inside
        // configHandlerProvider.
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val configDao: ConfigDao = database.configDao()
        Checks.checkNotNullFromProvides(configDao)
        return ConfigRepository(configDao)
    }

    @Override
    public override fun inject(receiver: MailResubmitReceiver) {
        // The receiver gets a shared-prefs wrapper, a resubmit request handler on the shared
        // executor, and the component's scope.
        receiver.sharedPrefs = sharedPrefs()
        val component: RequestComponent = componentProvider.get()
        receiver.mailResubmitRequestHandler = MailResubmitRequestHandler(component.requestExecutor)
        receiver.scope = scope
    }

    public fun createStorageRepository(): StorageRepository {
        // Reads the session first, so this must not run before the constructor has set the session
        // delegate. It mirrors storageRepositoryFactory's inputs and also passes fresh
        // CoDispatchers; each call yields a new repository and a new StorageRequestHandler.
        val mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val storageDao: StorageDao = database.storageDao()
        Checks.checkNotNullFromProvides(storageDao)
        val component: RequestComponent = componentProvider.get()
        val requestExecutor: RequestExecutor = component.requestExecutor
        val storageRequestHandler = StorageRequestHandler(requestExecutor)
        val serverClock: ServerClock = serverClockProvider.get()
        val coDispatchers = CoDispatchers()
        val sharedPrefs: SharedPrefsWrapper = sharedPrefs()
        return StorageRepository(mobileShopSession, storageDao, storageRequestHandler, serverClock, coDispatchers, sharedPrefs)
    }

    @Override
    public override fun inject(dialog: TicketDetailDialog) {
        // TicketDetailDialog shares the held ticket detail factory with TicketDetailFragment.
        dialog.ticketDetailViewModelFactory = ticketDetailViewModelFactoryProvider.instance as TicketDetailViewModelFactory
        val mobileShopSession = mobileShopSessionProvider.get() as MobileShopSession
    }

    public fun createTicketRepository(): TicketRepository {
        // Each call builds a new TicketValidityChecker bound to the cached server clock, so all
        // ticket repositories judge validity against the same clock.
        val database: MobileShopRoomDatabase = databaseProvider.get()
        val ticketDao: TicketDao = database.ticketDao()
        Checks.checkNotNullFromProvides(ticketDao)
        val coDispatchers = CoDispatchers()
        val serverClock: ServerClock = serverClockProvider.get()
        val ticketValidityChecker = TicketValidityChecker(serverClock)
        return TicketRepository(ticketDao, coDispatchers, ticketValidityChecker)
    }
}
