package talnolor

/** A status to show in a dialog: a code (network failure kinds below 100, else HTTP), a message and actions. */
class ServiceStatus(var code: Int = -1) {
    var message: String? = null
    var details: Details? = null
    var cause: Throwable? = null

    /** Takes [error] as the cause; an error answer of the service gives its status code. */
    fun setError(error: Throwable) {
        cause = error
        if (error is ServiceException) code = error.code
    }

    class Details(val title: String? = null, val actions: List<Action> = emptyList())

    class Action(val type: String?, val label: String?, val params: Map<String, String> = emptyMap())
}
