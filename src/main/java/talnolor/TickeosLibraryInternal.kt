/*
 * A singleton that starts the library once per process and routes its public entry points to
 * screens, background work and listener sets. initialize must run first: it migrates legacy
 * encrypted preferences, sets the session callback, loads backends, re-authenticates if needed,
 * starts the manifest bootstrap and registers the default listeners. Screen requests start the
 * library activity for result with request code 8425. Inside that activity, handleAction and
 * forwardToFragment turn the ACTION and TAB_ENTER_ACTION extras into fragments, and the active
 * backend chooses between native and browser screens. Ticket, manifest and resource work goes
 * through WorkManager, and showProductList and syncManifest record an invocation event with their
 * outcome.
 */
package talnolor

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Base64
import android.webkit.CookieSyncManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import de.rendavia.mticket.IntentBuilder
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.TickeosLibrary.LibraryAction
import de.rendavia.mticket.backend.BackendManager
import de.rendavia.mticket.services.resources.ResourceWorker
import de.rendavia.mticket.services.sync.manifest.ManifestSyncWorker
import de.rendavia.mticket.services.sync.tickets.TicketSyncWorker
import de.tickeos.mobile.android.R
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArraySet
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

object TickeosLibraryInternal {

    /**
     * The listener sets below are CopyOnWriteArraySets. Each listener is held at most once, and
     * iteration walks a snapshot, so listeners can be added or removed while a notification loop
     * runs without disturbing it.
     */
    @JvmField
    val sessionListeners = CopyOnWriteArraySet<ProductListener>()

    @JvmField
    val ticketListeners = CopyOnWriteArraySet<TicketListener>()

    /**
     * Created by initialize only when still null, so a value assigned before initialize is kept.
     */
    @JvmField
    var dispatcherHolder: CoDispatchers? = null

    @JvmField
    var sdkInstance: SdkBuilder.Callbacks? = null

    @JvmField
    val purchaseListeners = CopyOnWriteArraySet<PurchaseListener>()

    @JvmField
    val backendListeners = CopyOnWriteArraySet<BackendListener>()

    @JvmField
    var shutdownListeners: CopyOnWriteArraySet<ShutdownListener>? = null

    @JvmField
    val refreshListeners = CopyOnWriteArraySet<RefreshListener>()

    @JvmField
    val syncListeners = CopyOnWriteArraySet<SyncListener>()

    @JvmField
    val lifecycleListeners = CopyOnWriteArraySet<LifecycleListener>()

    @JvmField
    var sessionManager: BroadcastRegistry? = null

    /**
     * Filled by loadResource while a ResourceWorker is running. This is a plain ArrayList.
     */
    @JvmField
    val pendingResources: ArrayList<PendingResource> = ArrayList()

    /** Told (on the main thread) when the resource worker has a resource (the summary screen refills the fields it names). */
    @JvmField
    val resourceListeners: MutableSet<ResourceLoadListener> = java.util.concurrent.CopyOnWriteArraySet()

    @JvmField
    val ENABLED = true

    /**
     * Read by getJourneyPlannerIntent, which looks up a parcelable Intent here under a per-backend
     * key; no method in this object writes to it.
     */
    @JvmField
    val cachedExtras = Bundle()

    @JvmField
    val VERBOSE = true

    /**
     * The two flags are handled independently. With both true, every lifecycle listener first gets
     * onLoggedIn and then every one gets onLoggedOut; with both false nothing is called.
     */
    @JvmStatic
    fun notifyListeners(isLoggedIn: Boolean, isLoggedOut: Boolean) {
        if (isLoggedIn) {
            for (listener in lifecycleListeners) {
                listener.onLoggedIn()
            }
        }
        if (isLoggedOut) {
            for (listener in lifecycleListeners) {
                listener.onLoggedOut()
            }
        }
    }

