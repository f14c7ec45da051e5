package talnolor

import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import de.rendavia.mobility.subscription.ui.SubscriptionScreen
import de.rendavia.mobility.subscription.ui.SubscriptionViewModel
import de.rendavia.mticket.backend.BackendManager
import de.talnolor.app.MainConfig
import java.io.File
import java.util.WeakHashMap

/**
 * The shop's registry: it creates the shop's objects once for the application, sets the fields
 * that each screen declares ([inject]), and keeps the receivers that the shop's dialogs register.
 */
class BroadcastRegistry private constructor(private val appContext: Context) {

    private val serverClock = ServerClock()
    val preferences = SharedPrefsWrapper(EncryptedPreferences.create(appContext))
    val service = MobileService(
        MainConfig(appContext.getSharedPreferences(MainConfig.PREFS_NAME, Context.MODE_PRIVATE)), preferences, serverClock
    )
    private val session = MobileShopSession(service, preferences)
    val cartContextStorage = CartContextStorage()

    init {
        AppSettings.init(appContext)
        AppInfoHolder.init(appContext)
        BackendManager.init(appContext)
        if (BackendManager.backends == null) {
            BackendManager.loadBackends(appContext)
        }
    }

    fun serverClock(): ServerClock = serverClock

    fun session(): MobileShopSession = session

    fun payments(): Payments = Payments(preferences)

    /** The shop's data from the manifest stored by the last manifest sync. */
    fun shopData(): ShopData {
        val manifest = File(appContext.filesDir, MANIFEST_FILE)
        return if (manifest.exists()) JsonMapper.gson.fromJson(manifest.readText(), ShopData::class.java) else ShopData()
    }

    // Subscription management: its screens share one view model over the customer's subscriptions.
    private val subscriptions by lazy { GetSubscriptionsUseCase(service) }

    fun inject(fragment: SubscriptionScreen) {
        fragment.viewModelFactory = viewModelFactory {
            initializer { SubscriptionViewModel(subscriptions, CancelSubscriptionUseCase(service, subscriptions)) }
        }
    }

    // Payment methods and the cart summary: their screens' view models.
    private val shopViewModels = object : ShopViewModelFactory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(
            if (modelClass == SummaryViewModel::class.java) SummaryViewModel(appContext, cartContextStorage, service) else PaymentViewModel(service)
        )!!
    }

    fun inject(fragment: SummaryFragment) {
        fragment.mobileShopSession = session
        fragment.sharedPrefsWrapper = preferences
        fragment.viewModelFactory = shopViewModels
        fragment.cartContextStorage = cartContextStorage
    }

    fun inject(fragment: PaymentSelectionFragment) {
        fragment.viewModelFactory = shopViewModels
    }

    fun inject(fragment: PaymentParameterFragment) {
        fragment.mViewModelFactory = shopViewModels
    }

    fun register(receiver: MailResubmitReceiver) {
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, IntentFilter(MailResubmitReceiver.ACTION))
    }

    fun inject(fragment: LoginFragment) {
        fragment.sharedPrefsWrapper = preferences
        fragment.shopSession = session
        fragment.cartContextStorage = cartContextStorage
    }

    fun inject(fragment: CustomerDataFragment) {
        fragment.mobileShopSession = session
        fragment.trackingHelper = Tracker
    }

    fun inject(fragment: ProductFragment2) {
        fragment.tracker = Tracker
        fragment.favoriteManagerFactory = FavoriteManagerFactory()
        fragment.mobileShopSession = session
        fragment.sharedPrefsWrapper = preferences
    }

    // The ticket library (TickeosLibraryInternal): its stores, and what its initialisation and calls are given.
    val invocationRepository = InvocationRepository()
    val ticketRepository by lazy { TicketRepository(appContext) }

    fun injectPreferenceMigrator(migrator: PreferenceMigrator) {
        migrator.encryptedSharedPreferences = preferences.preferences
    }

    fun injectManifestBootstrap(bootstrap: ManifestBootstrap) {
        bootstrap.coDispatchers = CoDispatchers()
    }

    fun injectInvocationEventRecorder(recorder: InvocationEventRecorder) {
        recorder.invocationRepository = invocationRepository
        recorder.coDispatchers = CoDispatchers()
    }

    fun inject(fragment: PasswordChangeFragment) {
        fragment.requestHandler = RequestHandler(service)
        fragment.errorHandler = session
        fragment.resultCallback = preferences
    }

    companion object {
        const val MANIFEST_FILE = "shop_manifest.json"

        /** One registry per application: a caller that still holds an earlier application gets that one's. */
        private val instances = WeakHashMap<Context, BroadcastRegistry>()

        /** The registry of the application that [context] belongs to. */
        @JvmStatic
        @Synchronized
        fun get(context: Context): BroadcastRegistry =
            instances.getOrPut(context.applicationContext) { BroadcastRegistry(context.applicationContext) }
    }
}
