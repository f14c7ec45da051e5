package talnolor

/** A status to show in a dialog: a code (network failure kinds below 100, else HTTP), a message and actions. */
class ServiceStatus(val code: Int) {
    var message: String? = null
    var details: Details? = null
    var cause: Throwable? = null

    class Details(val title: String? = null, val actions: List<Action> = emptyList())

    class Action(val type: String?, val label: String?, val params: Map<String, String> = emptyMap())
}
