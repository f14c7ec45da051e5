package talnolor

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout

class ClientConfigOrErrorLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(kindArg: Any?): Any? {
        // Kind 0 installs HttpTimeout in the config. Any other kind expects a Throwable and
        // logs its message.
        when (kind) {
            0 -> {
                (kindArg as HttpClientConfig<*>).install(HttpTimeout)
            }
            else -> {
                Logger.log("TRIP_FRAGMENT_TAG", (kindArg as Throwable).message)
            }
        }
        return Unit
    }
}
