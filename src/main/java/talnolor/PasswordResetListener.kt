package talnolor

/** Receives the mobile service's answer to a password reset. */
interface PasswordResetListener {
    fun onPasswordResetResponse(response: ResponseWrapper<ResetResult>)
}
