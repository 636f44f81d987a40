/*
 * Each test reaches one SDK service, waits on a future or on the request queue, then checks both
 * what the service returned and what it sent. setUp binds the HTTP server to a free port and
 * points the TEST base URL at it before any call is made; tearDown undoes both. JUnit builds a new
 * instance for each test, so the queue starts empty. status and answer are read when a request
 * arrives, so a test sets them before the call they should affect.
 */
package io.mpos

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.sun.net.httpserver.HttpServer
import io.mpos.accessories.AccessoryFamily
import io.mpos.accessories.AccessoryUpdateRequirementComponent
import io.mpos.accessories.parameters.AccessoryParameters
import io.mpos.backend.MposBackendServer
import io.mpos.backend.api.MerchantCredentials
import io.mpos.core.common.obfuscated.DefaultPeriodicalUpdateRunner
import io.mpos.errors.ErrorType
import io.mpos.errors.MposError
import io.mpos.errors.MposRuntimeException
import io.mpos.externallogger.UploadLogsParameters
import io.mpos.provider.ProviderMode
import io.mpos.shared.helper.Profiler
import io.mpos.shared.network.services.ForceVoidTransactionSuccessFailureListener
import io.mpos.shared.processors.sydatra.services.response.dto.BackendMetricsDTO
import io.mpos.shared.provider.AbstractProvider
import io.mpos.transactions.Transaction
import io.mpos.transactions.TransactionAction
import io.mpos.transactions.TransactionStatus
import io.mpos.transactions.TransactionStatusDetailsCodes
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.Base64
import java.util.EnumSet
import java.util.concurrent.CompletableFuture
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The SDK's services outside a transaction, reached through Mpos.sdkComponent as a caller would. TEST-mode HTTP
 * goes to a local server set as the TEST base URL; it records each request and answers [status] with [answer]. A
 * force void that only needs the backend's answer goes in MOCK mode to the stand-in MposBackendServer.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MposServicesTest {

    /**
     * Only the path, the Authorization header and the body decoded as UTF-8 are kept.
     */
    private class Request(val path: String, val authorization: String?, val body: String)

    private val merchantId = "5f3c2a10-0000-4000-8000-00000000b009"
    private val secret = "S3cretKey9"
    /**
     * The server's handler thread adds to this queue and the test thread takes from it, so a
     * blocking queue hands requests across in arrival order.
     */
    private val requests = LinkedBlockingQueue<Request>()
    /**
     * By default the server replies 200 with an empty JSON object as the body.
     */
    private var status = 200
    private var answer = "{}"
    private lateinit var server: HttpServer

    @Before
    fun setUp() {
        // Port 0 lets the system pick any free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // One context at the root catches every path, so the tests can check which path each
        // service chose.
        server.createContext("/") { exchange ->
            requests.add(Request(exchange.requestURI.path, exchange.requestHeaders.getFirst("Authorization"),
                exchange.requestBody.readBytes().decodeToString()))
            val bytes = answer.toByteArray()
            // When answer is empty the length is 0, which tells HttpServer to send a chunked body;
            // here that body ends with no data.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        // The port is known only after binding, so the URL is built from server.address.
        System.setProperty("io.mpos.baseUrl.TEST", "http://127.0.0.1:${server.address.port}/")
        // The SDK's graph needs the context one of Mpos' entry points sets.
        Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.MOCK, merchantId, secret)
    }

    @After
    fun tearDown() {
        // Clearing the property keeps later code from reaching a stopped server. stop(0) closes at
        // once without waiting for open exchanges.
        System.clearProperty("io.mpos.baseUrl.TEST")
        server.stop(0)
    }

    /**
     * poll waits up to 30 seconds and returns null on timeout, which becomes an error naming the
     * missing request instead of a null path.
     */
    private fun nextRequest() = requests.poll(30, TimeUnit.SECONDS) ?: error("the server got no request")

    /**
     * Builds fresh options for the mode with every TransactionAction allowed, and bridges the
     * listener to a future. onFailure wraps the MposError in MposRuntimeException, so a caller of
     * get sees it as the cause of an ExecutionException.
     */
    private fun forceVoid(transactionId: String, mode: ProviderMode = ProviderMode.TEST): CompletableFuture<Transaction> {
        val options = Mpos.getProviderOptionsFactory().createProviderOptions(mode, merchantId, secret,
            EnumSet.allOf(TransactionAction::class.java))
        val result = CompletableFuture<Transaction>()
        // ERROR_AUTOREVERSAL_LOGOUT is the reason sent with the void; the MOCK test expects it
        // back in the transaction's status details.
        Mpos.sdkComponent.forceVoidTransactionService().create(options).start(transactionId,
            TransactionStatusDetailsCodes.ERROR_AUTOREVERSAL_LOGOUT, object : ForceVoidTransactionSuccessFailureListener<Transaction> {
                override fun onSuccess(t: Transaction) { result.complete(t) }
                override fun onFailure(error: MposError) { result.completeExceptionally(MposRuntimeException(error)) }
            })
        return result
    }

    @Test
    fun forceVoidPostsTheReasonAndReturnsTheVoidedTransaction() {
        // Port 0 again gives the backend a free port, and its base URL becomes the MOCK base URL.
        val backend = MposBackendServer.start(0)
        System.setProperty("io.mpos.baseUrl.MOCK", backend.baseUrl())
        // finally clears the property and stops the backend even when get times out or an
        // assertion fails.
        try {
            val transaction = forceVoid("tx-42", ProviderMode.MOCK).get(30, TimeUnit.SECONDS)
            assertEquals("tx-42", transaction.identifier)
            // The voided transaction comes back ABORTED and carries the reason that was given to
            // start.
            assertEquals(TransactionStatus.ABORTED, transaction.status)
            assertEquals(TransactionStatusDetailsCodes.ERROR_AUTOREVERSAL_LOGOUT, transaction.statusDetails.code)
        } finally {
            System.clearProperty("io.mpos.baseUrl.MOCK")
            backend.stop()
        }
    }

    @Test
    fun forceVoidReportsTheServersErrorAndAnEmptyAnswer() {
        // A 500 reply must surface as SERVER_ERROR.
        status = 500
        // get wraps the failure in an ExecutionException, so cause is the MposRuntimeException
        // built in onFailure. A success would leave this null and make the cast below fail.
        val failure = runCatching { forceVoid("tx-43").get(30, TimeUnit.SECONDS) }.exceptionOrNull()?.cause
        assertEquals(ErrorType.SERVER_ERROR, (failure as MposRuntimeException).error.errorType)
        // The server records the request before it replies, so the request is already queued. Its
        // path shows the transaction id placed in the void URL.
        assertEquals("/v2/merchants/$merchantId/transactions/tx-43/void", nextRequest().path)

        status = 200
        // An empty body with status 200 must count as an invalid response, not as a success.
        answer = ""
        val empty = runCatching { forceVoid("tx-44").get(30, TimeUnit.SECONDS) }.exceptionOrNull()?.cause
        assertEquals(ErrorType.SERVER_INVALID_RESPONSE, (empty as MposRuntimeException).error.errorType)
    }

    @Test
    fun logUploadPostsTheFile() {
        // deleteOnExit removes the temp file when the JVM ends; its text is what the upload body
        // must contain.
        val file = File.createTempFile("mpos", ".log").apply { deleteOnExit(); writeText("12:00 connected\n12:01 charged 7.30 EUR\n") }
        val done = CompletableFuture<Unit>()
        // The two lambdas complete the future or fail it with the error wrapped, the same bridge
        // that forceVoid uses.
        Mpos.sdkComponent.externalLogsUploader().uploadLogs(UploadLogsParameters(ProviderMode.TEST, merchantId, secret, file),
            { done.complete(Unit) }, { done.completeExceptionally(MposRuntimeException(it)) })
        // Waiting on the future first means the request is already queued when nextRequest polls.
        done.get(30, TimeUnit.SECONDS)
        val request = nextRequest()
        assertEquals("/v1/merchants/$merchantId/logs", request.path)
        // The body is checked as text for the filename attribute and the file's full contents; the
        // body itself is the failure message.
        assertTrue(request.body, request.body.contains("filename=\"${file.name}\"") &&
            request.body.contains("12:00 connected\n12:01 charged 7.30 EUR\n"))
    }

    @Test
    fun metricsAreSentToTheBackend() {
        // send gives back no future here, so the test waits on the server's queue instead.
        Mpos.sdkComponent.metricsSender().send(BackendMetricsDTO(), MerchantCredentials(merchantId, secret, ProviderMode.TEST))
        val request = nextRequest()
        assertEquals("/v2/merchants/$merchantId/metrics", request.path)
        // An empty BackendMetricsDTO goes out as an empty JSON object.
        assertEquals("{}", request.body)
        // The credentials go as HTTP Basic auth: the merchant id and the secret joined by a colon,
        // then Base64-encoded.
        assertEquals("Basic " + Base64.getEncoder().encodeToString("$merchantId:$secret".toByteArray()), request.authorization)
    }

    @Test
    fun updateRunnerUpdatesTheMockAccessory() {
        // mockConfiguration is shared SDK state, so the test compares against the accessories
        // updated earlier instead of expecting an empty set.
        val mockConfiguration = Mpos.sdkComponent.mockConfiguration()
        val updatedBefore = mockConfiguration.updatedAccessories.toSet()
        // Requiring a firmware update gives the runner work to do; finally resets the requirement
        // to none for other tests.
        mockConfiguration.requiredUpdateComponents = setOf(AccessoryUpdateRequirementComponent.FIRMWARE)
        try {
            val runner = Mpos.createUpdateCheckRunner(listOf(AccessoryParameters.Builder(AccessoryFamily.MOCK).build()),
                ProviderMode.MOCK, merchantId, secret, 0, 0)
            // The schedule waits at least ten minutes; run the scheduled step itself.
            (runner as DefaultPeriodicalUpdateRunner).runOnce()
            // single fails unless exactly one new accessory was updated, and its name must be MOCK
            // followed by four digits.
            assertTrue((mockConfiguration.updatedAccessories - updatedBefore).single().matches(Regex("MOCK-\\d{4}")))
        } finally {
            mockConfiguration.requiredUpdateComponents = emptySet()
        }
    }

    @Test
    fun imageCompressionScalesToJpegAndProfilesIt() {
        val png = ByteArrayOutputStream().also {
            // The input is a 1920 by 1080 PNG at quality 100. The NATIVE graphics mode makes
            // Robolectric encode and decode real image bytes.
            Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        val provider = Mpos.createProvider(RuntimeEnvironment.getApplication(),
            Mpos.getProviderOptionsFactory().createProviderOptions(ProviderMode.MOCK, merchantId, secret, EnumSet.allOf(TransactionAction::class.java)))
        // compressImage is reached through the provider's platform toolkit, which needs the cast
        // to AbstractProvider.
        val jpeg = (provider as AbstractProvider).platformToolkit.imageHelper.compressImage(png)
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // inJustDecodeBounds reads only the size and MIME type, without building a bitmap.
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, bounds)
        // Each side is halved, so 1920 by 1080 becomes 960 by 540, and the format changes from PNG
        // to JPEG.
        assertEquals(listOf(960, 540, "image/jpeg"), listOf(bounds.outWidth, bounds.outHeight, bounds.outMimeType))
        // The profiler keeps items across calls, so only the last two image-compression items are
        // taken; they must be one BEGIN and then one END.
        val items = Mpos.sdkComponent.profiler().profileItems.filter { it.category == Profiler.Category.IMAGE_COMPRESSION }.takeLast(2)
        assertEquals(listOf(Profiler.Action.BEGIN, Profiler.Action.END), items.map { it.action })
        // The END item reports both sizes in bytes: the initial size is the PNG's and the final
        // size is the JPEG's.
        assertTrue(items[1].info, items[1].info.startsWith("Compression finished: initial size ${png.size} B, final size ${jpeg.size} B"))
    }
}
