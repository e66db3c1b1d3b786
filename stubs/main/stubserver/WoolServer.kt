// A stand-in for the app's remote server, used by tests and the start run; not the app's own code.
// This file is the HTTP side: the encrypted POST API, the plain GET pages and images, and main().
package stubserver

import appone.yiimuu.sign.SignTool
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/**
 * Serves the app on 127.0.0.1. Each instance has its own state, fresh from seed.json unless
 * another is given, and tests may change it through [state], [setting] and [user].
 */
class WoolServer(val state: WoolState = WoolState.fromSeed()) {
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    var port: Int = 0
        private set

    /** The base URL, with a trailing slash; valid once started. */
    val url: String get() = "http://127.0.0.1:$port/"

    /** The app-check setting: raise latestVersionCode (or minVersionCode) above 1 to offer an update. */
    val setting: AppSetting get() = state.setting

    fun user(uid: String): WoolUser? = state.user(uid)

    /** Binds 127.0.0.1:[port] (0 = any free port) and starts serving. */
    fun start(port: Int = 0): WoolServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        val pool = Executors.newCachedThreadPool { r -> Thread(r, "wool-server").apply { isDaemon = true } }
        http.executor = pool
        http.createContext("/") { exchange -> serve(exchange) }
        http.start()
        server = http
        executor = pool
        this.port = http.address.port
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    private fun serve(ex: HttpExchange) {
        try {
            when (ex.requestMethod.uppercase()) {
                "POST" -> {
                    val body = String(ex.requestBody.readBytes(), Charsets.UTF_8)
                    reply(ex, 200, "application/json; charset=utf-8", answer(body).toByteArray(Charsets.UTF_8))
                }
                "GET" -> get(ex, ex.requestURI.path ?: "/")
                else -> notFound(ex)
            }
        } catch (e: Exception) {
            try {
                reply(ex, 500, "text/plain; charset=utf-8", (e.toString()).toByteArray(Charsets.UTF_8))
            } catch (ignored: Exception) {
            }
        } finally {
            ex.close()
        }
    }

    // ---- the API: form fields sid, data (both Base64 of SignTool ciphertext) and f ----

    /** The JSON answer to one form-encoded POST body. */
    fun answer(body: String): String {
        val response: Map<String, Any?> = try {
            val form = parseForm(body)
            val sid = decrypt(form["sid"]) ?: throw ApiError(WoolState.BAD_REQUEST, "请求数据异常")
            val json = decrypt(form["data"]) ?: throw ApiError(WoolState.BAD_REQUEST, "请求数据异常")
            val params = try {
                JsonParser().parse(json).takeIf { it.isJsonObject }?.asJsonObject
            } catch (e: Exception) {
                null
            } ?: throw ApiError(WoolState.BAD_REQUEST, "请求参数格式错误")
            mapOf("code" to 0, "msg" to "成功", "data" to state.handle(sid.trim(), Params(params), url))
        } catch (e: ApiError) {
            mapOf("code" to e.code, "msg" to (e.message ?: "请求失败"))
        } catch (e: Exception) {
            mapOf("code" to WoolState.SERVER_ERROR, "msg" to "服务器内部错误")
        }
        return gson.toJson(response)
    }

    private fun parseForm(body: String): Map<String, String> {
        val form = HashMap<String, String>()
        for (pair in body.split('&')) {
            val at = pair.indexOf('=')
            if (at <= 0) continue
            try {
                form[URLDecoder.decode(pair.substring(0, at), "UTF-8")] = URLDecoder.decode(pair.substring(at + 1), "UTF-8")
            } catch (e: IllegalArgumentException) {
                // a malformed field is left out
            }
        }
        return form
    }

    /** Base64 text -> SignTool plaintext, or null when either step fails. */
    private fun decrypt(text: String?): String? {
        if (text.isNullOrBlank()) return null
        return try {
            // A raw "+" sent without form encoding arrives as a space.
            val bytes = Base64.getDecoder().decode(text.trim().replace(' ', '+'))
            SignTool.decryptHttpParams(null, bytes)?.let { String(it, Charsets.UTF_8) }
        } catch (e: Exception) {
            null
        }
    }

    // ---- plain GET routes ----

