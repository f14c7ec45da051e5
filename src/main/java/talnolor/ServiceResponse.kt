package talnolor

/**
 * The answer to one HCI service request: the decoded result, or null when the service could not be
 * reached, answered with an error or with something that is not HCI JSON.
 */
class ServiceResponse(val internalResult: ServiceResult?)
