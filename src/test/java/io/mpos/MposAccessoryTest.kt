/*
 * Drives the mock accessory end to end. The provider tests build a MOCK-mode provider, register
 * the test as every listener, and turn each callback into a short string on a blocking queue. A
 * test calls a provider method and takes the next string with a timeout, so each assertion checks
 * both the outcome and the order of events. Mock inputs are changed on the shared mock
 * configuration and restored after each test. The last test uses a real loopback socket to check
 * that a TCP link can send from inside its connect callback.
 */
package io.mpos

import io.mpos.accessories.Accessory
import io.mpos.accessories.AccessoryBatteryState
import io.mpos.accessories.AccessoryConnectionState
import io.mpos.accessories.AccessoryFamily
import io.mpos.accessories.AccessoryUpdateRequirement
import io.mpos.accessories.AccessoryUpdateRequirementComponent
import io.mpos.accessories.components.barcode.StartScanParameters
import io.mpos.accessories.parameters.AccessoryParameters
import io.mpos.comlinks.tcp.TcpCommunicationModule
import io.mpos.errors.MposError
import io.mpos.mock.DefaultMockConfiguration
import io.mpos.paymentdetails.PaymentDetailsSource
import io.mpos.provider.Provider
import io.mpos.provider.ProviderMode
import io.mpos.provider.listener.AccessoryConnectListener
import io.mpos.provider.listener.AccessoryDisconnectListener
import io.mpos.provider.listener.AccessoryUpdateListener
import io.mpos.shared.communicationmodules.SuccessFailureListener
import io.mpos.transactionprovider.BarcodeScanProcess
import io.mpos.transactionprovider.BarcodeScanProcessListener
import io.mpos.transactionprovider.CardProcess
import io.mpos.transactionprovider.ReadCardProcessListener
import io.mpos.transactionprovider.TransactionProcessDetails
import io.mpos.transactionprovider.TransactionProcessDetailsState
import io.mpos.transactions.TransactionAction
import java.net.InetAddress
import java.net.ServerSocket
import java.util.EnumSet
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The mock accessory as a caller drives it: through a Provider from Mpos.createProvider, and through
 * a TransactionProvider, whose card read and barcode scan use the accessory its provider connected.
 */
@RunWith(RobolectricTestRunner::class)
class MposAccessoryTest : AccessoryConnectListener, AccessoryDisconnectListener, AccessoryUpdateListener {

    private val mock = AccessoryParameters.Builder(AccessoryFamily.MOCK).build()
    /**
     * Callbacks may arrive on SDK threads; the blocking queue carries them to the test thread in
     * arrival order.
     */
    private val events = LinkedBlockingQueue<String>()

    /**
     * Waits up to 30 seconds, then fails the test instead of hanging when an expected callback
     * never comes.
     */
    private fun next(): String = events.poll(30, TimeUnit.SECONDS) ?: error("no provider event")

    private fun connectedProvider(): Pair<Provider, Accessory> {
        val provider = Mpos.createProvider(RuntimeEnvironment.getApplication(), Mpos.getProviderOptionsFactory()
            .createProviderOptions(ProviderMode.MOCK, MERCHANT, SECRET, EnumSet.allOf(TransactionAction::class.java)))
        // Listeners are added before connecting so the connect callback cannot be missed.
        provider.addAccessoryConnectListener(this)
        provider.addAccessoryDisconnectListener(this)
        provider.addAccessoryUpdateListener(this)
        val accessory = provider.connectToAccessory(mock)
        // Confirms that the connect callback fired and that the accessory reports CONNECTED before
        // any test step uses it.
        assertEquals("connected CONNECTED", next())
        return provider to accessory
    }

    @After
    fun restoreMockInputs() {
        // The mock configuration is reached through sdkComponent and outlives a single test, so
        // each changed input is copied back from a fresh default instance. Without this, a later
        // test would see this test's card, barcode or update requirement.
        val defaults = DefaultMockConfiguration()
        Mpos.sdkComponent.mockConfiguration().apply {
            cardNumber = defaults.cardNumber; barcodeContent = defaults.barcodeContent; requiredUpdateComponents = defaults.requiredUpdateComponents
        }
    }

    @Test
    fun connectsChecksUpdatesAndDisconnectsTheMockAccessory() {
        val (provider, accessory) = connectedProvider()
        assertEquals(AccessoryFamily.MOCK, accessory.family)
        assertTrue(accessory.accessoryDetails.serialNumber.startsWith("MOCK-"))
        assertEquals(100, accessory.batteryLevel)
        assertEquals(AccessoryBatteryState.OK, accessory.batteryState)
        // With FIRMWARE required, the first check reports an update. After updateAccessory, the
        // same check reports no components, so in the mock the update clears the requirement.
        Mpos.sdkComponent.mockConfiguration().requiredUpdateComponents = EnumSet.of(AccessoryUpdateRequirementComponent.FIRMWARE)
        provider.checkUpdateRequirementForAccessory(accessory)
        assertEquals("check UPDATE_AVAILABLE_AND_REQUIRED [FIRMWARE]", next())
        provider.updateAccessory(accessory)
        assertEquals("updated", next())
        provider.checkUpdateRequirementForAccessory(accessory)
        assertEquals("check NO_UPDATE_REQUIRED []", next())
        provider.disconnectFromAccessory(accessory)
        assertEquals("disconnected DISCONNECTED", next())
    }

