package talnolor

import kotlinx.serialization.Serializable

/**
 * A bit mask of products (means of transport), one bit each.
 */
@Serializable(with = ProductMaskSerializer::class)
class ProductMask(val mask: Int)