    @JvmStatic
    fun initialize(context: Context) {
        // compareAndSet lets the body run at most once per process. The first caller flips the
        // flag and continues, and every later or concurrent caller returns at once; the flag stays
        // set even if that first run throws partway.
        if (!InitializationLockHolder.initialized.compareAndSet(false, true)) {
            return
        }

        if (dispatcherHolder == null) {
            dispatcherHolder = CoDispatchers()
        }

        val appContext = context.applicationContext
        // The migrator is handed to the registry first and then supplies the encrypted target
        // store for the migration loop below.
        val preferenceMigrator = PreferenceMigrator()
        BroadcastRegistry.get(appContext).injectPreferenceMigrator(preferenceMigrator)

        // Moves the legacy DES-encrypted preferences into the encrypted store
        val legacyPrefs = appContext.getSharedPreferences("mTicketPrefs", Context.MODE_PRIVATE)
        val targetPrefs = preferenceMigrator.encryptedSharedPreferences
        val editor = targetPrefs.edit()
        // Each non-empty legacy value is decrypted with a DES key built from the entry's key name,
        // the device id and KeyMaterialBuilder.SALT, in that order, so the key differs per entry
        // and per device. Any of the listed crypto exceptions keeps the stored text as it is, so a
        // value that was never encrypted still migrates.
        for (key in legacyPrefs.all.keys) {
            // getString is used for every key, so the legacy store must hold only strings. A null
            // result becomes the empty string, which skips decryption and goes straight to the
            // type checks.
            var decoded = legacyPrefs.getString(key, "") ?: ""
            if (!decoded.isEmpty()) {
                var decrypted: String
                val generator = KeyMaterialBuilder()
                generator.parts = ArrayList()
                generator.append(key.toByteArray())
                generator.append(DeviceIds.getDeviceId(appContext).toByteArray())
                generator.append(KeyMaterialBuilder.SALT)
                try {
                    val secretKey = SecretKeyFactory.getInstance("DES")
                        .generateSecret(DESKeySpec(generator.build()))
                    val cipher = Cipher.getInstance("DES")
                    cipher.init(Cipher.DECRYPT_MODE, secretKey)
                    decrypted = String(cipher.doFinal(Base64.decode(decoded, Base64.NO_WRAP)))
                } catch (ex: InvalidKeySpecException) {
                    ex.printStackTrace()
                    decrypted = decoded
                } catch (ex: NoSuchAlgorithmException) {
                    ex.printStackTrace()
                    decrypted = decoded
                } catch (ex: InvalidKeyException) {
                    ex.printStackTrace()
                    decrypted = decoded
                } catch (ex: IllegalBlockSizeException) {
                    ex.printStackTrace()
                    decrypted = decoded
                } catch (ex: BadPaddingException) {
                    ex.printStackTrace()
                    decrypted = decoded
                } catch (ex: NoSuchPaddingException) {
                    ex.printStackTrace()
                    decrypted = decoded
                }
                decoded = decrypted
            }

            // The stored type is inferred from the text in a fixed order: boolean, then Int, then
            // Long, otherwise String. Text that both number parsers accept is stored as an Int,
            // and only text the Int parser rejects but the Long parser accepts becomes a Long.
            val boolVal = BooleanParser.parseOrNull(decoded)
            if (boolVal != null) {
                editor.putBoolean(key, boolVal)
                continue
            }

            val intVal = NumberParsers.parseIntOrNull(decoded)
            if (intVal != null) {
                editor.putInt(key, intVal)
                continue
            }

            val longVal = NumberParsers.parseLongOrNull(decoded)
            if (longVal != null) {
                editor.putLong(key, longVal)
                continue
            }

            editor.putString(key, decoded)
        }

        // Both edits use apply, so they are written asynchronously. The legacy store is cleared
        // after the loop no matter how many values fell back to their raw text.
        editor.apply()
        legacyPrefs.edit().clear().apply()

        CookieSyncManager.createInstance(appContext)
        AppInitializer.initialize(appContext)

        val session = BroadcastRegistry.get(appContext).session()
        // sessionCallback is an object property initialised when the object is first loaded, so it
        // is already non-null here even though it is declared near the end.
        session.callback = sessionCallback

        // Backends are initialised before getActiveBackend is called for the re-authentication
        // check, and they are loaded only if BackendManager.backends is still null.
        BackendManager.init(appContext)
        if (BackendManager.backends == null) {
            BackendManager.loadBackends(appContext)
        }

        // A missing or unrecognised stored name falls back to AuthenticationType.NONE, because
        // valueOf throws IllegalArgumentException for any name that is not an enum constant.
        val loginStateName = session.preferences.getString(PrefKey.AUTH_TYPE, null)
        val loginState = if (loginStateName != null) {
            try {
                AuthenticationType.valueOf(loginStateName)
            } catch (ex: IllegalArgumentException) {
                AuthenticationType.NONE
            }
        } else {
            AuthenticationType.NONE
        }
        // When re-authentication is needed, an anonymous session is re-created with loginAnonymous
        // and every other type goes through relogin(true, SessionSync()).
        if (MobileShopSession.needsReauthentication(loginState, BackendManager.getActiveBackend())) {
            if (loginState == AuthenticationType.ANONYMOUS) {
                session.loginAnonymous()
            } else {
                session.relogin(true, SessionSync())
            }
        }

        val manifestBootstrap = ManifestBootstrap(appContext)
        BroadcastRegistry.get(appContext).injectManifestBootstrap(manifestBootstrap)
        // start runs in a new CoroutineScope on the bootstrap's io dispatcher, and initialize
        // returns without waiting for it.
        manifestBootstrap.coDispatchers.io.let { dispatcher ->
            CoroutineScope(dispatcher).launch {
                manifestBootstrap.start()
            }
        }

        // The startup action runs on the calling thread after the manifest bootstrap has only been
        // launched, so the bootstrap may still be running.
        if (BackendManager.getActiveBackend().hasStartupAction()) {
            BackendManager.getActiveBackend().runStartupAction(appContext)
        }

        // One Callbacks instance, with no target and the application context, is added to five
        // listener sets and to BackendManager. It therefore hears session, purchase, backend,
        // refresh and sync events.
        val callbacks = SdkBuilder.Callbacks().apply {
            this.target = null
            this.context = appContext
        }

        registerListener(callbacks)
        registerPurchaseListener(callbacks)
        registerBackendListener(callbacks)
        registerRefreshListener(callbacks)
        registerSyncListener(callbacks)

        BackendManager.addListener(callbacks)
        // SessionListener is registered last; it resets purchase-confirmation state when the user
        // logs out.
        registerListener(SessionListener(appContext))

        WebView(appContext)
        // Night mode follows the system setting for the whole process.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @JvmStatic
    fun recordInvocationEvent(context: Context, result: ResultKinds) {
        // Each call creates and injects a fresh recorder and launches insert on its io dispatcher,
        // so the caller never waits for the event to be stored.
        val builder = InvocationEventRecorder()
        BroadcastRegistry.get(context).injectInvocationEventRecorder(builder)
        builder.coDispatchers.io.let { dispatcher ->
            CoroutineScope(dispatcher).launch {
                builder.insert(result)
            }
        }
    }

    @JvmStatic
    fun isLoggedIn(context: Context): Boolean {
        InitializationLockHolder.ensure()
        // showLogin relies on this check as its guard against a second login.
        return BroadcastRegistry.get(context).session().isLoggedIn()
    }

    @JvmStatic
    fun showDashboard(activity: Activity) {
        InitializationLockHolder.ensure()
        // The dashboard is refused with a ValidationException when the active backend disables it.
        // Otherwise both the tab-enter action and the action are SHOW_DASHBOARD.
        if (!BackendManager.getActiveBackend().isDashboardEnabled()) {
            throw ValidationException("Dashboard")
        }
        val builder = IntentBuilder()
        val action = LibraryAction.SHOW_DASHBOARD
        builder.setTabEnterAction(action)
        builder.setAction(action)
        activity.startActivityForResult(builder.build(activity), 8425)
    }

    @JvmStatic
    fun showLogin(activity: Activity, fromTab: Boolean) {
        InitializationLockHolder.ensure()
        // A logged-in user makes this throw IllegalStateException. With native login the login
        // screen opens. Without it the TConnect flag must be set, or ValidationException is
        // thrown, and the browser login screen opens instead. fromTab only adds the matching
        // tab-enter action.
        if (isLoggedIn(activity)) {
            throw IllegalStateException("User is already logged in! Please call TickeosLibrary.logoutCurrentUser(Context) first")
        }
        when {
            BackendManager.getActiveBackend().isNativeLoginEnabled() -> {
                val builder = IntentBuilder()
                if (fromTab) {
                    builder.setTabEnterAction(LibraryAction.SHOW_LOGIN_SCREEN)
                }
                builder.setAction(LibraryAction.SHOW_LOGIN_SCREEN)
                activity.startActivityForResult(builder.build(activity), 8425)
            }
            BackendManager.getActiveBackend().isNativeLoginEnabled() -> throw ValidationException("Native Login")
            !BackendManager.getActiveBackend().isTConnectEnabled() -> throw ValidationException("Tickeos Connect")
            else -> {
                val builder = IntentBuilder()
                if (fromTab) {
                    builder.setTabEnterAction(LibraryAction.SHOW_TCONNECTBROWSER_SCREEN)
                }
                builder.setAction(LibraryAction.SHOW_TCONNECTBROWSER_SCREEN)
                activity.startActivityForResult(builder.build(activity), 8425)
            }
        }
    }

    @JvmStatic
    fun showProductList(activity: Activity, fromTab: Boolean) {
        InitializationLockHolder.ensure()
        // The invocation event is written in finally, so it is recorded on success, on a disabled
        // product list and on any RuntimeException, which is marked RESULT_EXCEPTION and rethrown.
        // A Throwable that is not a RuntimeException leaves the result at RESULT_FAIL. The extras
        // record fromTab as standaloneScreen.
        var result: ResultKinds.Result = ResultKinds.Result.RESULT_FAIL
        var exception: RuntimeException? = null
        try {
            if (!BackendManager.getActiveBackend().isProductListEnabled()) {
                throw ValidationException("ProductList")
            }
            val builder = IntentBuilder()
            if (fromTab) {
                builder.setTabEnterAction(LibraryAction.SHOW_PRODCUT_LIST_SCREEN)
            }
            builder.setAction(LibraryAction.SHOW_PRODCUT_LIST_SCREEN)
            activity.startActivityForResult(builder.build(activity), 8425)
            result = ResultKinds.Result.RESULT_SUCCESS
        } catch (ex: RuntimeException) {
            result = ResultKinds.Result.RESULT_EXCEPTION
            exception = ex
            throw ex
        } finally {
            val extras = InvocationExtras.forActivity(activity)
            extras.put("standaloneScreen", fromTab)
            recordInvocationEvent(activity, ResultKinds(ResultKinds.Kind.KIND_ACTIVITY, "showProductListScreen", extras, result, exception))
        }
    }

    @JvmStatic
    fun openFromTimetable(activity: Activity, extras: Bundle): Int {
        // The caller's bundle is modified: origin is set to "timetable". Inside TickeosActivity
        // the action is handled in place as a non-new intent and 0 is returned. Elsewhere the
        // activity is started with the bundle under the DATA extra and 8425 is returned, so
        // callers can tell the two paths apart.
        extras.putString("origin", "timetable")
        if (activity is TickeosActivity) {
            handleAction(activity, extras, false)
            return 0
        }
        val intent = Intent(activity, TickeosActivity::class.java)
        intent.putExtra("de.rendavia.mticket.TickeosLibrary.DATA", extras)
        activity.startActivityForResult(intent, 8425)
        return 8425
    }

    @JvmStatic
    fun showTicketList(activity: Activity, fromTab: Boolean): Int {
        InitializationLockHolder.ensure()
        // With fromTab only the tab-enter action is set and 8425 is returned. Otherwise the
        // ticket-list action goes through openFromTimetable, which also stamps origin "timetable"
        // and returns 0 when the caller is already inside the activity.
        if (fromTab) {
            val builder = IntentBuilder()
            builder.setTabEnterAction(LibraryAction.SHOW_TICKET_LIST_SCREEN)
            activity.startActivityForResult(builder.build(activity), 8425)
            return 8425
        }

        val extras = Bundle()
        extras.putSerializable("de.rendavia.mticket.TickeosLibrary.ACTION", LibraryAction.SHOW_TICKET_LIST_SCREEN)
        return openFromTimetable(activity, extras)
    }

    @JvmStatic
    fun loadResource(context: Context, sender: Any?, key: String, callback: StreamListener) {
        // sender is checked up front because the deferred request built below returns it from
        // getSender as a non-null Any.
        if (sender == null) {
            throw NullPointerException("sender == null")
        }
        val uniqueName = ResourceWorker::class.java.name
        // get() blocks the calling thread until WorkManager returns the work infos for the
        // ResourceWorker unique name. Only a RUNNING entry defers the request. Enqueued, blocked
        // or finished work, or no work at all, falls through to the direct loader.
        val workInfos = WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueName).get()
        for (workInfo in workInfos) {
            if (workInfo.state == WorkInfo.State.RUNNING) {
                // The resource is still being downloaded; deliver it once the file is available
                val pending = object : PendingResource() {
                    override fun getSender(): Any {
                        return sender
                    }

                    override fun matchesKey(resource: ResourceEntry): Boolean {
                        return key == resource.getKey()
                    }

                    // use closes the stream as soon as onStreamReady returns, so the callback has
                    // to read it before returning. A missing or unreadable file is only logged,
                    // and the callback is not invoked.
                    override fun processFile(file: File) {
                        try {
                            FileInputStream(file).use { stream: FileInputStream ->
                                callback.onStreamReady(key, stream)
                            }
                        } catch (e: FileNotFoundException) {
                            Logger.log("TickeosLibraryInternal", "FileNotFoundException: " + e.message)
                        } catch (e: IOException) {
                            Logger.log("TickeosLibraryInternal", "IOException: " + e.message)
                        }
                    }
                }
                // The request is either parked for the running worker or loaded directly, never
                // both, so the method returns right after parking it.
                pendingResources.add(pending)
                return
            }
        }

        // With no running worker, the resource loads in a new scope on the loader's background
        // dispatcher, and this method returns without waiting.
        val loader = ResourceLoader(context)
        loader.coDispatchers.background().let { dispatcher ->
            CoroutineScope(dispatcher).launch {
                loader.load(key, callback)
            }
        }
    }

