package talnolor

import kotlinx.serialization.Serializable

/**
 * A bit mask of products (means of transport), one bit each.
 */
@Serializable(with = ProductMaskSerializer::class)
class ProductMask(val mask: Int) {
    companion object {
        /** Every product. */
        val DEFAULT = ProductMask(-1)
    }
}
