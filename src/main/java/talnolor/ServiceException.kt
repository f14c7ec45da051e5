package talnolor

import java.io.IOException

/** An error answer of the shop's mobile service: its HTTP status [code] and the message and actions it sent. */
class ServiceException(val code: Int, val payload: Payload) : IOException(payload.message ?: "HTTP $code") {

    class Payload(val message: String? = null, val actions: List<Action> = emptyList())

    class Action(val type: String? = null, val label: String? = null, val actionParams: ActionParams? = null)

    class ActionParams(val identifier: String? = null)
}
