package talnolor

/**
 * The outcome of one call into the ticket library: what kind of call it was, its name, extra
 * values describing it, how it ended and the exception it ended with, if any.
 */
class ResultKinds(
    val kind: Kind,
    val name: String,
    val extras: Map<String, Any?>,
    val result: Result,
    val exception: RuntimeException?
) {
    enum class Kind {
        KIND_ACTIVITY,
        KIND_CALL,
        KIND_TEST
    }

    enum class Result {
        RESULT_FAIL,
        RESULT_SUCCESS,
        RESULT_EXCEPTION
    }
}
