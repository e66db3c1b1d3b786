/*
 * Formats numbers for display: counts of at least 10000 become a value in units of 10000 with a
 * "w" suffix, and byte counts get a binary unit.
 */
package com.dalmetix.wool.util

import java.text.DecimalFormat

object ConvertUtil {

    /**
     * 转换成xxxx.w的形式
     * @param number 原始数字
     * @return 转换后的字符串
     */
    fun convertStringEndW(number: Number): String {
        // The fraction is dropped before dividing and the quotient is not rounded. For example,
        // 12345.9 becomes 12345, then "1.2345w", while 9999.5 stays below 1 and returns "9999.5".
        val longNumber: Long = number.toLong()
        val doubleNumber = longNumber.toDouble() / 10000
        return if (doubleNumber >= 1) {
            doubleNumber.toString() + "w"
        } else {
            number.toString()
        }
    }

    /**
     * 根据字节数得到带有大小单位的字符串
     *
     * @param size 字节数
     * @return 带有大小单位的字符串
     */
    fun getNetFileSizeDescription(size: Long): String {
        val bytes = StringBuffer()
        // Keeps one decimal place. For example, 1536 bytes gives 1536 / 1024 = 1.5, which prints
        // as "1.5KB".
        val format = DecimalFormat("###.0")
        when {
            size >= 1024 * 1024 * 1024 -> {
                val gigaByte = size.toDouble() / (1024 * 1024 * 1024)
                bytes.append(format.format(gigaByte)).append("GB")
            }
            size >= 1024 * 1024 -> {
                val megaByte = size.toDouble() / (1024 * 1024)
                bytes.append(format.format(megaByte)).append("MB")
            }
            size >= 1024 -> {
                val kiloByte = size.toDouble() / 1024
                bytes.append(format.format(kiloByte)).append("KB")
            }
            // Zero and negative sizes print "0B"; sizes from 1 to 1023 print as whole bytes.
            size <= 0 -> {
                bytes.append("0B")
            }
            else -> bytes.append(size.toInt()).append("B")
        }
        return bytes.toString()
    }
}
