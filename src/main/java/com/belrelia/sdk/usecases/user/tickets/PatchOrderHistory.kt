/*
 * Rewrites the order whose id matches the request by applying patch to each of its tickets.
 */
package com.belrelia.sdk.usecases.user.tickets

import com.belrelia.sdk.models.*
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.base.UseCase

class PatchOrderHistory(private val repository: TicketsRepository) : UseCase<PatchOrderHistory.Request, Unit>() {
    data class Request(val order: AXSOrder, val patch: (AXSTicket) -> AXSTicket)

    /**
     * The lock keeps two patchers from losing each other's read-modify-write; an unknown id leaves
     * the list unchanged.
     */
    override fun execute(request: Request) = synchronized(repository) {
        repository.orderHistory = repository.orderHistory.map { if (it.id == request.order.id) it.copy(tickets = it.tickets.map(request.patch)) else it }
    }
}
