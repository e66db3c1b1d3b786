/*
 * Checks the helpers the app rests on directly, without any UI: the AES round trip and its hex
 * form, how Repertory's callback unwraps a server answer, number and size texts, and which daily
 * searches Router's task route records in preferences.
 */
package com.dalmetix.wool

import com.common.prefs.SpUtils
import com.dalmetix.wool.http.Repertory
import com.dalmetix.wool.router.Router
import com.dalmetix.wool.util.AESUtil
import com.dalmetix.wool.util.Base64Util
import com.dalmetix.wool.util.ConvertUtil
import com.dalmetix.wool.util.toHex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules the app rests on: AES, the server answer's unwrapping, number texts, and the
 * search keys a daily task records.
 */
@RunWith(RobolectricTestRunner::class)
class RulesTest : WoolTestBase() {

    @Test
    fun aesEncryptsAndDecryptsAString() {
        // The key has 16 ASCII characters, which gives a 16-byte AES key.
        val key = "0123456789abcdef"
        val encrypted = AESUtil.encryptData(key, "羊毛 wool")!!
        assertNotEquals("羊毛 wool", encrypted)
        assertEquals("羊毛 wool", AESUtil.decryptData(key, encrypted))
        // The hex form matches the bytes behind the Base64 form, so the same key and text always
        // give the same ciphertext.
        assertEquals(Base64Util.decode(encrypted)!!.toHex(), AESUtil.encryptDataToHex(key, "羊毛 wool"))
    }

    @Test
    fun theServersAnswerIsUnwrappedByItsCode() {
        val got = ArrayList<String>()
        val callBack = object : Repertory.RepertoryCallBack {
            override fun onSuccess(json: String?) {
                got.add("ok $json")
            }

            override fun onFailed(errorCode: Int, errorMsg: String?) {
                got.add("$errorCode $errorMsg")
            }
        }
        // success parses the answer. Code 0 calls onSuccess with only the data object's JSON. Any
        // other code calls onFailed with that code and msg. A missing msg becomes the default
        // message, and a body that is not JSON becomes code -1 with the same default.
        callBack.success("""{"code":0,"msg":null,"data":{"really_name":"艾丽"}}""")
        callBack.success("""{"code":1004,"msg":"邀请码不存在"}""")
        callBack.success("""{"code":1003}""")
        callBack.success("<html>")
        assertEquals(listOf("ok {\"really_name\":\"艾丽\"}", "1004 邀请码不存在", "1003 请求数据异常", "-1 请求数据异常"), got)
    }

    @Test
    fun numbersAreShownInTenThousandsAndSizesInUnits() {
        // 25000 becomes 2.5w, while 9999 stays unchanged. 1536 bytes is 1.5 × 1024, so it reads
        // 1.5KB, and a negative size reads 0B.
        assertEquals("2.5w", ConvertUtil.convertStringEndW(25000))
        assertEquals("9999", ConvertUtil.convertStringEndW(9999))
        assertEquals("1.5KB", ConvertUtil.getNetFileSizeDescription(1536))
        assertEquals("3.0MB", ConvertUtil.getNetFileSizeDescription(3L * 1024 * 1024))
        assertEquals("0B", ConvertUtil.getNetFileSizeDescription(-1))
    }

    @Test
    fun aDailySearchIsRecordedOnlyBelowItsTasksMax() {
        // With index 2 below max 3, the percent-decoded cacheStr is recorded under task_search_7.
        // With index 3 equal to max, nothing is added.
        Router.nav("/wool_page/tasks/web?type=1&id=7&index=2&max=3&cacheStr=%E5%A4%A9%E6%B0%94")
        Router.nav("/wool_page/tasks/web?type=1&id=7&index=3&max=3&cacheStr=late")
        assertEquals(setOf("天气"), SpUtils[app].load("task_search_7", HashSet<String>()))
    }
}
