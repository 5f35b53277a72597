/*
 * Session status has three cases: still starting, signed in with a session, or signed out with an
 * optional message.
 */
package com.JalbeRia.mobile.domain.model

sealed interface SessionState {
    data object Initializing : SessionState
    data class Authenticated(val session: AuthSession) : SessionState
    data class Unauthenticated(val message: String? = null) : SessionState
}
