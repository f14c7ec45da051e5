/*
 * Loads the customer's subscriptions from the mobile service into one state flow and cancels a
 * subscription there. refresh sets the flow to Loading, then a background coroutine replaces that
 * with Success, holding the mapped subscriptions, or with Error, holding the exception. The cancel
 * use case calls refresh after its request, so every collector of the flow gets the new list. The
 * status string of each DTO picks the sealed status.
 */
package talnolor

import io.ktor.http.HttpMethod
import java.time.OffsetDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** A value being loaded, loaded, or failed to load. */
sealed class Resource<out T> {
    object Loading : Resource<Nothing>()
    class Success<T>(val data: T) : Resource<T>()
    class Error(val exception: Throwable) : Resource<Nothing>()

    fun exceptionOrNull(): Throwable? = (this as? Error)?.exception
}

/** The logged-in customer's subscriptions from the mobile service; the last answer is kept for every screen. */
class GetSubscriptionsUseCase(private val service: MobileService) {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val state = MutableStateFlow<Resource<List<Subscription>>>(Resource.Loading)

    fun subscriptions(): Flow<Resource<List<Subscription>>> = state

    /** Loads the subscriptions anew. */
    fun refresh() {
        // Loading is set before the launch, so collectors see it at once.
        state.value = Resource.Loading
        scope.launch {
            // Any exception from the call or from the mapping becomes Error, including a date that
            // fails to parse, so it does not end the coroutine. The SupervisorJob keeps the scope
            // usable for later refreshes.
            state.value = try {
                val answer = service.call<Array<SubscriptionDto>>(HttpMethod.Get, MobileService.SUBSCRIPTIONS, null, Array<SubscriptionDto>::class.java)
                Resource.Success(answer.map { it.toSubscription() })
            } catch (e: Exception) {
                Resource.Error(e)
            }
        }
    }

    /** A subscription as the mobile service sends it (dates in ISO 8601 with their offset). */
    private class SubscriptionDto(
        val id: Long, val title: String, val name: String, val icon: String?, val status: String,
        val invoiceDate: String?, val validUntil: String?, val cancellable: Boolean,
        val price: SubscriptionPrice, val route: SubscriptionRoute?, val payment: PaymentDto?,
    ) {
        fun toSubscription(): Subscription {
            val invoiceDate = invoiceDate?.let(OffsetDateTime::parse)
            // Only "active" and "cancelled" read validUntil. Any other string, such as "pending",
            // gives Pending and leaves the dates unused.
            val status = when (status) {
                "active" -> SubscriptionStatus.Active(invoiceDate, OffsetDateTime.parse(validUntil), cancellable)
                "cancelled" -> SubscriptionStatus.Cancelled(invoiceDate, OffsetDateTime.parse(validUntil))
                else -> SubscriptionStatus.Pending
            }
            val payment = payment?.let { SubscriptionPayment(PlainText(it.cardNumber), it.ean?.let(::PlainText)) }
            return Subscription(id, title, name, icon, status, price, route, payment)
        }
    }

    private class PaymentDto(val cardNumber: String, val ean: String?)
}

/** Cancels a subscription at the mobile service, then loads the subscriptions anew. */
class CancelSubscriptionUseCase(private val service: MobileService, private val subscriptions: GetSubscriptionsUseCase) {

    suspend operator fun invoke(subscriptionId: Long) {
        // The path is the subscriptions path, then the id, then "/cancel": id 42 gives
        // ".../42/cancel". A failing call throws before refresh runs.
        service.call<Any>(HttpMethod.Post, "${MobileService.SUBSCRIPTIONS}/$subscriptionId/cancel", null, Any::class.java)
        subscriptions.refresh()
    }
}
