package com.dalmetix.wool.util

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * @desc AES加密，解密
 */
object AESUtil {

    val ALGORITHM = "AES"

    val ALGORITHM_STR = "AES/ECB/PKCS5Padding"

    /**
     * 加密字符串，使用密钥，返回Base64编码的字符串
     *
     * @param password
     * 密钥
     * @param data
     * 明文数据
     * @return 字符串形式的密文
     * @throws Exception
     */
    fun encryptData(password: String, data: String): String? {
        //生成密钥
        val key = SecretKeySpec(password.toByteArray(), ALGORITHM)
        val cipher = Cipher.getInstance(ALGORITHM_STR)
        //初始化加密
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val result = cipher.doFinal(data.toByteArray())
        return Base64Util.encode(result)
    }

    /**
     * 使用密钥和base64编码的字符串解密
     * @param password 密钥
     * @param base64Data base64编码的字符串
     * @return 解码的数据
     * @throws Exception
     */
    fun decryptData(password: String, base64Data: String): String? {
        val key = SecretKeySpec(password.toByteArray(), ALGORITHM)
        val cipher = Cipher.getInstance(ALGORITHM_STR)
        cipher.init(Cipher.DECRYPT_MODE, key)
        val data = Base64Util.decode(base64Data)
        val result = cipher.doFinal(data)
        return String(result)
    }

    /**
     * 加密字符串，使用密钥，返回16进制字符串
     * @param password  密钥
     * @param data  明文数据
     * @return 16进制字符串形式的密文
     */
    fun encryptDataToHex(password: String, data: String): String {
        //生成秘钥对象
        val key = SecretKeySpec(password.toByteArray(), ALGORITHM)
        val cipher = Cipher.getInstance(ALGORITHM_STR)
        //初始化加密
        cipher.init(Cipher.ENCRYPT_MODE, key)
        //加密
        val result = cipher.doFinal(data.toByteArray())
        //转换为16进制字符串格式
        return result.toHex()
    }
}
