package talnolor

/**
 * Base of the results that an HCI service method answers with.
 */
open class ServiceResult
