package talnolor

/**
 * The HCI service methods, by the name the service knows them under.
 */
enum class ServiceMethod(val methodName: String) {
    SERVER_INFO("ServerInfo")
}
