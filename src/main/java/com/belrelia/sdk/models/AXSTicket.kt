/*
 * One ticket; the tickets screen shows it as "Ticket id: flashBarcodes".
 */
package com.belrelia.sdk.models

data class AXSTicket(val id: String, val flashBarcodes: String)
