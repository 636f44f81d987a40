package com.garrotra.epos_2021.comman.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.OrderItem;
import com.garrotra.epos_2021.models.OrderItemAddon;
import com.garrotra.epos_2021.models.OrderItemIngredient;
import com.garrotra.epos_2021.models.OrderPayment;
import com.garrotra.epos_2021.models.PrintStructure;
import com.garrotra.epos_2021.models.SendOrderWifiModel;
import com.garrotra.epos_2021.models.SiteSetting;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.garrotra.epos_2021.utils.Constants;
import com.garrotra.epos_2021.utils.LogUtils;
import com.zqprintersdk.ZQPrinterSDK;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

/**
 * Prints an order ticket through the ZQPrinterSDK instance in zonerich, either as a customer
 * receipt or as a kitchen ticket. Each section of the ticket is shown or hidden by its entry in
 * PrintStructure. After printing, the same data is packed into a SendOrderWifiModel and passed to
 * sendOrderToWifi.
 */
public class ZoneRichPrinter {
    /**
     * Read once, when this printer object is built. A change to the print_block_bill setting after
     * that is not seen by this instance. Only a value of "yes" (any case) draws block separators
     * on customer receipts.
     */
    public SiteSetting printBlockBill = MyApp.getInstance().findSetting("print_block_bill");
    /**
     * This is a US-locale number format, so the decimal mark is always a dot. That matters because
     * the padding below counts characters of the formatted price.
     */
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
    /**
     * This must be connected before printOrderEpos is called. printOrderEpos disconnects it at the
     * end of a successful print.
     */
    public ZQPrinterSDK zonerich;

