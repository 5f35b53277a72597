package com.JalbeRia.mobile.core

import java.io.IOException

/**
 * Excepción que indica que el ambiente de Producción exige una URL segura con HTTPS.
 */
class ProductionHttpsRequiredException(message: String) : IOException(message)
