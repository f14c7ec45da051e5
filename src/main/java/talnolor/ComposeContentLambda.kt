/*
 * Captures a content callback, a di3, a jd1 and flags, and on every call forwards them with the
 * composer to ci.a. The incoming changed value is not used.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class ComposeContentLambda(
    val content: Function0<Unit>,
    val layoutState: di3,
    val sheetState: jd1,
    val flags: Int,
) : Lambda<Unit>(2),
    Function2<ak1, Int, Unit> {
    // Re-invokes the composable with the updated change flags.
    override fun invoke(
        composer: ak1,
        changed: Int,
    ) {
        // Setting bit 0 before k4b.e turns flags 4 into 5, and leaves 5 as 5.
        val updatedFlags = k4b.e(flags or 1)
        ci.a(
            content,
            layoutState,
            sheetState,
            composer,
            updatedFlags,
        )
    }
}
