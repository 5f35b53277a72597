package com.JalbeRia.mobile.config

/**
 * Contrato de seguridad criptográfica para la administración de datos de sesión en el dispositivo.
 */
interface SessionCryptoProvider {
    /**
     * Cifra una cadena de texto plano de forma segura.
     * @param plainText Texto sensible a cifrar.
     * @return Cadena codificada en Base64 que incluye el Vector de Inicialización (IV) y los bytes cifrados.
     */
    @Throws(SecurityException::class)
    fun encrypt(plainText: String): String

    /**
     * Descifra una carga útil cifrada previamente.
     * @param cipherPayload Texto codificado en Base64 (IV + bytes cifrados + etiqueta de autenticación).
     * @return Texto original descifrado.
     */
    @Throws(SecurityException::class)
    fun decrypt(cipherPayload: String): String
}
