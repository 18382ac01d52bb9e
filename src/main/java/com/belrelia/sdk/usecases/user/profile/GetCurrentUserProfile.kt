/*
 * Reads the current profile through the supplied function on each call, without network; the
 * response holds null when signed out.
 */
package com.belrelia.sdk.usecases.user.profile

import com.belrelia.sdk.models.AXSUserProfile
import com.belrelia.sdk.usecases.base.UseCase

class GetCurrentUserProfile(private val current: () -> AXSUserProfile?) :
    UseCase<GetCurrentUserProfile.Request, GetCurrentUserProfile.Response>() {
    class Request
    data class Response(val profile: AXSUserProfile?)

    override fun execute(request: Request) = Response(current())
}
