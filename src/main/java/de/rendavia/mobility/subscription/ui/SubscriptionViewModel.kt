/*
 * Loads subscriptions from GetSubscriptionsUseCase and turns them into card lists and one detail
 * item for the UI, with loading and error state alongside. Each Resource from the use case passes
 * through ResultToListFlow, which sets loadingState, posts errors and yields a plain list. That
 * list is shared once as cards, and the card flows and the detail flow all read from it. The
 * detail item combines the non-empty list with selectedSubscriptionId, so it appears only after an
 * id is set. The init block asks the use case to refresh before the subscription stream is
 * requested.
 */
package de.rendavia.mobility.subscription.ui

import talnolor.CancelSubscriptionUseCase
import talnolor.DateText
import talnolor.ErrorMessage
import talnolor.Event
import talnolor.FormattedText
import talnolor.GetSubscriptionsUseCase
import talnolor.JourneyItem
import talnolor.PaymentItemData
import talnolor.PlainText
import talnolor.ProductItem
import talnolor.Resource
import talnolor.Subscription
import talnolor.SubscriptionCardItem
import talnolor.SubscriptionDetailItem
import talnolor.SubscriptionStatus
import talnolor.SubscriptionValidityItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope as baseViewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import java.text.NumberFormat
import java.time.format.FormatStyle
import java.util.Currency
import java.util.Locale

