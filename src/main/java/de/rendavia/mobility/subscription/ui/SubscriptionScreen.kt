/*
 * Base of the subscription fragments. onAttach injects the factory, and the shared view model is
 * then created from the subscription navigation graph, so list and detail use one instance.
 * onViewCreated shows each error event once as a dialog. whileShown ties flow collection to the
 * view's started state.
 */
package de.rendavia.mobility.subscription.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.navGraphViewModels
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import talnolor.BroadcastRegistry
import talnolor.ErrorMessage
import talnolor.ServiceException
import talnolor.createErrorDialog
import talnolor.createTextDialog

/**
 * The base of the subscription screens: the view model they share in the subscription graph, and
 * its error messages shown as dialogs.
 */
abstract class SubscriptionScreen(layout: Int) : Fragment(layout) {

    /**
     * Filled by the injection in onAttach; it must be set before viewModel is first read, or
     * lateinit throws.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the nav graph, so the id the detail fragment selects and the cards the list shows
     * live in the same view model.
     */
    protected val viewModel: SubscriptionViewModel by navGraphViewModels(R.id.eos_mob_subscription__nav_subscription_graph) { viewModelFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        BroadcastRegistry.get(context).inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Content is cleared after reading, so if the same event arrives again, for example when
        // collection restarts on the next start, it is skipped instead of showing a second dialog.
        whileShown(viewModel.errorMessage) { event ->
            val content = event.content ?: return@whileShown
            event.content = null
            val context = requireContext()
            // An ErrorMessage gets a text dialog and a Throwable an error dialog; any other
            // content is dropped without a dialog.
            when (content) {
                is ErrorMessage -> createTextDialog(context, messageOf(content))
                is Throwable -> createErrorDialog(context, content)
                else -> return@whileShown
            }.show()
        }
    }

    /**
     * Fallback order: explicit messageRes, then a non-empty server message from a ServiceException
     * cause, then defaultMessageRes, then the generic text; for example, an empty payload message
     * with no default resource gives the generic text.
     */
    private fun messageOf(error: ErrorMessage): CharSequence =
        error.messageRes?.let(::getText)
            ?: (error.cause as? ServiceException)?.payload?.message?.takeIf { it.isNotEmpty() }
            ?: getText(error.defaultMessageRes ?: R.string.eos_mob_core__error_message_default)

    /** Hands each value of [flow] to [action] while the view is started. */
    protected fun <T> whileShown(flow: Flow<T>, action: (T) -> Unit) {
        // Collection is bound to the view's lifecycle, not the fragment's; repeatOnLifecycle
        // cancels it on stop and starts it again on start.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) { flow.collect { action(it) } }
        }
    }
}
