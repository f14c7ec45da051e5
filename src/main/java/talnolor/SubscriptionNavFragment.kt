package talnolor

import android.os.Bundle
import android.view.View
import androidx.navigation.NavigatorProvider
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
        val navController = Z()
        val destinationListener = SubscriptionDestinationListener(this)
        navController.p.add(destinationListener)
        // Notify the listener about the current destination right away
        val backQueue = navController.g
        // An empty back queue means there is no destination yet, so no initial notification is
        // sent.
        if (!backQueue.isEmpty()) {
            val backStackEntry = backQueue.last()
            val destination = backStackEntry.b
            backStackEntry.b()
            destinationListener.a(navController, destination)
        }

        // Build the subscription graph with the list and the detail destination
        val rootGraphBuilder = rca(
            Z().u,
            0,
            de.tickeos.mobile.android.R.id.eos_mob_subscription__nav_subscription_graph
        )
        val context = requireContext()
        val subscriptionGraphBuilder = rca(
            rootGraphBuilder.g,
            R.id.eos_mob_subscription__nav_subscription_graph,
            R.id.eos_mob_subscription__nav_fragment_subscription_list
        )
        val navigatorProvider = subscriptionGraphBuilder.g

        val listNavigator = navigatorProvider.b(
            NavigatorProvider.a.a(FragmentNavigator::class.java)
        ) as FragmentNavigator
        val listDestination = FragmentNavigatorDestinationBuilder(
            listNavigator,
            R.id.eos_mob_subscription__nav_fragment_subscription_list,
            SubscriptionListFragment::class
        )
        listDestination.c = context.getText(R.string.eos_mob_subscription__label_subscription_list)
        val actionBuilder = uba()
        SubscriptionDetailActionBuilder().invoke(actionBuilder)
        val destinationId = actionBuilder.a
        val defaultArguments = actionBuilder.b
        // An action without default arguments gets null instead of an empty argument bundle.
        val actionArguments = if (defaultArguments.isEmpty()) {
            null
        } else {
            pl0.a(*wn9.p(defaultArguments).toTypedArray())
        }
        // The list-to-detail action leads to the destination id set by
        // SubscriptionDetailActionBuilder.
        listDestination.f[R.id.eos_mob_subscription__nav_action_fragment_subscription_list_to_fragment_subscription_detail] =
            tba(destinationId, actionArguments, null)
        val destinations = subscriptionGraphBuilder.i
        // Both destinations must be added before the nested graph is built at the end; anything
        // added after that call would not be in the graph.
        destinations.add(listDestination.a())

        val detailNavigator = navigatorProvider.b(
            NavigatorProvider.a.a(FragmentNavigator::class.java)
        ) as FragmentNavigator
        val detailDestination = FragmentNavigatorDestinationBuilder(
            detailNavigator,
            R.id.eos_mob_subscription__nav_fragment_subscription_detail,
            SubscriptionDetailFragment::class
        )
        detailDestination.c = context.getText(R.string.eos_mob_subscription__label_subscription_detail)
        destinations.add(detailDestination.a())

        // The nested graph is finished before the root graph is built, so the root contains both
        // destinations.
        rootGraphBuilder.i.add(subscriptionGraphBuilder.a())
        val graph = rootGraphBuilder.a()
        // The fragment arguments are passed along with the built graph.
        Z().r(graph, arguments)
    }

    override fun onStart() {
        super.onStart()
        ((activity as? zs))?.H()?.D(Z().f()?.d)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? TickeosActivity)?.fragmentViewCallback?.onFragmentViewCreated()
    }
}
