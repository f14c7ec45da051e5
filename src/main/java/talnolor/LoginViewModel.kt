package talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/** The login screen's state: its [LoginState], the login's results and errors, and the T-Connect servers. */
class LoginViewModel(private val session: MobileShopSession, private val service: MobileService) : ViewModel() {

    private val state = MutableStateFlow<LoginState?>(null)
    val loginState: StateFlow<LoginState?> = state

    private val results = MutableStateFlow(Event<Any>(null))
    val loginResults: Flow<Event<Any>> = results

    private val errors = MutableStateFlow(Event<Any>(null))
    val loginErrors: Flow<Event<Any>> = errors

    /** The T-Connect servers of the mobile service; none when they can't be loaded. */
    val tConnectServers: Flow<List<Server>> = flow {
        emit(service.call<List<Server>>(HttpMethod.Get, MobileService.TCONNECT_SERVERS, null, object : TypeToken<List<Server>>() {}.type))
    }.catch { emit(emptyList()) }

    fun setLoginState(loginState: LoginState) {
        state.value = loginState
    }

    /** Logs in: a [MobileShopSession.Result] arrives in [loginResults], a failure in [loginErrors]. */
    fun login(request: LoginRequest, skipPurchaseConfirmation: Boolean, afterRegistration: Boolean) {
        viewModelScope.launch {
            try {
                results.value = Event(session.login(request))
            } catch (e: Exception) {
                errors.value = Event(e)
            }
        }
    }
}

/** Makes the login screen's [LoginViewModel] over the shop's session. */
class LoginViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val registry = BroadcastRegistry.get(fragment.requireContext())
            return LoginViewModel(registry.session(), registry.service) as T
        }
    }
}
