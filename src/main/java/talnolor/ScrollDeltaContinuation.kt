/*
 * Suspends in jde.f with state.v, a target of 0f and the spec built by iq.c.
 */
package talnolor

suspend fun ScrollDeltaContinuation(state: sh8) {
    jde.f(
        state.v,
        0.0f,
        iq.c(
            400.0f,
            0.5f,
            1,
        ),
        true,
        null,
        8,
    )
}
