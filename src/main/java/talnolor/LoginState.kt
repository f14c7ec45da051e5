package talnolor

/** What the login screen is for: a plain login, confirming a password or a purchase, or logging in to buy. */
enum class LoginState { LOGIN, PASSWORD_CONFIRMATION, PURCHASE, PURCHASE_FORCE_REGISTERED, PURCHASE_CONFIRMATION }
