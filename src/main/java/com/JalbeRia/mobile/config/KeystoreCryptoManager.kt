package com.JalbeRia.mobile.config

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Gestor de cifrado simétrico local respaldado por Android Keystore.
 * Implementa AES/GCM/NoPadding para proteger las credenciales de sesión
 * almacenadas en el dispositivo Android.
 */
@Singleton
class KeystoreCryptoManager @Inject constructor() : SessionCryptoProvider {

    companion object {
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val KEY_ALIAS = "jalberia_session_aes_gcm_v1"
        private const val TRANSFORMATION = "AES/GCM/NoPadding"
        private const val GCM_TAG_LENGTH_BITS = 128
        private const val KEY_SIZE_BITS = 256
    }

    /**
     * Recupera o genera la clave simétrica guardada en Android Keystore.
     */
    @Synchronized
    @Throws(SecurityException::class)
    private fun getOrCreateSecretKey(): SecretKey {
        try {
            // AndroidKeyStore must be loaded, with a null parameter, before any entry can be read
            // or created.
            val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }

            // Si la clave ya existe en el KeyStore de Android, se recupera.
            val existingEntry = keyStore.getEntry(KEY_ALIAS, null) as? KeyStore.SecretKeyEntry
            if (existingEntry != null) {
                return existingEntry.secretKey
            }

            // Generación de nueva clave AES-GCM de 256 bits en Android Keystore.
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)

            val keyGenSpec = KeyGenParameterSpec.Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(KEY_SIZE_BITS)
                // Exige el uso de un vector de inicialización (IV) aleatorio por cada cifrado.
                .setRandomizedEncryptionRequired(true)
                .build()

            keyGenerator.init(keyGenSpec)
            return keyGenerator.generateKey()
        } catch (e: Exception) {
            throw SecurityException("No fue posible inicializar el cifrado seguro en Android Keystore.", e)
        }
    }

    /**
     * Cifra y empaqueta el texto plano junto con su Vector de Inicialización (IV).
     * @return Cadena codificada en Base64 (estructura: [TAMAÑO_IV(1B)][IV][BYTES_CIFRADOS_CON_TAG])
     */
    @Synchronized
    @Throws(SecurityException::class)
    override fun encrypt(plainText: String): String {
        if (plainText.isEmpty()) {
            throw SecurityException("No se permite cifrar un valor vacío de sesión.")
        }

        try {
            val secretKey = getOrCreateSecretKey()
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // No IV is passed, so the cipher creates one during init. It can only be read after
            // this call.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)

            val iv = cipher.iv
            if (iv == null || iv.isEmpty()) {
                throw SecurityException("Vector de inicialización (IV) inválido en AES-GCM.")
            }

            val plainBytes = plainText.toByteArray(StandardCharsets.UTF_8)
            val cipherTextWithTag = cipher.doFinal(plainBytes)

            // Empaquetamiento compacto de IV y Payload cifrado
            val payload = ByteArray(1 + iv.size + cipherTextWithTag.size).apply {
                var offset = 0
                // One length byte means this format only carries IV lengths from 1 to 255.
                this[offset++] = iv.size.toByte() // Guarda la longitud del IV
                System.arraycopy(iv, 0, this, offset, iv.size)
                offset += iv.size
                System.arraycopy(cipherTextWithTag, 0, this, offset, cipherTextWithTag.size)
            }

            return Base64.getEncoder().encodeToString(payload)
        } catch (e: Exception) {
            // Own SecurityExceptions pass through unchanged, so their message is not wrapped a
            // second time.
            if (e is SecurityException) throw e
            throw SecurityException("Error al cifrar credenciales de sesión con Android Keystore.", e)
        }
    }

    /**
     * Descifra la carga útil compacta.
     * @param cipherPayload Carga cifrada codificada en Base64.
     * @return Cadena de texto descifrada original.
     */
    @Synchronized
    @Throws(SecurityException::class)
    override fun decrypt(cipherPayload: String): String {
        // Whitespace-only input is rejected here too, not only the empty string.
        if (cipherPayload.isBlank()) {
            throw SecurityException("Carga cifrada vacía o inválida.")
        }

        try {
            val payload = Base64.getDecoder().decode(cipherPayload)
            // This rejects very short input early. A payload that passes but has fewer bytes than
            // the IV plus the 16-byte tag still fails in doFinal and is wrapped below.
            if (payload.size < 14) { // Longitud mínima aceptada de la carga decodificada
                throw SecurityException("Formato de datos cifrados inválido o truncado.")
            }

            var offset = 0
            // The mask reads the signed byte as 0..255, so a value such as 0x80 gives 128, not
            // -128.
            val ivLength = payload[offset++].toInt() and 0xFF
            // The strict <= requires at least one byte after the IV. For example, size 14 with
            // ivLength 12 passes, but size 13 does not.
            if (ivLength <= 0 || payload.size <= offset + ivLength) {
                throw SecurityException("Longitud de IV inválida en datos cifrados.")
            }

            val iv = payload.copyOfRange(offset, offset + ivLength)
            offset += ivLength

            val cipherTextWithTag = payload.copyOfRange(offset, payload.size)

            val secretKey = getOrCreateSecretKey()
            val cipher = Cipher.getInstance(TRANSFORMATION)
            // The tag length here must match the 16-byte tag that encrypt appends. A wrong key, IV
            // or tag makes doFinal throw.
            val spec = GCMParameterSpec(GCM_TAG_LENGTH_BITS, iv)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)

            val plainBytes = cipher.doFinal(cipherTextWithTag)
            return String(plainBytes, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            if (e is SecurityException) throw e
            throw SecurityException("No fue posible descifrar las credenciales de sesión almacenadas.", e)
        }
    }
}