    @JvmStatic
    fun syncTickets(context: Context, silent: Boolean, completeRefresh: Boolean, forceSync: Boolean): Boolean {
        InitializationLockHolder.ensure()
        // The locale is applied before the throttle check, so it is updated even when no sync is
        // enqueued.
        LocaleUpdater.update(context, ResourceStrings.get(context.resources, "eos_ms_tickeos_locale").toString())
        var shouldEnqueue = true
        if (!forceSync) {
            // Skip when the last ticket sync happened less than 15 minutes ago
            val now = SystemClock.elapsedRealtime()
            val lastSync = PrefsUtils.getLong(context, PrefKey.LAST_TICKET_SYNC, -1L)
            // All three conditions must hold to skip. The default of -1 means no recorded sync, so
            // a sync is enqueued. A lastSync greater than now, as after a reboot resets
            // elapsedRealtime, also enqueues. Example: with lastSync 1,000,000 and now 1,500,000,
            // the window ends at 1,900,000, so the sync is skipped; at now 2,000,000 it is
            // enqueued.
            if (lastSync <= now && lastSync >= 0L && now <= lastSync + 900000L) {
                shouldEnqueue = false
            }
        }

        var workRequest: WorkRequest? = null
        if (shouldEnqueue) {
            val workManager = WorkManager.getInstance(context)
            workRequest = OneTimeWorkRequest.Builder(TicketSyncWorker::class.java)
                .addTag("TicketSyncWorker")
                .build()
            // REPLACE means an unfinished request under the same unique name is cancelled and this
            // one takes its place. The cast cannot fail because the request was just built as a
            // OneTimeWorkRequest.
            workManager.enqueueUniqueWork(TicketSyncWorker::class.java.name, ExistingWorkPolicy.REPLACE, workRequest as OneTimeWorkRequest)
        }

        // TicketObserver is attached with observeForever, so it gets state changes without a
        // lifecycle owner. The method returns true exactly when work was enqueued and false when
        // the sync was throttled.
        if (workRequest != null) {
            WorkManager.getInstance(context).getWorkInfoByIdLiveData(workRequest.id).observeForever(
                TicketObserver(context, completeRefresh, silent)
            )
        }
        return workRequest != null
    }

