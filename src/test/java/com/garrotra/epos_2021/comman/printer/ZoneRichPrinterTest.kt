/*
 * Robolectric tests that run ZoneRichPrinter jobs and check the calls recorded in the `sent` list
 * of the printer's zonerich field. The printer is built with a started Activity after
 * PrintData.login has saved the settings it reads. Each job goes through `print`, which clears the
 * list, runs the job on a worker thread and returns a copy. Besides the ticket text, the tests
 * check the order of connection, cut, cash-drawer and disconnect calls around each ticket, and
 * that an online order prints two copies before its callback.
 */
package com.garrotra.epos_2021.comman.printer

import android.app.Activity
import com.garrotra.epos_2021.comman.printer.PrintData.assertPrinted
import com.garrotra.epos_2021.comman.printer.PrintData.lines
import com.garrotra.epos_2021.comman.printer.PrintData.logo
import com.garrotra.epos_2021.comman.printer.PrintData.onWorker
import com.garrotra.epos_2021.comman.printer.PrintData.order
import com.garrotra.epos_2021.comman.printer.PrintData.settings
import com.garrotra.epos_2021.comman.printer.PrintData.structure
import com.garrotra.epos_2021.comman.printer.PrintData.styles
import com.garrotra.epos_2021.models.ReportTextModel
import com.garrotra.epos_2021.models.Reservation
import com.garrotra.epos_2021.models.SalesReport
import com.garrotra.epos_2021.models.TransactionSummary
import com.garrotra.epos_2021.models.Voucher
import com.garrotra.epos_2021.online.models.OnlineReservation
import java.util.concurrent.Callable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZoneRichPrinterTest {

    private val prefs = PrintData.login()
    /**
     * Built from a fully set-up Activity. It runs after `prefs`, so the saved login is in place
     * when the constructor runs.
     */
    private val printer = ZoneRichPrinter(Robolectric.buildActivity(Activity::class.java).setup().get())
    /**
     * A getter, so it always reads the list the printer currently holds.
     */
    private val sent get() = printer.zonerich.sent

    private fun print(job: ZoneRichPrinter.() -> Unit): List<String> {
        sent.clear()
        onWorker { printer.job() }
        return sent.toList()
    }

    @Test
    fun connectsOpensTheCashDrawerAndPrintsTheDemoPage() {
        // An address connects on port 9100. An empty address connects to "USB0", and because a
        // connection is already open it first disconnects.
        assertEquals(listOf("connect 10.0.0.9:9100", "disconnect", "connect USB0"),
            print { connectPrinter("10.0.0.9"); connectPrinter("") })
        assertEquals(listOf("cash drawer", "disconnect"), print { openCashDrawer() })
        val demo = print { printDemo() }
        assertEquals(listOf("Left Line", "Right Line", "Center Line", "Bold Left Line", "Bold Right Line", "Bold Center Line", "cut", "disconnect"),
            lines(demo))
    }

    @Test
    fun printsMotoAndCardReaderReceipts() {
        // The business header is passed as one string with a newline and prints as one call, so
        // the expected line keeps the "\n".
        val moto = print { printMotoReceipt(logo, "RE PRINT", "Pizza Roma\n1 High St", 1, "£12.50", "Card ****1234", "14/12/2026", "Please keep", "Thanks", "Bye", prefs) }
        assertPrinted(moto, "bitmap 40x20", "Pizza Roma\n1 High St", "RE PRINT", "12.50 GBP", "Card ****1234", "Thanks", "feed 3", "cut")
        val card = print { printCardReaderReceipt(logo, "RE PRINT", "SALE", "Pizza Roma", "Till 1", 1, "£10.00", "£1.00", "£11.00", "Card ****1234", "Please keep", "14/12/2026", "Thanks", "Bye", prefs) }
        assertPrinted(card, "Pizza Roma", "Till 1", "SALE", "10.00 GBP", "1.00 GBP", "11.00 GBP", "Card ****1234", "cut")
        // With no tip (an empty value) only the grand total is printed, and no reprint title.
        val noTip = lines(print { printCardReaderReceipt(null, "", "SALE", "Pizza Roma", "", 1, "£10.00", "", "£10.00", "Card", "Please keep", "14/12/2026", "Thanks", "Bye", prefs) })
        assertEquals(1, noTip.count { it == "10.00 GBP" })
        assertFalse(noTip.contains("RE PRINT") || noTip.contains("bitmap 40x20"))
    }

    @Test
    fun printsOnlineOrdersWithKitchenCopiesThenCallsBack() {
        val callback = Callable<Void?> { sent.add("callback"); null }
        val keys = arrayOf("online_title", "online_site", "online_order_type", "online_order_no", "online_items", "online_sub_total",
            "online_delivery_charge", "online_grand_total", "online_comment", "online_customer_details", "online_payment_status")
        val listed = print { printOrderFoodHub(styles(*keys), listOf(), logo, logo, PrintData.onlineOrder(), true, prefs, false, "2", "10.0.0.9", callback) }
        // The summary lines are 24 characters wide, with the amount pushed to the right:
        // "SubTotal:" is 9 characters plus 10 spaces plus "12.00". The surcharge prints under its
        // own name, "Bag". Sub-addons print as "  -  " followed by the value.
        assertPrinted(listed, "foodvia.example sent you order", "Delivery", "ORDER NO:5001", " 1x  Haw", "  -  Thin", "  -  Ham",
            "SubTotal:          12.00", "Delivery Charge:    2.00", "Bag:                0.50", "Total:             15.00",
            "Comments: No chilli", "Bob Ray", "07700900456", "PAID")
        assertCopies(listed)

        val fixed = print { printOrder(structure(), listOf(), logo, logo, PrintData.onlineOrder(), true, prefs, false, "2", "10.0.0.9", callback) }
        assertPrinted(fixed, "platemark.example sent you order", "ORDER NO:5001", " 1 Haw", "SubTotal:           12.00", "Total: 15.00",
            "Cust Name:Bob Ray", "Del. address:9 Park Rd, Leeds", "Order Paid", "Pizza Roma, 1 High St", "Thanks!")
        assertCopies(fixed)
    }

    /** Two copies, the second on a new connection to the printer, and the callback once, after the last. */
    private fun assertCopies(ticket: List<String>) {
        assertEquals(2, ticket.count { it == "cut" })
        assertEquals(1, ticket.count { it == "connect 10.0.0.9:9100" })
        assertEquals(listOf("cut", "disconnect", "callback"), ticket.takeLast(3))
    }

    @Test
    fun printsEposReceiptsAndKitchenTickets() {
        // The last argument is 3f, and the printed total is "Total: 20.50" against the order's
        // 23.50. The same fixture prints the customer address starting with house number and
        // street, and prints "PART PAID" for an order paid 10.
        val receipt = print { printOrderEpos(logo, "INVOICE", "Pizza Roma\n1 High St", 1, "", true, order(), structure(), "Thanks", "Bye", "DELIVERY", settings, false, prefs, 3f) }
        assertPrinted(receipt, "Pizza Roma\n1 High St", "Order No: 101", "2 Margherita                               16.00",
            "Choose Your Base:", "2 Olives                                    2.00", "  No Onion", "1 Cola                                      2.00",
            "Sub Total: 20.00", "Gratuity: 2.00", "Delivery Charge: 2.50", "Total: 20.50", "Cash Payment : 10.00", "Card Payment : 13.50",
            "Served By: sam", "Payment Status: PART PAID", "Comment: Ring the bell", "cut")
        assertTrue(lines(receipt).any { it.startsWith("Address : 5, Mill Lane, ") })

        val eposKeys = arrayOf("ticket_header", "order_no", "items_header", "items", "subtotal", "grand_total", "payment_detail_header", "payment_detail", "footer")
        // This version takes the style list after the structure, not first as in the iMin printer.
        // order(10000f) checks that the TOTAL row prints the full grand total.
        val listed = print { printOrderEposFoodHubSeqeunce(logo, "INVOICE", "Pizza Roma", 1, "", true, order(10000f), structure(), styles(*eposKeys), "Thanks", "Bye", "DELIVERY", settings, false, prefs, 0f) }
        // A long total prints its own amount, and "Payment Details:" prints once.
        assertPrinted(listed, "Pizza Roma", "101", "2x  Margherita", "1x  Cola", "SUB TOTAL          20.00", "TOTAL           10000.00", "Cash Payment : 10.00", "Thanks", "cut")
        // Both payment_detail_header and payment_detail are among the keys, yet the heading must
        // print only once.
        assertEquals(1, lines(listed).count { it == "Payment Details:" })

        val withDrawer = print { printOrderEposNew(logo, "INVOICE", "Pizza Roma", 1, "table", "", order(), structure(), true, "Thanks", "Bye", "DELIVERY", settings, false, true, prefs) }
        assertPrinted(withDrawer, "\nINVOICE", "Order ID: 101", "2 Margherita                               16.00", "Total: 23.50", "Cash Payment : 10.00")
        // With the second flag before prefs set to true, the cash drawer opens after the last feed
        // and before the cut, and the connection closes last.
        assertEquals(listOf("feed 3", "cash drawer", "cut", "disconnect"), withDrawer.takeLast(4))
        // A kitchen copy prints the quantity sent to the kitchen.
        val partSent = order().apply { order_items[0].sent_to_kitchen_quantity_for_local_use = 1 }
        // Quantity 2 with 1 marked sent prints "1 Marg", the sent count with the short name.
        val kitchenCopy = lines(print { printOrderEposNew(logo, "KITCHEN", "Pizza Roma", 1, "table", "", partSent, structure(), true, "Thanks", "Bye", "DELIVERY", settings, true, false, prefs) })
        assertTrue("1 Marg" in kitchenCopy)

        val kitchen = print { printOrderEposNewFoodHub(styles(*eposKeys), logo, "KITCHEN", "Pizza Roma", 1, "table", "", order(10000f), structure(), true, "Thanks", "Bye", "DELIVERY", settings, true, true, prefs) }
        // The kitchen layout prints the order type between asterisks and the table number. Addons
        // print under their item as "  - 2x Olives".
        assertPrinted(kitchen, "** DELIVERY **", "Table No: 4", "Order No: 101", "2x  Marg", "  - 2x Olives", "1x  Cola", "TOTAL           10000.00")
        assertEquals(1, lines(kitchen).count { it == "Payment Details:" })
        assertEquals(listOf("cash drawer", "cut", "disconnect"), kitchen.takeLast(3))
    }

    @Test
    fun printsReservationsAndVouchers() {
        val booked = Reservation().apply {
            customer_name = "Ann Lee"; telephone = "0770"; reservation_date_time = "2026-12-20 19:30:00"; table_number = "7"; diners = 4
            reservation_status = "confirmed"; deposit_type = "card"; deposit_amount = 5f; special_instruction = "Window"
        }
        val online = OnlineReservation().apply {
            customer_name = "Bob Ray"; booking_phone = "0771"; booking_date = "2026-12-21"; booking_time = "20:00"; guest_count = 2
            status = "cancel"; cancel_reason = "Ill"
        }
        // The list mixes a local Reservation and an OnlineReservation. The left-hand parts are
        // padded to 30 characters with %-30s. The local booking's "2026-12-20 19:30:00" becomes
        // "20/12/2026" and "07:30 PM", while the online booking's "20:00" prints as given. A
        // cancelled booking prints its reason, and a local booking prints its table and special
        // instruction.
        val list = print { printReservationList(logo, "Agent", "Pizza Roma", 1, arrayListOf(booked, online), "Thanks", "Bye", "0", "0", prefs) }
        assertPrinted(list, "Pizza Roma", "Agent", "Show All",
            "%-30s20/12/2026\n%-30s07:30 PM\nTable: 7\n%-30sStatus: confirmed\nSpecial Instruction: Window".format("Name: Ann Lee", "Number: 0770", "Dinner: 4"),
            "%-30s21/12/2026\n%-30s20:00\n%-30sStatus: cancel\nReason: Ill".format("Name: Bob Ray", "Number: 0771", "Dinner: 2"), "cut")

        // The deposit of 5f prints as "5.0", the plain float text, while the other amounts in
        // these tests print with two decimals.
        val slip = print { printReservation(logo, "Agent", "Pizza Roma", 1, booked, "Thanks", "Bye", prefs) }
        assertPrinted(slip, "Customer Name: Ann Lee", "Customer Number: 0770", "Reservation Date : 20/12/2026", "Reservation Time : 07:30 PM",
            "Diners     : 4", "Deposit Type     : card", "Deposit Amount   : 5.0", "Special Instructions : \nWindow", "cut")

        val voucher = Voucher().apply {
            voucher_code = "GIFT10"; voucher_amount = 10f; customer_name = "Ann"; start_date = "2026-12-01 00:00:00"; end_date = ""
            week_day = "0,6"; order_type_id = "3"
        }
        // The expected block follows from the voucher: week_day "0,6" prints as "Sunday, Saturday,
        // " with a trailing separator, order_type_id "3" prints as "Delivery", and the empty
        // end_date prints "No Expiry".
        assertPrinted(print { printVoucher(logo, "Agent", "Pizza Roma", 1, voucher, "Thanks", "Bye", prefs) }, "GIFT10", "10.00 GBP",
            "Name: Ann\nVALIDITY \nVALID FROM : 01/12/2026\nVALID Till : No Expiry\nNot Valid on: Sunday, Saturday, \nNot Valid on: Delivery,", "cut")
    }

    @Test
    fun printsSalesAndCardTransactionReports() {
        val rows = arrayListOf<Any>(
            ReportTextModel().apply { isHeader = true; title = "Sales" },
            ReportTextModel().apply { title = "Cash"; value = "£30.00" },
            ReportTextModel().apply { title = "Orders"; orderCount = "3"; totalPrice = "36.00" },
            SalesReport().apply { product_name = "Cola"; count = 3; total = "6.00" }
        )
        // The plain full report turns "£30.00" into "30.00 GBP". The FoodHub version below keeps
        // "£30.00" and adds Orders and Price columns, with "-" for a row that has no order count.
        val full = print { printFullReport(logo, "Pizza Roma", 1, "14/12/2026", "Shift 1", "sam", rows, "Thanks", "Bye", prefs) }
        assertPrinted(full, "Pizza Roma", "14/12/2026", "Shift 1", "User name: sam", "Sales", "Cash                                30.00 GBP", "Colax(3)                            6.00", "Thanks", "cut")
        val foodHub = print { printFoodHubFullReport(logo, "Pizza Roma", 1, "14/12/2026", "Shift 1", "sam", rows, "Thanks", "Bye", prefs) }
        assertPrinted(foodHub, "Till 1", " ".repeat(32) + "Orders     Price", "Sales",
            "Cash                                 -    £30.00", "Orders                               3     36.00", "cut")

        val summary = TransactionSummary().apply {
            date_range = "01/12/2026 - 14/12/2026"; totalTransaction = 5; totalSuccessfulTransactions = 4; totalRefundTransactions = 1
            totalSuccessfulAmount = 80f; totalRefundAmount = 20f
        }
        assertPrinted(print { printMerchantPaymentReport(summary, logo, "Pizza Roma", "1 High St", "Thanks", "Bye") },
            "Pizza Roma", "1 High St", "Transaction Report", "01/12/2026 - 14/12/2026", "Total Transaction              :5",
            "Total Refund Amount            :20.00 GBP", "Total Successful Amount        :80.00 GBP", "Total Successful Transactions  :4", "cut")
    }
}
