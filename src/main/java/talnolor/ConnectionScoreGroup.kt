/*
 * Serializable group of scorings, messages and requests that nests groups of its own type through
 * subL.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only grpid, initScoringType and conScoringL lack defaults, so input missing any of them fails to
 * decode.
 */
@Serializable
@SerialName("de.talnolor.hci.model.HCIConnectionScoreGroup")
class ConnectionScoreGroup(
	val grpid: String,
	val initScoringType: ScoringType,
	val conScoringL: List<ConnScoring>,
	val msgL: List<Message> = emptyList(),
	val requests: List<Request> = emptyList(),
	val subL: List<ConnectionScoreGroup> = emptyList(),
	val bitmask: Int? = null,
	val icoX: Int? = null,
	val name: String? = null,
	val noResErrText: String? = null,
	val scrollable: Boolean = false,
)
