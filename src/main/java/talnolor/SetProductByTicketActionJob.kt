/*
 * Loads the ticket action's product by identifier and adds it to the cart, keeping the pending
 * count balanced.
 */
package talnolor

class SetProductByTicketActionJob(
    private val viewModel: ProductViewModel,
    private val action: ProductTicketAction
) {
    suspend fun run() {
        viewModel.incrementPending()

        try {
            action.getProduct()?.let {
                val productId = it.getProductIdentifier()
                viewModel.loadProduct(productId)
                // The product is read again after loading and tagged with the current guid before
                // the cart update.
                action.getProduct()?.apply {
                    setGuid(viewModel.guidFlow.value)
                    viewModel.addOrUpdateCartProduct(this)
                }
            }
        } catch (error: Throwable) {
            // Failures become an error event instead of propagating.
            viewModel.pendingProducts.value = Event(ProductResult.Error(error))
        } finally {
            viewModel.decrementPending()
        }
    }
}
