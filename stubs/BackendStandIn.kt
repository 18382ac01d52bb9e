/* Stand-in for the ticketing backend, which cannot be had here: sign-in, profile, orders and the SignalR scan hub. */
package stubs

import com.belrelia.sdk.models.*
import com.google.gson.Gson
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.*
import okio.ByteString
import java.time.Instant
import java.util.*
import java.util.concurrent.ConcurrentHashMap

class BackendStandIn(private val account: Account) : Dispatcher() {
    class Account(val email: String, val password: String, var orders: List<AXSOrder>)

    private val gson = Gson()
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    val subscribers = ConcurrentHashMap.newKeySet<WebSocket>()
    val server = MockWebServer().also { it.dispatcher = this }
    val url = server.url("/").toString()

    private fun random() = UUID.randomUUID().toString()

    private fun json(value: Any) = MockResponse().setBody(gson.toJson(value))

    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.path == "/auth/signin") {
            val pair = gson.fromJson(request.body.readUtf8(), Account::class.java)
            if (pair.email != account.email || pair.password != account.password) return MockResponse().setResponseCode(401)
            return json(AXSAccessToken(random(), random()).also { tokens += it.accessToken })
        }
        if (request.getHeader("Authorization").orEmpty().removePrefix("Bearer ") !in tokens) return MockResponse().setResponseCode(401)
        return when (request.path) {
            "/profile" -> json(mapOf("email" to account.email))
            "/orders" -> json(account.orders)
            else -> MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
                // Only binary frames are read here, whereas a SignalR hub also takes text frames;
                // a real hub answers a handshake naming an unsupported protocol with an error, but
                // this stub sends the empty handshake reply for any frame containing "protocol".
                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    if ("\"protocol\"" in bytes.utf8()) webSocket.send("{}\u001e")
                    if ("\"SubscribeToAC2Scan\"" in bytes.utf8()) subscribers += webSocket
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    subscribers -= webSocket
                    webSocket.close(code, null)
                }
            })
        }
    }

    /** The gate scans a ticket: a new flash barcode, pushed to the subscribers. */
    fun scan(ticketId: String) = random().also { barcode ->
        account.orders = account.orders.map { order -> order.copy(tickets = order.tickets.map { if (it.id == ticketId) it.copy(flashBarcodes = barcode) else it }) }
        val scan = mapOf("scanTimestamp" to "${Instant.now()}", "tickets" to listOf(mapOf("ticketId" to ticketId, "flashBarcode" to barcode)))
        val message = gson.toJson(mapOf("type" to 1, "target" to "AC2ScanSubscription", "arguments" to listOf(scan))) + '\u001e'
        subscribers.forEach { it.send(message) }
    }
}
