package talnolor

/**
 * Lambda returning the result of the wrapped [ViewModelSupplier].
 */
class SuppliedLambda(
    private val supplier: () -> ViewModelStoreOwnerData
) : () -> ViewModelStoreOwnerData {

    /**
     * Calls the supplier on every invocation, so nothing is cached here.
     */
    override fun invoke(): ViewModelStoreOwnerData = supplier()
}
