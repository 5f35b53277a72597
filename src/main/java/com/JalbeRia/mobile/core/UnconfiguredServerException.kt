package com.JalbeRia.mobile.core

import java.io.IOException

/**
 * Excepción que indica que la URL base del servidor aún no está configurada.
 */
class UnconfiguredServerException(message: String) : IOException(message)
