/*
 * Ticket cache: loadOrderHistory fetches the orders, indexes each order's tickets by order id,
 * then publishes the list; the patch use cases update both.
 */
package com.belrelia.sdk.repositories.user.tickets

import com.belrelia.sdk.core.networking.*
import com.belrelia.sdk.models.*
import java.util.concurrent.ConcurrentHashMap

class TicketsRepository(private val api: AXSApi) {
    @Volatile var orderHistory = emptyList<AXSOrder>()
    val tickets = ConcurrentHashMap<String, List<AXSTicket>>()

    fun loadOrderHistory(accessToken: String) = api.request("orders", Array<AXSOrder>::class.java, accessToken).toList().also { orders ->
        orders.forEach { tickets[it.id] = it.tickets }
        orderHistory = orders
    }

    /**
     * Returns an unconnected socket; call create(token) before using it.
     */
    fun listenForScan() = AXSWebSocket(api.baseUrl + "scan")
}
