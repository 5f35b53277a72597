package com.JalbeRia.mobile.core

import java.io.IOException

/**
 * Excepción lanzada cuando el rol del usuario autenticado no tiene acceso al recurso solicitado.
 */
class ForbiddenRoleException(message: String) : IOException(message)
