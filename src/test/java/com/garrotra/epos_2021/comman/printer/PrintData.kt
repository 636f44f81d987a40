/*
 * Shared fixtures for the printer tests. It saves the login state into the app's preferences,
 * builds bitmaps, layout styles and two sample orders, runs print jobs on a worker thread and
 * checks the printed lines. The orders are new objects on every call, so a test may change one
 * without affecting other tests. The tests call login before they build a printer, run each job
 * through onWorker, and pass the recorded calls to lines or assertPrinted.
 */
package com.garrotra.epos_2021.comman.printer

import android.graphics.Bitmap
import com.garrotra.epos_2021.MyApp
import com.garrotra.epos_2021.models.Customer
import com.garrotra.epos_2021.models.Order
import com.garrotra.epos_2021.models.OrderItem
import com.garrotra.epos_2021.models.OrderItemAddon
import com.garrotra.epos_2021.models.OrderItemIngredient
import com.garrotra.epos_2021.models.OrderPayment
import com.garrotra.epos_2021.models.PrintStructure
import com.garrotra.epos_2021.models.PrintStyle
import com.garrotra.epos_2021.models.SurChargesModel
import com.garrotra.epos_2021.online.models.OrderDetail
import com.garrotra.epos_2021.online.models.OrderProductDetail
import com.garrotra.epos_2021.storageutils.MyPreferences
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment

