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
import talnolor.by4
import talnolor.cy4
import talnolor.fm2
import talnolor.gy4
import talnolor.k0
import talnolor.ldd
import talnolor.mz4
import talnolor.nl2
import talnolor.pag
import talnolor.rz4
import talnolor.std
import talnolor.vag
import talnolor.vl2
import talnolor.ybc
import talnolor.ycd

import java.text.NumberFormat
import java.time.format.FormatStyle
import java.util.Currency
import java.util.Locale

class SubscriptionViewModel(
    private val getSubscriptionsUseCase: GetSubscriptionsUseCase,
    private val cancelSubscriptionUseCase: CancelSubscriptionUseCase,
) : pag() {

    companion object {
        /**
         * The key is prefixed with the class name so it cannot clash with other extras.
         */
        val subscriptionIdExtra = "${SubscriptionViewModel::class.java.name}.SUBSCRIPTION_ID"

        private fun Subscription.toCardItem(): SubscriptionCardItem {
            // An Active subscription without an invoice date gets no detail line. Neither does a
            // Pending one.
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

        private fun Subscription.toSubscriptionDetail(): SubscriptionDetailItem {
            // Detail items exist only for Active and Cancelled subscriptions, so the Pending
            // branches below can never be reached.
            check(status !is SubscriptionStatus.Pending)
            val validity: SubscriptionValidityItem = when (status) {
                is SubscriptionStatus.Active -> {
                    val state = PlainText(name)
                    val fromLabel = status.invoiceDate?.let { from ->
                        DateText(from.toLocalDate(), FormatStyle.SHORT)
                    }
                    val validToLabel = DateText(status.validUntil.toLocalDate(), FormatStyle.SHORT)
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
            // The fraction digits are pinned to the currency's default digit count, which also
            // rounds extra digits away. For example, EUR shows an amount of 12.5 as two decimals
            // (12.50, laid out for the default format locale), and JPY shows no decimals.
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
            // The cancellation notice is shown only for Cancelled subscriptions, with the date
            // taken from validUntil.
            val cancelledAt = when (status) {
                is SubscriptionStatus.Active -> null
                is SubscriptionStatus.Cancelled -> {
                    val localCancelledAt = status.validUntil.toLocalDate()
                    val formattedCancelledAt = DateText(localCancelledAt, FormatStyle.SHORT)
                    FormattedText(R.string.eos_mob_subscription__detail_cancelled_info_format, formattedCancelledAt)
                }
                is SubscriptionStatus.Pending -> throw IllegalArgumentException()
            }
            // Only an Active subscription can be cancelled, and only if its own flag allows it.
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

    private inner class ResultToListFlow(
        private val source: by4<Resource<List<Subscription>>>,
    ) : by4<List<Subscription>> {
        override suspend fun collect(collector: cy4<List<Subscription>>) {
            source.collect {
                // Any resource that carries an exception posts the list error, even when it also
                // carries data.
                it.exceptionOrNull()?.let { throwable ->
                    errorMessage.k(
                        null,
                        Event(
                            ErrorMessage(
                                defaultMessageRes = R.string.eos_mob_subscription__list_error_message,
                                cause = throwable,
                            ),
                        ),
                    )
                }

                // The loading flag follows every resource, so it turns back off on both Success
                // and Error.
                loadingState.k(null, it is Resource.Loading)
                // Error and Loading both map to an empty list, so the card flows show no cards
                // until a Success arrives.
                val list = when (it) {
                    is Resource.Error -> emptyList()
                    is Resource.Loading -> emptyList()
                    is Resource.Success -> it.data
                }
                collector.emit(list)
            }
        }
    }

    private inner class NonEmptyListFlow(
        private val source: by4<List<Subscription>>,
    ) : by4<List<Subscription>> {
        override suspend fun collect(collector: cy4<List<Subscription>>) {
            source.collect {
                if (it.isNotEmpty()) collector.emit(it)
            }
        }
    }

    inner class CardItemsFlow(
        private val source: by4<List<Subscription>>,
    ) : by4<List<SubscriptionCardItem>> {
        override suspend fun collect(collector: cy4<List<SubscriptionCardItem>>) {
            source.collect {
                // Pending subscriptions are left out here because they have no validity to show.
                val list = it
                    .filter { item -> item.status is SubscriptionStatus.Active || item.status is SubscriptionStatus.Cancelled }.map { item -> item.toCardItem() }
                collector.emit(list)
            }
        }
    }

    inner class CancelledCardItemsFlow(
        private val source: by4<List<Subscription>>,
    ) : by4<List<SubscriptionCardItem>> {
        override suspend fun collect(collector: cy4<List<SubscriptionCardItem>>) {
            source.collect {
                // Only Pending subscriptions go here. Their cards get no validity line.
                val list = it.filter { item -> item.status is SubscriptionStatus.Pending }.map { item -> item.toCardItem() }
                collector.emit(list)
            }
        }
    }

    /**
     * It starts as Event.Empty so that no error is shown before the first failure.
     */
    private val errorMessage = std.a<Event<*>>(Event.Empty)

    // Uncaught coroutine errors are reported through errorMessage
    private val viewModelScope = fm2.g(
        vag.a(this),
        object : k0(vl2.a.a), vl2 {
            override fun X0(context: nl2, exception: Throwable) {
                errorMessage.k(null, Event(exception))
            }
        },
    )
    private val loadingState = std.a(false)

    private val loadingStateAlias = loadingState

    private val refreshChannel = ycd.b<Unit>(0, 0, null, 7)

    private val refreshFlow = ybc(refreshChannel, null)

    init {
        // This starts a load at construction, so data is requested before any screen collects the
        // flows.
        getSubscriptionsUseCase.refresh()
    }

    private val cards = gy4.s(
        ResultToListFlow(getSubscriptionsUseCase.subscriptions()),
        viewModelScope,
        ldd.a.a(2, 5000L),
        emptyList<Subscription>(),
    )

    val subscriptionCards = CardItemsFlow(cards)

    val cancelledCards = CancelledCardItemsFlow(cards)

    private val selectedSubscriptionId = std.a<Long?>(null)

    /**
     * ResultToListFlow emits empty lists while loading or on error, and NonEmptyListFlow drops
     * them. Without that, the lookup below would fail and post an error before any data arrives.
     */
    val subscriptionDetailItem = gy4.s(
        rz4(NonEmptyListFlow(cards), mz4(selectedSubscriptionId)) { items: List<Subscription>, selectedId: Long ->
            runCatching {
                // If no subscription has the selected id, first throws. The catch below turns that
                // into an error event and a null detail instead of a failed flow.
                items.first { it.id == selectedId }.toSubscriptionDetail()
            }.getOrElse {
                errorMessage.k(
                    null,
                    Event(
                        ErrorMessage(
                            messageRes = R.string.eos_mob_core__error_message_default,
                            cause = it,
                        ),
                    ),
                )
                null
            }
        },
        vag.a(this),
        ldd.a.a(2, 5000L),
        null,
    )

}
