/*
 * Hosts the subscription screens. On creation it registers a destination listener, builds a nested
 * graph in code with a list and a detail fragment destination, and sets that graph on the
 * controller. The list destination gets an action whose target and default arguments come from
 * SubscriptionDetailActionBuilder. onStart shows the current destination's label as the action bar
 * title, and onViewCreated tells the hosting TickeosActivity that the view exists.
 */
package talnolor

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavAction
import androidx.navigation.NavActionBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.FragmentNavigatorDestinationBuilder
import androidx.navigation.fragment.NavHostFragment
import de.rendavia.mobility.subscription.ui.R
import de.rendavia.mobility.subscription.ui.SubscriptionDetailFragment
import de.rendavia.mobility.subscription.ui.SubscriptionListFragment
import de.rendavia.mticket.TickeosActivity

class SubscriptionNavFragment : NavHostFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val navController = this.navController
        val destinationListener = SubscriptionDestinationListener(this)
        navController.addOnDestinationChangedListener(destinationListener)
        // Notify the listener about the current destination right away
        val backQueue = navController.currentBackStack.value
        if (!backQueue.isEmpty()) {
            // The last entry is the top of the back stack, so only the current destination is
            // reported.
            val backStackEntry = backQueue.last()
            val destination = backStackEntry.destination
            val arguments = backStackEntry.arguments
            destinationListener.onDestinationChanged(navController, destination, arguments)
        }

        // Build the subscription graph with the list and the detail destination
        val rootGraphBuilder = NavGraphBuilder(
            navController.navigatorProvider,
            0,
            de.tickeos.mobile.android.R.id.eos_mob_subscription__nav_subscription_graph
        )
        val context = requireContext()
        // The nested graph starts at the list destination and is added to the root graph (id 0)
        // further down.
        val subscriptionGraphBuilder = NavGraphBuilder(
            rootGraphBuilder.provider,
            R.id.eos_mob_subscription__nav_subscription_graph,
            R.id.eos_mob_subscription__nav_fragment_subscription_list
        )
        val navigatorProvider = subscriptionGraphBuilder.provider

        val listNavigator = navigatorProvider.getNavigator(
            FragmentNavigator::class.java
        )
        val listDestination = FragmentNavigatorDestinationBuilder(
            listNavigator,
            R.id.eos_mob_subscription__nav_fragment_subscription_list,
            SubscriptionListFragment::class
        )
        listDestination.label = context.getText(R.string.eos_mob_subscription__label_subscription_list)
        val actionBuilder = NavActionBuilder()
        // The builder is applied to a fresh NavActionBuilder, and its destination id and default
        // arguments are then copied into a plain NavAction.
        SubscriptionDetailActionBuilder().invoke(actionBuilder)
        val destinationId = actionBuilder.destinationId
        val defaultArguments = actionBuilder.defaultArguments
        // With no default arguments the action gets a null bundle rather than an empty one;
        // otherwise each name and value pair becomes a bundle entry.
        val actionArguments = if (defaultArguments.isEmpty()) {
            null
        } else {
            bundleOf(*defaultArguments.toList().toTypedArray())
        }
        val listNavDestination = listDestination.build()
        // The action has no nav options, so the list fragment moves to destinationId under this
        // action id with default navigation behaviour.
        listNavDestination.putAction(R.id.eos_mob_subscription__nav_action_fragment_subscription_list_to_fragment_subscription_detail,
            NavAction(destinationId, null, actionArguments))
        val destinations = subscriptionGraphBuilder
        destinations.addDestination(listNavDestination)

        val detailNavigator = navigatorProvider.getNavigator(
            FragmentNavigator::class.java
        )
        val detailDestination = FragmentNavigatorDestinationBuilder(
            detailNavigator,
            R.id.eos_mob_subscription__nav_fragment_subscription_detail,
            SubscriptionDetailFragment::class
        )
        detailDestination.label = context.getText(R.string.eos_mob_subscription__label_subscription_detail)
        destinations.addDestination(detailDestination.build())

        rootGraphBuilder.addDestination(subscriptionGraphBuilder.build())
        val graph = rootGraphBuilder.build()
        // The graph is set only after both destinations and the nested graph are built, and the
        // fragment's own arguments go to the start destination.
        navController.setGraph(graph, arguments)
    }

    /**
     * If the activity is not an AppCompatActivity or has no action bar, no title is set; a null
     * label also passes through.
     */
    override fun onStart() {
        super.onStart()
        ((activity as? AppCompatActivity))?.supportActionBar?.setTitle(navController.currentDestination?.label)
    }

    /**
     * The callback fires only when the host is a TickeosActivity whose fragmentViewCallback is
     * non-null.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? TickeosActivity)?.fragmentViewCallback?.onFragmentViewCreated()
    }
}
