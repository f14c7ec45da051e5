package talnolor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavActionBuilder
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import de.rendavia.mobility.subscription.ui.R

/** Keeps the action-bar title of [fragment]'s activity equal to the label of the destination shown. */
class SubscriptionDestinationListener(private val fragment: Fragment) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        (fragment.activity as? AppCompatActivity)?.supportActionBar?.title = destination.label
    }
}

/** The list-to-detail action: it leads to the subscription detail. */
class SubscriptionDetailActionBuilder : (NavActionBuilder) -> Unit {
    override fun invoke(action: NavActionBuilder) {
        action.destinationId = R.id.eos_mob_subscription__nav_fragment_subscription_detail
    }
}