    @Test
    fun disconnectDuringAnUpdateFailsAsBusyAndLeavesTheAccessoryConnected() {
        val (provider, accessory) = connectedProvider()
        Mpos.sdkComponent.mockConfiguration().requiredUpdateComponents = EnumSet.of(AccessoryUpdateRequirementComponent.SECURITY)
        // Runs on its own thread because updateAccessory stays inside the mock server's delay
        // until the update finishes.
        val updating = thread { provider.updateAccessory(accessory) }
        // Asleep in the mock server's delay: the update workflow is attached to the accessory.
        while (updating.state != Thread.State.TIMED_WAITING) Thread.sleep(5)
        // Sent while the update is in progress, so the disconnect failure arrives before the
        // update success and the accessory stays connected.
        provider.disconnectFromAccessory(accessory)
        assertEquals("disconnect failed ACCESSORY_BUSY", next())
        assertEquals("updated", next())
        assertEquals(AccessoryConnectionState.CONNECTED, accessory.connectionState)
    }

    @Test
    fun readsACardAndScansABarcodeOnTheMockAccessory() {
        val transactionProvider = Mpos.createTransactionProvider(RuntimeEnvironment.getApplication(), ProviderMode.MOCK, MERCHANT, SECRET)
        // Set before reading so the mock returns this card and barcode; the After method restores
        // the defaults.
        Mpos.sdkComponent.mockConfiguration().apply { cardNumber = "5555555555554444"; barcodeContent = "4006381333931" }

        val ends = LinkedBlockingQueue<TransactionProcessDetails>()
        val card = transactionProvider.readCard(mock, object : ReadCardProcessListener {
            override fun onStatusChanged(process: CardProcess, details: TransactionProcessDetails) {}
            override fun onCompleted(process: CardProcess, details: TransactionProcessDetails) { ends.put(details) }
        })
        // Both processes report completion through the same queue, and the non-null assertion
        // fails the test on timeout.
        val read = ends.poll(30, TimeUnit.SECONDS)!!
        assertEquals(TransactionProcessDetailsState.COMPLETED, read.state)
        // single() also asserts that the read produced exactly one information line.
        assertEquals("NFC_ICC MASTERCARD", read.information.single())
        assertEquals(PaymentDetailsSource.NFC_ICC, card.paymentDetails.source)

        val scan = transactionProvider.startBarcodeScan(mock, StartScanParameters(), object : BarcodeScanProcessListener {
            override fun onStatusChanged(process: BarcodeScanProcess, details: TransactionProcessDetails) {}
            override fun onCompleted(process: BarcodeScanProcess, details: TransactionProcessDetails) { ends.put(details) }
        })
        assertEquals(TransactionProcessDetailsState.COMPLETED, ends.poll(30, TimeUnit.SECONDS)!!.state)
        assertEquals("4006381333931", scan.barcode)
    }

    @Test
    fun aTcpLinkSendsFromItsConnectListener() {
        // Port 0 lets the system pick a free port, and a backlog of one is enough for the single
        // link, which connects over loopback.
        ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { server ->
            val link = TcpCommunicationModule(AccessoryParameters.Builder(AccessoryFamily.MIURA_MPI).tcp(server.inetAddress.hostAddress, server.localPort).build())
            val sent = LinkedBlockingQueue<Result<Unit>>()
            link.connect(null, object : SuccessFailureListener {
                // Sending inside onSuccess checks that the link can be used from its own connect
                // callback. runCatching carries any exception back to the test thread instead of
                // losing it on the callback's thread.
                override fun onSuccess(result: Any?) { sent.put(runCatching { link.sendData("hello".toByteArray()) }) }
                override fun onFailure(error: MposError) { sent.put(Result.failure(AssertionError(error.toString()))) }
            })
            // getOrThrow rethrows a failed connect or send here, on the test thread, before the
            // five bytes are read.
            server.accept().use { reader ->
                sent.poll(10, TimeUnit.SECONDS)!!.getOrThrow()
                assertEquals("hello", String(reader.getInputStream().readNBytes(5)))
            }
        }
    }

    /**
     * Each callback becomes a string made of the event name and, where given, the connection
     * state, update requirement or error type, and the tests compare these strings exactly.
     */
    override fun onAccessoryConnectSuccess(accessory: Accessory) { events.put("connected ${accessory.connectionState}") }
    override fun onAccessoryConnectFailure(error: MposError) { events.put("connect failed ${error.errorType}") }
    override fun onAccessoryDisconnectSuccess(accessory: Accessory) { events.put("disconnected ${accessory.connectionState}") }
    override fun onAccessoryDisconnectFailure(accessory: Accessory, error: MposError) { events.put("disconnect failed ${error.errorType}") }
    override fun onAccessoryUpdateSuccess(accessory: Accessory) { events.put("updated") }
    override fun onAccessoryUpdateFailure(accessory: Accessory, error: MposError) { events.put("update failed ${error.errorType}") }
    override fun onAccessoryCheckUpdateSuccess(accessory: Accessory, requirement: AccessoryUpdateRequirement) {
        events.put("check ${requirement.updateRequirementStatus} ${requirement.updateRequirementComponents}")
    }
    override fun onAccessoryCheckUpdateFailure(accessory: Accessory, error: MposError) { events.put("check failed ${error.errorType}") }

    /**
     * Credentials passed to the MOCK provider options and shared by every test.
     */
    private companion object {
        const val MERCHANT = "5f3c2a10-0000-4000-8000-00000000a002"
        const val SECRET = "AccessoryS3cret"
    }
}
