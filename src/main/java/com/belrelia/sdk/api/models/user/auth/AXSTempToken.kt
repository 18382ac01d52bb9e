/*
 * Sealed token wrapper; sign-in callers unwrap it with a safe cast.
 */
package com.belrelia.sdk.api.models.user.auth

import com.belrelia.sdk.models.AXSAccessToken

sealed class AXSTempToken {
    data class AccessToken(val token: AXSAccessToken) : AXSTempToken()
}
