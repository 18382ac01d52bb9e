/*
 * Token pair from sign-in; the access token goes in Bearer headers.
 */
package com.belrelia.sdk.models

data class AXSAccessToken(val accessToken: String, val refreshToken: String)