class SubscriptionViewModel(
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    private val cancelSubscriptionUseCase: CancelSubscriptionUseCase,
) : ViewModel() {

    companion object {
        /**
         * Key built from the class's full name, giving
         * de.rendavia.mobility.subscription.ui.SubscriptionViewModel.SUBSCRIPTION_ID.
         */
        val subscriptionIdExtra = "${SubscriptionViewModel::class.java.name}.SUBSCRIPTION_ID"

        /**
         * Only Active and Cancelled can produce a date line. Active shows the invoice date when
         * one is set, and Cancelled shows the validUntil date. Pending gets none, so its card has
         * no validity detail.
         */
        private fun Subscription.toCardItem(): SubscriptionCardItem {
            val validityDetail = when (status) {
                is SubscriptionStatus.Active -> status.invoiceDate?.let { start ->
                    val startLabel = DateText(start.toLocalDate(), FormatStyle.SHORT)
                    FormattedText(R.string.eos_mob_subscription__card_invoice_date_format, startLabel)
                }
                is SubscriptionStatus.Cancelled -> {
                    val cancelledAtLabel = DateText(status.validUntil.toLocalDate(), FormatStyle.SHORT)
                    FormattedText(R.string.eos_mob_subscription__card_cancelled_to_format, cancelledAtLabel)
                }
                is SubscriptionStatus.Pending -> null
            }
            return SubscriptionCardItem(title, PlainText(name), icon, id, validityDetail)
        }

        /**
         * Callers must not pass a Pending subscription: check throws IllegalStateException for it,
         * and the detail flow catches that and turns it into an error event with a null item.
         */
        private fun Subscription.toSubscriptionDetail(): SubscriptionDetailItem {
            check(status !is SubscriptionStatus.Pending)
            val validity: SubscriptionValidityItem = when (status) {
                is SubscriptionStatus.Active -> {
                    val state = PlainText(name)
                    val fromLabel = status.invoiceDate?.let { from ->
                        DateText(from.toLocalDate(), FormatStyle.SHORT)
                    }
                    val validToLabel = DateText(status.validUntil.toLocalDate(), FormatStyle.SHORT)
                    // The trailing flag marks whether the validity item is cancelled: false here,
                    // true in the Cancelled branch.
                    SubscriptionValidityItem(title, state, icon, fromLabel, validToLabel, false)
                }

                is SubscriptionStatus.Cancelled -> {
                    val state = PlainText(name)
                    val fromLabel = status.invoiceDate?.let { from ->
                        DateText(from.toLocalDate(), FormatStyle.SHORT)
                    }
                    val validToLabel = DateText(status.validUntil.toLocalDate(), FormatStyle.SHORT)
                    SubscriptionValidityItem(title, state, icon, fromLabel, validToLabel, true)
                }
                else -> throw IllegalArgumentException()
            }
            // Fraction digits are pinned to the currency's default, so the amount always shows the
            // same precision. For example, EUR with amount 12.5 in a German format locale shows
            // two decimals, 12,50, while a currency whose default is 0 digits shows no decimals.
            val formattedPrice = Currency.getInstance(price.currency).run {
                val decimalFormat = NumberFormat.getCurrencyInstance(Locale.getDefault(Locale.Category.FORMAT)).apply {
                    currency = this@run
                    minimumFractionDigits = defaultFractionDigits
                    maximumFractionDigits = defaultFractionDigits
                }
                decimalFormat.format(price.amount.toDouble())
            }
            val product = ProductItem(null, title, formattedPrice)
            val journey = route?.let { JourneyItem(it.origin, it.destination) }
            val paymentInfo = payment?.let { PaymentItemData(it.cardNumber, it.ean, null) }
            // Only Cancelled gets the cancellation notice, dated with validUntil; Active has none.
            val cancelledAt = when (status) {
                is SubscriptionStatus.Active -> null
                is SubscriptionStatus.Cancelled -> {
                    val localCancelledAt = status.validUntil.toLocalDate()
                    val formattedCancelledAt = DateText(localCancelledAt, FormatStyle.SHORT)
                    FormattedText(R.string.eos_mob_subscription__detail_cancelled_info_format, formattedCancelledAt)
                }
                is SubscriptionStatus.Pending -> throw IllegalArgumentException()
            }
            // Cancelling is offered only for an Active subscription whose data marks it as
            // cancellable.
            val canCancel = when (status) {
                is SubscriptionStatus.Active -> status.isCancellable
                else -> false
            }

            return SubscriptionDetailItem(
                id,
                validity,
                product,
                journey,
                paymentInfo,
                name,
                cancelledAt,
                canCancel,
            )
        }
    }

    /**
     * Converts each Resource into a list while keeping the side state in step. An exception is
     * posted to errorMessage before the list is emitted, and loadingState is true only while the
     * resource is Loading. Both Loading and Error yield an empty list, so the cards clear instead
     * of keeping earlier entries.
     */
    private inner class ResultToListFlow(
        private val source: Flow<Resource<List<Subscription>>>,
    ) : Flow<List<Subscription>> {
        override suspend fun collect(collector: FlowCollector<List<Subscription>>) {
            source.collect {
                it.exceptionOrNull()?.let { throwable ->
                    errorMessage.tryEmit(
                        Event(
                            ErrorMessage(
                                defaultMessageRes = R.string.eos_mob_subscription__list_error_message,
                                cause = throwable,
                            ),
                        ),
                    )
                }

                loadingState.value = it is Resource.Loading
                val list = when (it) {
                    is Resource.Error -> emptyList()
                    is Resource.Loading -> emptyList()
                    is Resource.Success -> it.data
                }
                collector.emit(list)
            }
        }
    }

    /**
     * Drops empty lists, which the initial state and every Loading or Error step produce. This way
     * the detail lookup runs only on real data, instead of failing with NoSuchElementException
     * while loading.
     */
    private inner class NonEmptyListFlow(
        private val source: Flow<List<Subscription>>,
    ) : Flow<List<Subscription>> {
        override suspend fun collect(collector: FlowCollector<List<Subscription>>) {
            source.collect {
                if (it.isNotEmpty()) collector.emit(it)
            }
        }
    }

    /**
     * Keeps Active and Cancelled subscriptions; Pending ones are left out here.
     */
    inner class CardItemsFlow(
        private val source: Flow<List<Subscription>>,
    ) : Flow<List<SubscriptionCardItem>> {
        override suspend fun collect(collector: FlowCollector<List<SubscriptionCardItem>>) {
            source.collect {
                val list = it
                    .filter { item -> item.status is SubscriptionStatus.Active || item.status is SubscriptionStatus.Cancelled }.map { item -> item.toCardItem() }
                collector.emit(list)
            }
        }
    }

    /**
     * Keeps only Pending subscriptions, the ones CardItemsFlow leaves out. Each still goes through
     * toCardItem, which gives Pending no validity line.
     */
    inner class CancelledCardItemsFlow(
        private val source: Flow<List<Subscription>>,
    ) : Flow<List<SubscriptionCardItem>> {
        override suspend fun collect(collector: FlowCollector<List<SubscriptionCardItem>>) {
            source.collect {
                val list = it.filter { item -> item.status is SubscriptionStatus.Pending }.map { item -> item.toCardItem() }
                collector.emit(list)
            }
        }
    }

    /**
     * Holds the latest error Event, starting as Event.Empty. Because it is a StateFlow, tryEmit
     * always succeeds and replaces the previous value, so a second error overwrites a first one
     * that has not yet been read.
     */
    val errorMessage = MutableStateFlow<Event<*>>(Event.Empty)

    // Uncaught coroutine errors are reported through errorMessage
    private val viewModelScope = baseViewModelScope.plus(
        object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            // Wraps the raw exception, unlike the flows, which post an ErrorMessage with a message
            // resource.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                errorMessage.value = Event(exception)
            }
        },
    )
    private val loadingState = MutableStateFlow(false)

    /**
     * Same object as loadingState, so readers see every change ResultToListFlow makes.
     */
    val loadingStateAlias = loadingState

    private val refreshChannel = MutableSharedFlow<Unit>()

    private val refreshFlow = refreshChannel.asSharedFlow()

    /**
     * Property initialisers and init blocks run in declaration order, so this refresh is triggered
     * before cards requests the subscription stream.
     */
    init {
        getSubscriptionsUseCase.refresh()
    }

    /**
     * Shares one upstream collection among the card and detail flows. It starts with the first
     * collector, stops 5 s after the last one leaves, and replays the latest list, starting from
     * an empty one, to each new collector.
     */
    private val cards = ResultToListFlow(getSubscriptionsUseCase.subscriptions()).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        emptyList<Subscription>(),
    )

    val subscriptionCards = CardItemsFlow(cards)

    val cancelledCards = CancelledCardItemsFlow(cards)

    /**
     * Null until the UI picks a subscription; filterNotNull below keeps the detail flow silent
     * until then.
     */
    val selectedSubscriptionId = MutableStateFlow<Long?>(null)

    /**
     * Recomputed whenever the list or the selected id changes. An id missing from the list makes
     * first throw, and a Pending match fails the check in toSubscriptionDetail; either way an
     * error is posted and the item becomes null. For example, selecting 7 while the list holds ids
     * 3 and 5 yields null plus an error event. It is shared in the base scope, so the custom
     * handler is not involved here.
     */
    val subscriptionDetailItem = combine(NonEmptyListFlow(cards), selectedSubscriptionId.filterNotNull()) { items: List<Subscription>, selectedId: Long ->
            runCatching {
                items.first { it.id == selectedId }.toSubscriptionDetail()
            }.getOrElse {
                errorMessage.tryEmit(
                    Event(
                        ErrorMessage(
                            messageRes = R.string.eos_mob_core__error_message_default,
                            cause = it,
                        ),
                    ),
                )
                null
            }
        }.stateIn(
        baseViewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        null,
    )

    /** Cancels the subscription; the reloaded list then shows it as cancelled. A failure is posted to errorMessage. */
    fun cancelSubscription(subscriptionId: Long) {
        // Returns at once. The call runs in the scope carrying the exception handler and is
        // cancelled along with it when the view model is cleared.
        viewModelScope.launch { cancelSubscriptionUseCase(subscriptionId) }
    }
}
