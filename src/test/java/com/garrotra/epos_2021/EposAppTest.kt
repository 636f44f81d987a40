/*
 * Robolectric tests that start MainActivity against a local EposBackendServer and check the
 * kitchen display's lists, the database merge, the tabs, push loading, the second display,
 * reminder alarms and a service restart. A test first writes settings, either directly (manual
 * sync, no backend) or through serve, which writes orders to a temp JSON file, starts the server
 * and points the app at it. start then builds the activity, and waitFor polls the main looper
 * until the asynchronous loading shows up. The backend and controller fields hold what tearDown
 * stops after every test.
 */
package com.garrotra.epos_2021

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.os.Looper
import android.view.Display
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.garrotra.R
import com.garrotra.backend.EposBackendServer
import com.garrotra.epos_2021.fragment.EposOrderKitchenDisplay
import com.garrotra.epos_2021.models.Order
import com.garrotra.epos_2021.models.OrderItem
import com.garrotra.epos_2021.models.ParkingModel
import com.garrotra.epos_2021.online.services_receivers.NotificationScheduler
import com.garrotra.epos_2021.online.services_receivers.ReminderBroadCastManager
import com.garrotra.epos_2021.online.services_receivers.ServiceStopReceiver
import com.garrotra.epos_2021.online.services_receivers.TiffintomPartnerService
import com.garrotra.epos_2021.second_display.AdsModel
import com.garrotra.epos_2021.storageutils.MyPreferences
import com.garrotra.epos_2021.utils.Constants
import com.google.gson.Gson
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDisplayManager

@RunWith(RobolectricTestRunner::class)
class EposAppTest {