    @JvmStatic
    fun syncManifest(context: Context, silent: Boolean, completeRefresh: Boolean): Boolean {
        InitializationLockHolder.ensure()
        var result: ResultKinds.Result = ResultKinds.Result.RESULT_FAIL
        var exception: RuntimeException? = null
        try {
            val locale = ResourceStrings.get(context.resources, "eos_ms_tickeos_locale").toString()
            // enqueue may return null. In that case no observer is attached, RESULT_FAIL is
            // recorded and false is returned.
            val workRequest = ManifestSyncWorker.enqueue(context, locale, completeRefresh)
            if (workRequest != null) {
                val workId = workRequest.id
                WorkManager.getInstance(context).getWorkInfoByIdLiveData(workId).observeForever(
                    ManifestObserver(context, silent)
                )
                result = ResultKinds.Result.RESULT_SUCCESS
            }
            // The return value is computed before finally runs, so the recorded event carries the
            // same result the caller gets. A RuntimeException is marked RESULT_EXCEPTION, recorded
            // and rethrown.
            return result == ResultKinds.Result.RESULT_SUCCESS
        } catch (ex: RuntimeException) {
            result = ResultKinds.Result.RESULT_EXCEPTION
            exception = ex
            throw ex
        } finally {
            val extras = InvocationExtras.forContext(context)
            extras.put("silent", silent)
            extras.put("completeRefresh", completeRefresh)
            recordInvocationEvent(context, ResultKinds(ResultKinds.Kind.KIND_CALL, "syncManifest", extras, result, exception))
        }
    }

