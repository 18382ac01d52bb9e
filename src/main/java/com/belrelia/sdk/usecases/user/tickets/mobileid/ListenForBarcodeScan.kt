/*
 * Keeps one websocket subscription that reports barcode scans for an order's tickets. start reads
 * the current user's access token, then retries opening a socket, registering a scan listener and
 * sending the subscribe command until one attempt succeeds or the attempt limit is reached. Each
 * scan message patches the order's tickets and its order history with the scanned flash barcodes,
 * then passes the scanned tickets to the callback. On success the previous socket is closed and
 * the new one is kept until stop.
 */
package com.belrelia.sdk.usecases.user.tickets.mobileid

import com.belrelia.sdk.core.networking.AXSWebSocket
import com.belrelia.sdk.models.AXSOrder
import com.belrelia.sdk.models.AXSTicket
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.user.profile.GetCurrentUserProfile
import com.belrelia.sdk.usecases.user.tickets.PatchOrderHistory
import com.belrelia.sdk.usecases.user.tickets.PatchTickets

class ListenForBarcodeScan(
    private val repository: TicketsRepository,
    private val getCurrentUserProfile: GetCurrentUserProfile,
    private val patchTickets: PatchTickets,
    private val patchOrderHistory: PatchOrderHistory
) {

    /**
     * Payload of the scan message, decoded into this class by listen.
     */
    private data class BarcodeScannedData(val scanTimestamp: String, val tickets: List<Ticket>)
    data class Ticket(val ticketId: String, val flashBarcode: String)

    /**
     * Socket kept between a successful start and stop; null when nothing is subscribed.
     */
    private var socket: AXSWebSocket? = null

    suspend fun start(
        order: AXSOrder,
        connectionMaxAttempts: Int = CONNECTION_MAX_ATTEMPTS,
        onBarcodeScanned: (List<Ticket>) -> Unit = {}
    ): Boolean {
        // Without a user, profile or access token, start returns false before making any attempt.
        val user = getCurrentUserProfile(GetCurrentUserProfile.Request()).data ?: return false
        val profile = user.profile ?: return false
        val token = profile.token?.accessToken ?: return false
        var connected = false
        var attempts = 0
        // This local shadows the field, so a failed attempt never replaces the kept socket.
        var socket: AXSWebSocket? = null
        // Retry the subscription until it succeeds or the attempts run out
        while (!connected && attempts < connectionMaxAttempts) {
            try {
                socket = repository.listenForScan()
                socket
                    .create(token)
                    .listen(MESSAGE_SCANNED, BarcodeScannedData::class.java, onMessage = { data: BarcodeScannedData ->
                        // Applies the scanned flash barcode to the matching ticket, leaves others unchanged
                        val patch = { ticket: AXSTicket ->
                            when (val barcode = data.tickets.find { it.ticketId == ticket.id }?.flashBarcode) {
                                null -> ticket
                                else -> ticket.copy(flashBarcodes = barcode)
                            }
                        }
                        patchTickets(PatchTickets.Request(order, patch))
                        patchOrderHistory(PatchOrderHistory.Request(order, patch))
                        onBarcodeScanned(data.tickets)
                    })
                    .start()
                    .send(COMMAND_SUBSCRIBE)
                // Reached only when send returns; a throw from create, listen, start or send
                // counts as a failed attempt.
                connected = true
            } catch (exception: Throwable) {
                // With the default limit of 3, three failures end the loop and start returns
                // false; a limit of zero or less makes no attempt.
                attempts++
                socket?.close()
            }
        }
        if (connected) {
            // Closes the earlier subscription so a repeated start does not leave it open.
            stop()
            this.socket = socket
        }
        return connected
    }

    fun stop() {
        socket?.close()
        socket = null
    }

    companion object {
        private const val COMMAND_SUBSCRIBE = "SubscribeToAC2Scan"
        private const val MESSAGE_SCANNED ="AC2ScanSubscription"
        const val CONNECTION_MAX_ATTEMPTS = 3
    }
}
