/*
 * Runs an HTTP server on a free local port and sends the page's request method against it. The
 * echo path writes back the method, the X-Page header and the body, so a reply shows how the
 * bridge shaped the request. Any other path answers 404 with gone.
 */
package app.bridge

import app.eventstore.awaitEvents
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.norlatix.localai.testing.Pages
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class BridgeRequestTest {
    @Test
    fun aRequestRepliesWithStatusAndBodyAndAFailingStatusIsRecorded() {
        // echoes the method, the page's header and the body; any path but /echo is 404
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            val ok = ex.requestURI.path == "/echo"
            val text = if (ok) "${ex.requestMethod} ${ex.requestHeaders.getFirst("X-Page")} ${ex.requestBody.readBytes().decodeToString()}" else "gone"
            // The length is counted in chars, which matches the byte count for the ASCII bodies
            // used here.
            ex.sendResponseHeaders(if (ok) 200 else 404, text.length.toLong())
            ex.responseBody.use { it.write(text.toByteArray()) }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}"
            val page = Pages.tab(Pages.launchMain())
            Pages.call(page, "request", """{"url":"$base/echo","method":"post","headers":{"X-Page":"chat"},"data":{"q":1}}""", "ok")
            val ok = Pages.reply(page, "ok")
            assertEquals("S", ok["result"].asString)
            assertEquals(200, ok["data"].asJsonObject["statusCode"].asInt)
            assertEquals("POST chat {\"q\":1}", ok["data"].asJsonObject["data"].asString)
            Pages.call(page, "request", """{"url":"$base/echo","method":"put","data":{"q":2}}""", "put")
            // Without headers, getFirst gives null, which the echo prints as null. The lower-case
            // put arrives as PUT.
            assertEquals("PUT null {\"q\":2}", Pages.reply(page, "put")["data"].asJsonObject["data"].asString)

            Pages.call(page, "request", """{"url":"$base/missing","method":"GET"}""", "notFound")
            val failed = Pages.reply(page, "notFound")
            // A 404 reply is an F with the status in msg, and event id 10 stores the failed URL.
            assertEquals("F" to "resp.code is 404", failed["result"].asString to failed["msg"].asString)
            awaitEvents { rows -> rows.any { it.eventId == 10 && "$base/missing" in it.eventBody } }
        } finally {
            // Port 0 lets the system pick the port, and stopping in finally frees it even when an
            // assertion fails.
            server.stop(0)
        }
    }
}
