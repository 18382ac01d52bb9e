/*
 * Applies patch to every ticket cached for the order's id, atomically through computeIfPresent; an
 * id that is not cached is skipped and no entry is added.
 */
package com.belrelia.sdk.usecases.user.tickets

import com.belrelia.sdk.models.*
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.base.UseCase

class PatchTickets(private val repository: TicketsRepository) : UseCase<PatchTickets.Request, Unit>() {
    data class Request(val order: AXSOrder, val patch: (AXSTicket) -> AXSTicket)

    override fun execute(request: Request) {
        repository.tickets.computeIfPresent(request.order.id) { _, tickets -> tickets.map(request.patch) }
    }
}
