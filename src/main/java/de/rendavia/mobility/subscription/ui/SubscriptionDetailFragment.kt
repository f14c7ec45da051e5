/*
 * Shows one subscription's detail and keeps it current. When the view is created, it stores the id
 * from the arguments as the view model's selected subscription. It then redraws the whole screen
 * from each SubscriptionDetailItem the view model emits. Any part whose value is missing is
 * hidden, and a null item hides all the content.
 */
package de.rendavia.mobility.subscription.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import coil.imageLoader
import eos.uptrade.ui_components.EosUiButton
import talnolor.PaymentItem
import talnolor.SubscriptionDetailItem

/**
 * A subscription's detail (its id is the argument subscriptionIdExtra): validity, product and price,
 * journey, payment and the cancellation notice; it offers cancelling when the subscription allows it.
 */
class SubscriptionDetailFragment : SubscriptionScreen(R.layout.eos_mob_subscription__fragment_subscription_detail) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs before collecting, so the detail flow is driven by this id; requireArguments
        // throws if the fragment was opened without arguments.
        viewModel.selectedSubscriptionId.value = requireArguments().getLong(SubscriptionViewModel.subscriptionIdExtra)
        // Each emission redraws everything, so show must set every view's text and visibility each
        // time rather than relying on the previous state.
        whileShown(viewModel.subscriptionDetailItem) { show(view, it) }
    }

    private fun show(view: View, item: SubscriptionDetailItem?) {
        // A null item, for example before the selected subscription has loaded, hides the content
        // block and skips the rest.
        view.findViewById<View>(R.id.eos_mob_subscription__detail_content).visibility = if (item == null) View.GONE else View.VISIBLE
        if (item == null) return
        val context = view.context
        // Sets the text and hides the view when the value is null; for example, a null validFrom
        // hides the "valid from" line instead of showing an empty one.
        fun text(id: Int, value: CharSequence?) = view.findViewById<TextView>(id).apply {
            text = value
            visibility = if (value == null) View.GONE else View.VISIBLE
        }
        val validity = item.validity
        text(R.id.eos_mob_subscription__detail_validity_title, validity.title)
        text(R.id.eos_mob_subscription__detail_validity_state, validity.state.resolve(context))
        // The cancelled label appears only when validity.cancelled is true; otherwise null hides
        // it.
        text(R.id.eos_mob_subscription__detail_validity_cancelled, if (validity.cancelled) getText(R.string.eos_mob_subscription__detail_cancelled) else null)
        text(R.id.eos_mob_subscription__detail_validity_from, validity.validFrom?.let { getString(R.string.eos_mob_subscription__detail_valid_from_format, it.resolve(context)) })
        // validUntil is not null-checked here, so this line is always shown, formatted with the
        // resolved date.
        text(R.id.eos_mob_subscription__detail_validity_until, getString(R.string.eos_mob_subscription__detail_valid_until_format, validity.validUntil.resolve(context)))
        text(R.id.eos_mob_subscription__detail_product_title, item.product.title)
        text(R.id.eos_mob_subscription__detail_product_price, item.product.price)
        text(R.id.eos_mob_subscription__detail_journey, item.journey?.let { getString(R.string.eos_mob_subscription__detail_journey_format, it.origin, it.destination) })
        text(R.id.eos_mob_subscription__detail_cancelled_info, item.cancelledInfo?.resolve(context))
        val payment = view.findViewById<ComposeView>(R.id.eos_mob_subscription__detail_payment)
        // The Compose payment view is hidden whenever the item has no payment, and content is set
        // only when it does.
        payment.visibility = if (item.payment == null) View.GONE else View.VISIBLE
        item.payment?.let { data -> payment.setContent { PaymentItem(data, context.imageLoader) } }
        val cancel = view.findViewById<EosUiButton>(R.id.eos_mob_subscription__detail_cancel)
        // Cancelling is offered only when the item allows it; the click asks the view model to
        // cancel by this item's id.
        cancel.visibility = if (item.canCancel) View.VISIBLE else View.GONE
        cancel.setOnClickListener { viewModel.cancelSubscription(item.id) }
    }
}
