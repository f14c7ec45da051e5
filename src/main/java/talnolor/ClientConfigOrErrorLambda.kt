package talnolor

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeoutKt

class ClientConfigOrErrorLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(kindArg: Any?): Any? {
        // Kind 0 applies HttpTimeoutKt.b to the config. Any other kind expects a Throwable and
        // logs its message.
        when (kind) {
            0 -> {
                HttpClientConfig.b(kindArg as HttpClientConfig<*>, HttpTimeoutKt.b)
            }
            else -> {
                Logger.log("TRIP_FRAGMENT_TAG", (kindArg as Throwable).message)
            }
        }
        return Unit
    }
}