/** The orders, layouts and device settings the printer tests print with. */
object PrintData {
    /**
     * A getter, so every access fetches the current Robolectric application and casts it to MyApp.
     */
    val app get() = RuntimeEnvironment.getApplication() as MyApp
    /**
     * A new 40x20 bitmap on each access. The printers record it as "bitmap 40x20".
     */
    val logo: Bitmap get() = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)

    /** Logged-in admin, user, device and restaurant, and the site settings, as the app stores them. */
    fun login(): MyPreferences {
        // commit writes synchronously, so the preferences hold these JSON values before login
        // returns and before a printer is built.
        app.getSharedPreferences(MyPreferences.NAME, 0).edit()
            .putString(MyPreferences.LOGGED_IN_ADMIN, """{"selected_business":{"name":"Pizza Roma","address":"1 High St"}}""")
            .putString(MyPreferences.LOGGED_IN_USER, """{"username":"sam"}""")
            .putString(MyPreferences.REGISTERED_DEVICE, """{"name":"Till 1"}""")
            .putString(MyPreferences.LOGGED_IN_RESTAURANT, """{"id":"1","restaurant_name":"Pizza Roma","contact_address":"1 High St","service_charge_status":"yes"}""")
            .putString(MyPreferences.SITE_SETTINGS, """[{"key":"print_block_bill","value":"yes"},{"key":"logo","value":"logo.png"}]""")
            .commit()
        return app.myPreferences
    }

    /**
     * Defaults to a bold, size1, left-aligned, visible style, so that every section it is used for
     * prints.
     */
    fun style(key: String? = null, style: String = "bold") = PrintStyle().apply {
        this.key = key; this.style = style; size = "size1"; alignment = "left"; visibility = true
    }

    /** Every section visible. */
    fun structure() = PrintStructure().apply {
        // Java reflection lists only public fields, each of which gets its own style instance. A
        // test can then null or change one section, such as customer_detail, without touching the
        // others.
        PrintStructure::class.java.fields.forEach { it.set(this, style()) }
    }

    /**
     * One style per key, kept in the order given. The result is a mutable ArrayList, so tests can
     * change every style, as with onEach { it.price = true }.
     */
    fun styles(vararg keys: String) = ArrayList(keys.map { style(it) })

    val settings = hashMapOf(
        "cash_payment_type" to "Cash", "card_payment_type" to "Card", "unpaid_payment_title" to "UNPAID",
        "paid_payment_title" to "PAID", "partial_payment_title" to "PART PAID"
    )

    /** A delivery order of two pizzas (one with an addon and an ingredient left out) and a cola, part paid. */
    fun order(grandTotal: Float = 23.5f) = Order().apply {
        _id = 1; order_type_id = "3"; order_type = "Delivery"; display_order_id = "101"; table_number = "4"; no_guest = "2"
        customer_name = "Ann Lee"; created_at = "2026-12-14 10:00:00"; comment = "Ring the bell"
        delivery_collection_time_slot = "18:30"
        sub_total = 20f; total = grandTotal; discount = 1f; gratuity = 2f; delivery_charge = 2.5f; due_amount = 0f; total_paid = 10f
        customer = Customer().apply {
            mobile = "07700900123"; house_no = "5"; street = "Mill Lane"; city = "Leeds"; state = "Yorks"; country = "UK"
            postcode = "LS1 1AA"; email = "ann@example.com"
        }
        order_items = arrayListOf(
            OrderItem().apply {
                // The item total of 18 includes 2 of addons. The tickets print the pizza at 16.00
                // and the olives line at 2.00.
                product_name = "Margherita"; product_short_name = "Marg"; quantity = 2; total = 18f; addons_price = 2f
                block_name = "Pizza"; block_id = "b1"; special_instruction = "Well done"
                order_item_addons = arrayListOf(OrderItemAddon().apply { addon_id = "a1"; addon_name = "Olives"; quantity = 2; price = 1f; total = 2f })
                order_item_ingredients = arrayListOf(OrderItemIngredient().apply { ingredient_name = "Onion"; without = true; quantity = 1 })
            },
            OrderItem().apply {
                product_name = "Cola"; product_short_name = "Cola"; quantity = 1; total = 2f; block_name = "Drinks"; block_id = "b2"
                order_item_addons = arrayListOf(); order_item_ingredients = arrayListOf()
            }
        )
        order_payments = listOf(
            OrderPayment().apply { payment_method_name = "cash"; amount = 10f },
            OrderPayment().apply { payment_method_name = "card"; amount = 13.5f }
        )
    }

    /** A delivery order from the ordering site: a pizza with two sub-addons and a surcharge. */
    fun onlineOrder() = OrderDetail().apply {
        order_number = "5001"; order_type = "delivery"; created = "2026-12-14T10:00:00.000000Z"; assoonas = "now"
        delivery_date = "2026-12-14"; delivery_time = "18:30"; order_description = "No chilli"; delivery_instruction = "Side door"
        customer_name = "Bob Ray"; customer_phone = "07700900456"; address = "9 Park Rd, Leeds"; status = "accepted"
        preparation = "20"; payment_status = "paid"; payment_method = "stripe"; service_charge_status = "yes"
        // subaddons_name holds comma-separated name:value pairs. The tickets print only the
        // values.
        cart_view = listOf(OrderProductDetail().apply {
            menu_name = "Hawaiian"; short_name = "Haw"; quantity = 1; total_price = 12f; print_block_id = "b1"
            subaddons_name = "Base:Thin,Extra:Ham"
        })
        surcharges = listOf(SurChargesModel().apply { surcharge_name = "Bag"; surcharge_amount = 0.5f })
        order_sub_total = 12f; delivery_charge = 2f; service_charge = 1f; driver_tip = 1.5f; offer_amount = 1f
        reward_offer = 0.5f; order_grand_total = 15f
        user = OrderDetail.User().apply { role_id = 2 }
    }

    /** Runs a print job off the main thread, as the app must for the addon look-ups in the database. */
    fun onWorker(job: () -> Unit) {
        // The job runs on its own thread, and any Throwable, assertion errors included, is caught
        // there and rethrown on the test thread after join. Without this, a failure inside the job
        // would end the worker thread and the test would still pass. join also makes the write to
        // `failure` visible to the test thread.
        var failure: Throwable? = null
        Thread { try { job() } catch (t: Throwable) { failure = t } }.apply { start(); join() }
        failure?.let { throw it }
    }

    /** The ticket as printed: each call's text without its settings and trailing spaces, other calls as they are. */
    fun lines(sent: List<String>) = sent.map { it.substringAfter(") ").trimEnd() }

    /**
     * Each expected text must equal one whole printed line. Order is not checked and repeated
     * lines count once, so tests that care about order or counts check them separately. The
     * failure message lists the whole ticket.
     */
    fun assertPrinted(sent: List<String>, vararg expected: String) {
        val printed = lines(sent)
        expected.forEach { assertTrue("'$it' not printed in:\n" + printed.joinToString("\n"), it in printed) }
    }
}
