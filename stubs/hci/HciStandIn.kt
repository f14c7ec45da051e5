// Stand-in for the HCI journey-planner service (which can't be had here): a small JDK HttpServer on
// loopback that answers the HCI ServerInfo request from its data file serverinfo.json beside it.
// Each answer is computed from the request: only the property keys asked for, and only the
// sections whose flags are set. The data file is read anew for every request.
package stubs.hci

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class HciStandIn(private val dataFile: File, private val port: Int = 0) {

    private var server: HttpServer? = null

    /** The address the app is to call (its setting HCI_SERVICE_URL). */
    val url: String get() = "http://127.0.0.1:" + server!!.address.port + "/hci"

    fun start(): HciStandIn {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/hci") { exchange -> answer(exchange) }
        server.start()
        this.server = server
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun answer(exchange: HttpExchange) {
        val request = Json.parseToJsonElement(exchange.requestBody.readBytes().toString(Charsets.UTF_8)).jsonObject
        val results = request.getValue("svcReqL").jsonArray.map { serviceRequest ->
            val meth = serviceRequest.jsonObject.getValue("meth").jsonPrimitive.content
            if (meth == "ServerInfo") {
                JsonObject(
                    mapOf(
                        "meth" to JsonPrimitive(meth),
                        "err" to JsonPrimitive("OK"),
                        "res" to serverInfo(serviceRequest.jsonObject.getValue("req").jsonObject, data())
                    )
                )
            } else {
                JsonObject(mapOf("meth" to JsonPrimitive(meth), "err" to JsonPrimitive("METH_UNKNOWN")))
            }
        }
        val body = JsonObject(mapOf("svcResL" to JsonArray(results))).toString().toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun data(): JsonObject = Json.parseToJsonElement(dataFile.readText()).jsonObject

    private fun serverInfo(req: JsonObject, data: JsonObject): JsonObject {
        fun flag(name: String) = req[name]?.jsonPrimitive?.booleanOrNull ?: false
        fun list(obj: JsonObject?, name: String) = obj?.get(name)?.jsonArray ?: JsonArray(emptyList())
        val names = list(req, "candidateNames").map { it.jsonPrimitive.content }
        val common = (data["common"]?.jsonObject ?: JsonObject(emptyMap())).toMutableMap()
        val res = LinkedHashMap<String, JsonElement>()

        // Properties: only the keys asked for.
        res["propL"] = JsonArray(list(data, "propL").filter { it.jsonObject["key"]?.jsonPrimitive?.content in names })

        // Filter groups: the trip search options only when asked for; the product filter groups
        // are referenced only when product grouping is asked for.
        val groups = list(JsonObject(common), "cFltrL")
        val kept = groups.withIndex().filter {
            flag("tripSearchOptions") || it.value.jsonObject["name"]?.jsonPrimitive?.content != "TRIP_SEARCH_OPTIONS"
        }
        common["cFltrL"] = JsonArray(kept.map { it.value })
        val newIndex = kept.withIndex().associate { (newPos, old) -> old.index to newPos }
        res["cFltrRefL"] = JsonArray(
            if (flag("productGrouping")) list(data, "cFltrRefL").mapNotNull { newIndex[it.jsonPrimitive.int]?.let(::JsonPrimitive) }
            else emptyList()
        )

        if (flag("eventGroups")) res["eventGroupL"] = list(data, "eventGroupL")
        if (flag("contentStyles")) res["contentStyleTplL"] = list(data, "contentStyleTplL")
        if (flag("mapLayers")) res["mapLayerConfL"] = list(data, "mapLayerConfL") else common.remove("mapLayerL")
        if (flag("networkMaps")) res["netMapGrpL"] = list(data, "netMapGrpL") else common.remove("netMapL")
        if (flag("newsFeed")) data["newsFeed"]?.let { res["newsFeed"] = it }
        data["conGrpSettings"]?.let { res["conGrpSettings"] = it }
        res["common"] = JsonObject(common)
        return JsonObject(res)
    }

    companion object {
        /** Runs the stand-in alone: port from -Dhci.port (0: any free one), data from -Dhci.data. */
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = HciStandIn(
                File(System.getProperty("hci.data", "stubs/hci/serverinfo.json")),
                Integer.getInteger("hci.port", 0)
            ).start()
            println("HCI stand-in: " + standIn.url)
        }
    }
}
