/*
 * Process-wide entry point: init builds one API client and hangs the auth, profile and tickets
 * groups off user, all sharing that client. Profile.current is the signed-in state:
 * ReloadUserProfile writes it through its callback, and GetCurrentUserProfile, handed on to
 * Tickets, reads it.
 */
package com.belrelia.sdk.core

import com.belrelia.sdk.core.networking.AXSApi
import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.repositories.user.tickets.TicketsRepository
import com.belrelia.sdk.usecases.user.auth.SignIn
import com.belrelia.sdk.usecases.user.profile.*
import com.belrelia.sdk.usecases.user.tickets.*
import com.belrelia.sdk.usecases.user.tickets.mobileid.ListenForBarcodeScan

object AXSSDK {
    @JvmStatic
    lateinit var user: User
        private set

    @JvmStatic
    fun init(baseUrl: String) {
        user = User(AXSApi(baseUrl))
    }

    class User(api: AXSApi) {
        @JvmField val auth = Auth(api)
        @JvmField val profile = Profile(api)
        /**
         * Needs profile to be initialized first, since property initializers run top to bottom.
         */
        @JvmField val tickets = Tickets(api, profile.getCurrentUserProfile)
    }

    class Auth(api: AXSApi) {
        @JvmField val signIn = SignIn(api)
    }

    class Profile(api: AXSApi) {
        @Volatile @JvmField var current: AXSUserProfile? = null
        @JvmField val reloadUserProfile = ReloadUserProfile(api) { current = it }
        val getCurrentUserProfile = GetCurrentUserProfile { current }

        fun isAuthorized() = current != null
    }

    class Tickets(api: AXSApi, private val getCurrentUserProfile: GetCurrentUserProfile) {
        val repository = TicketsRepository(api)

        fun listenForBarcodeScan() = ListenForBarcodeScan(repository, getCurrentUserProfile, PatchTickets(repository), PatchOrderHistory(repository))
    }
}
