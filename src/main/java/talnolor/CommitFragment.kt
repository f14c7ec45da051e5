package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import de.tickeos.mobile.android.R
import kotlinx.coroutines.launch

/**
 * The checkout of a purchase: it sends the checkout ([EXTRA_CHECKOUT_REQUEST]) to the mobile service
 * and shows how it ended. The checkout is billing: unpaid, nothing is bought and the cart stays; paid,
 * the cart is emptied. An anonymous buyer's data is kept for the next purchase when they asked for it.
 */
class CommitFragment : BaseProductFragment() {

    private lateinit var statusView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.eos_ms_fragment_commit, container, false)
        statusView = view.findViewById(R.id.eos_ms_commit_status)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) {
            viewLifecycleOwner.lifecycleScope.launch { commit() }
        }
    }

    override fun setupActionBar() {
        toolbar().reset()
        toolbar().setTitle(R.string.eos_ms_headline_commit)
    }

    private suspend fun commit() {
        val body = getArgumentsBundle().getParcelable<CheckoutBody>(EXTRA_CHECKOUT_REQUEST) ?: return finish()
        rememberCustomerData(body)
        statusView.setText(R.string.eos_ms_commit_running)
        val registry = BroadcastRegistry.get(requireContext())
        val answer = try {
            CartRequests(registry.service).checkout(body)
        } catch (e: Exception) {
            statusView.text = null
            createErrorDialog(requireContext(), e).show()
            return
        }
        if (answer.isPaid()) {
            registry.cartContextStorage.save(CartContext())
        }
        statusView.text = answer.message ?: getString(if (answer.isPaid()) R.string.eos_ms_commit_paid else R.string.eos_ms_commit_unpaid)
    }

    /** An anonymous buyer who ticked the prefill box gets their data filled in next time; otherwise none is kept. */
    private fun rememberCustomerData(body: CheckoutBody) {
        val registry = BroadcastRegistry.get(requireContext())
        if (registry.session().getAuthenticationType() != AuthenticationType.ANONYMOUS) return
        val prefill = registry.preferences.getBoolean(PrefKey.UNREGISTERED_CUSTOMER_CHECKBOX_PREFILL_PERSONALDATA, false)
        registry.preferences.putString(PrefKey.UNREGISTERED_CUSTOMER_FIELDS_FOR_PREFILL, if (prefill) JsonMapper.gson.toJson(body.getFieldValues()) else "")
    }

    companion object {
        const val EXTRA_CHECKOUT_REQUEST = BaseProductFragment.CHECKOUT_BODY_KEY
    }
}
