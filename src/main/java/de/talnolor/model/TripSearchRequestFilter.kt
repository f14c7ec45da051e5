package de.talnolor.model

import kotlinx.serialization.Serializable

/**
 * A trip search option under [key]: a group has [children], a choice or slider its [options].
 * A state is the index of the chosen option (or 1 on, 2 off); [defaultState] applies while the
 * user has chosen none.
 */
@Serializable
data class TripSearchRequestFilter(
    val key: String,
    val type: FilterType? = null,
    val children: List<TripSearchRequestFilter> = emptyList(),
    val options: List<TripSearchRequestFilter> = emptyList(),
    val defaultState: Int? = null
) {
    /** The state in force: [state] as the user chose it, else the default. */
    fun resolveState(state: Int?): Int? = state ?: defaultState

    /** The option that the state in force picks, null when it picks none. */
    fun findOption(state: Int?): TripSearchRequestFilter? = resolveState(state)?.let { options.getOrNull(it) }
}
