/*
 * Lists the signed-in user's orders and ticket barcodes, loading them on a background thread and
 * starting one scan listener per order; each listener's callback redraws the list from the
 * repository.
 */
package com.belrelia.sdk.ui.content.tickets

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.*
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity
import com.belrelia.sdk.usecases.user.tickets.mobileid.ListenForBarcodeScan
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CopyOnWriteArrayList

class AXSYourTicketsActivity : Activity() {
    private val listeners = CopyOnWriteArrayList<ListenForBarcodeScan>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val token = AXSSDK.user.profile.current?.token
        // Without a token, hands over to the sign-in screen and closes.
        if (token == null) {
            startActivity(Intent(this, AXSSignInActivity::class.java))
            return finish()
        }
        val tickets = AXSSDK.user.tickets
        val text = TextView(this)
        setContentView(ScrollView(this).apply { addView(text) })
        val show = {
            runOnUiThread {
                // Reads orderHistory at the moment it runs, so patched barcodes show up; orders
                // are separated by a blank line.
                text.text = tickets.repository.orderHistory.joinToString("\n\n") { order ->
                    "Order ${order.id}\n" + order.tickets.joinToString("\n") { "Ticket ${it.id}: ${it.flashBarcodes}" }
                }
            }
        }
        Thread {
            // A failed load leaves the list empty.
            val orders = runCatching { tickets.repository.loadOrderHistory(token.accessToken) }.getOrDefault(emptyList())
            show()
            for (order in orders) {
                // Listeners start one after another and are recorded so that onDestroy can stop
                // them.
                runBlocking { tickets.listenForBarcodeScan().also { listeners += it }.start(order) { show() } }
            }
        }.start()
    }

    override fun onDestroy() {
        listeners.forEach { it.stop() }
        super.onDestroy()
    }
}