    @JvmStatic
    fun handleAction(activity: TickeosActivity, extras: Bundle, isNewIntent: Boolean) {
        // Both action extras are read as LibraryAction, and a missing key gives null.
        val action = extras.getSerializable("de.rendavia.mticket.TickeosLibrary.ACTION") as LibraryAction?
        val sessionBackends = BackendManager.getActiveBackend()

        // A new intent shows the tab's base screen first. A missing tab action or ENTER_TAB means
        // the dashboard when enabled, otherwise the ticket list. The base screen is skipped when
        // it equals the action, so the same screen is not shown twice. Example: a new intent with
        // no tab action, action SHOW_LOGIN_SCREEN and the dashboard enabled shows the dashboard,
        // then LoginFragment.
        if (isNewIntent) {
            var tabAction = extras.getSerializable("de.rendavia.mticket.TickeosLibrary.TAB_ENTER_ACTION") as LibraryAction?
            if (tabAction == null || tabAction == LibraryAction.ENTER_TAB) {
                tabAction = if (sessionBackends.isDashboardEnabled()) {
                    LibraryAction.SHOW_DASHBOARD
                } else {
                    LibraryAction.SHOW_TICKET_LIST_SCREEN
                }
            }
            if (tabAction != action) {
                forwardToFragment(activity, extras, tabAction)
            }
        }

        // A null action adds nothing, so a non-new intent without an action shows no fragment at
        // all.
        if (action != null) {
            forwardToFragment(activity, extras, action)
        }
    }

