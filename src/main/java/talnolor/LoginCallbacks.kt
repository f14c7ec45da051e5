package talnolor

/** A purchase flow that continues after the login screen. */
interface LoginCallbacks {
    fun onLoginSuccess() {}

    fun onBuyUnregistered() {}
}