    /**
     * The Robolectric application as MyApp; tests use its database and preferences directly.
     */
    private val app = RuntimeEnvironment.getApplication() as MyApp
    /**
     * Set only by serve; null when a test runs without a backend.
     */
    private var backend: EposBackendServer? = null
    /**
     * Set by start or by the second-display test; null otherwise.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // Safe calls skip tests that never built the activity; pause, stop, destroy follow the
        // lifecycle order.
        controller?.pause()?.stop()?.destroy()
        backend?.stop()
    }

    @Test
    fun startShowsTheOrdersStoredInTheDatabase() {
        // No backend is started, so the list can only come from the rows inserted below.
        settings(syncMode = "manual")
        val order = Order().apply {
            unique_id = "u-1"; display_order_id = "101"; table_number = "4"; order_status_id = "1"
            created_at = "2026-12-14T10:00:00.000000Z"
        }
        val dao = app.appDatabase
        val item = OrderItem().apply { id = "i-1"; product_name = "Margherita"; quantity = 2 }
        // The inserts run on a joined thread, so both rows exist before the activity loads; the
        // item is linked through the id insert returns for the order.
        Thread {
            item._order_id = dao.orderDao().insert(order).toInt()
            dao.orderItemDao().insert(item)
        }.apply { start(); join() }

        val kitchen = start()
        waitFor { kitchen.eposOrdersAdapter.itemCount == 1 }
        // A row's visible texts joined by newlines: display id and table, then quantity and
        // product name.
        assertEquals("#101  Table 4  \n2x Margherita", rowTexts(kitchen.rvItems).single())
    }

    @Test
    fun syncMergesTheBackendsOrdersIntoTheDatabaseAndListsThem() {
        // Statuses 1, 3 and 10; the status 10 order belongs to the completed tab, so the open list
        // expects two rows.
        serve(order("1", "u-1", "1"), order("2", "u-2", "3"), order("3", "u-3", "10"))
        // The newest stored update, sent with microseconds, is 3h50m ahead: the sync asks from ten minutes ago.
        val ahead = Calendar.getInstance().apply { add(Calendar.MINUTE, 230) }
        // Stored with status 10 as well, so it does not add to the two listed rows.
        val newest = Order().apply { unique_id = "u-0"; order_status_id = "10"; updated_at = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.999999'Z'", Locale.US).format(ahead.time) }
        onBackground { app.appDatabase.orderDao().insert(newest) }
        val kitchen = start()
        waitFor { kitchen.eposOrdersAdapter.itemCount == 2 }
        assertEquals(
            listOf("#O-1  Table T1  \n1x Pizza 1\n  1x Extra Cheese", "#O-2  Table T2  \n1x Pizza 2\n  1x Extra Cheese"),
            rowTexts(kitchen.rvItems).sorted()
        )
        val db = app.appDatabase
        // Finds u-1's row id by unique id, then loads the order with its items, on a background
        // thread.
        val stored = onBackground { db.orderDao().orderWithItems(db.orderDao().viewByUniqueId("u-1")._id) }
        val details = stored.orderItems.single()
        assertEquals(listOf("Dip"), details.orderItemAddons.map { it.addon_name })
        // The addon's total 1.0 comes from its quantity 2 times price 0.5 in the order JSON.
        assertEquals(1.0f, details.orderItemAddons.single().total)
        assertEquals(listOf("Cheese"), details.orderItemIngredients.map { it.ingredient_name })
        // Payment and customer, nested in the order JSON, are stored in their own tables under ids
        // p-1 and cu-1.
        assertEquals("c-1", onBackground { db.orderPaymentDao().view("p-1") }.txn_id)
        assertEquals("Ann", onBackground { db.customerDao().view("cu-1") }.name)
    }

    @Test
    fun tabsSwitchBetweenOpenCompletedAndOnlineOrders() {
        serve(order("1", "u-1", "1"), order("3", "u-3", "10"))
        val kitchen = start()
        // Only the status 1 order is open, so one row.
        waitFor { kitchen.eposOrdersAdapter.itemCount == 1 }

        kitchen.requireView().findViewById<View>(R.id.llCompleted).performClick()
        // Waits on the first row's text rather than the count, since the count is 1 both before
        // and after the switch.
        waitFor { rowTexts(kitchen.rvItems).firstOrNull()?.startsWith("#O-3") == true }
        assertEquals(1, kitchen.eposOrdersAdapter.itemCount)

        kitchen.requireView().findViewById<View>(R.id.txtOnline).performClick()
        // The backend sends online orders for restaurants 7 and 8; settings logs in restaurant 7,
        // so only W-1 is listed.
        waitFor { kitchen.eposOnlineOrdersAdapter.itemCount == 1 }
        assertEquals(View.VISIBLE, kitchen.rvOnlineItems.visibility)
        assertEquals(View.GONE, kitchen.rvItems.visibility)
        // Order number, order type and delivery time, then cart lines as quantity and menu name.
        assertEquals("#W-1  delivery  18:30\n1x Burger", rowTexts(kitchen.rvOnlineItems).single())
    }

    @Test
    fun anEmptyListShowsTheMessage() {
        settings(syncMode = "manual")
        val kitchen = start()
        // The message is checked only after the refresh has ended and the list stayed empty.
        waitFor { !kitchen.swipeRefreshLayout.isRefreshing }
        waitFor { kitchen.tvErrorMessage.visibility == View.VISIBLE }
        assertEquals("No orders", kitchen.tvErrorMessage.text.toString())
    }

    @Test
    fun aNewOrderBroadcastLoadsThatOrderFromTheBackend() {
        // Created three days ago, so the latest-orders request leaves them out.
        serve(order("9", "u-9", "2", daysAgo = 3), order("8", "u-8", "2", daysAgo = 3))
        val kitchen = start()
        waitFor { !kitchen.swipeRefreshLayout.isRefreshing }
        // Both orders are three days old, so the initial load lists nothing.
        assertEquals(0, kitchen.eposOrdersAdapter.itemCount)

        // The broadcast names order 9, which is then fetched and listed on its own.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
            Intent(Constants.EPOS_NEW_ORDER).putExtra("refresh", true).putExtra("order_id", "9")
        )
        waitFor { kitchen.eposOrdersAdapter.itemCount == 1 }
        assertTrue(rowTexts(kitchen.rvItems).single().startsWith("#O-9"))

        // The first refresh has ended, so the next push loads its order too.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
            Intent(Constants.EPOS_NEW_ORDER).putExtra("refresh", true).putExtra("order_id", "8")
        )
        // The second push adds order 8 to the one already shown.
        waitFor { kitchen.eposOrdersAdapter.itemCount == 2 }
    }

    @Test
    fun theSecondDisplayShowsOrderLinesAdsAndThePaymentResult() {
        settings(syncMode = "manual")
        // An external display flagged for presentations, which MainActivity shows its second
        // display on.
        val displayId = ShadowDisplayManager.addDisplay("w800dp-h480dp", Display.TYPE_EXTERNAL)
        val displayManager = app.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        shadowOf(displayManager.getDisplay(displayId)).setFlags(Display.FLAG_PRESENTATION)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val second = controller!!.get().secondDisplay!!
        assertTrue(second.isShowing)

        val line = OrderItem().apply { product_name = "Cola"; quantity = 3; total = 4.5f }
        second.notifyAdapter(arrayListOf<Any>(line))
        // total 4.5f is shown with two decimals as 4.50, below the quantity and name line.
        assertEquals(listOf("3 x Cola\n4.50"), rowTexts(second.rvSelectedProducts))
        second.notifyAdsAdapter(arrayListOf(AdsModel("1"), AdsModel("2")))
        // Two ads give the pager two pages.
        assertEquals(2, second.vpDoubleScreen.adapter!!.itemCount)
        // Status 2 is checked to show the given message in the reject title colour.
        second.successFailedDialog(2, "Payment declined")
        assertEquals("Payment declined", second.tvTitle.text.toString())
        assertEquals(ContextCompat.getColor(app, R.color.dialog_title_reject), second.tvTitle.currentTextColor)
    }

    @Test
    fun aReminderAlarmPostsItsNotificationAndCanBeCancelled() {
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val now = Calendar.getInstance()
        // Called with the current month, 1, 9 and 30; only the hour 9 and minute 30 of the alarm
        // are checked.
        NotificationScheduler.setReminder(app, now.get(Calendar.MONTH), 1, 9, 30)
        val alarm = alarms.scheduledAlarms.single()
        val target = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(9, target.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, target.get(Calendar.MINUTE))

        alarms.fireAlarm(alarm)
        // Idling the main looper runs the receiver the fired alarm delivers, which posts the
        // notification.
        shadowOf(Looper.getMainLooper()).idle()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val text = shadowOf(notifications.allNotifications.single()).contentText.toString()
        // hh is the 12-hour clock, so 9:30 reads 09:30; the text is passed as the failure message.
        assertTrue(text, text.startsWith("Due " + SimpleDateFormat("dd-MM-yyyy hh:mm", Locale.US).format(target.time)))

        NotificationScheduler.cancelReminder(app, ReminderBroadCastManager::class.java)
        // After cancelling, no alarm is left scheduled.
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun theStopReceiverRestartsThePartnerService() {
        app.sendBroadcast(Intent(app, ServiceStopReceiver::class.java))
        // Idling runs the receiver, whose started service is then read back.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(TiffintomPartnerService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun parkingModelReadsItsName() {
        // The JSON key name ends up in parkingName.
        assertEquals("P1", Gson().fromJson("""{"name":"P1"}""", ParkingModel::class.java).parkingName)
    }

    /**
     * commit writes synchronously, so the values are stored before the activity reads them;
     * restaurant id 7 becomes app.restaurantId, which the online-order filter matches against.
     */
    private fun settings(syncMode: String, baseUrl: String = "") {
        app.getSharedPreferences(MyPreferences.NAME, Context.MODE_PRIVATE).edit()
            .putString(MyPreferences.ORDER_SYNC_MODE, syncMode)
            .putString(MyPreferences.BASE_URL, baseUrl)
            .putString(MyPreferences.LOGGED_IN_RESTAURANT, """{"id":"7","restaurant_name":"Trattoria"}""")
            .commit()
        app.restaurantId = app.myPreferences.loggedInRestaurant.id
    }