    @JvmStatic
    fun forwardToFragment(activity: TickeosActivity, extras: Bundle, action: LibraryAction) {
        // prepare runs before every branch. The fragment host is used only by the two login
        // branches.
        val navigator = activity.getScreenNavigator()
        navigator.prepare()
        val fragmentManager = navigator.fragmentHost

        when (action) {
            LibraryAction.SHOW_DASHBOARD -> {
                navigator.showFragment(extras, DashboardFragment(), "DashboardFragment")
            }
            LibraryAction.SHOW_TCONNECTBROWSER_SCREEN -> {
                navigator.showFragment(extras, BrowserInteraction(), "TConnectBrowserFragment")
            }
            LibraryAction.SHOW_TICKET_LIST_SCREEN -> {
                navigator.showFragment(extras, TicketListPagerFragment(), "TicketListPagerFragment")
            }
            // SHOW_LOGIN picks the screen by backend. With native login, a result with
            // LOGIN_TYPE_BUNDLE_KEY set to "LOGIN" is posted under LOGIN_TYPE_REQUEST_KEY before
            // LoginFragment is shown. Without it, the TConnect browser is shown and no result is
            // posted.
            LibraryAction.SHOW_LOGIN -> {
                if (BackendManager.getActiveBackend().isNativeLoginEnabled()) {
                    val loginArgs = Bundle()
                    loginArgs.putString("LOGIN_TYPE_BUNDLE_KEY", "LOGIN")
                    fragmentManager.setFragmentResult("LOGIN_TYPE_REQUEST_KEY", loginArgs)
                    navigator.showFragment(extras, LoginFragment(), "LoginFragment")
                } else {
                    navigator.showFragment(extras, BrowserInteraction(), "TConnectBrowserFragment")
                }
            }
            // SHOW_LOGIN_SCREEN always posts the same login-type result and shows LoginFragment,
            // whatever the backend's native-login setting.
            LibraryAction.SHOW_LOGIN_SCREEN -> {
                val loginArgs = Bundle()
                loginArgs.putString("LOGIN_TYPE_BUNDLE_KEY", "LOGIN")
                fragmentManager.setFragmentResult("LOGIN_TYPE_REQUEST_KEY", loginArgs)
                navigator.showFragment(extras, LoginFragment(), "LoginFragment")
            }
            LibraryAction.SHOW_INFO_SCREEN -> {
                navigator.showFragment(extras, BaseOptionFragment(), "BaseOptionFragment")
            }
            LibraryAction.SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN -> {
                navigator.showFragment(extras, PasswordChangeFragment(), "CustomerLoginCredentialsFragment")
            }
            LibraryAction.SHOW_PERSONAL_DATA_SCREEN -> {
                navigator.showFragment(extras, CustomerDataFragment(), "CustomerDataFragment")
            }
            LibraryAction.SHOW_PAYMENT_METHODS_SCREEN -> {
                navigator.showFragment(extras, PaymentSelectionFragment(0, true), "PaymentListFragment")
            }
            LibraryAction.SHOW_REQUEST_RECEIPT -> {
                navigator.showFragment(extras, ReceiptFragment(), "ReceiptFragment")
            }
            LibraryAction.SHOW_PRODUCT_SCREEN -> {
                val product = extras.getParcelable<LibraryProduct>("de.rendavia.mticket.TickeosLibrary.PRODUCT")
                val simpleProduct = extras.getParcelable<SimpleProductRequest>("de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT")
                // Browser purchase takes precedence over every other product source. On that path
                // the product, which may be null, only feeds the purchase URL.
                if (BackendManager.getActiveBackend().usesBrowserPurchase()) {
                    val arguments = BackendManager.getActiveBackend().getBrowserPurchaseUrl(activity, product)
                    val title = activity.getString(R.string.eos_ms_headline_product)
                    navigator.showFragment(extras, BrowserInteraction("", arguments, null, title, false), "BrowserPurchaseFragment")
                } else {
                    // The remaining sources are tried in a fixed order: product id, personal
                    // topseller, rebuy ticket, product, simple product, then a bare
                    // ProductFragment2. A bundle from openFromTimetable carries origin
                    // "timetable", so it never matches the topseller or rebuy branches.
                    if (extras.containsKey(ProductFragment2.ARG_PRODUCT_ID)) {
                        val loader = ProductLoader(activity)
                        // The id is read as a Long and passed to the loader as an Int. No fragment
                        // is shown here; the result goes to ProductCallback from a new scope on
                        // the loader's background dispatcher.
                        val productId = extras.getLong(ProductFragment2.ARG_PRODUCT_ID).toInt()
                        val callback = ProductCallback(activity)
                        loader.coDispatchers.background().let { dispatcher ->
                            CoroutineScope(dispatcher).launch {
                                loader.load(productId, callback)
                            }
                        }
                    } else if (extras.containsKey("origin") && extras.get("origin")!! == "personal_topseller") {
                        val cartProduct = extras.getParcelable<CartProduct>(ProductFragment2.ARG_TOPSELLER)
                        // The cart product must be present under ARG_TOPSELLER. Its identifier is
                        // loaded, and the result is handed to CartCallback together with that cart
                        // product.
                        TopsellerLoader(activity).load(cartProduct!!.getProductIdentifier(), CartCallback(cartProduct, activity))
                    } else if (extras.containsKey(ProductFragment2.ARG_REBUY_TICKET) && extras.get("origin")!! == "rebuy_ticket") {
                        val ticketAction = extras.getParcelable<TicketAction>(ProductFragment2.ARG_REBUY_TICKET)
                        // External tickets are added with addFragment instead of showFragment, so
                        // the extras bundle is not passed along. The fragment takes its ticket
                        // action and product from the cast ExternalTicketAction. Non-external ones
                        // are cast to ProductTicketAction.
                        if (ticketAction!!.isExternal()) {
                            val fragment = ExternalProductFragment()
                            val externalAction = ticketAction as ExternalTicketAction
                            fragment.ticketAction = externalAction
                            fragment.product = externalAction.getProduct()
                            activity.getScreenNavigator().addFragment(fragment, null, true, "ExternalProductFragment")
                        } else {
                            navigator.showFragment(extras, ProductFragment2(ticketAction as ProductTicketAction), "ProductFragment")
                        }
                    } else if (product != null) {
                        val fragment = ProductFragment2()
                        // Only the matching parcelable is copied into the fragment's own arguments
                        // bundle under the same key.
                        fragment.getArgumentsBundle().putParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCT", product)
                        navigator.showFragment(extras, fragment, "ProductFragment")
                    } else if (simpleProduct != null) {
                        val fragment = ProductFragment2()
                        fragment.getArgumentsBundle().putParcelable("de.rendavia.mticket.TickeosLibrary.SIMPLE_PRODUCT", simpleProduct)
                        navigator.showFragment(extras, fragment, "ProductFragment")
                    } else {
                        navigator.showFragment(extras, ProductFragment2(), "ProductFragment")
                    }
                }
            }
            LibraryAction.SHOW_SUBSCRIPTION_MANAGEMENT_SCREEN -> {
                navigator.showFragment(extras, SubscriptionNavFragment(), "Subscription")
            }
            LibraryAction.SHOW_PRODCUT_LIST_SCREEN -> {
                // A browser product list takes precedence over the native lists. Otherwise the
                // backend's pager flag picks the pager or the plain list fragment.
                if (BackendManager.getActiveBackend().usesBrowserProductList()) {
                    val arguments = BackendManager.getActiveBackend().getBrowserProductListUrl(activity)
                    val title = activity.getString(R.string.eos_ms_headline_product)
                    navigator.showFragment(extras, BrowserInteraction("", arguments, null, title, false), "BrowserPurchaseFragment")
                } else {
                    val currentBackend = BackendManager.getActiveBackend()
                    if (currentBackend.isProductListPagerEnabled()) {
                        navigator.showFragment(extras, ProductListPagerFragment(), "ProductListPagerFragment")
                    } else {
                        navigator.showFragment(extras, ProductListFragment(), "ProductListFragment")
                    }
                }
            }
            else -> {
                // Any action without its own branch, ENTER_TAB included, is logged and falls back
                // to the ticket list pager, so an unhandled action still shows a screen.
                Logger.log("TickeosLibraryInternal", "forwardToFragment: unknown action: " + action)
                navigator.showFragment(extras, TicketListPagerFragment(), "TicketListPagerFragment")
            }
        }
    }

