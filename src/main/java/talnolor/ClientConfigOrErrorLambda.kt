package talnolor

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout

class ClientConfigOrErrorLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(configOrError: Any?): Any? {
        // Kind 0 installs HttpTimeout in the config. Any other kind expects a Throwable and
        // logs its message.
        when (kind) {
            0 -> {
                (configOrError as HttpClientConfig<*>).install(HttpTimeout)
            }
            else -> {
                Logger.log("TRIP_FRAGMENT_TAG", (configOrError as Throwable).message)
            }
        }
        return Unit
    }
}
