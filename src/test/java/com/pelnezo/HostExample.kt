/*
 * Robolectric tests of the host app against a local backend: helpers reset the SDK onto a fresh
 * backend, build the native modules, read views by child index and poll until a condition holds.
 * HostExample walks the signed-in flow end to end, from sign-in through the tickets screen to a
 * pushed scan and teardown, while JobsTest checks each screen and module on its own.
 */
package com.pelnezo

import android.app.Activity
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.os.Looper.getMainLooper
import android.view.ViewGroup
import android.widget.TextView
import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.models.*
import com.belrelia.sdk.ui.content.auth.AXSSignInActivity
import com.belrelia.sdk.ui.content.tickets.AXSYourTicketsActivity
import com.facebook.react.bridge.*
import com.pelnezo.modules.SplashScreen.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog.getLatestDialog
import stubs.BackendStandIn

const val EMAIL = "fan@example.com"
val ORDER = AXSOrder("o1", listOf(AXSTicket("t1", "b1"), AXSTicket("t2", "b2")))

/**
 * Re-initializes AXSSDK on each call, so the profile and ticket state start empty.
 */
fun startBackend() = BackendStandIn(BackendStandIn.Account(EMAIL, "secret", listOf(ORDER))).also { AXSSDK.init(it.url) }

/**
 * Each package gives one module, so index 0 is the activity starter and index 1 the splash.
 */
fun modules() = ReactApplicationContext(getApplication()).let { ActivityStarterPackage().createNativeModules(it) + SplashScreenPackage().createNativeModules(it) }

/**
 * Indexes into the layout passed to setContentView; EditText and Button are TextViews too.
 */
fun Activity.view(index: Int) = (findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as ViewGroup).getChildAt(index) as TextView

fun until(condition: () -> Boolean) {
    // About ten seconds of polling; idling the main looper runs the runOnUiThread blocks posted by
    // background threads.
    repeat(500) {
        shadowOf(getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    fail("timed out")
}

/** The README's start; JobsTest runs it too. */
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
        // Opens the screen with the intent that signIn started.
        val screen = buildActivity(AXSYourTicketsActivity::class.java, shadowOf(getApplication()).nextStartedActivity).setup()
        val text = screen.get().view(0)
        // Waiting for a subscriber keeps the scan from being pushed before the hub subscription
        // exists.
        until { text.text.toString() == "Order o1\nTicket t1: b1\nTicket t2: b2" && backend.subscribers.isNotEmpty() }
        println("tickets screen:\n${text.text}\ngate scans t1")
        val barcode = backend.scan("t1")
        until { "t1: $barcode" in text.text }
        println("tickets screen:\n${text.text}")
        screen.destroy()
        // onDestroy stops the listeners; the backend drops each subscriber when its socket closes.
        until { backend.subscribers.isEmpty() }
    }
}

@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own backend and SDK state.
     */
    private val backend = startBackend()
    private val starter = modules()[0] as ActivityStarterModule

    private fun started() = shadowOf(getApplication()).nextStartedActivity.run { component!!.className to flags }

    @Test
    fun modulesOpenScreensAndSignIn() {
        starter.navigateToSignIn()
        assertEquals(AXSSignInActivity::class.java.name to FLAG_ACTIVITY_NEW_TASK, started())
        // The expected answers show that a failed attempt does not sign the user out, so "wrong"
        // after "secret" still reads as logged; each attempt opens the tickets screen.
        for ((password, logged) in listOf("" to false, "secret" to true, "wrong" to true)) {
            starter.signIn(EMAIL, password)
            assertEquals(AXSYourTicketsActivity::class.java.name to FLAG_ACTIVITY_NEW_TASK, started())
            var answer: Any? = null
            starter.isLogged(PromiseImpl({ answer = it[0] }, null))
            assertEquals(logged, answer)
        }
        assertEquals(3, backend.server.requestCount)
    }

    @Test
    fun splashShowsUntilHidden() {
        val splash = modules()[1] as SplashScreenModule
        // Hiding before any show must not throw.
        splash.hide()
        SplashScreenModule.show(buildActivity(Activity::class.java).setup().get())
        val dialog = getLatestDialog()
        assertTrue(dialog.isShowing && !shadowOf(dialog).isCancelable)
        splash.hide()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun signInScreenClosesOnlyOnGoodPair() = buildActivity(AXSSignInActivity::class.java).setup().get().run {
        view(0).text = EMAIL
        view(2).performClick()
        // The password field is still empty, so sign-in fails and the screen stays open.
        until { view(3).text == "Sign-in failed" }
        assertFalse(isFinishing)
        view(1).text = "secret"
        view(2).performClick()
        until { isFinishing && AXSSDK.user.profile.isAuthorized() }
    }

    @Test
    fun ticketsScreenListsTicketsAndShowsScans() {
        assertTrue(buildActivity(AXSYourTicketsActivity::class.java).setup().get().isFinishing)
        // The screen starts sign-in with no intent flags.
        assertEquals(AXSSignInActivity::class.java.name to 0, started())
        HostExample().run()
        // The pushed scan has patched the cached first ticket of o1.
        assertNotEquals("b1", AXSSDK.user.tickets.repository.tickets["o1"]!![0].flashBarcodes)
    }

    @Test
    fun listenForBarcodeScanNeedsUserAndHub() {
        val listener = AXSSDK.user.tickets.listenForBarcodeScan()
        assertFalse(runBlocking { listener.start(ORDER) })
        AXSSDK.user.profile.current = AXSUserProfile(EMAIL, AXSAccessToken("forged", ""))
        // A token the backend never issued fails too; the two calls reach the backend twice in
        // all.
        assertFalse(runBlocking { listener.start(ORDER, 2) })
        assertEquals(2, backend.server.requestCount)
    }
}