    /**
     * The file is deleted when the JVM exits; the server is started with port 0 and its baseUrl is
     * read back, so settings switch to auto sync with that address.
     */
    private fun serve(vararg orders: String) {
        val data = File.createTempFile("orders", ".json").apply { deleteOnExit() }
        data.writeText(
            """{"orders": [${orders.joinToString(",")}], "online_orders": [
              {"restaurant_id": "7", "order_number": "W-1", "order_type": "delivery", "delivery_time": "18:30",
               "cart_view": [{"menu_name": "Burger", "quantity": 1}]},
              {"restaurant_id": "8", "order_number": "W-2", "order_type": "pickup"}]}"""
        )
        backend = EposBackendServer.start(0, data)
        settings(syncMode = "auto", baseUrl = backend!!.baseUrl())
    }

    /**
     * One order as backend JSON: display id O-id, table Tid, timestamps daysAgo days back with
     * zero microseconds, one split with a matching payment, one item with an addon and an
     * ingredient, and customer cu-1 shared by all orders.
     */
    private fun order(id: String, uniqueId: String, statusId: String, daysAgo: Int = 0): String {
        val day = Calendar.getInstance().apply { add(Calendar.DATE, -daysAgo) }
        val stamp = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000000'Z'", Locale.US).format(day.time)
        return """{"id": "$id", "unique_id": "$uniqueId", "display_order_id": "O-$id", "table_number": "T$id",
            "order_type_id": "1", "order_status_id": "$statusId", "created_at": "$stamp", "updated_at": "$stamp",
            "customer_id": "cu-1", "customer": {"id": "cu-1", "name": "Ann"}, "sub_total": 12.5, "total": 12.5,
            "order_splits": [{"id": "s-$id"}],
            "order_payments": [{"id": "p-$id", "txn_id": "c-$id", "order_split_id": "s-$id", "amount": 12.5}],
            "order_items": [{"id": "i-$id", "product_id": "pr-1", "product_name": "Pizza $id", "quantity": 1,
              "order_item_addons": [{"id": "a-$id", "addon_id": "ad-1", "addon_name": "Dip", "quantity": 2, "price": 0.5}],
              "order_item_ingredients": [{"id": "g-$id", "ingredient_name": "Cheese", "quantity": 1, "price": 1.0, "with": true}]}]}"""
    }

    private fun start(): EposOrderKitchenDisplay {
        // setup runs create, start and resume, after which the kitchen display is the fragment in
        // R.id.container.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller!!.get().supportFragmentManager.findFragmentById(R.id.container) as EposOrderKitchenDisplay
    }

    private fun rowTexts(list: RecyclerView): List<String> {
        // Measuring and laying out at 1080 by 4000 makes the RecyclerView bind rows without a
        // window; rows that fall below 4000 pixels are not counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { index ->
            texts(list.getChildAt(index)).joinToString("\n")
        }
    }

    /**
     * Depth first; only TextView visibility is checked, so children of hidden groups are still
     * read.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.visibility == View.VISIBLE && view.text.isNotEmpty()) listOf(view.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Runs the block on a new thread and joins it; the !! throws if the block returned null.
     */
    private fun <T> onBackground(block: () -> T): T {
        var result: T? = null
        Thread { result = block() }.apply { start(); join() }
        return result!!
    }

    /**
     * Polls for up to ten seconds, idling the main looper each pass to run posted work and
     * sleeping 10 ms so background threads progress; check throws IllegalStateException on
     * timeout.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
