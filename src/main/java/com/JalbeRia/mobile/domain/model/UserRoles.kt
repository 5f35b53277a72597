/*
 * Holds the two role names as string constants so checks compare fixed values.
 */
package com.JalbeRia.mobile.domain.model

object UserRoles {
    const val ADMIN = "ADMIN"
    const val VENDEDOR = "VENDEDOR"
}
