/*
 * Signed-in user; ReloadUserProfile fills token from its request.
 */
package com.belrelia.sdk.models

data class AXSUserProfile(val email: String, val token: AXSAccessToken?)
