package talnolor

/** The logged-in customer as the mobile service describes them. */
class Customer(val username: String? = null, val firstName: String? = null, val lastName: String? = null, val email: String? = null)
