/*
 * Lists the customer's subscriptions in two stacks of cards, each rebuilt from its own view-model
 * flow. Cards of subscriptionCards open the detail screen on tap, passing their id under the key
 * the detail fragment reads. Cards of cancelledCards go under the pending headline and are not
 * tappable. A progress view follows the loading state.
 */
package de.rendavia.mobility.subscription.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import talnolor.SubscriptionCardItem

/** The customer's subscriptions: running and cancelled ones, then the pending ones; a tap on a card opens its detail. */
class SubscriptionListFragment : SubscriptionScreen(R.layout.eos_mob_subscription__fragment_subscription_list) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = view.findViewById<View>(R.id.eos_mob_subscription__list_progress)
        val pendingHeadline = view.findViewById<View>(R.id.eos_mob_subscription__list_pending_headline)
        // The progress view is visible only while the loading flag is true.
        whileShown(viewModel.loadingStateAlias) { progress.visibility = if (it) View.VISIBLE else View.GONE }
        whileShown(viewModel.subscriptionCards) { showCards(view.findViewById(R.id.eos_mob_subscription__list_cards), it, true) }
        // The pending headline is hidden when this list is empty, so no bare heading shows over an
        // empty stack.
        whileShown(viewModel.cancelledCards) { cards ->
            pendingHeadline.visibility = if (cards.isEmpty()) View.GONE else View.VISIBLE
            showCards(view.findViewById(R.id.eos_mob_subscription__list_pending_cards), cards, false)
        }
    }

    /** Pending subscriptions have no detail, so only the other cards open one. */
    private fun showCards(container: LinearLayout, cards: List<SubscriptionCardItem>, opensDetail: Boolean) {
        // Each emission replaces the rows; without clearing, every update would append the cards
        // again as duplicates.
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        for (card in cards) {
            // attachToRoot is false so the row gets the container's layout params but is added
            // only at the end of the loop.
            val row = inflater.inflate(R.layout.eos_mob_subscription__item_subscription_card, container, false)
            row.findViewById<TextView>(R.id.eos_mob_subscription__card_title).text = card.title
            row.findViewById<TextView>(R.id.eos_mob_subscription__card_name).text = card.name.resolve(row.context)
            val validity = row.findViewById<TextView>(R.id.eos_mob_subscription__card_validity)
            validity.text = card.validity?.resolve(row.context)
            // A card without validity hides that line rather than leaving an empty gap.
            validity.visibility = if (card.validity == null) View.GONE else View.VISIBLE
            if (opensDetail) {
                row.setOnClickListener {
                    // The id goes into the bundle under subscriptionIdExtra, which
                    // SubscriptionDetailFragment reads with getLong.
                    findNavController().navigate(
                        R.id.eos_mob_subscription__nav_action_fragment_subscription_list_to_fragment_subscription_detail,
                        bundleOf(SubscriptionViewModel.subscriptionIdExtra to card.id),
                    )
                }
            }
            container.addView(row)
        }
    }
}
