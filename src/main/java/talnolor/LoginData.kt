package talnolor

/** A customer's credentials as the login request sends them. */
class LoginData(val password: String, val username: String)

class LoginRequest(val loginData: LoginData)
