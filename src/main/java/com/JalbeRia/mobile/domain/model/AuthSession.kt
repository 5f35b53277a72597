/*
 * Bundles the access and refresh tokens and a session id with their AuthUser.
 */
package com.JalbeRia.mobile.domain.model

data class AuthSession(
    val accessToken: String,
    val refreshToken: String,
    val sessionId: Long,
    val usuario: AuthUser,
)
