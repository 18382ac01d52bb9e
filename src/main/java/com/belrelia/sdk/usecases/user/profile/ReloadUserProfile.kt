/*
 * Fetches the profile with the access token, swaps in the request's token pair and hands the
 * result to keep before returning; on failure keep is not called.
 */
package com.belrelia.sdk.usecases.user.profile

import com.belrelia.sdk.core.networking.AXSApi
import com.belrelia.sdk.models.*
import com.belrelia.sdk.usecases.base.UseCase

class ReloadUserProfile(private val api: AXSApi, private val keep: (AXSUserProfile) -> Unit) :
    UseCase<ReloadUserProfile.Request, ReloadUserProfile.Response>() {
    data class Request(val token: AXSAccessToken)
    data class Response(val profile: AXSUserProfile)

    override fun execute(request: Request) =
        Response(api.request("profile", AXSUserProfile::class.java, request.token.accessToken).copy(token = request.token).also(keep))
}