    private fun get(ex: HttpExchange, path: String) {
        val image = Regex("/img/([A-Za-z0-9_.-]+)\\.png").matchEntire(path)
        val article = Regex("/article/(\\d+)\\.html").matchEntire(path)
        val hotKeys = Regex("/hotkeys/(\\d+)").matchEntire(path)
        when {
            path == "/agreement.html" -> html(ex, "用户协议", state.setting.agreement)
            path == "/download/wool.apk" -> {
                ex.responseHeaders.set("Content-Disposition", "attachment; filename=\"wool.apk\"")
                reply(ex, 200, "application/vnd.android.package-archive", apkBytes())
            }
            image != null -> reply(ex, 200, "image/png", solidPng(image.groupValues[1]))
            article != null -> {
                val task = state.readTask(article.groupValues[1].toLong())
                if (task == null) notFound(ex) else html(ex, task.title, task.article)
            }
            hotKeys != null -> {
                val task = state.searchTask(hotKeys.groupValues[1].toLong())
                if (task == null) notFound(ex)
                else reply(ex, 200, "application/json; charset=utf-8", gson.toJson(task.hotKeys).toByteArray(Charsets.UTF_8))
            }
            else -> notFound(ex)
        }
    }

    private fun html(ex: HttpExchange, title: String, paragraphs: List<String>) {
        val text = StringBuilder()
            .append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
            .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
            .append("<title>").append(escape(title)).append("</title></head><body>")
            .append("<h2>").append(escape(title)).append("</h2>")
        paragraphs.forEach { text.append("<p>").append(escape(it)).append("</p>") }
        text.append("</body></html>")
        reply(ex, 200, "text/html; charset=utf-8", text.toString().toByteArray(Charsets.UTF_8))
    }

    private fun escape(s: String): String = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    private fun notFound(ex: HttpExchange) =
        reply(ex, 404, "text/plain; charset=utf-8", "Not Found".toByteArray(Charsets.UTF_8))

    private fun reply(ex: HttpExchange, status: Int, type: String, body: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (body.isEmpty()) -1L else body.size.toLong())
        if (body.isNotEmpty()) ex.responseBody.use { it.write(body) }
    }

    /** Not an installable package: a zip signature and some filler, enough to download. */
    private fun apkBytes(): ByteArray {
        val out = ByteArrayOutputStream()
        out.write(byteArrayOf(0x50, 0x4b, 0x03, 0x04))
        repeat(256) { out.write("stand-in package for the update download\n".toByteArray(Charsets.UTF_8)) }
        return out.toByteArray()
    }

    companion object {
        /** A [size] x [size] PNG of one colour derived from [name]. */
        fun solidPng(name: String, size: Int = 64): ByteArray {
            val h = name.hashCode()
            val rgb = ByteArray(3) { i -> (40 + ((h ushr (8 * i)) and 0xff) * 180 / 255).toByte() }
            val row = ByteArray(1 + size * 3) // filter byte 0, then RGB pixels
            for (x in 0 until size) System.arraycopy(rgb, 0, row, 1 + x * 3, 3)
            val pixels = ByteArrayOutputStream()
            DeflaterOutputStream(pixels).use { z -> repeat(size) { z.write(row) } }
            val header = ByteBuffer.allocate(13).putInt(size).putInt(size)
                .put(8.toByte()).put(2.toByte()).put(0.toByte()).put(0.toByte()).put(0.toByte()).array()
            val png = ByteArrayOutputStream()
            png.write(byteArrayOf(0x89.toByte(), 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a))
            chunk(png, "IHDR", header)
            chunk(png, "IDAT", pixels.toByteArray())
            chunk(png, "IEND", ByteArray(0))
            return png.toByteArray()
        }

        private fun chunk(out: ByteArrayOutputStream, type: String, data: ByteArray) {
            val typeBytes = type.toByteArray(Charsets.US_ASCII)
            val crc = CRC32()
            crc.update(typeBytes)
            crc.update(data)
            out.write(ByteBuffer.allocate(4).putInt(data.size).array())
            out.write(typeBytes)
            out.write(data)
            out.write(ByteBuffer.allocate(4).putInt(crc.value.toInt()).array())
        }
    }
}

/** Starts the server alone on port args[0] (default 8888), prints its URL and keeps running. */
fun main(args: Array<String>) {
    val server = WoolServer().start(args.firstOrNull()?.toIntOrNull() ?: 8888)
    println("Wool stand-in server at ${server.url}")
    Thread.currentThread().join()
}
