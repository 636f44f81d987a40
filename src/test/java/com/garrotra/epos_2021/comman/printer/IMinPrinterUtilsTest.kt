/*
 * Robolectric tests that run IMinPrinterUtils print jobs and check the commands recorded in the
 * shared `sent` list of the IminPrintUtils instance. Orders, layouts and settings come from
 * PrintData. Each job goes through `print`, which clears the list, runs the job on a worker thread
 * and returns a copy of what was recorded. Most checks compare whole lines after PrintData.lines
 * strips each entry's settings; `columns` rebuilds the full recorded form of a three-column row,
 * settings included. The field order matters: login writes the preferences first, then `sent` is
 * cleared, then the constructor runs, and its own setup calls stay in `sent` until the first
 * `print` clears it.
 */
package com.garrotra.epos_2021.comman.printer

import com.garrotra.epos_2021.comman.printer.PrintData.app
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
import com.imin.printerlib.IminPrintUtils
import java.util.concurrent.Callable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class IMinPrinterUtilsTest {

    /**
     * Must run before the printer is built, because it commits the business, user, device and site
     * settings that the printer and its tickets read.
     */
    private val prefs = PrintData.login()
    /**
     * The same list object is read after every job, so clearing it here and in `print` keeps each
     * check to one job's calls.
     */
    private val sent = IminPrintUtils.getInstance(app).sent.apply { clear() }
    private val printer = IMinPrinterUtils(app)

    /**
     * Returns a copy, so a later `print` that clears `sent` does not change a ticket a test still
     * holds.
     */
    private fun print(job: IMinPrinterUtils.() -> Unit): List<String> {
        sent.clear()
        onWorker { printer.job() }
        return sent.toList()
    }

    /**
     * Every three-column row here is recorded with the same widths, alignments and sizes, so a
     * test passes only the cell texts. For example, columns("", "1 Cola", "    2.00") must equal
     * one recorded entry exactly, settings included, because columns() is compared against raw
     * `sent` entries and not against stripped lines.
     */
    private fun columns(vararg texts: String) = "columns [${texts.joinToString()}] widths [0, 8, 2] aligns [0, 0, 2] sizes [26, 26, 26]"

    /** The line printed just before the given one, paper feeds aside. */
    private fun before(ticket: List<String>, line: String) = lines(ticket).filterNot { it.startsWith("feed") }.let { it[it.indexOf(line) - 1] }

    @Test
    fun setsUpThePrinterOverSpiOrUsbByModel() {
        // The constructor picks its link from Build.MODEL, so the shadow model is set before each
        // construction. `sent` is cleared each time so that only that constructor's two calls are
        // compared: the USB reset always comes first, then SPI for this model and USB for the next
        // one.
        ShadowBuild.setModel("M2-202")
        sent.clear()
        IMinPrinterUtils(app)
        assertEquals(listOf("reset usb", "init SPI"), sent)
        ShadowBuild.setModel("S1-701")
        sent.clear()
        IMinPrinterUtils(app)
        assertEquals(listOf("reset usb", "init USB"), sent)
    }

    @Test
    fun printsEposReceiptsInTheFixedAndTheListedLayout() {
        // The fixed layout prints item rows as three columns but prints the addon as one
        // 48-character padded line. That is the same width as the block rule checked below.
        val fixed = print { printOrderEpos(logo, "INVOICE", "Pizza Roma", 1, "", true, order(), structure(), "Thanks", "Bye", "DELIVERY", settings, false, prefs) }
        assertPrinted(fixed, "bitmap 40x20", "Pizza Roma", "Order No: 101", "Qty  Name", columns("", "2 Margherita", "   16.00"),
            "2 Olives                                    2.00", columns("", "1 Cola", "    2.00"), "Sub Total: 20.00", "Total: 23.50",
            "Cash Payment : 10.00", "Served By: sam", "Thanks", "feed 3", "partial cut")
        // Each style change feeds the paper the five lines it asks for.
        assertEquals("feed 5", fixed[1])
        // The block rule prints above the first item of the new block.
        assertEquals("-".repeat(48), before(fixed, columns("", "1 Cola", "    2.00")))

        // The listed layout uses the style keys given here, each style set to show prices. Items
        // print with an "x" after the quantity, and addons print with a leading "-".
        val listed = print { printOrderEposFoodHubSeqeunce(styles("ticket_header", "order_no", "items_header", "items", "subtotal", "grand_total", "footer").onEach { it.price = true },
            logo, "INVOICE", "Pizza Roma", 1, "", true, order(), structure(), "Thanks", "Bye", "DELIVERY", settings, false) }
        assertPrinted(listed, "Pizza Roma", "Order No: 101", columns("", "2x Margherita", "   16.00"), "-2x Olives                                  2.00",
            columns("", "SUB TOTAL", "   20.00"), columns("", "TOTAL", "   23.50"), "Thanks", "partial cut")
        // Cola is the only item of the second block ("Drinks", b2), so the rule must print just
        // above it.
        assertEquals("-".repeat(48), before(listed, columns("", "1x Cola", "    2.00")))
    }

    @Test
    fun printsTheNewerEposTicketsInBothLayouts() {
        // Every optional charge is set to zero, so the check below finds no charge line at all.
        val noCharges = order().apply { delivery_charge = 0f; service_charge = 0f; gratuity = 0f; discount = 0f }
        val fixed = print { printOrderEposNew(logo, "INVOICE", "Pizza Roma", 1, "table", "", noCharges, structure(), true, "Thanks", "Bye", "DELIVERY", settings, false, true, prefs) }
        assertPrinted(fixed, "Order ID: 101", "Qty  Name", "2 Margherita                               16.00", "1 Cola                                      2.00",
            "Sub Total: 20.00", "Total: 23.50", "Cust Name: Ann Lee", "partial cut")
        // Charges of zero print no line.
        assertFalse(lines(fixed).any { it.matches(Regex("(Delivery Charge|Service Charge|Gratuity|Discount):.*")) })

        val noName = order().apply { customer_name = null }
        val noCustomerSection = structure().apply { customer_detail = null }
        // A null customer name and a null customer section together leave no "Cust Name" line.
        val fallback = lines(print { printOrderEposNew(logo, "INVOICE", "Pizza Roma", 1, "table", "", noName, noCustomerSection, true, "Thanks", "Bye", "DELIVERY", settings, false, false, prefs) })
        assertFalse(fallback.any { it.startsWith("Cust Name") })
        // A kitchen copy prints the quantity sent to the kitchen.
        val partSent = order().apply { order_items[0].sent_to_kitchen_quantity_for_local_use = 1 }
        // Margherita has quantity 2, of which 1 is marked sent, so the kitchen copy prints "1"
        // with the short name "Marg" and not the full product name.
        val kitchen = lines(print { printOrderEposNew(logo, "KITCHEN", "Pizza Roma", 1, "table", "", partSent, structure(), true, "Thanks", "Bye", "DELIVERY", settings, true, false, prefs) })
        assertTrue("1 Marg" in kitchen)
        // Checks the raw `sent` list and not a returned copy, so these lines are checked on the
        // kitchen job, the last one run.
        assertPrinted(sent, "Cust No: 07700900123", "Gratuity: 2.00", "Delivery Charge: 2.50", "Discount: 1.00", "partial cut")

        // With order(10000f), the total "10000.00" fills all eight characters of the amount
        // column. Shorter amounts are padded on the left to eight, as in "   20.00", so this shows
        // the TOTAL row takes the grand total and not the sub-total.
        val listed = print { printOrderEposNewFoodHub(styles("title", "order_no", "items_header", "items", "subtotal", "grand_total", "footer").onEach { it.price = true },
            logo, "INVOICE", "Pizza Roma", 1, "table", order(10000f), structure(), true, "Thanks", "Bye", "DELIVERY", settings, false, false) }
        // A long total prints its own amount, not the sub-total.
        assertPrinted(listed, "INVOICE", "Order ID: 101", columns("", "2x Margherita", "   16.00"), columns("", "SUB TOTAL", "   20.00"),
            columns("", "TOTAL", "10000.00"), "Thanks", "partial cut")
        assertEquals("-".repeat(48), before(listed, columns("", "1x Cola", "    2.00")))
    }

    @Test
    fun printsOnlineOrdersWithKitchenCopiesThenCallsBack() {
        // The callback writes into the same recorded list, so the tests can see when it runs
        // relative to the cuts.
        val callback = Callable<Void?> { sent.add("callback"); null }
        val listed = print { printOrderFoodHub(styles("online_title", "online_site", "online_order_type", "online_order_no", "online_items",
            "online_sub_total", "online_grand_total", "online_customer_details", "online_payment_status"),
            logo, logo, PrintData.onlineOrder(), true, false, "2", callback) }
        // The sub-addons string "Base:Thin,Extra:Ham" prints as one indented line per value,
        // "Thin" and "Ham", without the part before each colon.
        assertPrinted(listed, "ordersite-two.example sent you order", "Delivery", "ORDER NO:5001", " 1x Haw", "   Thin", "   Ham",
            columns("", "SubTotal:", "12.00"), columns("", "Grand Total: ", "15.00"), "Bob Ray", "07700900456", "PAID")
        assertCopies(listed)

        val fixed = print { printOrder(logo, logo, PrintData.onlineOrder(), true, false, "2", callback) }
        assertPrinted(fixed, "Dinnerhub.example sent you order", "ORDER NO:5001", " 1 Haw", "SubTotal:           12.00", "Grand Total: 15.00",
            "Cust Name:Bob Ray", "Del. address:9 Park Rd, Leeds", "Order Paid", "Pizza Roma, 1 High St", "Thanks!")
        assertCopies(fixed)

        // Customer copies print prices under 10 with no leading zero.
        val cheap = PrintData.onlineOrder().apply { cart_view[0].total_price = 4.5f }
        assertPrinted(print { printOrderFoodHub(styles("online_items").onEach { it.price = true }, logo, logo, cheap, false, false, "1", null) },
            columns("", " 1x Hawaiian", "4.50"))
        assertPrinted(print { printOrder(logo, logo, cheap, false, false, "1", null) }, columns("", " 1 Hawaiian", "4.50"))
    }

    /**
     * Two partial cuts and one callback, and the callback must come after the last cut.
     */
    private fun assertCopies(ticket: List<String>) {
        assertEquals(2, ticket.count { it == "partial cut" })
        assertEquals(listOf("partial cut", "callback"), ticket.takeLast(2))
    }

    @Test
    fun printsReservationAndPaymentSlips() {
        val booked = Reservation().apply {
            id = "r1"; customer_name = "Ann Lee"; telephone = "0770"; reservation_date_time = "2026-12-20 19:30:00"; reservation_status = "confirmed"
            customer = Reservation.ReservationCustomer().apply { no_guest = 4; email = "ann@example.com" }
        }
        assertPrinted(print { printReservation(booked, "Reservation", "Pizza Roma", logo) }, "Reservation Id: #r1",
            "Customer name     : Ann Lee", "Guest Count       : 4", "Booking Email     : ann@example.com", "Booking Status    : confirmed")

        val summary = TransactionSummary().apply {
            date_range = "01/12/2026 - 14/12/2026"; totalTransaction = 5; totalSuccessfulTransactions = 4; totalRefundTransactions = 1
            totalSuccessfulAmount = 80f; totalRefundAmount = 20f
        }
        // Each report label is padded to 31 characters before its colon: "Total Transaction" is 17
        // characters plus 14 spaces. Amounts print with two decimals and " GBP".
        assertPrinted(print { printMerchantPaymentReport(summary, logo, "Pizza Roma", "1 High St", "Thanks", "Bye") }, "Pizza Roma", "1 High St",
            "Transaction Report", "01/12/2026 - 14/12/2026", "Total Transaction              :5", "Total Refund Amount            :20.00 GBP",
            "Total Successful Amount        :80.00 GBP", "Total Successful Transactions  :4", "Thanks")

        // The amount passed in as "£12.50" prints as "12.50 GBP", without the pound sign and with
        // the currency code after it.
        val moto = print { printMotoReceipt(logo, "RE PRINT", "Pizza Roma", "1 High St", "Leeds", "£12.50", "Card ****1234", "14/12/2026", "Please keep", "Thanks", "Bye") }
        assertPrinted(moto, "Pizza Roma", "RE PRINT", "12.50 GBP", "Card ****1234", "Thanks", "feed 3", "partial cut")
        val card = print { printCardReaderReceipt(logo, "RE PRINT", "SALE", "Pizza Roma", "Till 1", "Leeds", "£10.00", "£1.00", "£11.00", "Card ****1234", "Please keep", "14/12/2026", "Thanks", "Bye") }
        assertPrinted(card, "Pizza Roma", "SALE", "10.00 GBP", "1.00 GBP", "11.00 GBP", "Card ****1234", "Thanks", "feed 3", "partial cut")
    }

    @Test
    fun printsTheShiftFullReport() {
        // The rows mix types in one list: a header, a title with a value, a title with an order
        // count and price, a title only, and a SalesReport. Every branch of the report is reached
        // in one print.
        val rows = arrayListOf<Any>(
            ReportTextModel().apply { isHeader = true; title = "Sales" },
            ReportTextModel().apply { title = "Cash"; value = "£30.00" },
            ReportTextModel().apply { title = "Orders"; orderCount = "3"; totalPrice = "36.00" },
            ReportTextModel().apply { title = "Refunds" },
            SalesReport().apply { product_name = "Cola"; count = 3; total = "6.00" }
        )
        val report = print { printFoodHubFullReport(logo, "Pizza Roma", 1, "Pizza Roma", "Shift 1", "sam", rows, "Thanks", "Bye", prefs) }
        assertPrinted(report, "Pizza Roma", "Shift 1", "Till 1", "User name: sam", "Colax(3)                            6.00", "Thanks", "Bye", "feed 3")
        // None of the rows sets every field, so this catches unset fields being printed as the
        // text "null".
        assertFalse(report.any { it.contains("null") })
        // A row with only a title prints that title.
        assertEquals(1, lines(report).count { it == "Refunds" })
    }
}