    @JvmStatic
    fun launchIntent(activity: TickeosActivity, intent: Intent?) {
        // A null intent is ignored. The copy keeps the caller's intent free of the BACKEND extra,
        // which carries the active backend's identifier. A missing target activity or a
        // NullPointerException from startActivity is logged and swallowed.
        if (intent == null) {
            return
        }
        val copyIntent = Intent(intent)
        copyIntent.putExtra("de.rendavia.mticket.TickeosLibrary.BACKEND", BackendManager.getActiveBackend().getIdentifier())
        try {
            activity.startActivity(copyIntent)
        } catch (ex: ActivityNotFoundException) {
            Logger.log("TickeosLibraryInternal", ex)
        } catch (ex: NullPointerException) {
            Logger.log("TickeosLibraryInternal", ex)
        }
    }

    @JvmStatic
    fun getJourneyPlannerIntent(): Intent? {
        // The key ends with the active backend's identifier, so each backend has its own journey
        // planner intent. null is returned when cachedExtras holds none for it.
        val backend = BackendManager.getActiveBackend().getIdentifier()
        val key = "de.rendavia.mticket.TickeosLibrary.JOURNEYPLANNER.$backend"
        return cachedExtras.getParcelable(key)
    }

    /**
     * Registered by initialize. Login needs no work. Logout drops the cached customer, removes the
     * confirmed-purchase preference and unchecks the purchase-confirmation checkbox, so the next
     * user starts unconfirmed.
     */
    class SessionListener(@JvmField val sessionContext: Context) : ProductListener {
        override fun onUserLoggedIn() {
            // no-op
        }

