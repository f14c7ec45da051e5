package talnolor

/**
 * Lambda returning the result of the wrapped [supplier].
 */
class SuppliedLambda(
    private val supplier: () -> ShopViewModelFactory
) : () -> ShopViewModelFactory {

    /**
     * Calls the supplier on every invocation, so nothing is cached here.
     */
    override fun invoke(): ShopViewModelFactory = supplier()
}
