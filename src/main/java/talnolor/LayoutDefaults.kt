/*
 * Shared defaults: an always-true provider and a 48 by 48 size packed into a Long.
 */
package talnolor

import androidx.compose.ui.util.packFloats

object LayoutDefaults {

    @JvmField
    val ALWAYS_TRUE: ValueProvider<Boolean> = ValueProvider { true }

    @JvmField
    val DEFAULT_SIZE: Long = packFloats(48f, 48f)
}
