package talnolor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.ktor.http.HttpMethod
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The payment methods the mobile service offers the customer (the customer's saved ones among them),
 * and what the customer does with them: save one with its parameters, make one the default, delete one.
 * Each outcome is a one-shot [Event]; a failed request is one in [errors].
 */
class PaymentViewModel(private val service: MobileService) : ViewModel() {

    sealed class Result {
        class Removed(val paymentInfo: PaymentInfo?, val payment: PaymentMethod) : Result()

        class Saved(val payment: PaymentMethod) : Result()
    }

    private val _methods = MutableStateFlow<List<PaymentMethod>?>(null)
    val methods: StateFlow<List<PaymentMethod>?> = _methods

    val paymentRemoved = MutableStateFlow<Event<Any>>(Event.Empty)
    val paymentSaved = MutableStateFlow<Event<Any>>(Event.Empty)
    val errors = MutableStateFlow<Event<Any>>(Event.Empty)

    fun load() = request {
        _methods.value = service.call<Array<PaymentMethod>>(HttpMethod.Get, MobileService.PAYMENT_METHODS, null, Array<PaymentMethod>::class.java).toList()
    }

    /** Saves the method of [request] with its parameters for the customer. */
    fun save(request: PaymentRequest) = request {
        val saved = service.call<PaymentMethod>(HttpMethod.Post, MobileService.PAYMENT_METHODS, PaymentRequest.toRequest(request), PaymentMethod::class.java)
        paymentSaved.value = Event(Result.Saved(saved))
        load()
    }

    fun setDefault(payment: PaymentMethod) = request {
        service.call<PaymentMethod>(HttpMethod.Post, "${MobileService.PAYMENT_METHODS}/${payment.paymentMethodId}/default", null, PaymentMethod::class.java)
        load()
    }

    fun delete(payment: PaymentMethod) = request {
        val info = service.call<PaymentInfo>(HttpMethod.Delete, "${MobileService.PAYMENT_METHODS}/${payment.paymentMethodId}", null, PaymentInfo::class.java)
        paymentRemoved.value = Event(Result.Removed(info, payment))
        load()
    }

    private fun request(block: suspend () -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                errors.value = Event(e)
            }
        }
    }
}
