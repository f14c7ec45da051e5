/*
 * Pairs a journey push subscription with its collected push events as an AboWithEvents.
 */
package talnolor

import de.talnolor.data.JourneyPushAbo
import de.talnolor.data.PushEvent

data class JourneyAboWithEvents(
    override val abo: JourneyPushAbo,
    override val events: ArrayList<PushEvent>
) : AboWithEvents()
