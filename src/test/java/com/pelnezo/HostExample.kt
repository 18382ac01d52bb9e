package com.pelnezo

import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.facebook.react.bridge.PromiseImpl
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

/** The README's start: the JavaScript side's calls against the backend stand-in; JobsTest runs it too. */
@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val backend = startBackend()
        val starter = modules()[0] as ActivityStarterModule
        val isLogged = { starter.isLogged(PromiseImpl({ println("isLogged() -> " + it[0]) }, null)) }
        isLogged()
        starter.signIn(EMAIL, "secret")
        isLogged()
        val screen = buildActivity(AXSYourTicketsActivity::class.java, shadowOf(getApplication()).nextStartedActivity).setup()
        val text = screen.get().view(0)
        until { text.text.toString() == "Order o1\nTicket t1: b1\nTicket t2: b2" && backend.subscribers.isNotEmpty() }
        println("tickets screen:\n${text.text}\ngate scans t1")
        val barcode = backend.scan("t1")
        until { "t1: $barcode" in text.text }
        println("tickets screen:\n${text.text}")
        screen.destroy()
        until { backend.subscribers.isEmpty() }
    }
}
