package talnolor

import io.ktor.http.HttpMethod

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

    private class LoginAnswer(val token: String? = null, val customer: Customer? = null)

    sealed class Result {
        object Success : Result()
        class Error(val error: Throwable) : Result()
    }
}
