/*
 * An order and its tickets, cached by id in TicketsRepository.
 */
package com.belrelia.sdk.models

data class AXSOrder(val id: String, val tickets: List<AXSTicket>)
