package talnolor

/** How the buyer went on from the product screen: quick checkout, Continue, or buying without an account. */
enum class ValidationEventType { QUICKCHECKOUT, CONTINUE, ANONYMOUS }
