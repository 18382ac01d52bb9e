package com.belrelia.sdk.repositories.user.tickets

import com.belrelia.sdk.core.networking.AXSApi
import com.belrelia.sdk.core.networking.AXSWebSocket
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import java.util.concurrent.ConcurrentHashMap

class TicketsRepository(private val api: AXSApi) {
    @Volatile var orderHistory = emptyList<AXSOrder>()
    val tickets = ConcurrentHashMap<String, List<AXSTicket>>()

    fun loadOrderHistory(accessToken: String): List<AXSOrder> {
        val orders = api.request("orders", Array<AXSOrder>::class.java, accessToken).toList()
        orders.forEach { tickets[it.id] = it.tickets }
        orderHistory = orders
        return orders
    }

    fun listenForScan() = AXSWebSocket(api.baseUrl + "scan")
}
