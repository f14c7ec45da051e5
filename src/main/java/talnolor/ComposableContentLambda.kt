/*
 * Composable content with no captured state: when the lowest two change bits equal 2 and
 * composer.s() allows it, only composer.w() runs. Otherwise it calls wxe.c. The companion holds
 * one shared instance.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class ComposableContentLambda : Lambda<Unit>(2),
    Function2<ak1, Int, Unit> {
    override fun invoke(
        composer: ak1,
        changed: Int,
    ) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 3) == 2 && composer.s()) {
            composer.w()
        } else {
            // Each argument except the composer is null, zero or false, so wxe.c gets no caller
            // data; the composer goes sixteenth, followed by 6 and 0.
            wxe.c(
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                6,
                0,
            )
        }
    }

    companion object {
        @JvmField
        val INSTANCE = ComposableContentLambda()
    }
}
