package talnolor

import io.ktor.http.HttpMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The shop's session: who is signed in and how ([AuthenticationType], kept in the shop's
 * preferences with the service's session token), the logged-in customer, and the login itself.
 */
class MobileShopSession(private val service: MobileService, val preferences: SharedPrefsWrapper) {

    var cachedCustomer: Customer? = null

    /** The user name of the last customer who logged in. */
    val lastUsername: String? get() = preferences.getString(PrefKey.LAST_USERNAME, null)

    fun getAuthenticationType(): AuthenticationType =
        preferences.getString(PrefKey.AUTH_TYPE, null)?.let { name -> AuthenticationType.entries.firstOrNull { it.name == name } }
            ?: AuthenticationType.NONE

    /** Whether the customer's data may be edited here: not in an anonymous purchase. */
    val isEditable: Boolean get() = getAuthenticationType() != AuthenticationType.ANONYMOUS

    fun isLoggedIn(): Boolean =
        getAuthenticationType() == AuthenticationType.AUTHORIZATION && preferences.getString(PrefKey.SESSION_TOKEN, null) != null

    fun useAccountType(type: AuthenticationType) = preferences.putString(PrefKey.AUTH_TYPE, type.name)

    /** Whether the customer buys without confirming each purchase (they chose not to be asked again). */
    fun isAuthorized(): Boolean = isLoggedIn() && preferences.getBoolean(PrefKey.CHECKBOX_CONFIRM_PURCHASE, false)

    fun rememberSkipPurchaseConfirmation(skip: Boolean) = preferences.putBoolean(PrefKey.CHECKBOX_CONFIRM_PURCHASE, skip)

    /** Logs the customer in; an error answer of the service is thrown as [ServiceException]. */
    suspend fun login(request: LoginRequest): Result {
        val username = request.loginData.username
        preferences.putString(PrefKey.LAST_LOGIN_ATTEMPT_USERNAME, username)
        val answer = service.call<LoginAnswer>(HttpMethod.Post, MobileService.LOGIN, request.loginData, LoginAnswer::class.java)
        val token = answer.token ?: return Result.Error(IllegalStateException("The login answer holds no session"))
        preferences.putString(PrefKey.SESSION_TOKEN, token)
        preferences.putString(PrefKey.LAST_USERNAME, username)
        useAccountType(AuthenticationType.AUTHORIZATION)
        cachedCustomer = answer.customer
        return Result.Success
    }

    /** Signs the customer out on this device. */
    fun logout() {
        preferences.remove(PrefKey.SESSION_TOKEN)
        useAccountType(AuthenticationType.NONE)
        cachedCustomer = null
    }

    // Restoring the stored session when the ticket library is initialised (TickeosLibraryInternal.initialize).

    /** Set by the ticket library when it is initialised. */
    var callback: TickeosLibraryInternal.SessionCallbackHolder? = null

    /** Opens a new anonymous session (for purchases without an account), in the background. */
    fun loginAnonymous() {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val answer = service.call<LoginAnswer>(HttpMethod.Post, MobileService.ANONYMOUS_LOGIN, null, LoginAnswer::class.java)
                answer.token?.let { preferences.putString(PrefKey.SESSION_TOKEN, it) }
                useAccountType(AuthenticationType.ANONYMOUS)
            } catch (e: Exception) {
                Logger.log("MobileShopSession", e)
            }
        }
    }

    /**
     * Checks the stored session with the service in the background (also when a customer is cached, if
     * [force]): still valid, its customer is cached; refused, the customer is logged out. [sync] hears the
     * outcome; it hears nothing when the service can't be reached.
     */
    fun relogin(force: Boolean, sync: SessionSync) {
        if (!force && cachedCustomer != null) return
        CoroutineScope(Dispatchers.IO).launch {
            val loggedIn = try {
                cachedCustomer = service.call<LoginAnswer>(HttpMethod.Get, MobileService.path(CustomerResource.CustomerCurrent()), null, LoginAnswer::class.java).customer
                true
            } catch (e: ServiceException) {
                if (e.code != 401) return@launch Logger.log("MobileShopSession", e)
                logout()
                false
            } catch (e: Exception) {
                Logger.log("MobileShopSession", e)
                return@launch
            }
            withContext(Dispatchers.Main) { sync.onResult(loggedIn) }
        }
    }

    companion object {
        /** Whether a stored session of [state] is to be restored (every state but NONE, on any backend). */
        @JvmStatic
        fun needsReauthentication(state: AuthenticationType, backend: de.rendavia.mticket.backend.Backend): Boolean = state != AuthenticationType.NONE
    }

    private class LoginAnswer(val token: String? = null, val customer: Customer? = null)

    sealed class Result {
        object Success : Result()
        class Error(val error: Throwable) : Result()
    }
}
