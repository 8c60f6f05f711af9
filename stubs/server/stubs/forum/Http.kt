// Stand-in for the forum web API: request parsing and response helpers for the stand-in server.
package stubs.forum

import com.google.gson.GsonBuilder
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import java.net.URLDecoder

val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()!!

/** One request: path segments (".json" dropped from the last one), query and form fields, the signed-in user. */
class Req(rr: RecordedRequest) {
    val method: String = rr.method ?: "GET"
    val url: HttpUrl = rr.requestUrl
    val bytes: ByteArray = rr.body.readByteArray()
    val contentType: String = rr.getHeader("Content-Type") ?: ""
    val auth: String = rr.getHeader("Authorization") ?: ""
    val segs: List<String> = url.pathSegments().filter { it.isNotEmpty() }.let { s ->
        if (s.firstOrNull() == "media" || s.isEmpty()) s else s.dropLast(1) + s.last().removeSuffix(".json")
    }
    val form: Map<String, String> =
        if (contentType.contains("x-www-form-urlencoded", true)) parseForm(String(bytes, Charsets.UTF_8)) else emptyMap()
    var user: User? = null

    fun param(k: String): String? = form[k] ?: url.queryParameter(k)
    fun int(k: String): Int? = param(k)?.toIntOrNull()
    fun flag(k: String): Boolean = param(k)?.lowercase() in setOf("1", "true", "on", "yes")
}

fun parseForm(body: String): Map<String, String> = body.split('&').filter { it.isNotEmpty() }.associate {
    val k = it.substringBefore('=')
    val v = it.substringAfter('=', "")
    dec(k) to dec(v)
}

private fun dec(s: String) = runCatching { URLDecoder.decode(s, "UTF-8") }.getOrDefault(s)

class Part(val name: String?, val fileName: String?, val contentType: String?, val bytes: ByteArray)

/** Splits a multipart/form-data body into its parts, byte for byte. */
fun multipart(bytes: ByteArray, contentType: String): List<Part> {
    val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1) ?: return emptyList()
    val text = String(bytes, Charsets.ISO_8859_1)
    return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
        val body = chunk.removePrefix("\r\n")
        val end = body.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
        val headers = body.substring(0, end)
        val content = body.substring(end + 4).removeSuffix("\r\n")
        Part(
            Regex("(?<![A-Za-z])name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1),
            Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1),
            Regex("(?i)content-type:\\s*([^\\r\\n]+)").find(headers)?.groupValues?.get(1)?.trim(),
            content.toByteArray(Charsets.ISO_8859_1)
        )
    }
}

fun json(body: Any?, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
    .setHeader("Content-Type", "application/json; charset=UTF-8").setBody(gson.toJson(body))

fun html(body: String, code: Int = 200): MockResponse = MockResponse().setResponseCode(code)
    .setHeader("Content-Type", "text/html; charset=UTF-8").setBody(body)

fun bytes(data: ByteArray, type: String): MockResponse = MockResponse().setResponseCode(200)
    .setHeader("Content-Type", type).setBody(Buffer().write(data))

fun err(code: Int, message: String) = json(mapOf("message" to message, "error" to code), code)
fun notFound() = err(404, "Not Found")
fun forbidden() = err(403, "Forbidden")
fun badRequest() = err(400, "Bad Request")
fun ok() = json(emptyMap<String, Any>())

/** The forum's form-endpoint error answer: HTTP 200 with {"json":{"errors":[[code, message, field]]}}. */
fun apiError(code: String, message: String, field: String?) =
    json(mapOf("json" to mapOf("errors" to listOf(listOf(code, message, field)))))

fun userRequired() = apiError("USER_REQUIRED", "Please log in to do that.", null)

fun apiData(data: Any?) = json(mapOf("json" to mapOf("errors" to emptyList<Any>(), "data" to data)))

private val alnum = ('a'..'z') + ('A'..'Z') + ('0'..'9')
fun rnd(n: Int) = (1..n).map { alnum.random() }.joinToString("")
