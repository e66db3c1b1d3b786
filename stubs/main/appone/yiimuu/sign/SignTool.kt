// Small replacement for the native "sign" library used to protect HTTP parameters
// (not a copy of it; that library is not available). Shared by the app and the
// local server replacement. AES/CBC/PKCS5Padding with a fixed 128-bit key; the
// output is a random 16-byte IV followed by the ciphertext. Plain JVM crypto only,
// so it also runs outside Android. The Context argument is unused and may be null.
@file:Suppress("UNUSED_PARAMETER")

package appone.yiimuu.sign

import android.content.Context
import java.security.GeneralSecurityException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object SignTool {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    private const val IV_SIZE = 16
    private const val BLOCK_SIZE = 16

    /** The fixed 128-bit key (16 ASCII bytes). */
    private val KEY = SecretKeySpec("WoolDalmetix2019".toByteArray(Charsets.US_ASCII), "AES")

    private val random = SecureRandom()

    /** Returns IV + AES-CBC ciphertext of [data], or null when [data] is null. */
    @JvmStatic
    fun encryptHttpParams(context: Context?, data: ByteArray?): ByteArray? {
        if (data == null) return null
        val iv = ByteArray(IV_SIZE)
        synchronized(random) { random.nextBytes(iv) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, KEY, IvParameterSpec(iv))
        return iv + cipher.doFinal(data)
    }

    /** Reverses [encryptHttpParams]; null for null, too short or undecryptable input. */
    @JvmStatic
    fun decryptHttpParams(context: Context?, data: ByteArray?): ByteArray? {
        if (data == null || data.size < IV_SIZE + BLOCK_SIZE) return null
        if ((data.size - IV_SIZE) % BLOCK_SIZE != 0) return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, KEY, IvParameterSpec(data, 0, IV_SIZE))
            cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE)
        } catch (e: GeneralSecurityException) {
            null
        }
    }
}