    //Here is the main method to print order details.
    // Each section maps its style, size and alignment settings to the
    // alignment, style and size arguments of Prn_PrintText.
    public void printOrderEpos(Bitmap mBitmapMain, String title, String businessInfo, int headerAlignment, String orderDateForPrint,
                               boolean printTotalInPrint, Order orderDetail, PrintStructure printStructure, String footerA,
                               String footerB, String orderTypeHeading, HashMap<String, String> settingsMap, boolean isKitchen, MyPreferences myPreferences, float paidVoucherAmount) {
        // Zero means the order has no type. In that case the table, diner, order type and address
        // sections are all skipped, since they test for types 1, above 1 and 3.
        int orderType = 0;
        if (!Validators.isNullOrEmpty(orderDetail.order_type_id)) {
            // A non-numeric order_type_id throws here. The outer catch only logs it, so nothing at
            // all is printed.
            orderType = Integer.parseInt(orderDetail.order_type_id);
        }
        // These three values are shared by every section and are reset by each section's switches.
        // A section that skips a switch keeps the previous section's value.
        int printStyleType = 0;
        int printSize = 0;
        int printAlignment = 0;
        // Set on every call so that item and addon prices always have exactly two decimals. The
        // padding widths below rely on this. For example, 5.5 becomes "5.50" (4 characters) and
        // 125 becomes "125.00" (6 characters).
        formatter.applyPattern("0.00");
        try {
            // The logo is printed only when a bitmap was supplied and the structure both has a
            // logo entry and marks it visible.
            if (mBitmapMain != null && printStructure.logo != null && printStructure.logo.visibility) {
                // Alignment 1 centres the bitmap. Prn_PrintText calls pass their own alignment, so
                // this setting is not relied on for the text that follows.
                zonerich.Prn_SetAlignment(1);
                zonerich.Prn_PrintBitmap(mBitmapMain, 0);
                zonerich.Prn_PrintText("\n", 0, 0, 0);
            }
            if (!isKitchen) {
                // An alignment of 0 or 1 is passed straight to the printer. For 2 and above, the
                // lines are right-aligned by hand instead.
                if (headerAlignment < 2)
                    zonerich.Prn_PrintText(businessInfo + "\n", headerAlignment, 2, 0);
                else {
                    // Each line is padded separately, because one padded string holding several
                    // lines would only right-align its first line.
                    String[] split = businessInfo.split("\n");
                    for (String s : split) {
                        // Each line is padded on the left to 35 characters at style 2. For
                        // example, a 10-character line gets 25 leading spaces.
                        String ownerLine = padLeftSpace(s, 35);
                        zonerich.Prn_PrintText(ownerLine + "\n", 0, 2, 0);
                    }
                }

            }
            // Like the other kitchen-only headers, this section appears only when isKitchen is
            // true, even if its visibility flag is set.
            if (printStructure.header_order_type.visibility && isKitchen) {
                // Style mapping used by every section: bold is 2, underline is 4, reverse is 8,
                // and any other text is 0.
                switch (printStructure.header_order_type.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                // Size mapping used by every section: size1 is 16|1 = 17, size2 is 32|2 = 34,
                // size3 is 48|3 = 51, and anything else is 0.
                switch (printStructure.header_order_type.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                // Alignment mapping used by every section: center is 1, right is 2, and anything
                // else, including "left", is 0.
                switch (printStructure.header_order_type.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // When the heading is null or empty, no line is printed, but the style values set
                // above still carry into the next section.
                if (!Validators.isNullOrEmpty(orderTypeHeading)) {
                    zonerich.Prn_PrintText("** " + orderTypeHeading + " **\n", printAlignment, printStyleType, printSize);
                }

            }
            // Unlike order_type, this section checks for a null entry first, so a structure
            // without header_customer_name is allowed.
            if (printStructure.header_customer_name != null && printStructure.header_customer_name.visibility && isKitchen) {
                switch (printStructure.header_customer_name.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.header_customer_name.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.header_customer_name.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // The name is printed only for order type ids "2" and "5". A null order_type_id
                // throws here, but only on kitchen tickets where this section is visible.
                if (orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5")) {
                    zonerich.Prn_PrintText(orderDetail.customer_name + "\n", printAlignment, printStyleType, printSize);
                }
            }
            // This separator is always printed, on both receipts and kitchen tickets, whatever the
            // visibility flags are.
            printSeparator();
            if (printStructure.title.visibility && isKitchen) {
                switch (printStructure.title.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.title.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.title.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                if (!Validators.isNullOrEmpty(title)) {
                    // The title is printed with a blank line above it. The dashed rule after it is
                    // printed only when a title was actually given.
                    zonerich.Prn_PrintText("\n" + title + "\n", printAlignment, printStyleType, printSize);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }
            if (printStructure.order_no.visibility) {
                switch (printStructure.order_no.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.order_no.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.order_no.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // display_order_id is preferred. The numeric _id is used when display_order_id is
                // empty, and no order line is printed when _id is 0.
                if (!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                    zonerich.Prn_PrintText("Order No: " + orderDetail.display_order_id + "\n", printAlignment, printStyleType, printSize);
                } else if (orderDetail._id != 0) {
                    zonerich.Prn_PrintText("Order No: " + orderDetail._id + "\n", printAlignment, printStyleType, printSize);
                }
                // On customer receipts, no rule is drawn here, so the next section follows
                // straight after the order number.
                if (isKitchen)
                    printSeparator();
            }

            // This branch applies only to order type 1, when both the table and diner entries are
            // visible. The table text has no newline, so the diner count is printed on the same
            // line.
            if (printStructure.table_no.visibility && printStructure.no_of_diners.visibility && orderType == 1) {
                switch (printStructure.table_no.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.table_no.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.table_no.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // No newline here on purpose, so that " Diner: …" continues this line in its own
                // style.
                zonerich.Prn_PrintText("Table No: " + orderDetail.table_number, printAlignment, printStyleType, printSize);

                switch (printStructure.no_of_diners.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.no_of_diners.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.no_of_diners.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // The leading space separates this text from the table number printed just before
                // it on the same line.
                zonerich.Prn_PrintText(" Diner: " + orderDetail.no_guest + "\n", printAlignment, printStyleType, printSize);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

            } else if (printStructure.table_no.visibility && orderType == 1) {
                switch (printStructure.table_no.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.table_no.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.table_no.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", printAlignment, printStyleType, printSize);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);

            } else if (printStructure.no_of_diners.visibility && orderType == 1) {
                switch (printStructure.no_of_diners.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.no_of_diners.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.no_of_diners.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                zonerich.Prn_PrintText("Diner: " + orderDetail.no_guest + "\n", printAlignment, printStyleType, printSize);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            }

            // Both values stay null when created_at is empty. The date and time lines below then
            // print nothing.
            String orderDate = null;
            String orderTime = null;
            //format the order creation time into date and time strings
            if (!Validators.isNullOrEmpty(orderDetail.created_at)) {
                // A "Z" in the string selects the Zulu parse pattern. Any other string is parsed
                // with the plain pattern. Both produce dd-MM-yyyy and hh:mm a text.
                if (orderDetail.created_at.contains("Z")) {
                    orderDate = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
                    orderTime = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");
                } else {
                    orderDate = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                    orderTime = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
                }
            }

            // This is the time of printing, not the order time. It is printed later in the
            // receipt_time section.
            String receiptDate = CommonFunctions.convertMsToDesiredFormat(System.currentTimeMillis(), Constants.DD_MM_YYYY_HH_MM_A);

            if (printStructure.order_date != null && printStructure.order_date.visibility) {
                switch (printStructure.order_date.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.order_date.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.order_date.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // The date is printed only when orderDate has a value and the order_date entry is
                // visible.
                if (!Validators.isNullOrEmpty(orderDate)) {
                    // When the time is also visible, the date line gets no newline, so "Time :"
                    // follows it on the same line. The shared rule is then printed by the time
                    // section.
                    if (printStructure.order_time != null && printStructure.order_time.visibility) {
                        zonerich.Prn_PrintText("Date :" + orderDate + " ", printAlignment, printStyleType, printSize);
                    } else {
                        // When only the date is shown, this line closes the date with its own
                        // newline and rule.
                        zonerich.Prn_PrintText("Date :" + orderDate + " ", printAlignment, printStyleType, printSize);
                        zonerich.Prn_PrintText("\n------------------------------------------------\n", 0, 0, 0);
                    }
                }
            }

            // This block has no alignment switch. The time is printed with whatever printAlignment
            // the previous section left, which is usually the date's alignment.
            if (printStructure.order_time != null && printStructure.order_time.visibility) {
                switch (printStructure.order_time.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.order_time.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                // the time keeps the alignment of the last printed header section
                if (!Validators.isNullOrEmpty(orderTime)) {
                    zonerich.Prn_PrintText("Time :" + orderTime + "\n", printAlignment, printStyleType, printSize);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }

            // The order type is printed only on customer receipts, and only for types above 1.
            // Table orders (type 1) show their table and diner lines instead.
            if (orderType > 1) {
                if (!isKitchen) {
                    zonerich.Prn_PrintText("Order Type: " + orderDetail.order_type + "\n", 0, 0, 0);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }
            if (printStructure.items_header.visibility) {
                switch (printStructure.items_header.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.items_header.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.items_header.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // The column header is plain text. Its two spaces line up with the quantity prefix
                // that each item line gets.
                zonerich.Prn_PrintText("Qty  Name\n", printAlignment, printStyleType, printSize);
            }

            // When items are not visible, no item, addon or ingredient lines are printed, and
            // neither is the closing rule.
            if (printStructure.items.visibility) {
                switch (printStructure.items.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.items.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.items.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                String orderItem;
                String price;
                String quantity;
                boolean isMiscItem = false;
                String prodName;
                int qty;
                int t;
                // This holds the block_id of the item printed just before, so a change of block
                // can be spotted. It is null before the first item.
                String previousBlock = null;
                for (OrderItem item : orderDetail.order_items) {

                    prodName = item.product_name;
                    // Kitchen tickets use the short name when there is one. The customer receipt
                    // always uses the full product name.
                    if (isKitchen) {
                        if (!Validators.isNullOrEmpty(item.product_short_name)) {
                            prodName = item.product_short_name;
                        }
                        // A nonzero sent_to_kitchen_quantity_for_local_use takes priority over
                        // quantity. For example, an item with quantity 3 where 1 was just sent
                        // prints as 1.
                        qty = item.sent_to_kitchen_quantity_for_local_use != 0 ? item.sent_to_kitchen_quantity_for_local_use : item.quantity;
                        quantity = String.valueOf(qty);
                    } else {
                        quantity = String.valueOf(item.quantity);
                    }
                    // Every branch of this chain adds a single space after quantities of up to 3
                    // digits, so "2" becomes "2 " and "12" becomes "12 ". A 4-digit or longer
                    // quantity is left unchanged.
                    if (quantity.length() <= 1)
                        quantity = quantity + " ";
                    else if (quantity.length() <= 2)
                        quantity = quantity + " ";
                    else if (quantity.length() <= 3)
                        quantity = quantity + " ";
                    else if (quantity.length() <= 4)
                        quantity = "" + quantity;

                    orderItem = null;
                    // t is the length of the formatted line price, without addons. For example, a
                    // total of 9.50 with 2.00 of addons gives "7.50", so t = 4.
                    t = String.valueOf(formatter.format(item.total - item.addons_price)).length();
                    // For lengths 4 to 7, the price is left-padded to 8 characters. For example,
                    // "7.50" gets 4 spaces and "1250.00" gets 1. Other lengths are printed without
                    // padding.
                    if (!(t > 7 || t <= 2)) {
                        if (t == 4)
                            orderItem = "    " + formatter.format(item.total - item.addons_price);
                        if (t == 5)
                            orderItem = "   " + formatter.format(item.total - item.addons_price);
                        if (t == 6)
                            orderItem = "  " + formatter.format(item.total - item.addons_price);
                        if (t == 7)
                            orderItem = " " + formatter.format(item.total - item.addons_price);
                    } else {
                        orderItem = formatter.format(item.total - item.addons_price);
                    }
                    // Kitchen tickets never show prices. The padded price string is built anyway
                    // and then dropped here.
                    if (isKitchen) {
                        price = "";
                    } else {
                        price = orderItem;
                    }
                    // A kitchen line is just the quantity followed by the name. Receipt lines are
                    // padded to a total width that depends on the price length t.
                    if (isKitchen) {
                        prodName = quantity + prodName;
                    } else {
                        // A width of 40 is used when t is 3, 39 when t is 4 to 8, and 38
                        // otherwise. Because of the 8-character padding above, t is normally 4 to
                        // 7, so 39 is the usual width.
                        if (t == 3) {
                            prodName = getProductNameWithPad(quantity + prodName, price, 40);
                        } else if (t <= 8 && t >= 4) {
                            prodName = getProductNameWithPad(quantity + prodName, price, 39);
                        } else {
                            prodName = getProductNameWithPad(quantity + prodName, price, 38);
                        }
                    }
                    // A rule is drawn between items whose block_id differs. The comparison ignores
                    // case, and a null block_id on the current item counts as different.
                    if (previousBlock != null) {
                        if (!previousBlock.equalsIgnoreCase(item.block_id)) {
                            if (!isKitchen) {
                                SiteSetting printBill = printBlockBill;
                                // On customer receipts, the rule appears only when
                                // print_block_bill is set to "yes". Kitchen tickets always get it.
                                if (printBill != null && printBill.value != null && printBill.value.equalsIgnoreCase("yes")) {
                                    zonerich.Prn_PrintText("----------------------------------\n", 1, 0, 0);
                                }
                            } else {
                                zonerich.Prn_PrintText("----------------------------------\n", 1, 0, 0);
                            }
                        }
                    } else if (isMiscItem && !item.misc) {
                        if (isKitchen) {
                            zonerich.Prn_PrintText("----------------------------------\n", 1, 0, 0);
                        }
                    }
                    // The newline is added after padding, so it is not counted in the width passed
                    // to getProductNameWithPad.
                    prodName = prodName + "\n";
                    zonerich.Prn_PrintText(prodName, printAlignment, printStyleType, printSize);
                    // The instruction line is always printed left-aligned in style 2, whatever the
                    // items style is.
                    if (!Validators.isNullOrEmpty(item.special_instruction))
                        zonerich.Prn_PrintText("  Instruction: " + item.special_instruction + "\n", 0, 2, 0);

                    //Print Item addon
                    if (item.order_item_addons.size() > 0) {

                        // The "Choose Your Base:" header is printed once per item with addons,
                        // before the addon lines, when items_subaddon is visible. It is printed
                        // even if every addon is skipped below.
                        if (printStructure.items_subaddon.visibility) {
                            int subaddonStyleType;
                            int subaddonSize;
                            int subaddonAlignment;
                            switch (printStructure.items_subaddon.style) {
                                case "bold":
                                    subaddonStyleType = 2;
                                    break;
                                case "underline":
                                    subaddonStyleType = 4;
                                    break;
                                case "reverse":
                                    subaddonStyleType = 8;
                                    break;
                                default:
                                    subaddonStyleType = 0;
                            }
                            switch (printStructure.items_subaddon.size) {
                                case "size1":
                                    subaddonSize = 16 | 1;
                                    break;
                                case "size2":
                                    subaddonSize = 32 | 2;
                                    break;
                                case "size3":
                                    subaddonSize = 48 | 3;
                                    break;
                                default:
                                    subaddonSize = 0;
                            }
                            switch (printStructure.items_subaddon.alignment) {
                                case "center":
                                    subaddonAlignment = 1;
                                    break;
                                case "right":
                                    subaddonAlignment = 2;
                                    break;
                                default:
                                    subaddonAlignment = 0;
                            }
                            zonerich.Prn_PrintText("Choose Your Base:\n", subaddonAlignment, subaddonStyleType, subaddonSize);
                        }
                        for (OrderItemAddon orderItemAddon : item.order_item_addons) {
                            String finalPrintString = null;
                            // An addon whose list query returns entries is skipped while the
                            // sub-addon status is off.
                            if (MyApp.getInstance().appDatabase.addonDao().list(orderItemAddon.addon_id).size() > 0 && !MyApp.getInstance().getSubAddonStatus()) {
                                continue;
                            }
                            // The addon is printed without a price on kitchen tickets, or when its
                            // price or total is zero or below. A quantity above 1 is shown before
                            // the name, for example "  2 Cheese".
                            if (isKitchen || orderItemAddon.price <= 0 || orderItemAddon.total <= 0) {
                                if (orderItemAddon.quantity > 1) {
                                    finalPrintString = "  " + orderItemAddon.quantity + " " + orderItemAddon.addon_name + "\n";
                                } else {
                                    finalPrintString = "  " + orderItemAddon.addon_name + "\n";
                                }
                            } else {
                                // Receipt addon lines reuse the 8-character price padding and the
                                // 40/39/38 width choice from the item lines. t and orderItem are
                                // overwritten here for the next item.
                                t = String.valueOf(formatter.format(orderItemAddon.total)).length();

                                if (!(t > 7 || t <= 2)) {
                                    if (t == 4)
                                        orderItem = "    " + formatter.format(orderItemAddon.total);
                                    if (t == 5)
                                        orderItem = "   " + formatter.format(orderItemAddon.total);
                                    if (t == 6)
                                        orderItem = "  " + formatter.format(orderItemAddon.total);
                                    if (t == 7)
                                        orderItem = " " + formatter.format(orderItemAddon.total);
                                } else {
                                    orderItem = formatter.format(orderItemAddon.total);
                                }
                                prodName = orderItemAddon.addon_name;

                                // isKitchen is always false in this branch, so the price is always
                                // kept.
                                if (isKitchen)
                                    price = "";
                                else
                                    price = orderItem;
                                // The addon quantity is always shown on priced lines, including 1,
                                // with the same single trailing space as item quantities.
                                String addonQuantity = "" + orderItemAddon.quantity;
                                if (addonQuantity.length() <= 1)
                                    addonQuantity = addonQuantity + " ";
                                else if (addonQuantity.length() <= 2)
                                    addonQuantity = addonQuantity + " ";
                                else if (addonQuantity.length() <= 3)
                                    addonQuantity = addonQuantity + " ";
                                else if (addonQuantity.length() <= 4)
                                    addonQuantity = "" + addonQuantity;
                                // This branch is never reached. Kitchen addons are handled in the
                                // unpriced branch above.
                                if (isKitchen) {
                                    finalPrintString = addonQuantity + prodName;
                                } else {
                                    if (t == 3) {
                                        finalPrintString = getProductNameWithPad(addonQuantity + prodName, price, 40);
                                    } else if (t <= 8 && t >= 4) {
                                        finalPrintString = getProductNameWithPad(addonQuantity + prodName, price, 39);
                                    } else {
                                        finalPrintString = getProductNameWithPad(addonQuantity + prodName, price, 38);
                                    }
                                }

                            }
                            // Addon lines are always printed left-aligned in style 2, whatever the
                            // items_subaddon settings are.
                            zonerich.Prn_PrintText(finalPrintString, 0, 2, 0);

                        }

                    }
                    //Print Item ingredients
                    for (OrderItemIngredient ingredient : item.order_item_ingredients) {
                        String ingredientName = ingredient.ingredient_name;

                        // When both flags are set, the prefixes stack. For example, quantity 2 of
                        // "Onion" prints as "  No   2 Extra Onion". When neither flag is set, the
                        // bare name is printed without indent.
                        if (ingredient.with)
                            ingredientName = "  " + ingredient.quantity + " Extra " + ingredientName;
                        if (ingredient.without)
                            ingredientName = "  No " + ingredientName;

                        ingredientName += "\n";
                        zonerich.Prn_PrintText(ingredientName, 0, 2, 0);
                    }
                    // These two are updated only after the item has been printed, so the block and
                    // misc checks always compare against the item before it.
                    isMiscItem = item.misc;
                    previousBlock = item.block_id;
                }
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            }
            // None of the money lines print unless the caller asks for totals. The payment details
            // below are printed either way.
            if (printTotalInPrint) {
                String totalPrintingInfo;
                if (printStructure.subtotal.visibility) {
                    // Totals use MyApp.df rather than the local formatter, so their number format
                    // comes from there.
                    totalPrintingInfo = "Sub Total: " + MyApp.df.format(orderDetail.sub_total) + "\n";
                    switch (printStructure.subtotal.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.subtotal.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.subtotal.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }
                    zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                }
                if (printStructure.gratuity.visibility) {
                    switch (printStructure.gratuity.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.gratuity.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.gratuity.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }
                    // Gratuity, discount, delivery and service charge each print only when above
                    // zero. Their style switches still run when they are zero.
                    if (orderDetail.gratuity > 0.0f) {
                        totalPrintingInfo = "Gratuity: " + MyApp.df.format(orderDetail.gratuity) + "\n";
                        zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                    }
                }
                if (printStructure.discount.visibility) {
                    switch (printStructure.discount.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.discount.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.discount.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }

                    if (orderDetail.discount > 0f) {
                        totalPrintingInfo = "Discount: " + MyApp.df.format(orderDetail.discount) + "\n";
                        zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                    }
                }
                if (printStructure.delivery_charge.visibility) {
                    switch (printStructure.delivery_charge.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.delivery_charge.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.delivery_charge.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }

                    if (orderDetail.delivery_charge > 0) {
                        totalPrintingInfo = "Delivery Charge: " + MyApp.df.format(orderDetail.delivery_charge) + "\n";
                        zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                    }
                }

                if (printStructure.service_charge.visibility) {
                    switch (printStructure.service_charge.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.service_charge.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.service_charge.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }
                    if (orderDetail.service_charge > 0f) {
                        totalPrintingInfo = "Service Charge: " + MyApp.df.format(orderDetail.service_charge) + "\n";
                        zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                    }
                }
                if (printStructure.grand_total.visibility) {
                    switch (printStructure.grand_total.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.grand_total.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.grand_total.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }
                    // the amount already paid by voucher is taken off the printed total
                    totalPrintingInfo = "Total: " + MyApp.df.format(orderDetail.total - paidVoucherAmount) + "\n";
                    zonerich.Prn_PrintText(totalPrintingInfo, printAlignment, printStyleType, printSize);
                }
                // The closing rule is drawn when any money entry is visible, even if every amount
                // that entry covers was zero and nothing was printed.
                if (printStructure.subtotal.visibility || printStructure.discount.visibility || printStructure.delivery_charge.visibility || printStructure.service_charge.visibility || printStructure.gratuity.visibility || printStructure.grand_total.visibility) {
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }
            //Print for payments done details
            if (orderDetail.order_payments != null && orderDetail.order_payments.size() > 0) {
                if (printStructure.payment_detail_header != null && printStructure.payment_detail_header.visibility) {
                    switch (printStructure.payment_detail_header.style) {
                        case "bold":
                            printStyleType = 2;
                            break;
                        case "underline":
                            printStyleType = 4;
                            break;
                        case "reverse":
                            printStyleType = 8;
                            break;
                        default:
                            printStyleType = 0;
                    }
                    switch (printStructure.payment_detail_header.size) {
                        case "size1":
                            printSize = 16 | 1;
                            break;
                        case "size2":
                            printSize = 32 | 2;
                            break;
                        case "size3":
                            printSize = 48 | 3;
                            break;
                        default:
                            printSize = 0;
                    }
                    switch (printStructure.payment_detail_header.alignment) {
                        case "center":
                            printAlignment = 1;
                            break;
                        case "right":
                            printAlignment = 2;
                            break;
                        default:
                            printAlignment = 0;
                    }
                    zonerich.Prn_PrintText("Payment Details: \n", printAlignment, printStyleType, printSize);
                }
                // With payment_detail visible, each payment is followed by a rule. When it is
                // present but hidden, only the rule is printed. When it is null, nothing is
                // printed.
                if (printStructure.payment_detail != null) {
                    if (printStructure.payment_detail.visibility) {
                        switch (printStructure.payment_detail.style) {
                            case "bold":
                                printStyleType = 2;
                                break;
                            case "underline":
                                printStyleType = 4;
                                break;
                            case "reverse":
                                printStyleType = 8;
                                break;
                            default:
                                printStyleType = 0;
                        }
                        switch (printStructure.payment_detail.size) {
                            case "size1":
                                printSize = 16 | 1;
                                break;
                            case "size2":
                                printSize = 32 | 2;
                                break;
                            case "size3":
                                printSize = 48 | 3;
                                break;
                            default:
                                printSize = 0;
                        }
                        switch (printStructure.payment_detail.alignment) {
                            case "center":
                                printAlignment = 1;
                                break;
                            case "right":
                                printAlignment = 2;
                                break;
                            default:
                                printAlignment = 0;
                        }

                        for (OrderPayment orderPayment : orderDetail.order_payments) {
                            String paymentMethodName;
                            // "cash" and "Voucher" are matched ignoring case. Any other method is
                            // labelled with card_payment_type. A missing key in settingsMap prints
                            // as "null".
                            if (orderPayment.payment_method_name.equalsIgnoreCase("cash")) {
                                paymentMethodName = settingsMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                            } else if (orderPayment.payment_method_name.equalsIgnoreCase("Voucher")) {
                                paymentMethodName = "Paid Via Voucher: " + MyApp.df.format(orderPayment.amount) + "\n";

                            } else {
                                paymentMethodName = settingsMap.get("card_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                            }
                            zonerich.Prn_PrintText(paymentMethodName, printAlignment, printStyleType, printSize);
                        }
                        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    } else {
                        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    }
                }
            }
            if (printStructure.serve_by.visibility) {
                switch (printStructure.serve_by.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.serve_by.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.serve_by.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // This is the user logged in on this device, not the user who took the order.
                String servedBy = "Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username + "\n";
                zonerich.Prn_PrintText(servedBy, printAlignment, printStyleType, printSize);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            }
            if (printStructure.customer_detail != null && printStructure.customer_detail.visibility) {
                switch (printStructure.customer_detail.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                // The address width follows the size: 16, 32 or 48, and 0 for any other size. It
                // is passed to formatAddress for order type 3.
                int addressWidth;
                switch (printStructure.customer_detail.size) {
                    case "size1":
                        addressWidth = 16;
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        addressWidth = 32;
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        addressWidth = 48;
                        printSize = 48 | 3;
                        break;
                    default:
                        addressWidth = 0;
                        printSize = 0;
                }
                switch (printStructure.customer_detail.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                String customerName = "Cust Name: " + orderDetail.customer_name + "\n";
                String address = null;
                if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                    zonerich.Prn_PrintText(customerName, printAlignment, printStyleType, printSize);
                }
                // orderDetail.customer must not be null whenever customer_detail is visible.
                if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {
                    String customerNumber = "Cust No: " + orderDetail.customer.mobile + "\n";
                    zonerich.Prn_PrintText(customerNumber, printAlignment, printStyleType, printSize);
                }
                //add customer address
                if (orderType == 3) {
                    address = formatAddress(orderDetail, addressWidth);
                    zonerich.Prn_PrintText(address + "\n", printAlignment, printStyleType, printSize);
                }

                // The rule is drawn only when at least one customer line had content.
                if (!Validators.isNullOrEmpty(orderDetail.customer_name) || !Validators.isNullOrEmpty(orderDetail.customer.mobile) || !Validators.isNullOrEmpty(address)) {
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }
            if (printStructure.payment_status.visibility) {
                switch (printStructure.payment_status.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.payment_status.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.payment_status.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                // The false argument and the settings map are passed to printPaymentStatus. The
                // returned text is printed as it is, so it has to carry its own newline.
                String paymentInfo = printPaymentStatus(false, orderDetail, settingsMap);
                zonerich.Prn_PrintText(paymentInfo, printAlignment, printStyleType, printSize);
                zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            }
            // Without an order_comment entry, any comment is still printed. Kitchen tickets use
            // size 17, the same as size1, and receipts use size 0.
            if (printStructure.order_comment == null) {
                if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                    if (isKitchen) {
                        zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", 0, 0, 17);
                    } else {
                        zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", 0, 0, 0);
                    }
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            } else if (printStructure.order_comment.visibility) {
                switch (printStructure.order_comment.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.order_comment.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.order_comment.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                    zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", printAlignment, printStyleType, printSize);
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                }
            }
            if (!Validators.isNullOrEmpty(orderDetail.delivery_collection_time_slot)) {
                // This is always printed when a slot is set, at style 2 and size 17, with no space
                // between the label and the slot text.
                zonerich.Prn_PrintText("Requested Time" + orderDetail.delivery_collection_time_slot + "\n", 0, 2, 17);
            }

            //Print footer_order_type
            if (printStructure.footer_order_type.visibility && isKitchen) {
                switch (printStructure.footer_order_type.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.footer_order_type.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.footer_order_type.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }

                if (!Validators.isNullOrEmpty(orderTypeHeading)) {
                    zonerich.Prn_PrintText("** " + orderTypeHeading + " **\n", printAlignment, printStyleType, printSize);
                }

            }
            if (printStructure.footer_table_number != null && printStructure.footer_table_number.visibility && isKitchen) {
                switch (printStructure.footer_table_number.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.footer_table_number.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.footer_table_number.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }

                // Only the footer table line has a rule above it, and only when there is a table
                // number.
                if (!Validators.isNullOrEmpty(orderDetail.table_number)) {
                    zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                    zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", printAlignment, printStyleType, printSize);
                }
            }
            if (printStructure.footer_order_number != null && printStructure.footer_order_number.visibility && isKitchen) {
                switch (printStructure.footer_order_number.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.footer_order_number.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.footer_order_number.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                if (!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                    zonerich.Prn_PrintText("Order No: " + orderDetail.display_order_id + "\n", printAlignment, printStyleType, printSize);
                } else if (orderDetail._id != 0) {
                    zonerich.Prn_PrintText("Order No: " + orderDetail._id + "\n", printAlignment, printStyleType, printSize);
                }
            }
            // This repeats the header customer name rule, including the restriction to order types
            // "2" and "5".
            if (printStructure.header_customer_name != null && printStructure.header_customer_name.visibility && isKitchen) {
                switch (printStructure.header_customer_name.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.header_customer_name.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.header_customer_name.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                if (orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5")) {
                    zonerich.Prn_PrintText(orderDetail.customer_name + "\n", printAlignment, printStyleType, printSize);
                }
            }
            // receiptDate is the print time captured earlier, not the order's created_at value.
            if (printStructure.receipt_time != null && printStructure.receipt_time.visibility && !Validators.isNullOrEmpty(receiptDate)) {
                switch (printStructure.receipt_time.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.receipt_time.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.receipt_time.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                String receiptTime = "Receipt Date :" + receiptDate + "\n";
                zonerich.Prn_PrintText(receiptTime, printAlignment, printStyleType, printSize);
            }
            if (printStructure.footer.visibility) {
                switch (printStructure.footer.style) {
                    case "bold":
                        printStyleType = 2;
                        break;
                    case "underline":
                        printStyleType = 4;
                        break;
                    case "reverse":
                        printStyleType = 8;
                        break;
                    default:
                        printStyleType = 0;
                }
                switch (printStructure.footer.size) {
                    case "size1":
                        printSize = 16 | 1;
                        break;
                    case "size2":
                        printSize = 32 | 2;
                        break;
                    case "size3":
                        printSize = 48 | 3;
                        break;
                    default:
                        printSize = 0;
                }
                switch (printStructure.footer.alignment) {
                    case "center":
                        printAlignment = 1;
                        break;
                    case "right":
                        printAlignment = 2;
                        break;
                    default:
                        printAlignment = 0;
                }
                String footerMsg;
                // The two footer lines are each skipped when null or empty, so a blank footerA
                // does not leave an empty line.
                if (!Validators.isNullOrEmpty(footerA)) {
                    footerMsg = footerA + "\n";
                    zonerich.Prn_PrintText(footerMsg, printAlignment, printStyleType, printSize);
                }
                if (!Validators.isNullOrEmpty(footerB)) {
                    footerMsg = footerB + "\n";
                    zonerich.Prn_PrintText(footerMsg, printAlignment, printStyleType, printSize);
                }
            }

            if (!isKitchen) {
                // The payment link bitmap is printed centred, on receipts only, when one has been
                // set on MyApp.
                if (MyApp.getInstance().paymentLinkBitmap != null) {
                    zonerich.Prn_PrintText("\n", 0, 0, 17);
                    zonerich.Prn_SetAlignment(1);
                    zonerich.Prn_PrintBitmap(MyApp.getInstance().paymentLinkBitmap, 0);
                }
            }
            // The trailing newline and three line feeds push the last printed line past the cutter
            // before the cut.
            zonerich.Prn_PrintText("\n", 1, 0, 0);
            zonerich.Prn_LineFeed(3);
            // setPrint is called with true before the cut and disconnect, so it runs even if those
            // two calls throw.
            setPrint(myPreferences, true);
            zonerich.Prn_CutPaper();
            // After this point the printer is disconnected. Another print needs zonerich to be
            // connected again.
            zonerich.Prn_Disconnect();

            // The mirror copy is built only after a print that did not throw. Null strings are
            // replaced with "" so the model never holds null text.
            SendOrderWifiModel sendOrderWifiModel = new SendOrderWifiModel();

            SiteSetting businessLogo = MyApp.getInstance().findSetting("logo");
            if (businessLogo != null && !Validators.isNullOrEmpty(businessLogo.value)) {
                sendOrderWifiModel.setBusinessLogo(businessLogo.value);
            } else {
                sendOrderWifiModel.setBusinessLogo("");
            }

            sendOrderWifiModel.setTitle(title != null ? title : "");
            sendOrderWifiModel.setTicketHeaderSetting(businessInfo != null ? businessInfo : "");
            sendOrderWifiModel.setHeaderAlignment(headerAlignment);
            sendOrderWifiModel.setPrintTotalInPrint(printTotalInPrint);
            sendOrderWifiModel.setOrderDetail(orderDetail);
            sendOrderWifiModel.setPrintStructure(printStructure);
            sendOrderWifiModel.setFooterA(footerA != null ? footerA : "");
            sendOrderWifiModel.setFooterB(footerB != null ? footerB : "");
            sendOrderWifiModel.setOrderTypeHeading(orderTypeHeading != null ? orderTypeHeading : "");
            sendOrderWifiModel.setSettingsMap(settingsMap);
            sendOrderWifiModel.setKitchen(isKitchen);
            // The block-bill setting is attached only when it was found, so receivers may see it
            // unset.
            if (printBlockBill != null) {
                sendOrderWifiModel.setPrintBlockBill(printBlockBill);
            }
            sendOrderWifiModel.setPrintMethodName(Constants.PRINTORDEREPOS);
            // This reads the logged-in user twice. getLoggedInUser must return a user, or this
            // throws and the mirror copy is not sent.
            sendOrderWifiModel.setLoginUserName(MyApp.getInstance().myPreferences.getLoggedInUser().username != null ? MyApp.getInstance().myPreferences.getLoggedInUser().username : "");
            sendOrderToWifi(sendOrderWifiModel);

        } catch (Exception e) {
            LogUtils.e("PRINT::", Log.getStackTraceString(e));
            System.out.println(e);

        }
    }//end printOrderEpos


    /**
     * The full-width rule is 48 dashes, matching the inline rules used throughout the ticket.
     */
    public void printSeparator() {
        zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
    }
}