        override fun onUserLoggedOut() {
            val sessionManager = BroadcastRegistry.get(sessionContext)
            val session = sessionManager.session()
            session.cachedCustomer = null
            session.preferences.remove(PrefKey.CUSTOMER_CONFIRMED_PURCHASE)
            PrefsUtils.putBoolean(sessionContext, PrefKey.CHECKBOX_CONFIRM_PURCHASE, false)
        }
    }

    /**
     * A resource request parked while the ResourceWorker runs. matchesKey tells whether a
     * downloaded entry belongs to it, getSender returns the requester given to loadResource, and
     * processFile hands the file to the waiting callback.
     */
    abstract class PendingResource {
        abstract fun matchesKey(resource: ResourceEntry): Boolean
        abstract fun getSender(): Any
        abstract fun processFile(file: File)
    }

    class SessionCallbackHolder

    @JvmStatic
    fun registerListener(listener: ProductListener?): Boolean {
        InitializationLockHolder.ensure()
        // A null listener returns false without touching the set. A listener already present also
        // returns false, since the set keeps one copy.
        return listener != null && sessionListeners.add(listener)
    }

    @JvmStatic
    fun registerPurchaseListener(listener: PurchaseListener) {
        InitializationLockHolder.ensure()
        // The add result is discarded here and in registerRefreshListener, so the caller cannot
        // tell a duplicate from a new listener.
        purchaseListeners.add(listener)
    }

    @JvmStatic
    fun registerBackendListener(listener: BackendListener): Boolean {
        InitializationLockHolder.ensure()
        return backendListeners.add(listener)
    }

    @JvmStatic
    fun registerSyncListener(listener: SyncListener): Boolean {
        InitializationLockHolder.ensure()
        return syncListeners.add(listener)
    }

    @JvmStatic
    fun registerRefreshListener(listener: RefreshListener) {
        InitializationLockHolder.ensure()
        refreshListeners.add(listener)
    }

    /**
     * Shared holder that initialize assigns as the session's callback.
     */
    @JvmField
    val sessionCallback: SessionCallbackHolder = SessionCallbackHolder()

    /**
     * Implemented by callers of loadResource, and it receives the requested key unchanged
     * alongside the stream.
     */
    interface StreamListener {
        fun onStreamReady(key: String, stream: InputStream)
    }
}
