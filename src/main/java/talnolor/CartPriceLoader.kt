/*
 * Requests a price for one cart body and merges the response into the view model's state store,
 * reporting results as events. load() raises the loading counter, drops each product the response
 * flags with errors and reloads the reduced cart, keeps or reselects the payment method, then
 * writes total, response and method to state.
 */
package talnolor

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CartPriceLoader(
    private val viewModel: SummaryViewModel,
    private val body: CartBody,
) {
    /**
     * Send a cart request and process the response.
     */
    suspend fun load() {
        // Increase the loading counter
        viewModel.loadingCount.update { it + 1 }
        // The finally block calls release() on success, failure and cancellation, matching the
        // increment above once per call.
        try {
            // Request the cart price
            val response = viewModel.requestHandler.request(
                cart = body,
                isOnline = NetworkUtils.isOnline(viewModel.context),
            )

            // Process the response
            val cartPrice = response.value
            for (product in cartPrice.cartContent.products) {
                // Each flagged product gets its own state update, reload and error event, so two
                // flagged products start two reloads.
                if (product.errors.isEmpty()) continue
                /*
                 * Remove the product with errors, request the price again
                 * and display an error message to the user.
                 */
                val state = viewModel.stateStore.state.value
                val updatedState = state.copy(
                    cartBody = viewModel.stateStore.state.value.cartBody.copy(
                        cartContent = viewModel.stateStore.state.value.cartBody.cartContent.apply {
                            products.removeAll { it.guid == product.guid }
                        }
                    )
                )
                viewModel.stateStore.update(updatedState)
                val newBody = updatedState.cartBody
                // The reload runs separately on the IO dispatcher and updates the loading counter
                // itself.
                viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                    CartPriceLoader(viewModel, newBody).load()
                }
                product.errors.firstOrNull()?.message?.let {
                    viewModel.events.value = Event(SummaryEvent.ErrorMessage(it))
                }
            }

            // Keep the selected payment method if the response still offers it
            var paymentMethod = cartPrice.paymentMethods?.firstOrNull {
                it.paymentMethodId == viewModel.stateStore.current().paymentMethod?.paymentMethodId
            } ?: viewModel.stateStore.current().paymentMethod
            // A kept method that the response no longer lists is dropped. With current id A and
            // offered [B, C], the fallback above keeps A's method, this check nulls it, and the
            // selector then picks from B and C.
            val paymentMethods = cartPrice.paymentMethods
            if (paymentMethods == null || paymentMethods.none {
                    it.paymentMethodId == viewModel.stateStore.current().paymentMethod?.paymentMethodId
                }
            ) {
                paymentMethod = null
            }
            if (paymentMethod == null) {
                viewModel.paymentMethodSelector.select(cartPrice.paymentMethods ?: emptyList())?.let {
                    paymentMethod = it
                }
            }

            // Report cart price
            val state = viewModel.stateStore.state.value
            // Only the total comes from the response; the products come from the current state.
            val updatedBody = viewModel.stateStore.state.value.cartBody.copy().apply {
                cartContent.totalPrice = cartPrice.cartContent.totalPrice
            }
            viewModel.stateStore.update(
                state.copy(cartBody = updatedBody, cartResponse = cartPrice, paymentMethod = paymentMethod)
            )
            // This counts against the body this loader began with: five sent and three returned
            // gives ProductsRemoved(2).
            val removedCount = body.cartContent.products.size - cartPrice.cartContent.products.size
            if (removedCount > 0) {
                viewModel.events.value = Event(SummaryEvent.ProductsRemoved(removedCount))
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation stops the coroutine rather than being reported as
            // Failure.
            throw e
        } catch (e: Throwable) {
            viewModel.events.value = Event(SummaryEvent.Failure(e))
        } finally {
            // Decrease the loading counter
            viewModel.release()
        }
    }
}
