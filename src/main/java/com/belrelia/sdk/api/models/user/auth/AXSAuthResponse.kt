/*
 * Holds the token that SignIn builds from the sign-in reply.
 */
package com.belrelia.sdk.api.models.user.auth

data class AXSAuthResponse(val token: AXSTempToken)
