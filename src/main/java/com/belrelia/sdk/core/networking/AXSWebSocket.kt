/*
 * Fluent wrapper over a SignalR hub connection: create must come before listen, start and send,
 * which would otherwise throw.
 */
package com.belrelia.sdk.core.networking

import com.microsoft.signalr.*
import io.reactivex.rxjava3.core.Single

class AXSWebSocket(private val url: String) {
    private lateinit var connection: HubConnection

    fun create(token: String) = apply {
        // Skipping negotiation requires the WebSockets transport; the token is fixed at creation.
        connection = HubConnectionBuilder.create(url).shouldSkipNegotiate(true).withTransport(TransportEnum.WEBSOCKETS)
            .withAccessTokenProvider(Single.just(token)).build()
    }

    fun <T> listen(message: String, type: Class<T>, onMessage: (T) -> Unit) = apply { connection.on(message, { onMessage(it) }, type) }

    fun start() = apply { connection.start().blockingAwait() }

    fun send(command: String) = apply { connection.send(command) }

    fun close() {
        // Does nothing if create never ran.
        if (::connection.isInitialized) connection.stop().blockingAwait()
    }
}
