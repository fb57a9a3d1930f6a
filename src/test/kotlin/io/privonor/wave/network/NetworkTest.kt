package io.privonor.wave.network

import com.squareup.wire.GrpcClient
import io.privonor.standin.StandInBackend
import io.privonor.wave.TestHost
import io.privonor.wave.TestHost.on
import io.privonor.wave.api.ssp.service.v1.GetAdmRequest
import io.privonor.wave.api.ssp.service.v1.GrpcSSPServiceClient
import io.privonor.wave.api.ssp.service.v1.RequestAdResponse
import io.privonor.wave.di.ServiceLocator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import java.util.zip.GZIPOutputStream
import kotlin.concurrent.thread

/** The SDK's own clients against loopback servers: gRPC retries, and compressed HTTP bodies. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {

    /** A NOT_FOUND answer is retried; the retry, once the stand-in has the ad, is answered. */
    @Test
    fun grpcCallIsRetriedAfterNonOkStatus() {
        val folder = Files.createTempDirectory("standin").toFile().also { File("stubs/backend-data").copyRecursively(it, true) }
        val backend = StandInBackend.start(folder)
        val client = GrpcSSPServiceClient(GrpcClient.Builder().client(ServiceLocator.httpClient.value).baseUrl(backend.baseUrl).build())
        var calls = 0
        val request = RetryingRequest(GetAdmRequest("later"), {
            if (++calls == 2) File(folder, "ads/interstitial.json").copyTo(File(folder, "ads/later.json")) // there from the retry on
            client.GetAdm()
        }, RetryConfig(3, 10L, NonOkStatusPredicate))
        var answer: Any? = null
        request.executeAsync({ answer = it }, { answer = it })
        assertTrue(TestHost.settle { answer != null })
        assertTrue("$answer", answer is RequestAdResponse)
        assertEquals(listOf("token=later -> grpc-status 5", "token=later -> grpc-status 0"),
            backend.on("/ssp.service.v1.SSPService/GetAdm").map { it.summary })
        backend.stop()
        folder.deleteRecursively()
    }

    /** Bodies sent with Content-Encoding gzip or br come out decoded. */
    @Test
    fun gzipAndBrotliBodiesAreDecoded() {
        val text = "decoded body ".repeat(20).toByteArray()
        val gzip = ByteArrayOutputStream().also { out -> GZIPOutputStream(out).use { it.write(text) } }.toByteArray()
        // A brotli stream (RFC 7932) written by hand: window bits 16 ("0"), one uncompressed meta-block
        // (ISLAST 0, MNIBBLES 4, MLEN-1 in 16 bits, ISUNCOMPRESSED 1, padding to the byte) holding the
        // text as is, then an empty last meta-block (ISLAST 1, ISLASTEMPTY 1).
        val n = text.size - 1
        val brotli = byteArrayOf(((n and 0xF) shl 4).toByte(), (n shr 4).toByte(), ((n shr 12) or 0x10).toByte()) + text + 3.toByte()
        val server = ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            while (true) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                socket.use {
                    val reader = it.getInputStream().bufferedReader()
                    val head = reader.readLine()
                    while (!reader.readLine().isNullOrEmpty()) Unit // the request's headers
                    val (encoding, body) = if (head.contains("/gz")) "gzip" to gzip else "br" to brotli
                    it.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Encoding: $encoding\r\n" +
                        "Content-Length: ${body.size}\r\nConnection: close\r\n\r\n").toByteArray() + body)
                }
            }
        }
        val caller = HttpCaller(RuntimeEnvironment.getApplication(), ServiceLocator.httpClient.value)
        for (path in listOf("/gz", "/br")) {
            caller.get("http://127.0.0.1:${server.localPort}$path").use {
                assertEquals(path, String(text), it.body.string())
            }
        }
        server.close()
    }
}
