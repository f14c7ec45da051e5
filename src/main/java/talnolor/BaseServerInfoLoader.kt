/*
 * Turns one service method call into an HCI JSON exchange on the IO dispatcher. request wraps the
 * config in a one-entry svcReqL list and encodes it. post sends the JSON and returns the answer
 * text. request then decodes the entry of svcResL whose meth equals the method name into a
 * ServiceResponse. The nested serializable classes mirror that envelope, and the shared Json
 * instance skips keys they don't declare. Subclasses call request from a coroutine.
 */
package talnolor

import de.talnolor.app.MainConfig
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Talks to the HCI service: encodes the request, POSTs it to the service address from the app
 * config (HCI_SERVICE_URL) and decodes the answer. A service that can't be reached, an HCI error
 * or an answer that is not HCI JSON gives a response without a result.
 */
open class BaseServerInfoLoader(protected val context: LoaderContext?) {

    protected suspend fun request(config: ServerInfoRequestConfig, method: ServiceMethod): ServiceResponse =
        withContext(Dispatchers.IO) {
            // Only IOException, SerializationException and NoSuchElementException are turned into
            // ServiceResponse(null); any other exception reaches the caller.
            try {
                val body = json.encodeToString(
                    HciRequest.serializer(),
                    HciRequest(listOf(HciServiceRequest(method.methodName, config)))
                )
                val answer = json.decodeFromString(HciResponse.serializer(), post(body))
                // first throws NoSuchElementException when no entry carries this method's name,
                // and the catch below turns that into an empty response; with several matching
                // entries only the first is read.
                val serviceResult = answer.svcResL.first { it.meth == method.methodName }
                // err defaults to "OK" and res to null, so an entry that omits err counts as a
                // success, while one that omits res still gives no result.
                if (serviceResult.err != "OK" || serviceResult.res == null) {
                    return@withContext ServiceResponse(null)
                }
                ServiceResponse(json.decodeFromJsonElement(HciServiceResult.Serializer, serviceResult.res))
            } catch (e: IOException) {
                ServiceResponse(null)
            } catch (e: SerializationException) {
                ServiceResponse(null)
            } catch (e: NoSuchElementException) {
                ServiceResponse(null)
            }
        }

    private fun post(body: String): String {
        // The context's config is used; MainConfig.instance serves only when there is no context
        // or its config is null, and a missing address becomes an IOException that request
        // catches.
        val address = (context?.config ?: MainConfig.instance).getHciServiceUrl()
            ?: throw IOException("no HCI service address (HCI_SERVICE_URL)")
        val connection = URL(address).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            // The body is written as UTF-8 to match the charset named in the Content-Type header.
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            // HttpURLConnection throws IOException here for an error status, so error bodies are
            // never decoded.
            return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
        } finally {
            // disconnect sits in finally so the connection is released whether the exchange
            // succeeded or threw.
            connection.disconnect()
        }
    }

    @Serializable
    class HciRequest(val svcReqL: List<HciServiceRequest>)

    @Serializable
    class HciServiceRequest(val meth: String, val req: ServerInfoRequestConfig)

    @Serializable
    class HciResponse(val svcResL: List<HciServiceResponse>)

    @Serializable
    class HciServiceResponse(val meth: String, val err: String = "OK", val res: JsonElement? = null)

    companion object {
        private val json = Json { ignoreUnknownKeys = true }
    }
}
