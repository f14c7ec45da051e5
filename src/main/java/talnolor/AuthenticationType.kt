package talnolor

/** How the shop's session is signed in: not at all, for an anonymous purchase, or as a customer. */
enum class AuthenticationType { NONE, ANONYMOUS, AUTHORIZATION }
