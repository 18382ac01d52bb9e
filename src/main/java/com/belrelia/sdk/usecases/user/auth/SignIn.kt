/*
 * Posts the email and password as JSON to auth/signin and wraps the returned token pair; a
 * rejected pair throws, which invoke reports as failure.
 */
package com.belrelia.sdk.usecases.user.auth

import com.belrelia.sdk.api.models.user.auth.*
import com.belrelia.sdk.core.networking.AXSApi
import com.belrelia.sdk.models.AXSAccessToken
import com.belrelia.sdk.usecases.base.UseCase

class SignIn(private val api: AXSApi) : UseCase<SignIn.Request, AXSAuthResponse>() {
    data class Request(val email: String, val password: String)

    override fun execute(request: Request) =
        AXSAuthResponse(AXSTempToken.AccessToken(api.request("auth/signin", AXSAccessToken::class.java, body = request)))
}
