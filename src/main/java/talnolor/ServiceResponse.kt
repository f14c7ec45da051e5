package talnolor

/**
 * The answer to one HCI service request: the decoded result, or the error that stood in its way.
 */
class ServiceResponse(val internalResult: ServiceResult?, val error: Exception?)
