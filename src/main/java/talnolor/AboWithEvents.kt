package talnolor

import de.talnolor.data.PushAbo
import de.talnolor.data.PushEvent

/**
 * A push subscription together with the push events received for it.
 */
abstract class AboWithEvents {
    abstract val abo: PushAbo
    abstract val events: ArrayList<PushEvent>
}
