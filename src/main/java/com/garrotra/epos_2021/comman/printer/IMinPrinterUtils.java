/*
 * Turns restaurant orders, online orders, reservations, card and payment receipts and shift
 * reports into printed tickets through the IminPrintUtils helper held in mIminPrintUtils. The
 * constructor picks the printer connection from the device model and caches the logged-in
 * restaurant. After that, every print method sends text, column rows and bitmaps one after another
 * and finishes with blank lines, a feed and a cut. Size, bold and alignment stay set on the helper
 * between calls, so a line inherits whatever the previous step left unless it sets them itself.
 * The order methods either walk a fixed section order gated by PrintStructure visibility flags, or
 * walk an ArrayList<PrintStyle> and print sections in that list's order with per-entry styling.
 * Shared padding helpers line up quantities, names and prices so item rows fill the same width as
 * the dash separators.
 */
package com.garrotra.epos_2021.comman.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.merchant.models.RestaurantUser;
import com.garrotra.epos_2021.models.Addon;
import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.OrderItem;
import com.garrotra.epos_2021.models.OrderItemAddon;
import com.garrotra.epos_2021.models.OrderItemIngredient;
import com.garrotra.epos_2021.models.OrderPayment;
import com.garrotra.epos_2021.models.PrintStructure;
import com.garrotra.epos_2021.models.PrintStyle;
import com.garrotra.epos_2021.models.ReportTextModel;
import com.garrotra.epos_2021.models.Reservation;
import com.garrotra.epos_2021.models.SalesReport;
import com.garrotra.epos_2021.models.SiteSetting;
import com.garrotra.epos_2021.models.SurChargesModel;
import com.garrotra.epos_2021.models.TransactionSummary;
import com.garrotra.epos_2021.online.models.OrderDetail;
import com.garrotra.epos_2021.online.models.OrderProductDetail;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.garrotra.epos_2021.utils.Constants;
import com.garrotra.epos_2021.utils.LogUtils;
import com.imin.library.SystemPropManager;
import com.imin.printerlib.IminPrintUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

// Handles iMin printer setup and receipt/ticket printing.
public class IMinPrinterUtils {
    /**
     * Shared formatter for item and addon prices in the order methods. Each of those methods
     * reapplies the "0.00" pattern before formatting, so the pattern left behind by an earlier
     * call does not matter. Locale.US keeps '.' as the decimal point, and the pattern has no
     * grouping, so 1234.5 formats as "1234.50" and any non-negative value has at least four
     * characters.
     */
    DecimalFormat formatter = (DecimalFormat)
            NumberFormat.getNumberInstance(Locale.US);

    /**
     * The iMin library's one instance, set by the constructor (initIMinPrinter); every print call
     * goes through it.
     */
    private IminPrintUtils mIminPrintUtils;
    /**
     * Snapshot of the logged-in restaurant, read once at the end of initIMinPrinter. Only the
     * service-charge checks in printOrderFoodHub and printOrder read it. A restaurant change after
     * construction is therefore not seen there until a new instance is built, and a null snapshot
     * hides the service charge line.
     */
    private RestaurantUser loggedInRestaurant;


    /**
     * All printer setup happens in the constructor, so an instance can print as soon as it is
     * built. The Context is only passed on to IminPrintUtils.getInstance.
     */
    public IMinPrinterUtils(Context currentActivity) {
        initIMinPrinter(currentActivity);
    }

    /**
     * Connects the shared IminPrintUtils helper and chooses its connection type from the device
     * model string. getInstance runs only while the field is still null; the rest of the method
     * runs on every call. A model that matches none of the lists below gets no initPrinter call,
     * and later prints go to a helper that was never given a connection type here.
     */
    private void initIMinPrinter(Context currentActivity) {
        if (mIminPrintUtils == null) {
            // Inside this class the field is only assigned here, so every print method uses the
            // one instance returned by the library for this Context.
            mIminPrintUtils = IminPrintUtils.getInstance(currentActivity);
        }
        // Runs before the model check on every construction, so the USB device is reset even for
        // models that then take the SPI path.
        mIminPrintUtils.resetUSBDevice();

        String printerModel = SystemPropManager.getModel();
        // The groups are tested in order and the first match wins. Only M2-202, M2-203 and M2-Pro
        // use SPI; every other listed group uses USB. Matching is exact through TextUtils.equals,
        // except for the D4-505 entry, which uses startsWith and so also accepts longer model
        // names that begin with D4-505.
        if (TextUtils.equals("M2-202", printerModel)
                || TextUtils.equals("M2-203", printerModel)
                || TextUtils.equals("M2-Pro", printerModel)) {
            // M2-x go here

            mIminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.SPI);
        } else if ((TextUtils.equals("S1-701", printerModel))
                || TextUtils.equals("S1-702", printerModel)) {
            // S1-x goes here

            mIminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.USB);
        } else if ((TextUtils.equals("D1p-601", printerModel))
                || TextUtils.equals("D1p-602", printerModel)
                || TextUtils.equals("D1p-603", printerModel)
                || TextUtils.equals("D1p-604", printerModel)
                || TextUtils.equals("D1w-701", printerModel)
                || TextUtils.equals("D1w-702", printerModel)
                || TextUtils.equals("D1w-703", printerModel)
                || TextUtils.equals("D1w-704", printerModel)) {
            // D1x go here

            mIminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.USB);
        } else if ((TextUtils.equals("D4-501", printerModel))
                || TextUtils.equals("D4-502", printerModel)
                || TextUtils.equals("D4-503", printerModel)
                || TextUtils.equals("D4-504", printerModel)
                || printerModel.startsWith("D4-505")) {
            //  D4x go here

            mIminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.USB);
        } else if ((TextUtils.equals("M2-Max", printerModel))
                || TextUtils.equals("D1", printerModel)
                || TextUtils.equals("D1-Pro", printerModel)
                || TextUtils.equals("Swift 1", printerModel)
                || TextUtils.equals("I22T01", printerModel)
                || TextUtils.equals("TF1-11", printerModel)
                || TextUtils.equals("D3-510", printerModel)) {
            // other  (M2-MAX , D1x ,D1x-Pro, Swift 1 , I22T01 ,TF1-11 ,D3-510) go here

            mIminPrintUtils.initPrinter(IminPrintUtils.PrintConnectType.USB);
        }
        loggedInRestaurant = MyApp.getInstance().myPreferences.getLoggedInRestaurant();
    }

    /**
     * Thin wrapper around the library feed. The order methods call it with 5 after most printed
     * lines, and setTextStyle calls it before changing style, so feeds also pile up between
     * sections.
     */
    private void printAndFeedPaper(int lines) {
        mIminPrintUtils.printAndFeedPaper(lines);
    }


    /**
     * Prints one order in a fixed section order, as a customer receipt or, with forKitchen, as a
     * kitchen ticket. The order is: logo, header, order-type heading, name, title, order number,
     * table and diners, date and time, order type, items, totals, payments, server, customer,
     * payment status, comment, kitchen footer, footer text, then the payment link. PrintStructure
     * visibility flags gate most sections, and most sections end with a dash separator and a
     * five-line feed.
     */
    public void printOrderEpos(Bitmap tiffintomLogo, String ticket_title, String ticket_header,
                               int ticket_header_alignment, String orderDateTimeFormat, boolean printTotalInPrint,
                               Order orderDetail, PrintStructure printStructure, String footer_a,
                               String footer_b, String orderTypeHeading, HashMap<String, String> settingMap,
                               boolean forKitchen, MyPreferences myPreferences) {
        Integer orderTypeId;
        // block_id and previous_misc carry the previous item's block id and misc flag through the
        // item loop. They decide where a dash line separates groups of items. Both start empty, so
        // the first item never gets a separator above it.
        String block_id = null;
        boolean previous_misc = false;
        // Looked up once per ticket. For receipts, only the value "yes" in any case switches block
        // separators to size 30. Without it, the dash line still prints, but at the size the
        // previous item left.
        SiteSetting block_setting = MyApp.getInstance().findSetting("print_block_bill");
        // order_type_id arrives as a string, and an empty value becomes 0. Zero matches none of
        // the type-specific sections: 1 for table and diners, 3 for the delivery address, above 1
        // for the order-type line. parseInt runs before the try, so a non-numeric id throws out of
        // the method instead of being logged.
        if (Validators.isNullOrEmpty(orderDetail.order_type_id)) {
            orderTypeId = 0;
        } else {
            orderTypeId = Integer.parseInt(orderDetail.order_type_id);
        }
        // Reapplied on every call because the formatter field is shared with the other order
        // methods.
        formatter.applyPattern("0.00");
        try {
            //print Loggo image
            if (tiffintomLogo != null) {
                // Both the bitmap and a visible logo entry are needed; a null logo entry counts as
                // hidden. Alignment is set to left and then to center, and the later call is the
                // one in force when the bitmap prints.
                if (printStructure.logo != null && printStructure.logo.visibility) {
                    mIminPrintUtils.setAlignment(0);
                    mIminPrintUtils.setAlignment(1);
                    // 2500 is the second argument used for every full-size logo and payment-link
                    // bitmap in this class; the reservation ticket passes 1500 instead.
                    mIminPrintUtils.printSingleBitmap(tiffintomLogo, 2500);
                    printAndFeedPaper(5);
                }
            }

            //print ticket header
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setAlignment(0);
            // The shop header is left off kitchen tickets. With ticket_header_alignment 0 or 1 the
            // header goes out as one text block. With 2 or more it is split on newlines and each
            // line is right-justified to 35 characters: "High St" (7 characters) gets 28 leading
            // spaces. Lines longer than 35 characters print unchanged.
            if (!forKitchen) {
                if (ticket_header_alignment < 2) {
                    mIminPrintUtils.printText(ticket_header, 1);
                    printAndFeedPaper(5);
                } else {
                    String[] string_array_header = ticket_header.split("\n");
                    for (int i = 0; i < string_array_header.length; i++) {
                        mIminPrintUtils.printText(padLeftSpace(string_array_header[i], 35), 1);
                        printAndFeedPaper(5);
                    }
                }
            }

            //print  order type heading
            if (printStructure.header_order_type.visibility) {
                // The bold size-35 "** heading **" is only for kitchen tickets and only when a
                // heading string was passed in; receipts skip it even with the flag on.
                if (forKitchen) {
                    if (!Validators.isNullOrEmpty(orderTypeHeading)) {
                        mIminPrintUtils.setTextSize(35);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.printText("** " + orderTypeHeading + " **", 1);
                        printAndFeedPaper(5);
                    }
                }
            }
            // A null header_customer_name entry counts as hidden here and again near the footer,
            // so both name lines depend on the same entry.
            if (printStructure.header_customer_name != null && printStructure.header_customer_name.visibility) {
                // Kitchen tickets show the customer name near the top only for order type ids 2
                // and 5. The footer block repeats the same check, so such tickets print the name
                // twice when the flag is on. The id is compared as a raw string, so it must be
                // non-null when this entry is visible.
                if (forKitchen && (orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5"))) {
                    mIminPrintUtils.printText(orderDetail.customer_name, 1);
                    printAndFeedPaper(5);
                }
            }

            // Unconditional separator that closes the header part. It is bold, centered and size
            // 30. The same four calls follow most later sections, and they leave center, bold and
            // size 30 in place for whatever comes next.
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("------------------------------------------------",1);
            printAndFeedPaper(5);

            //print title for kot print
            if (printStructure.title.visibility) {
                // The title appears only on kitchen tickets and only when non-empty. It brings its
                // own separator, so a hidden or empty title adds nothing at all.
                if (forKitchen && !Validators.isNullOrEmpty(ticket_title)) {
                    mIminPrintUtils.setTextSize(35);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printText("" + ticket_title,1);
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            //print order number
            if (printStructure.order_no.visibility) {
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.setAlignment(0);
                // display_order_id is preferred; when it is empty, the numeric _id is printed
                // after "Order No: " instead.
                if (Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                    mIminPrintUtils.printText("Order No: " + orderDetail._id, 1);
                    printAndFeedPaper(5);
                } else {
                    mIminPrintUtils.printText("Order No: " + orderDetail.display_order_id, 1);
                    printAndFeedPaper(5);
                }
                // Kitchen tickets switch to size 30 for this separator. Receipts keep size 25 from
                // the order-number line, so their dash line prints smaller.
                if (forKitchen) {
                    mIminPrintUtils.setTextSize(30);
                }
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }

            //print diner no or table no or diner no and table no both for order_type 1
            if (printStructure.table_no.visibility && printStructure.no_of_diners.visibility && orderTypeId == 1) {
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.printText("Table No: " + orderDetail.table_number + " Diner: " + orderDetail.no_guest,1);
                printAndFeedPaper(5);
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            } else if (printStructure.table_no.visibility && orderTypeId == 1) {
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.printText("Table No: " + orderDetail.table_number, 1);
                printAndFeedPaper(5);
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            } else if (printStructure.no_of_diners.visibility && orderTypeId == 1) {
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.printText("Diner: " + orderDetail.no_guest,1);
                printAndFeedPaper(5);
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }

            // fetch the date
            String date = "";
            String time = "";
            // created_at values that contain "Z" are parsed with the Zulu pattern, all others with
            // the plain one. Both are reformatted to dd-MM-yyyy and the 12-hour hh:mm a, so 14:05
            // prints with hour 02 plus the am/pm marker. created_at must be non-null; a null value
            // ends the ticket in the catch before anything below prints.
            if (orderDetail.created_at.contains("Z")) {
                date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
                time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");
            } else {
                date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
            }

            //print order date and time time
            if (printStructure.order_date != null && printStructure.order_date.visibility) {
                Validators.isNullOrEmpty(date);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                if (printStructure.order_time != null && printStructure.order_time.visibility) {
                    mIminPrintUtils.printText("Date :" + date + "  Time :" + time,1);
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                } else {
                    mIminPrintUtils.printText("Date :" + date + " ",1);
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            if (printStructure.order_time != null && printStructure.order_time.visibility) {
                // The time-only line needs the order_date entry to exist and be hidden, as well as
                // a non-empty time. If the order_date entry is null, no time line prints at all,
                // even with order_time visible.
                if (!Validators.isNullOrEmpty(time) && printStructure.order_date != null && !printStructure.order_date.visibility) {
                    mIminPrintUtils.setAlignment(0);
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Time :" + time,1);
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            //print order types
            if (orderTypeId > 1) {
                if (!forKitchen) {
                    mIminPrintUtils.setAlignment(0);
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Order Type: " + orderDetail.order_type, 1);
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            //print items header
            if (printStructure.items_header.visibility) {
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.printText("Qty  Name",1);
                printAndFeedPaper(5);
            }

            //print items
            String productName = "";
            // Starting width for addon lines. Each priced receipt addon below resets it from the
            // length of its formatted price before padding.
            int charactersInLine = 38;
            if (printStructure.items.visibility) {
                // Each item prints, in this order: an optional group separator, the item line, its
                // special instruction, its addons, then its ingredients. block_id and
                // previous_misc are updated at the end of each pass for the next item.
                for (OrderItem item : orderDetail.order_items) {

                    // Kitchen tickets prefer product_short_name when it is non-empty; receipts
                    // always print product_name.
                    if (forKitchen) {
                        if (!Validators.isNullOrEmpty(item.product_short_name)) {
                            productName = item.product_short_name;
                        } else {
                            productName = item.product_name;
                        }
                    } else {
                        productName = item.product_name;
                    }

                    String quantity;
                    // On kitchen tickets a non-zero sent_to_kitchen_quantity_for_local_use is
                    // printed in place of quantity. A value of zero falls back to the item
                    // quantity.
                    if (forKitchen) {
                        quantity = String.valueOf((item.sent_to_kitchen_quantity_for_local_use == 0) ? item.quantity : item.sent_to_kitchen_quantity_for_local_use);
                    } else {
                        quantity = String.valueOf(item.quantity);
                    }
                    // Quantities of one to three characters get one trailing space, so "2" becomes
                    // "2 " before the name. Four-character quantities get no space, and longer
                    // ones are left as they are.
                    if (quantity.length() <= 1) {
                        quantity = quantity + " ";
                    } else if (quantity.length() <= 2) {
                        quantity = quantity + " ";
                    } else if (quantity.length() <= 3) {
                        quantity = quantity + " ";
                    } else if (quantity.length() <= 4) {
                        quantity = "" + quantity;
                    }

                    int length = 0;
                    String itemName;
                    String price = null;
                    String productNameWithQuantity = "";
                    // The item price leaves out addons_price, since each priced addon prints its
                    // own amount below. The formatted length decides the left padding to 8
                    // characters: "9.50" (4 characters) gets four spaces, "19.50" three, and
                    // "1234.50" (7) one. Eight or more characters print unpadded. "0.00" never
                    // yields fewer than four characters, so the 3-to-7 branch always sets a price.
                    length = String.valueOf(formatter.format(item.total - item.addons_price)).length();
                    if (length <= 7 && length > 2) {
                        if (length == 4) {
                            price = "    " + formatter.format(item.total - item.addons_price);
                        }
                        if (length == 5) {
                            price = "   " + formatter.format(item.total - item.addons_price);
                        }
                        if (length == 6) {
                            price = "  " + formatter.format(item.total - item.addons_price);
                        }
                        if (length == 7) {
                            price = " " + formatter.format(item.total - item.addons_price);
                        }
                    } else {
                        price = "" + formatter.format(item.total - item.addons_price);
                    }

                    // Kitchen tickets carry no price, but the formatting above still runs for
                    // every item.
                    if (forKitchen) {
                        price = "";
                    }
                    // Group break. When the previous item's block id differs from this one,
                    // ignoring case, a dash line is drawn. When the previous block id is null, a
                    // line is drawn instead where a misc item is followed by a non-misc one. The
                    // first item never gets a break, because block_id starts null and
                    // previous_misc starts false.
                    if (block_id != null) {
                        if (!block_id.equalsIgnoreCase(item.block_id)) {
                            if (!forKitchen) {
                                if (block_setting != null && (block_setting.value != null && block_setting.value.equalsIgnoreCase("yes"))) {
                                    mIminPrintUtils.setTextSize(30);
                                }
                            } else {
                                mIminPrintUtils.setTextSize(30);
                            }
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("------------------------------------------------",1);
                            printAndFeedPaper(5);
                        }
                    } else {
                        if (previous_misc && !item.misc) {
                            if (forKitchen) {
                                mIminPrintUtils.setTextSize(30);
                            }
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("------------------------------------------------",1);
                            printAndFeedPaper(5);
                        }
                    }
                    productNameWithQuantity += "";

                    // Item lines are bold size 30 on kitchen tickets and normal size 25 on
                    // receipts. Both are left-aligned, which also resets the center left by any
                    // separator above.
                    if (forKitchen) {
                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.sethaveBold(true);
                    } else {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                    }
                    mIminPrintUtils.setAlignment(0);

                    if (forKitchen) {
                        productNameWithQuantity = quantity + productName;
                    } else {
                        // Receipt row in three columns: an empty spacer, quantity plus name, and
                        // the padded price. The align codes 0, 0 and 2 right-align the price; 2 is
                        // the same code the list-driven methods use for "right". Width values 0, 8
                        // and 2 give the name column four times the price column's value, and each
                        // column gets 26 in the last array.
                        String[] nameData = {"", quantity + productName, price};
                        int[] width = {0, 8, 2};
                        int[] align = {0, 0, 2};
                        int[] width2 = {26, 26, 26};
                        mIminPrintUtils.printColumnsText(nameData, width, align, width2);
                        printAndFeedPaper(5);
                    }

                    // Kitchen tickets print quantity and name as one plain text line at size 25,
                    // overriding the size 30 set just above; bold stays on.
                    if (forKitchen) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.printText(productNameWithQuantity, 1);
                        printAndFeedPaper(5);
                    }

                    // PRINT SPECIAL INSTRUCTION
                    if (!Validators.isNullOrEmpty(item.special_instruction)) {
                        mIminPrintUtils.printText("  Instruction: " + item.special_instruction,1);
                        printAndFeedPaper(5);
                    }

                    // The "Choose Your Base:" heading depends on items_subaddon visibility, but
                    // the addon lines themselves print whenever the item has any addons.
                    if (!item.order_item_addons.isEmpty()) {
                        if (printStructure.items_subaddon.visibility) {
                            // PRINT CHOOSE YOUR BASE
                            mIminPrintUtils.printText("Choose Your Base:",1);
                            printAndFeedPaper(5);
                        }
                        for (OrderItemAddon addon : item.order_item_addons) {
                            // An addon whose id returns rows from addonDao().list is skipped
                            // unless MyApp reports sub-addon printing as on. This runs one
                            // database query per addon on every ticket.
                            if (!MyApp.getInstance().appDatabase.addonDao().list(addon.addon_id).isEmpty()) {
                                if (!MyApp.getInstance().getSubAddonStatus()) {
                                    continue;
                                }
                            }
                            // Kitchen tickets and unpriced addons (price or total not above zero)
                            // print the name with two leading spaces. The quantity is added only
                            // when above 1, e.g. "  2 Mayo". Priced receipt addons take the
                            // padded-price path below.
                            if (forKitchen || addon.price <= 0 || addon.total <= 0) {
                                if (addon.quantity > 1) {
                                    productNameWithQuantity = "  " + addon.quantity + " " + addon.addon_name + "\n";
                                } else {
                                    productNameWithQuantity = "  " + addon.addon_name + "\n";
                                }
                            } else {
                                // Same 4-to-7 character left padding as the item price, applied to
                                // addon.total. It overwrites the shared price variable, which the
                                // item line has already printed.
                                int leng = String.valueOf(formatter.format(addon.total)).length();
                                if (leng <= 7 && leng > 2) {
                                    if (leng == 4) {
                                        price = "    " + formatter.format(addon.total);
                                    }
                                    if (leng == 5) {
                                        price = "   " + formatter.format(addon.total);
                                    }
                                    if (leng == 6) {
                                        price = "  " + formatter.format(addon.total);
                                    }
                                    if (leng == 7) {
                                        price = " " + formatter.format(addon.total);
                                    }
                                } else {
                                    price = "" + formatter.format(addon.total);
                                }
                                itemName = addon.addon_name;

                                String priceDisplay;
                                if (!forKitchen) {
                                    priceDisplay = price;
                                } else {
                                    priceDisplay = "";
                                }

                                String quantityAddon = "" + addon.quantity;
                                if (quantityAddon.length() <= 1) {
                                    quantityAddon = quantityAddon + " ";
                                } else if (quantityAddon.length() <= 2) {
                                    quantityAddon = quantityAddon + " ";
                                } else if (quantityAddon.length() <= 3) {
                                    quantityAddon = quantityAddon + " ";
                                } else if (quantityAddon.length() <= 4) {
                                    quantityAddon = "" + quantityAddon;
                                }

                                if (forKitchen) {
                                    productNameWithQuantity = quantityAddon + itemName;
                                } else {
                                    // For receipts the pad width follows the price length: 3
                                    // characters give 40, 4 to 8 give 39, anything else 38. With a
                                    // typical 8-character padded price, 39 plus one space plus 8
                                    // makes 48 characters: "1 Mayo" is padded to 39, then " " and
                                    // "    0.50" follow.
                                    if (leng == 3) {
                                        charactersInLine = 40;
                                        productNameWithQuantity = getProductNameWithPad(quantityAddon + itemName, priceDisplay, charactersInLine);
                                    } else if (leng > 8 || leng < 4) {
                                        charactersInLine = 38;
                                        productNameWithQuantity = getProductNameWithPad(quantityAddon + itemName, priceDisplay, charactersInLine);
                                    } else {
                                        charactersInLine = 39;
                                        productNameWithQuantity = getProductNameWithPad(quantityAddon + itemName, priceDisplay, charactersInLine);
                                    }
                                }
                            }
                            // One line per addon. The priced path gets no newline of its own,
                            // while the unpriced strings end in "\n", so unpriced addons are
                            // followed by an extra blank line before the feed.
                            mIminPrintUtils.printText(productNameWithQuantity,1);
                            printAndFeedPaper(5);
                        }
                    }
                    // Each ingredient gets its own line. with prefixes "  <quantity> Extra ", so
                    // quantity 2 on "Onion" prints "  2 Extra Onion"; without prefixes "  No ". If
                    // both flags are set the prefixes stack as "  No   2 Extra Onion". With
                    // neither flag, the bare name prints with no indent.
                    for (OrderItemIngredient orderItemIngredient : item.order_item_ingredients) {
                        String ingredient_name = orderItemIngredient.ingredient_name;
                        if (orderItemIngredient.with)
                            ingredient_name = "  " + orderItemIngredient.quantity + " Extra " +
                                    ingredient_name;
                        if (orderItemIngredient.without)
                            ingredient_name = "  No " + ingredient_name;
                        ingredient_name += "\n";
                        mIminPrintUtils.printText(ingredient_name,1);
                        printAndFeedPaper(5);
                    }
                    // Saved after the item so that the next pass compares its block and misc flag
                    // against this one.
                    previous_misc = item.misc;
                    block_id = item.block_id;
                }
                // Closing separator for the item list; it prints even when the order has no items.
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }

            //print subtotal, discount, delivery_charge, service_charge, gratuity and total
            if (printTotalInPrint) {
                if (printStructure.subtotal.visibility) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.setAlignment(2);
                    mIminPrintUtils.printText("Sub Total: " + MyApp.df.format(orderDetail.sub_total),1);
                    printAndFeedPaper(5);
                }

                if (printStructure.gratuity.visibility) {
                    if (orderDetail.gratuity > 0) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.setAlignment(2);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.printText("Gratuity: " + MyApp.df.format(orderDetail.gratuity),1);
                        printAndFeedPaper(5);

                    }
                }

                if (printStructure.discount.visibility) {
                    if (orderDetail.discount > 0) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.setAlignment(2);
                        mIminPrintUtils.printText("Discount: " + MyApp.df.format(orderDetail.discount),1);
                        printAndFeedPaper(5);
                    }
                }

                if (printStructure.delivery_charge.visibility) {
                    if (orderDetail.delivery_charge > 0) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.setAlignment(2);
                        mIminPrintUtils.printText("Delivery Charge: " + MyApp.df.format(orderDetail.delivery_charge),1);
                        printAndFeedPaper(5);
                    }
                }
                if (printStructure.service_charge.visibility) {
                    if (orderDetail.service_charge > 0) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.setAlignment(2);
                        mIminPrintUtils.printText("Service Charge: " + MyApp.df.format(orderDetail.service_charge),1);
                        printAndFeedPaper(5);
                    }
                }
                if (printStructure.grand_total.visibility) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.setAlignment(2);
                    mIminPrintUtils.printText("Total: " + MyApp.df.format(orderDetail.total),1);
                    printAndFeedPaper(5);
                }
                // The size reset happens only when at least one total entry is visible. The dash
                // line after it always prints, so with every total hidden it uses the size left by
                // the item section.
                if (printStructure.subtotal.visibility || printStructure.discount.visibility
                        || printStructure.delivery_charge.visibility || printStructure.service_charge.visibility
                        || printStructure.gratuity.visibility || printStructure.grand_total.visibility) {
                    mIminPrintUtils.setTextSize(30);
                }
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }

            //print payment details
            if (orderDetail.order_payments != null && !orderDetail.order_payments.isEmpty()) {
                String paymentInfo = "";
                if (printStructure.payment_detail_header != null && printStructure.payment_detail_header.visibility) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printText("Payment Details: " + MyApp.df.format(orderDetail.total),1);
                    printAndFeedPaper(5);
                }
                // A null payment_detail entry skips both the payment lines and the separator; a
                // hidden one still prints the separator.
                if (printStructure.payment_detail != null) {
                    if (printStructure.payment_detail.visibility) {
                        for (OrderPayment payment : orderDetail.order_payments) {
                            // One line per payment. Cash and card use the labels stored under
                            // cash_payment_type and card_payment_type in settingMap, and a missing
                            // key is printed as the text null. Voucher, in any case, has its own
                            // wording, and any other method name is treated as card. paymentInfo
                            // is cleared after each line, so lines do not accumulate.
                            if (payment.payment_method_name.equalsIgnoreCase("cash")) {
                                paymentInfo += settingMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(payment.amount) + "\n";
                            } else if (payment.payment_method_name.equalsIgnoreCase("Voucher")) {
                                paymentInfo += "Paid Via Voucher: " + MyApp.df.format(payment.amount) + "\n";
                            } else {
                                paymentInfo += settingMap.get("card_payment_type") + " Payment : " + MyApp.df.format(payment.amount) + "\n";
                            }
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.setTextSize(25);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText(paymentInfo,1);
                            printAndFeedPaper(5);
                            paymentInfo = "";

                        }
                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("------------------------------------------------",1);
                        printAndFeedPaper(5);
                    } else {
                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("------------------------------------------------",1);
                        printAndFeedPaper(5);
                    }
                }
            }


            //print serve by
            if (printStructure.serve_by.visibility) {
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                // The server name comes from the user currently logged in on preferences, not from
                // the order, so a reprint shows whoever is logged in at print time. That user must
                // be non-null.
                mIminPrintUtils.printText("Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username,1);
                printAndFeedPaper(5);
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }

            //print customer details
            if (printStructure.customer_detail != null && printStructure.customer_detail.visibility) {
                // Name, phone and, for order type id 3, a full address line. orderDetail.customer
                // must be non-null once this entry is visible, since mobile is read without a
                // check. No alignment is set, so these lines take the alignment the previous
                // section left, usually center from its separator.
                if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Cust Name: " + orderDetail.customer_name,1);
                    printAndFeedPaper(5);
                }
                if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {
                    mIminPrintUtils.printText("Cust No: " + orderDetail.customer.mobile,1);
                    printAndFeedPaper(5);
                }

                String deliveryAddress = null;
                if (orderTypeId == 3) {
                    // The address joins house_no, street, state, country and postcode with commas,
                    // and any null part appears as the word null.
                    deliveryAddress = "Address: " + orderDetail.customer.house_no + "," + orderDetail.customer.street + ", " + orderDetail.customer.state + ", " + orderDetail.customer.country + ", " + orderDetail.customer.postcode;
                    mIminPrintUtils.printText(deliveryAddress,1);
                    printAndFeedPaper(5);
                }
                // The separator follows only when at least one customer line was printed.
                if (!Validators.isNullOrEmpty(orderDetail.customer_name) || !Validators.isNullOrEmpty(orderDetail.customer.mobile) || !Validators.isNullOrEmpty(deliveryAddress)) {
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            //print payment status
            if (printStructure.payment_status.visibility) {

                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.setAlignment(0);
                // printPaymentStatus(false, ...) returns a "Payment Status: " line. For a negative
                // total_paid it returns an empty string, and the separator still prints.
                mIminPrintUtils.printText(printPaymentStatus(false, orderDetail, settingMap),1);
                printAndFeedPaper(5);
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
                printAndFeedPaper(5);
            }


            //print comment/
            if (printStructure.order_comment != null) {
                if (printStructure.order_comment.visibility) {
                    if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.printText("Comment: " + orderDetail.comment,1);
                        printAndFeedPaper(5);
                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("------------------------------------------------",1);
                        printAndFeedPaper(5);
                    }
                }
            } else {
                if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    if (forKitchen) {
                        mIminPrintUtils.printText("Comment: " + orderDetail.comment,1);
                    } else {
                        mIminPrintUtils.printText("Comment: " + orderDetail.comment,1);
                    }
                    printAndFeedPaper(5);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                    printAndFeedPaper(5);
                }
            }

            //print footer order type heading
            if (printStructure.footer_order_type.visibility) {
                // Kitchen footer: order-type heading, table number, order number and customer
                // name, each centered. The name uses size 25 and the others size 35. None of these
                // lines print on receipts.
                if (forKitchen) {
                    if (!Validators.isNullOrEmpty(orderTypeHeading)) {
                        if (forKitchen) {
                            mIminPrintUtils.setTextSize(35);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("** " + orderTypeHeading + " **",1);
                            printAndFeedPaper(5);
                        }
                    }
                }
            }

            //print table number at footer
            if (printStructure.footer_table_number != null) {
                if (printStructure.footer_table_number.visibility) {
                    if (forKitchen) {
                        // The table number prints under its own dash line, and only when it is
                        // non-empty.
                        if (!Validators.isNullOrEmpty(orderDetail.table_number)) {
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.setTextSize(30);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("------------------------------------------------",1);
                            printAndFeedPaper(5);
                            mIminPrintUtils.setTextSize(35);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("Table No: " + orderDetail.table_number,1);
                            printAndFeedPaper(5);
                        }
                    }
                }
            }

            //print order number at footer
            if (printStructure.footer_order_number != null) {
                if (printStructure.footer_order_number.visibility) {
                    if (forKitchen) {
                        // display_order_id is preferred. An empty one falls back to _id, and an
                        // _id of 0 prints no order number at all.
                        if (!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                            mIminPrintUtils.setTextSize(35);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("Order No: " + orderDetail.display_order_id,1);
                            printAndFeedPaper(5);
                        } else if (orderDetail._id != 0) {
                            mIminPrintUtils.setTextSize(35);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("Order No: " + orderDetail._id,1);
                            printAndFeedPaper(5);
                        }
                    }
                }
            }

            //print customer name at footer
            if (printStructure.header_customer_name != null) {
                if (printStructure.header_customer_name.visibility) {
                    if (forKitchen && (orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5"))) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.printText(orderDetail.customer_name,1);
                        printAndFeedPaper(5);
                    }
                }
            }

            //print footer a,b
            if (printStructure.footer.visibility) {
                // footer_a and footer_b each print only when non-empty, centered at size 25. No
                // separator follows them.
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(false);
                if (!Validators.isNullOrEmpty(footer_a)) {
                    mIminPrintUtils.printText(footer_a ,1);
                    printAndFeedPaper(5);
                }
                if (!Validators.isNullOrEmpty(footer_b)) {
                    mIminPrintUtils.printText(footer_b ,1);
                    printAndFeedPaper(5);
                }
            }


            //print payment request link image
            if ((!forKitchen) && MyApp.getInstance().paymentLinkBitmap != null) {
                mIminPrintUtils.printText("\n",0);
                printAndFeedPaper(5);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printSingleBitmap(MyApp.getInstance().paymentLinkBitmap, 2500);
                printAndFeedPaper(5);
            }
            // Two blank lines and a three-line feed follow the last section, then a partial cut
            // ends the ticket.
            mIminPrintUtils.printText("\n\n",1);
            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();
        } catch (Exception e) {
            // Any exception inside the try ends the ticket without the feed and cut. The stack
            // trace goes to LogUtils and the exception to standard output. Nothing is rethrown, so
            // callers cannot tell that the print stopped early.
            LogUtils.e("PRINT::", Log.getStackTraceString(e));
            System.out.println(e);
        }
    }

    /**
     * Bold, size 25, centered dash line with no feed afterwards. It leaves those three settings in
     * place for the next line. The list-driven methods call it after any entry whose separator
     * flag is set.
     */
    public void printSeparator() {
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.setAlignment(1);
        mIminPrintUtils.printText("------------------------------------------------",1);
    }

    /**
     * Feeds five lines first, then applies size, weight and alignment. Only textStyle 2 turns bold
     * on, so the underline (4) and reverse (8) codes from the style switches print at normal
     * weight. For example, an entry with size2, underline and right becomes setTextSize(35), bold
     * off and alignment 2.
     */
    public void setTextStyle(int textSize, int textStyle, int textGravity) {
        printAndFeedPaper(5);
        mIminPrintUtils.setTextSize(textSize);
        mIminPrintUtils.sethaveBold(textStyle == 2);
        mIminPrintUtils.setAlignment(textGravity);
    }

    /**
     * Prints a label and an amount on one row with the same three-column layout as receipt item
     * rows: empty spacer, label, right-aligned amount. No feed or separator is added.
     */
    public void setTotalView(String productName, String productPrice) {
        String[] nameData = {"",productName, productPrice};
        int[] width = {0, 8, 2};
        int[] align = {0, 0, 2};
        int[] width2 = {26, 26, 26};
        mIminPrintUtils.printColumnsText(nameData, width, align, width2);
    }

/**
 * Builds receipt and kitchen tickets for an iMin printer through IminPrintUtils; the helper is
 * held in mIminPrintUtils, which the constructor sets up.
 */

    public void printOrderEposFoodHubSeqeunce(ArrayList<PrintStyle> listPrintStructure, Bitmap tiffintomLogo, String title,
                                              String ticket_header, int headerAlignment, String dateTimeMode, boolean printTotalInPrint,
                                              Order orderDetail, PrintStructure printStructure, String footerA, String footerB,
                                              String orderTypeHeading, HashMap<String, String> settingMap, boolean isForKitchen) {
        // Prints sections in the order of listPrintStructure, not in a fixed order. Each entry's
        // key picks a section; a key with no case prints nothing beyond the feed from
        // setTextStyle. Most PrintStructure visibility flags are not consulted, so leaving an
        // entry out of the list is what hides it; only order_time, order_date and items_subaddon
        // are read from printStructure.
        SiteSetting block_bill = MyApp.getInstance().findSetting("print_block_bill");
        int order_type_id;
        // As in printOrderEpos, an empty id becomes 0, and parseInt runs before the try, so a
        // non-numeric id throws out to the caller.
        if (Validators.isNullOrEmpty(orderDetail.order_type_id)) {
            order_type_id = 0;
        } else
            order_type_id = Integer.parseInt(orderDetail.order_type_id);
        formatter.applyPattern("0.00");
        try {
            String date = "";
            String time = "";
            // Date and time are formatted once before the loop, so the order_date and order_time
            // entries can sit anywhere in the list.
            if (orderDetail.created_at.contains("Z")) {
                date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at,
                        Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
                time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at,
                        Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");

            } else {
                date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at,
                        Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at,
                        Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
            }
            // One pass per list entry. An exception in any entry ends the whole ticket in the
            // catch below, with no cut.
            for (int i = 0; i < listPrintStructure.size(); i++) {
                String orderPriceToPrint = null;
                String key = listPrintStructure.get(i).key;
                int style = 0;
                // Style codes: bold is 2, underline 4, reverse 8, and any other value 0. The
                // style, size, alignment and key strings must be non-null, because a switch on a
                // null String throws.
                switch (listPrintStructure.get(i).style) {
                    case "bold":
                        style = 2;
                        break;

                    case "underline":
                        style = 4;
                        break;

                    case "reverse":
                        style = 8;
                        break;
                }


                int textSize = 25;
                // size1, size2 and size3 all map to 35. Any other value, including size0, keeps
                // 25.
                switch (listPrintStructure.get(i).size) {
                    case "size1":
                        textSize = 35;
                        break;

                    case "size2":
                        textSize = 35;
                        break;

                    case "size3":
                        textSize = 35;
                        break;
                }
                int alignment = 0;

                // center maps to 1 and right to 2. Anything else, including left, stays 0.
                switch (listPrintStructure.get(i).alignment) {
                    case "center":
                        alignment = 1;
                        break;

                    case "right":
                        alignment = 2;
                        break;

                }

                // Per-entry flags: separator adds a dash line after the section, all_separator
                // adds one between items, block_name lets group headers show the block name, and
                // price switches item rows to the three-column priced layout.
                boolean separatorEnable = listPrintStructure.get(i).separator;
                boolean all_separator = listPrintStructure.get(i).all_separator;
                boolean showBlocks = listPrintStructure.get(i).block_name;
                boolean fullAlignPrice = listPrintStructure.get(i).price;
                // Applied before the switch, so every entry starts with a five-line feed even when
                // its section prints nothing. Several sections call setTextStyle again, adding
                // another feed.
                setTextStyle(textSize, style, alignment);
                switch (key) {
                    case "logo":
                        // The logo prints whenever a bitmap is given; no visibility flag is
                        // checked in this list-driven path.
                        if (tiffintomLogo != null) {
                            {
                                mIminPrintUtils.setAlignment(0);
                                mIminPrintUtils.setAlignment(1);
                                mIminPrintUtils.printSingleBitmap(tiffintomLogo, 25 * 100);
                                if (separatorEnable) {
                                    printSeparator();
                                }
                            }
                        }
                        break;
                    case "ticket_header":
                        setTextStyle(textSize, style, alignment);
                        // Same header rules as printOrderEpos: kitchen tickets skip it, alignment
                        // below 2 prints it as one block, and 2 or more right-justifies each line
                        // to 35 characters.
                        if (!isForKitchen) {
                            if (headerAlignment < 2) {
                                mIminPrintUtils.printText(ticket_header, 1);

                            } else {
                                for (String linein : ticket_header.split("\n")) {
                                    mIminPrintUtils.printText(padLeftSpace(linein, 35), 1);

                                }
                            }
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "header_order_type":
                        // Kitchen-only heading, printed as plain text without the "** **" wrapper
                        // that printOrderEpos adds.
                        if (isForKitchen && !Validators.isNullOrEmpty(orderTypeHeading)) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText("" + orderTypeHeading, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }

                        break;
                    case "header_customer_name":
                        // Customer name for order type ids 2 and 5 on kitchen tickets. The id is
                        // compared as a raw string, so it must be non-null.
                        if (isForKitchen && (orderDetail.order_type_id.equalsIgnoreCase("2") || orderDetail.order_type_id.equalsIgnoreCase("5"))) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText(orderDetail.customer_name, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }

                        break;
                    case "title":
                        // The title prints on kitchen tickets only, and only when non-empty.
                        if (isForKitchen && !Validators.isNullOrEmpty(title)) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText("" + title, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }

                        break;
                    case "order_date":
                        // Needs a non-empty formatted date. When order_time is visible on
                        // printStructure, the time joins this line. The order_time entry then
                        // prints nothing, because it requires order_date to be present and hidden.
                        if (!Validators.isNullOrEmpty(date)) {
                            setTextStyle(textSize, style, alignment);
                            if (printStructure.order_time != null && printStructure.order_time.visibility) {
                                mIminPrintUtils.printText("Date :" + date + "  Time :" + time, 1);
                            } else {
                                mIminPrintUtils.printText("Date :" + date + " ", 1);
                            }
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "order_time":
                        // Unlike printOrderEpos, this prints even when the formatted time is
                        // empty.
                        if (printStructure.order_date != null && !printStructure.order_date.visibility) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText("Time :" + time, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "order_no":
                        // Always prints; display_order_id is preferred, and _id is the fallback
                        // when it is empty.
                        setTextStyle(textSize, style, alignment);
                        if (Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                            mIminPrintUtils.printText("Order No: " + orderDetail._id, 1);
                        } else {
                            mIminPrintUtils.printText("Order No: " + orderDetail.display_order_id, 1);
                        }
                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;
                    case "table_no":
                        // Table number and diner count are separate entries here, and each prints
                        // only for order type id 1.
                        if (order_type_id == 1) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText("Table No: " + orderDetail.table_number, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "no_of_diners":
                        if (order_type_id == 1) {
                            setTextStyle(textSize, style, alignment);
                            mIminPrintUtils.printText("Diner: " + orderDetail.no_guest, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "serve_by":
                        // Uses the currently logged-in user from preferences, as in
                        // printOrderEpos.
                        setTextStyle(textSize, style, alignment);
                        mIminPrintUtils.printText("Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username, 1);
                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;

                    case "customer_detail":
                        // The name prints without a label at fixed size 25, normal weight. Type 3
                        // orders then get the formatAddress text, and the mobile prints last
                        // without a label. orderDetail.customer must be non-null, since mobile is
                        // read without a check.
                        if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                            {
                                mIminPrintUtils.setTextSize(25);
                                mIminPrintUtils.sethaveBold(false);
                                mIminPrintUtils.printText("" + orderDetail.customer_name, 1);
                            }
                        }
                        String address1 = "";

                        if (order_type_id == 3) {
                            address1 = formatAddress(orderDetail);

                            mIminPrintUtils.printText(address1, 1);
                        }

                        if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {
                            mIminPrintUtils.printText("" + orderDetail.customer.mobile, 1);
                        }
                        // address1 starts as "", so only a non-empty formatted address counts. The
                        // separator follows only when at least one of the three lines had content.
                        if (!(Validators.isNullOrEmpty(orderDetail.customer_name) &&
                                Validators.isNullOrEmpty(orderDetail.customer.mobile) &&
                                Validators.isNullOrEmpty(address1))) {
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "payment_status":
                        // The custom-print form returns just the uppercased status title, with no
                        // "Payment Status:" label.
                        String paymentStatus = printPaymentStatus(true, orderDetail, settingMap);
                        mIminPrintUtils.printText(paymentStatus, 1);
                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;
                    case "order_comment":
                        // Printed only for a non-empty comment, in the entry's own style.
                        if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                            mIminPrintUtils.printText("Comment: " + orderDetail.comment, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }

                        break;
                    case "footer_order_type":
                        // Kitchen-only; receipts skip this entry even when a heading is given.
                        if (!Validators.isNullOrEmpty(orderTypeHeading) && isForKitchen) {
                            mIminPrintUtils.printText("" + orderTypeHeading, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "footer_table_number":
                        // Kitchen-only and only for a non-empty table number.
                        if (!Validators.isNullOrEmpty(orderDetail.table_number) && isForKitchen) {
                            mIminPrintUtils.printText("Table No: " + orderDetail.table_number, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;
                    case "footer_order_number":

                        // Kitchen-only, with display_order_id preferred and a non-zero _id as
                        // fallback. This entry never prints a separator, whatever its flag.
                        if (!Validators.isNullOrEmpty(orderDetail.display_order_id) && isForKitchen) {
                            mIminPrintUtils.printText("Order No: " + orderDetail.display_order_id, 1);
                        } else if (orderDetail._id != 0 && isForKitchen) {
                            mIminPrintUtils.printText("Order No: " + orderDetail._id, 1);
                        }
                        break;
                    case "footer":
                        // footerA prints on its own, but the separator follows only when footerB
                        // is printed, even if footerA was.
                        if (!Validators.isNullOrEmpty(footerA)) {
                            mIminPrintUtils.printText(footerA, 1);
                        }
                        if (!Validators.isNullOrEmpty(footerB)) {
                            mIminPrintUtils.printText(footerB, 1);
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }
                        break;

                    // Seven keys share one case, and each picks its label and amount. Only
                    // subtotal always gets an amount; the others need a value above zero. An
                    // amount that stays empty skips both the row and its separator. due_amount is
                    // printed under the label CHANGE.
                    case "subtotal":
                    case "gratuity":
                    case "delivery_charge":
                    case "service_charge":
                    case "grand_total":
                    case "due_amount":
                    case "discount":
                        // With printTotalInPrint false the whole group prints nothing, but the
                        // feed from the loop's setTextStyle has already happened.
                        if (printTotalInPrint) {
                            setTextStyle(textSize, style, alignment);
                            String amount = "";
                            String title_amongattributes = "";
                            if (key.equalsIgnoreCase("gratuity")) {
                                if (orderDetail.gratuity > 0) {
                                    amount = MyApp.df.format(orderDetail.gratuity);
                                }
                                title_amongattributes = "GRATUITY";
                            } else if (key.equalsIgnoreCase("discount")) {
                                if (orderDetail.discount > 0) {
                                    {
                                        amount = MyApp.df.format(orderDetail.discount);
                                    }
                                }
                                title_amongattributes = "DISCOUNT";
                            } else if (key.equalsIgnoreCase("grand_total")) {
                                if (orderDetail.total > 0) {
                                    {
                                        amount = MyApp.df.format(orderDetail.total);
                                    }
                                }
                                title_amongattributes = "TOTAL";
                            } else if (key.equalsIgnoreCase("service_charge")) {
                                if (orderDetail.service_charge > 0) {
                                    {
                                        amount = MyApp.df.format(orderDetail.service_charge);
                                    }
                                }
                                title_amongattributes = "SERVICE CHARGE";
                            } else if (key.equalsIgnoreCase("delivery_charge")) {
                                if (orderDetail.delivery_charge > 0) {
                                    {
                                        amount = MyApp.df.format(orderDetail.delivery_charge);
                                    }
                                }
                                title_amongattributes = "DELIVERY CHARGE";
                            } else if (key.equalsIgnoreCase("subtotal")) {
                                amount = MyApp.df.format(orderDetail.sub_total);
                                title_amongattributes = "SUB TOTAL";
                            }  else if (key.equalsIgnoreCase("due_amount")) {
                                if (orderDetail.due_amount > 0) {
                                    {
                                        amount = MyApp.df.format(orderDetail.due_amount);
                                    }
                                }
                                title_amongattributes = "CHANGE";
                            }


                            if (!Validators.isNullOrEmpty(amount)) {

                                // Left-pad the amount so the price column lines up
                                int sl = amount.length();
                                // Pads amounts of 4 to 7 characters to a width of 8, e.g. "3.50"
                                // becomes "    3.50". MyApp.df ("0.00") never gives fewer than 4
                                // characters; amounts of more than 7 characters print unpadded.
                                if (sl <= 7 && sl > 2) {


                                    if (sl == 4) {
                                        orderPriceToPrint = "    " + amount;
                                    }
                                    if (sl == 5) {
                                        orderPriceToPrint = "   " + amount;

                                    }
                                    if (sl == 6) {
                                        orderPriceToPrint = "  " + amount;

                                    }
                                    if (sl == 7) {
                                        orderPriceToPrint = " " + amount;

                                    }
                                } else {

                                    orderPriceToPrint = amount;


                                }

                                // Label and padded amount go out in the same three-column layout
                                // as priced item rows, so amounts line up under item prices.
                                String[] text1 = new String[]{"", title_amongattributes, orderPriceToPrint};
                                int[] width1 = new int[]{0, 8, 2};
                                int[] align1 = new int[]{0, 0, 2};
                                int[] wight21 = new int[]{26, 26, 26};

                                mIminPrintUtils.printColumnsText(text1, width1, align1, wight21);
                                if (separatorEnable) {
                                    printSeparator();
                                }

                            }
                        }
                        break;

                    case "items_header":
                        // Receipts for order types above 1 get an "Order Type:" line and a
                        // separator before the column heading. This is the only place the order
                        // type is printed in the list-driven path.
                        if (order_type_id > 1 && !isForKitchen) {
                            mIminPrintUtils.setAlignment(0);
                            mIminPrintUtils.setTextSize(25);
                            mIminPrintUtils.sethaveBold(false);
                            mIminPrintUtils.printText("Order Type: " + orderDetail.order_type, 1);

                            printSeparator();
                        }
                        setTextStyle(textSize, style, alignment);
                        mIminPrintUtils.printText("Qty" + "  " + "Name", 1);

                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;
                    case "items":
                        // pos counts the items handled so far, so all_separator can skip the line
                        // after the last item. prevProd and prevIsDummy hold the previous item for
                        // the group-break rules.
                        String orderItemDetail = "";
                        String orderPrice = "";
                        int pos = 0;
                        OrderItem prevProd = null;
                        boolean prevIsDummy = false;
                        for (OrderItem product : orderDetail.order_items) {
                            pos++;
                            String product_name;
                            if (isForKitchen && !Validators.isNullOrEmpty(product.product_short_name)) {
                                product_name = product.product_short_name;
                            } else {
                                product_name = product.product_name;
                            }

                            String quantity;
                            if (isForKitchen) {
                                quantity = String.valueOf(product.sent_to_kitchen_quantity_for_local_use == 0 ? product.quantity : product.sent_to_kitchen_quantity_for_local_use);
                            } else {
                                quantity = String.valueOf(product.quantity);
                            }
                            // Quantities of up to three characters get "x " and four characters
                            // get "x": "2" becomes "2x " and "1000" becomes "1000x". Five or more
                            // characters get no marker.
                            int ql = quantity.length();
                            if (ql <= 1) {

                                quantity = quantity + "x ";
                            } else if (ql <= 2) {
                                quantity = quantity + "x ";
                            } else if (ql <= 3) {
                                quantity = quantity + "x ";

                            } else if (ql <= 4) {
                                quantity = quantity + "x";
                            }

                            // Left-pad the price so the price column lines up
                            int sl = String.valueOf(formatter.format(product.total - product.addons_price)).length();
                            if (sl <= 7 && sl > 2) {


                                // The else branch nulls the price for any length other than 4, and
                                // the later ifs fill it in again for 5 to 7. The "0.00" pattern
                                // never gives 3 characters ("-0.50" is 5), so none is left null.
                                if (sl == 4) {
                                    orderPriceToPrint = "    " + formatter.format(product.total - product.addons_price);
                                } else {
                                    orderPriceToPrint = null;
                                }
                                if (sl == 5) {
                                    orderPriceToPrint = "   " + formatter.format(product.total - product.addons_price);

                                }
                                if (sl == 6) {
                                    orderPriceToPrint = "  " + formatter.format(product.total - product.addons_price);

                                }
                                if (sl == 7) {
                                    orderPriceToPrint = " " + formatter.format(product.total - product.addons_price);

                                }
                            } else {

                                orderPriceToPrint = formatter.format(product.total - product.addons_price);


                            }

                            // With the price flag off, orderPrice stays empty and the item prints
                            // as plain text built in orderItemDetail. That text is only rebuilt
                            // when the flag is off.
                            if (fullAlignPrice) {
                                orderPrice = orderPriceToPrint;
                            } else {
                                orderPrice = "";
                            }
                            // Called for each item, so every item line is preceded by another
                            // five-line feed on top of the feed after the previous line.
                            setTextStyle(textSize, style, alignment);
                            if (!fullAlignPrice) {
                                orderItemDetail = quantity + product_name;
                            }

                            // Block headers are printed before the item line, when the block
                            // changes from the previous item, and only when there is no separator
                            // between all items. The first item never gets a block header.
                            if (!all_separator) {
                                if (prevProd != null && prevProd.block_id != null) {
                                    if (!prevProd.block_id.equalsIgnoreCase(product.block_id)) {
                                        if (!isForKitchen) {
                                            if (block_bill != null)
                                                if (block_bill.value != null && block_bill.value.equalsIgnoreCase("yes")) {
                                                    printBlockText(product, showBlocks);
                                                }
                                        } else {
                                            printBlockText(product, showBlocks);
                                        }
                                    }
                                } else if (prevIsDummy && !product.misc) {
                                    if (isForKitchen) {
                                        printBlockText(product, showBlocks);
                                    }
                                }
                            }
                            orderItemDetail = orderItemDetail + "";

                            // Plain quantity-and-name text without the price flag; with it, the
                            // three-column row with the padded price on the right.
                            if (!fullAlignPrice) {
                                mIminPrintUtils.printText(orderItemDetail, 1);
                                printAndFeedPaper(5);
                            } else {
                                String[] text= new String[]{"", quantity + product_name, orderPrice};
                                int[] width= new int[]{0, 8, 2};
                                int[] align= new int[]{0, 0, 2};
                                int[] wight2= new int[]{26, 26, 26};

                                mIminPrintUtils.printColumnsText(text, width, align, wight2);
                                printAndFeedPaper(5);
                            }

                            // The special instruction prints under the item with a two-space
                            // indent.
                            if (!Validators.isNullOrEmpty(product.special_instruction)) {
                                mIminPrintUtils.printText("  " + "Instruction: " + product.special_instruction, 1);
                                printAndFeedPaper(5);
                            }

                            // Addon lines take their style, size and alignment from
                            // printStructure.items_subaddon rather than from the list entry. That
                            // entry and its three strings must be non-null whenever an item has
                            // addons.
                            if (!product.order_item_addons.isEmpty()) {
                                int style1 = 0;
                                switch (printStructure.items_subaddon.style) {
                                    case "bold":
                                        style1 = 2;
                                        break;

                                    case "underline":
                                        style1 = 4;
                                        break;

                                    case "reverse":
                                        style1 = 8;
                                        break;
                                }


                                int textSize1 = 25;
                                switch (printStructure.items_subaddon.size) {
                                    case "size1":
                                        textSize1 = 35;
                                        break;

                                    case "size2":
                                        textSize1 = 35;
                                        break;

                                    case "size3":
                                        textSize1 = 35;
                                        break;
                                }


                                int alignment1 = 0;

                                switch (printStructure.items_subaddon.alignment) {
                                    case "center":
                                        alignment1 = 1;
                                        break;

                                    case "right":
                                        alignment1 = 2;
                                        break;

                                }

                                // The heading depends on items_subaddon visibility. The style is
                                // applied again after it, so addon lines use that style even when
                                // the heading is hidden.
                                if (printStructure.items_subaddon.visibility) {
                                    setTextStyle(textSize1, style1, alignment1);
                                    mIminPrintUtils.printText("Choose Your Base:", 1);
                                    printAndFeedPaper(5);

                                }
                                setTextStyle(textSize1, style1, alignment1);

                                for (OrderItemAddon addon : product.order_item_addons) {

                                    List<Addon> addons = MyApp.getInstance().appDatabase.addonDao().list(addon.addon_id);
                                    String addonStr;
                                    // Addons with database rows are skipped while sub-addon
                                    // printing is off. Kitchen or unpriced addons print "- 2x
                                    // Name" for quantities above 1. A quantity of 1 prints "- 1x
                                    // Name", except for an addon with database rows while
                                    // sub-addon printing is on, which prints its bare name.
                                    if ((addons.size() > 0 && !MyApp.getInstance().getSubAddonStatus())) {
                                        continue;
                                    } else if (isForKitchen || addon.price <= 0 || addon.total <= 0) {

                                        if (addon.quantity > 1) {
                                            addonStr = "- " + addon.quantity + "x " + addon.addon_name + "\n";
                                        } else if (addons.size() > 0 && MyApp.getInstance().getSubAddonStatus()) {
                                            addonStr = addon.addon_name + "\n";
                                        } else {
                                            addonStr = "- 1x " + addon.addon_name + "\n";
                                        }
                                    } else {
                                        // orderPriceToPrint is shared across rows, and each priced
                                        // addon overwrites it with its own padded total.
                                        int sl1 = String.valueOf(formatter.format(addon.total)).length();
                                        if (sl1 <= 7 && sl1 > 2) {


                                            if (sl1 == 4) {
                                                orderPriceToPrint = "    " + formatter.format(addon.total);
                                            }
                                            if (sl1 == 5) {
                                                orderPriceToPrint = "   " + formatter.format(addon.total);

                                            }
                                            if (sl1 == 6) {
                                                orderPriceToPrint = "  " + formatter.format(addon.total);

                                            }
                                            if (sl1 == 7) {
                                                orderPriceToPrint = " " + formatter.format(addon.total);

                                            }
                                        } else {

                                            orderPriceToPrint = formatter.format(addon.total);


                                        }

                                        quantity = addon.addon_name;
                                        String prince = "";
                                        if (isForKitchen) {
                                            prince = "";
                                        } else {
                                            prince = orderPriceToPrint;
                                        }
                                        // The marker is built from "-" plus the quantity. "-1" (2
                                        // characters) and "-10" (3) get "x ", and "-100" (4) gets
                                        // "x". Longer ones get no marker, so a quantity of 1000
                                        // gives "-1000Name".
                                        int addonQl = ("-" + addon.quantity).length();
                                        if (addonQl <= 1) {

                                            quantity = "-" + addon.quantity + "x " + quantity;
                                        } else if (addonQl <= 2) {
                                            quantity = "-" + addon.quantity + "x " + quantity;
                                        } else if (addonQl <= 3) {
                                            quantity = "-" + addon.quantity + "x " + quantity;

                                        } else if (addonQl <= 4) {
                                            quantity = "-" + addon.quantity + "x" + quantity;
                                        } else {
                                            quantity = "-" + addon.quantity + quantity;
                                        }

                                        if (isForKitchen) {
                                           addonStr = quantity;
                                        } else {
                                            // Receipt width follows the price length: 3 characters
                                            // give 40, 4 to 8 give 39, anything else 38. Kitchen
                                            // tickets print the bare marker and name.
                                            if (sl1 == 3) {
                                                addonStr = getProductNameWithPad(quantity, prince, 40);

                                            } else if (sl1 <= 8 && sl1 >= 4) {
                                                addonStr = getProductNameWithPad(quantity, prince, 39);

                                            } else {
                                                addonStr = getProductNameWithPad(quantity, prince, 38);

                                            }
                                        }
                                    }

                                    mIminPrintUtils.printText(addonStr, 1);
                                    printAndFeedPaper(5);

                                }
                            }

                            // Same ingredient prefixes as printOrderEpos: "  <quantity> Extra "
                            // for with and "  No " for without, stacking when both are set.
                            for (OrderItemIngredient ingredient : product.order_item_ingredients) {
                                String editedName = ingredient.ingredient_name;
                                if (ingredient.with) {
                                    editedName = "  " + ingredient.quantity + " Extra " + editedName;
                                }
                                if (ingredient.without) {
                                    editedName = "  No " + editedName;
                                }
                                editedName = editedName + "\n";
                                mIminPrintUtils.printText(editedName, 1);
                                printAndFeedPaper(5);

                            }

                            prevIsDummy = product.misc;
                            prevProd = product;


                            // all_separator draws a line between items but not after the last one,
                            // because pos equals the list size there.
                            if (all_separator && orderDetail.order_items.size() > pos) {
                                printSeparator();
                            }
                        }

                        // The entry's separator flag adds one line after the whole list, so with
                        // all_separator also on the last item is followed by exactly one line.
                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;
                    case "payment_detail_header":
                        // setTextStyle supplies the feed, but the fixed size 25, normal weight and
                        // center that follow override the entry's style.
                        setTextStyle(textSize, style, alignment);
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.printText("Payment Details: " + MyApp.df.format(orderDetail.total), 1);
                        if (separatorEnable) {
                            printSeparator();
                        }
                        break;
                    case "order_payments":
                        // Payment lines use the same cash, Voucher and card wording as
                        // printOrderEpos. Each line is forced to bold size 25 centered, whatever
                        // the entry's style.
                        if (orderDetail.order_payments != null && orderDetail.order_payments.size() > 0) {
                            setTextStyle(textSize, style, alignment);
                            for (OrderPayment py : orderDetail.order_payments) {

                                String strPymentDetail;
                                if (py.payment_method_name.equalsIgnoreCase("cash")) {
                                    strPymentDetail = settingMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(py.amount) + "\n";
                                } else if (py.payment_method_name.equalsIgnoreCase("Voucher")) {
                                    strPymentDetail = "Paid Via Voucher: " + MyApp.df.format(py.amount) + "\n";
                                } else {
                                    strPymentDetail = settingMap.get("card_payment_type") + " Payment : " + MyApp.df.format(py.amount) + "\n";
                                }


                                mIminPrintUtils.setAlignment(1);
                                mIminPrintUtils.setTextSize(25);
                                mIminPrintUtils.sethaveBold(true);
                                mIminPrintUtils.printText(strPymentDetail, 1);
                            }
                            if (separatorEnable) {
                                printSeparator();
                            }
                        }

                        break;

                }

            }
            // The payment-link bitmap from MyApp is added to receipts after all entries,
            // regardless of the list.
            if (!isForKitchen) {
                if (MyApp.getInstance().paymentLinkBitmap != null) {
                    {
                        mIminPrintUtils.printText("\n", 0);

                        mIminPrintUtils.setAlignment(0);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.printSingleBitmap(MyApp.getInstance().paymentLinkBitmap, 25 * 100);

                    }
                }
            }
            // The closing blank lines, feed and partial cut run only when every entry printed
            // without an exception.
            mIminPrintUtils.printText("\n\n", 1);
            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();
        } catch (Exception ex) {
            // Failures are logged and printed to standard output without rethrowing, and the
            // ticket is left uncut.
            LogUtils.e("PRINT::", Log.getStackTraceString(ex));
            System.out.println(ex);
        }
    }

    /**
     * Draws a group header. With showBlocks and a non-empty block_name it prints the text
     * MyApp.getBlockText builds for a width of 48; otherwise it prints a bold dash line. Size 30
     * and center stay set for whatever prints next. Exceptions are caught here, so a failing
     * header does not stop the ticket.
     */
    private void printBlockText(OrderItem productDetail, boolean showBlocks) {
        try {
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.setAlignment(1);
            if (!Validators.isNullOrEmpty(productDetail.block_name) && showBlocks) {
                mIminPrintUtils.printText(MyApp.getInstance().getBlockText(48,productDetail.block_name)+"\n", 1);
            } else {
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------", 1);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-line address: the street, with house_no in front when present, then city and
     * postcode. For house "12", street "High St", city "Town" and postcode "AB1" it returns "12
     * High St\nTown AB1". The postcode is added only after a non-empty city, and a null customer
     * gives "".
     */
    private String formatAddress(Order order) {
        String address = "";
        if (order.customer != null) {
            if (Validators.isNullOrEmpty(order.customer.house_no)) {
                address = order.customer.street + "\n";
            } else {
                address = order.customer.house_no + " " + order.customer.street + "\n";

            }
            if (!Validators.isNullOrEmpty(order.customer.city)) {
                address += order.customer.city;
                if (!Validators.isNullOrEmpty(order.customer.postcode)) {
                    address += " " + order.customer.postcode;
                }
            }
        }

        return address;
    }

    /**
     * Pads between a left and a right text to a fixed width: 39 when alignment is 0, otherwise 27.
     * "Total" and "12.50" at width 39 get 29 spaces between them. When the two texts already
     * exceed the width, the loop adds no spaces and they are joined directly.
     */
    private String formatTotal(float alignment, String leftText, String rightText) {
        int maxWidth = 39;
        if (alignment == 0) {
            maxWidth = 39;
        } else {
            maxWidth = 27;
        }

        int spaceCount = maxWidth - (leftText.length() + rightText.length());
        StringBuilder builder = new StringBuilder(leftText);
        for (int i = 0; i < spaceCount; i++) {
            builder.append(" ");
        }
        builder.append(rightText);

        return builder.toString();
    }


    /**
     * Prints one order in a fixed section order without the per-line feeds of printOrderEpos.
     * Sizes, weights and alignment are fixed in the code for each section. When printStructure
     * lacks certain entries, fallbacks apply: the order-number and table lines use
     * table_number_order_id_mode, and payments, server, customer and comment print
     * unconditionally. A failure ends the ticket in the catch without a cut.
     */
    public void printOrderEposNew(Bitmap tiffintomLogo, String title, String ticket_header, int header_alignment, String table_number_order_id_mode, String date_time_mode, Order order,PrintStructure printStructure, boolean print_total_in_print, String footer_a, String footer_b, String orderTypeHeader, HashMap<String, String> setting_map, boolean isKitchenCopy, boolean is_cash_drawer_open, MyPreferences myPreferences) {

        SiteSetting block_setting = MyApp.getInstance().findSetting("print_block_bill");
        // Same rule as the other order methods: an empty id becomes 0, and a non-numeric id throws
        // before the try.
        int order_type_id = Validators.isNullOrEmpty(order.order_type_id) ? 0 : Integer.parseInt(order.order_type_id);
        formatter.applyPattern("0.00");


        try {

            // Bold size 25, left-aligned; the shop header below prints in this style unless a logo
            // changed the alignment first.
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setAlignment(0);

            if (tiffintomLogo != null) {
                // App Logo
                if (printStructure.logo!=null && printStructure.logo.visibility){
                    mIminPrintUtils.setAlignment(0);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printSingleBitmap(tiffintomLogo, 2500);
                }
            }


            // Ticket Header
            if (!isKitchenCopy ) {
                // Alignment values below 2 print the header as one block; 2 or more right-justify
                // each line to 35 characters with padLeftSpace.
                if (header_alignment < 2)
                    mIminPrintUtils.printText(ticket_header,1);
                else {
                    // dont shift Ticket Header to Center, shift its lines to Right
                    String[] headerWords = ticket_header.split("\n");
                    for (String word : headerWords) {
                        String line = padLeftSpace(word, 35);
                        mIminPrintUtils.printText(line,1);
                    }
                }
            }



            // <editor-fold defaultstate="collapsed" desc="Kitchen Header">
            if (isKitchenCopy) {
                // <editor-fold defaultstate="collapsed" desc="Order Type">
                if (printStructure.header_order_type.visibility && isKitchenCopy) {
                    switch (printStructure.header_order_type.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.header_order_type.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.header_order_type.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }


                    // The "** heading **" line prints on kitchen copies only, and only for a
                    // non-empty heading.
                    if (!Validators.isNullOrEmpty(orderTypeHeader)) {
                        mIminPrintUtils.setTextSize(35);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.printText("** " + orderTypeHeader + " **",1);

                    }
                }
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Table Number">
                if (printStructure.footer_table_number!=null && printStructure.footer_table_number.visibility && isKitchenCopy) {
                    switch (printStructure.footer_table_number.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.footer_table_number.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.footer_table_number.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }

                    // On kitchen copies the table number prints here, near the top, under its own
                    // dash line, driven by the footer_table_number entry. It needs a non-empty
                    // table number.
                    if (!Validators.isNullOrEmpty(order.table_number)) {
                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("------------------------------------------------",1);
                        mIminPrintUtils.setTextSize(35);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("Table No: " + order.table_number,1);
                    }

                }
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Order Number">
                if (printStructure.footer_order_number!=null && printStructure.footer_order_number.visibility && isKitchenCopy) {
                    switch (printStructure.footer_order_number.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.footer_order_number.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.footer_order_number.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }

                    // Also driven by a footer entry, footer_order_number. display_order_id is
                    // preferred, with a non-zero _id as the fallback.
                    if (!Validators.isNullOrEmpty(order.display_order_id)) {
                        mIminPrintUtils.setTextSize(35);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("Order No: " + order.display_order_id,1);
                    } else if (order._id != 0) {
                        mIminPrintUtils.setTextSize(35);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("Order No: " + order._id,1);
                    }



                }
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Customer Name">
                if (printStructure.header_customer_name!=null && printStructure.header_customer_name.visibility && isKitchenCopy) {
                    switch (printStructure.header_customer_name.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.header_customer_name.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.header_customer_name.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }

                    // Only order type "2" shows the customer name here, unlike printOrderEpos,
                    // which also accepts "5". The id must be non-null.
                    if(order.order_type_id.equalsIgnoreCase("2")){
                        if (!Validators.isNullOrEmpty(order.customer_name)) {
                            mIminPrintUtils.setTextSize(25);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(false);
                            mIminPrintUtils.printText(order.customer_name,1);
                        }
                    }
                }
                // </editor-fold>
            }
            // </editor-fold>


            mIminPrintUtils.setTextSize(30);
            // Separator closing the header part; it always prints.
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("------------------------------------------------",1);

            // <editor-fold defaultstate="collapsed" desc="Title">
            if (printStructure.title.visibility) {
                switch (printStructure.title.style) {
                    case "default":
                        break;
                    case "bold":
                        break;
                    case "reverse":
                        break;
                    case "underline":
                        break;
                }
                switch (printStructure.title.size) {
                    case "size0":
                        break;
                    case "size1":
                        break;
                    case "size2":
                        break;
                    case "size3":
                        break;
                }
                switch (printStructure.title.alignment) {
                    case "left":
                        break;
                    case "center":
                        break;
                    case "right":
                        break;
                }

                // The title prints on both copies here, wrapped in blank lines and followed by its
                // own separator.
                if (!Validators.isNullOrEmpty(title)) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printText("\n" + title + "\n",1);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                }
            }

            // </editor-fold>

            // order no
            if (printStructure.order_no!=null){
                if (printStructure.order_no.visibility) {
                    switch (printStructure.order_no.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.order_no.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.order_no.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }

                    // Labelled "Order ID:" rather than "Order No:", bold size 35 centered.
                    // display_order_id is preferred over _id.
                    String orderid = Validators.isNullOrEmpty(order.display_order_id) ? "Order ID: " + order._id : "Order ID: " + order.display_order_id;
                    mIminPrintUtils.setTextSize(35);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printText(orderid,1);
                    // Kitchen copies drop to size 30 for the separator; receipts draw it at size
                    // 35.
                    if (isKitchenCopy)
                        mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                }
            }else if (table_number_order_id_mode != null) {
                // fallback when the print structure has no order number block
                String id = "";
                // Reached only when printStructure.order_no is null. The modes order_number and
                // both produce the Order ID line; any other mode prints an empty line at size 35.
                if (table_number_order_id_mode.equalsIgnoreCase("order_number") || table_number_order_id_mode.equalsIgnoreCase("both")) {
                    id = Validators.isNullOrEmpty(order.display_order_id)
                            ? "Order ID: " + order._id : "Order ID: " + order.display_order_id;
                }

                mIminPrintUtils.setTextSize(35);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printText(id,1);
            }

            //table section
            if (printStructure.table_no!=null && printStructure.no_of_diners!=null) {
                // Both entries must be visible and the order type id must be 1. The table number
                // then prints at size 35 and the diner line follows at the same size, centered.
                if (printStructure.table_no.visibility && printStructure.no_of_diners.visibility && order_type_id == 1) {
                    switch (printStructure.table_no.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.table_no.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.table_no.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }

                    mIminPrintUtils.setTextSize(35);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printText("Table No: " + order.table_number,1);

                    switch (printStructure.no_of_diners.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.no_of_diners.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.no_of_diners.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }

                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printText("Diner: " + order.no_guest,1);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                }
            }else if (table_number_order_id_mode != null) {
                // fallback when the print structure has no table blocks
                String table = "";

                // Reached when either table entry is null. Example: mode "both", type 1, table 5
                // and 4 guests, no title, prints "Table No: 5 Diner: 4" followed by a newline and
                // a dash line. With a title, a dash line is added above as well. Mode "none"
                // blanks the text but the dash lines still print, and an empty mode string prints
                // nothing.
                if (order_type_id == 1 && (table_number_order_id_mode.equalsIgnoreCase("table_number") || table_number_order_id_mode.equalsIgnoreCase("both"))) {
                    table = "Table No: " + order.table_number + " Diner: " + order.no_guest;
                }
                if (table_number_order_id_mode.equalsIgnoreCase("none")) {
                    table = "";
                }

                if (table_number_order_id_mode.length() > 0) {
                    mIminPrintUtils.sethaveBold(true);
                    if (!Validators.isNullOrEmpty(title))
                        table = "\n------------------------------------------------\n" +
                                table +
                                "\n------------------------------------------------\n";
                    else
                        table = table + "\n------------------------------------------------\n";

                    mIminPrintUtils.setTextSize(35);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printText(table,1);
                }


            }


            String date = "";
            String time = "";
            // date/time
            if (order.created_at.contains("Z")) {
                date = CommonFunctions.formatUnknownDateTime(order.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
                time = CommonFunctions.formatUnknownDateTime(order.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");
            } else {
                date = CommonFunctions.formatUnknownDateTime(order.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                time = CommonFunctions.formatUnknownDateTime(order.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
            }

            if (printStructure.order_date!=null && printStructure.order_date.visibility) {
                switch (printStructure.order_date.style) {
                    case "default":
                        break;
                    case "bold":
                        break;
                    case "reverse":
                        break;
                    case "underline":
                        break;
                }
                switch (printStructure.order_date.size) {
                    case "size0":
                        break;
                    case "size1":
                        break;
                    case "size2":
                        break;
                    case "size3":
                        break;
                }
                switch (printStructure.order_date.alignment) {
                    case "left":
                        break;
                    case "center":
                        break;
                    case "right":
                        break;
                }

                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);

                // When order_time is visible, the date prints without a separator, because the
                // time block below adds one; otherwise the date gets its own separator.
                if (!Validators.isNullOrEmpty(date)) {
                    if (printStructure.order_time!=null && printStructure.order_time.visibility)
                        mIminPrintUtils.printText("Date :" + date + " ",1);
                    else {
                        mIminPrintUtils.printText("Date :" + date + " ",1);

                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("------------------------------------------------",1);
                    }
                }


            }
            if (printStructure.order_time!=null && printStructure.order_time.visibility) {
                switch (printStructure.order_time.style) {
                    case "default":
                        break;
                    case "bold":
                        break;
                    case "reverse":
                        break;
                    case "underline":
                        break;
                }
                switch (printStructure.order_time.size) {
                    case "size0":
                        break;
                    case "size1":
                        break;
                    case "size2":
                        break;
                    case "size3":
                        break;
                }
                switch (printStructure.order_time.alignment) {
                    case "left":
                        break;
                    case "center":
                        break;
                    case "right":
                        break;
                }

                // Unlike printOrderEpos, the time prints on its own line whenever order_time is
                // visible and the time is non-empty, even if the date was printed above.
                if (!Validators.isNullOrEmpty(time)) {
                    mIminPrintUtils.setAlignment(0);
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Time :" + time,1);
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                }
            }


            // order type, not on the kitchen copy
            if (order_type_id > 1 && !isKitchenCopy) {
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.printText("Order Type: " + order.order_type,1);
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
            }


            // <editor-fold defaultstate="collapsed" desc="Headers">
            if (printStructure.items_header.visibility) {
                switch (printStructure.items_header.style) {
                    case "default":
                        break;
                    case "bold":
                        break;
                    case "reverse":
                        break;
                    case "underline":
                        break;
                }
                switch (printStructure.items_header.size) {
                    case "size0":
                        break;
                    case "size1":
                        break;
                    case "size2":
                        break;
                    case "size3":
                        break;
                }
                switch (printStructure.items_header.alignment) {
                    case "left":
                        break;
                    case "center":
                        break;
                    case "right":
                        break;
                }


                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                // The column heading prints left-aligned at size 25 in normal weight.
                mIminPrintUtils.printText("Qty  Name",1);
            }


            // </editor-fold>

            //depends on the print structure
            if (printStructure.items.visibility) {
                switch (printStructure.items.style) {
                    case "default":
                        break;
                    case "bold":
                        break;
                    case "reverse":
                        break;
                    case "underline":
                        break;
                }
                switch (printStructure.items.size) {
                    case "size0":
                        break;
                    case "size1":
                        break;
                    case "size2":
                        break;
                    case "size3":
                        break;
                }
                switch (printStructure.items.alignment) {
                    case "left":
                        break;
                    case "center":
                        break;
                    case "right":
                        break;
                }

                String remaining_item_name;
                String remaining_item_qty;
                boolean lastMisc = false;
                String lastBlockID = null;

                // lastBlockID and lastMisc play the same role as block_id and previous_misc in
                // printOrderEpos. Both start empty, so the first item never gets a separator above
                // it.
                for (OrderItem item : order.order_items) {


                    String item_name = (isKitchenCopy && !Validators.isNullOrEmpty(item.product_short_name)) ? item.product_short_name : item.product_name;
                    remaining_item_name = item_name;

                    // Kitchen copies prefer a non-zero sent_to_kitchen_quantity_for_local_use over
                    // quantity. Then quantities of up to three characters get one trailing space.
                    String qty = isKitchenCopy ? String.valueOf(item.sent_to_kitchen_quantity_for_local_use == 0 ? item.quantity : item.sent_to_kitchen_quantity_for_local_use) : String.valueOf(item.quantity);

                    if (qty.length() <= 1) {
                        qty = qty + " ";
                    } else if (qty.length() <= 2) {
                        qty = qty + " ";
                    } else if (qty.length() <= 3) {
                        qty = qty + " ";
                    } else if (qty.length() <= 4) {
                        qty = qty + "";
                    }
                    remaining_item_qty = qty;

                    String price = null;

                    // Item price without addons. Lengths 4 to 7 are left-padded to 8 characters,
                    // and other lengths stay as formatted. Kitchen copies then blank it.
                    int length = String.valueOf(formatter.format(item.total - item.addons_price)).length();


                    if(length > 7 || length <= 2) {
                        price = formatter.format(item.total - item.addons_price);
                    }
                    if (length == 4) {
                        price = "    " +formatter.format(item.total - item.addons_price);
                    }
                    if (length == 5) {
                        price = "   " +formatter.format(item.total - item.addons_price);
                    }
                    if (length == 6) {
                        price = "  " +formatter.format(item.total - item.addons_price);
                    }
                    if (length == 7) {
                        price = " " +formatter.format(item.total - item.addons_price);
                    }

                    if(isKitchenCopy){
                        price = "";
                    }

                    // Kitchen copies print quantity and name as they are. Receipts pad the name to
                    // 40, 39 or 38 characters by price length, as in printOrderEpos, and append
                    // the price.
                    String serialized =  isKitchenCopy ? remaining_item_qty+remaining_item_name : length == 3 ? getProductNameWithPad(remaining_item_qty+remaining_item_name,price,40) : length<=8 && length >= 4 ?getProductNameWithPad(remaining_item_qty+remaining_item_name,price,39) : getProductNameWithPad(remaining_item_qty+remaining_item_name,price,38);


                    // Group breaks follow printOrderEpos: a changed block id always draws a dash
                    // line, and receipts use size 30 for it only with print_block_bill set to yes.
                    // A misc-to-non-misc change draws one on kitchen copies only.
                    if (lastBlockID != null) {
                        if (!lastBlockID.equalsIgnoreCase(item.block_id)) {

                            if (isKitchenCopy) {
                                mIminPrintUtils.setTextSize(30);
                            } else {
                                if (block_setting != null) {
                                    if (block_setting.value != null && block_setting.value.equalsIgnoreCase("yes")) {
                                        mIminPrintUtils.setTextSize(30);
                                    }
                                }
                            }
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("------------------------------------------------",1);

                        }
                    } else {
                        if (lastMisc && !item.misc) {
                            if (isKitchenCopy) {
                                mIminPrintUtils.setTextSize(30);
                                mIminPrintUtils.setAlignment(1);
                                mIminPrintUtils.sethaveBold(true);
                                mIminPrintUtils.printText("------------------------------------------------",1);
                            }
                        }
                    }

                    serialized = serialized + "\n";
                    // Item lines are bold size 30 left-aligned on both copies here, and each gets
                    // a trailing newline.
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.setAlignment(0);
                    mIminPrintUtils.printText(serialized,1);

                    String special_instruction = item.special_instruction;

                    if (!Validators.isNullOrEmpty(special_instruction)) {
                        special_instruction = "  Instruction: " + special_instruction;
                        mIminPrintUtils.printText(special_instruction,1);
                    }
                    // Unlike printOrderEpos, both the heading and the addon lines print only when
                    // items_subaddon is visible.
                    if (item.order_item_addons.size() > 0 ) {
                        if (printStructure.items_subaddon.visibility) {
                            switch (printStructure.items_subaddon.style) {
                                case "default":
                                    break;
                                case "bold":
                                    break;
                                case "reverse":
                                    break;
                                case "underline":
                                    break;
                            }
                            switch (printStructure.items_subaddon.size) {
                                case "size0":
                                    break;
                                case "size1":
                                    break;
                                case "size2":
                                    break;
                                case "size3":
                                    break;
                            }
                            switch (printStructure.items_subaddon.alignment) {
                                case "left":
                                    break;
                                case "center":
                                    break;
                                case "right":
                                    break;
                            }

                            // <editor-fold defaultstate="collapsed" desc="Addon Head">
                            mIminPrintUtils.printText("Choose Your Base:",1);
                            // </editor-fold>

                            for (OrderItemAddon addon : item.order_item_addons) {

                                // addons that have sub-addons are left out while sub-addon printing is off
                                if (MyApp.getInstance().appDatabase.addonDao().list(addon.addon_id).size() > 0 && !MyApp.getInstance().getSubAddonStatus()) {
                                    continue;
                                }

                                // Priced path: receipt copies only, and both price and total must
                                // be above zero. It pads the total the same way as the item price
                                // and picks the same 40, 39 or 38 width.
                                if (!isKitchenCopy && !(addon.price <= 0 || addon.total <= 0)) {
                                    int addon_length = String.valueOf(formatter.format(addon.total)).length();


                                    if(addon_length > 7 || addon_length <= 2) {
                                        price = formatter.format(addon.total);
                                    }
                                    if (addon_length == 4) {
                                        price = "    " +formatter.format(addon.total);
                                    }
                                    if (addon_length == 5) {
                                        price = "   " +formatter.format(addon.total);
                                    }
                                    if (addon_length == 6) {
                                        price = "  " +formatter.format(addon.total);
                                    }
                                    if (addon_length == 7) {
                                        price = " " +formatter.format(addon.total);
                                    }

                                    String addon_name = addon.addon_name;
                                    remaining_item_name = addon_name;

                                    if (isKitchenCopy) {
                                        price = "";
                                    }

                                    String addon_qty = addon.quantity + "";

                                    if (addon_qty.length() <= 1) {
                                        addon_qty = addon_qty + " ";
                                    } else if (addon_qty.length() <= 2) {
                                        addon_qty = addon_qty + " ";
                                    } else if (addon_qty.length() <= 3) {
                                        addon_qty = addon_qty + " ";
                                    } else if (addon_qty.length() <= 4) {
                                        addon_qty = addon_qty + "";
                                    }
                                    remaining_item_qty = addon_qty;

                                    serialized =  isKitchenCopy ? remaining_item_qty+remaining_item_name : addon_length == 3 ? getProductNameWithPad(remaining_item_qty+remaining_item_name,price,40) : addon_length<=8 && addon_length >= 4 ?getProductNameWithPad(remaining_item_qty+remaining_item_name,price,39) : getProductNameWithPad(remaining_item_qty+remaining_item_name,price,38);
                                } else {
                                    // Reached by kitchen copies and by unpriced addons. A kitchen
                                    // copy of a priced addon shows its quantity even when it is 1,
                                    // e.g. "  1 Mayo"; unpriced addons print only the indented
                                    // name.
                                    if (!(addon.price <= 0 || addon.total <= 0))
                                        serialized = "  " + addon.quantity + " " + addon.addon_name + "\n";
                                    else
                                        serialized = "  " + addon.addon_name + "\n";
                                }
                                mIminPrintUtils.printText(serialized,1);
                            }
                        }
                    }

                    // Same ingredient prefixes as the other order methods.
                    for (OrderItemIngredient orderItemIngredient : item.order_item_ingredients) {
                        String ingredient_name = orderItemIngredient.ingredient_name;
                        if (orderItemIngredient.with)
                            ingredient_name = "  " + orderItemIngredient.quantity + " Extra " + ingredient_name;
                        if (orderItemIngredient.without)
                            ingredient_name = "  No " + ingredient_name;

                        ingredient_name = ingredient_name + "\n";
                        mIminPrintUtils.printText(ingredient_name,1);
                    }
                    lastMisc = item.misc;
                    lastBlockID = item.block_id;
                }


                // Closing separator for the item list, printed even when the list is empty.
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);


            }


            // With print_total_in_print off, no totals and no closing separator print.
            if (print_total_in_print) {

                // <editor-fold defaultstate="collapsed" desc="Sub-Total">
                if (printStructure.subtotal.visibility) {
                    switch (printStructure.subtotal.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.subtotal.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.subtotal.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    // The subtotal prints whenever its entry is visible, using the size and
                    // alignment left by the item separator before it, which is centered.
                    mIminPrintUtils.printText("Sub Total: "+ MyApp.df.format(order.sub_total),1);

                }
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Delivery Charge">
                if (printStructure.delivery_charge.visibility) {
                    switch (printStructure.delivery_charge.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.delivery_charge.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.delivery_charge.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }
                    // The line is printed only when the amount is above zero. Gratuity, service
                    // charge and discount work the same way.
                    if (order.delivery_charge > 0) {
                        mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Delivery Charge: "+ MyApp.df.format(order.delivery_charge),1);
                    }

                }
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Gratuity">
                if (printStructure.gratuity.visibility) {
                    switch (printStructure.gratuity.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.gratuity.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.gratuity.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }
                    if (order.gratuity > 0) {
                        mIminPrintUtils.setTextSize(25);

                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Gratuity: "+ MyApp.df.format(order.gratuity),1);
                    }

                }
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Service Charge">
                if (printStructure.service_charge.visibility) {
                    switch (printStructure.service_charge.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.service_charge.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.service_charge.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }
                    if (order.service_charge > 0) {
                        mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Service Charge: "+ MyApp.df.format(order.service_charge),1);
                    }

                }
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Discount">
                if (printStructure.discount.visibility) {
                    switch (printStructure.discount.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.discount.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.discount.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }
                    if (order.discount > 0) {
                        mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Discount: "+ MyApp.df.format(order.discount),1);
                    }

                }
                // </editor-fold>

                // <editor-fold defaultstate="collapsed" desc="Total">
                if (printStructure.grand_total.visibility) {
                    switch (printStructure.grand_total.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.grand_total.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.grand_total.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }
                    // The grand total prints bold at size 30, larger than the other total lines.
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("Total: "+ MyApp.df.format(order.total),1);

                }
                // </editor-fold>

                if (printStructure.subtotal.visibility || printStructure.discount.visibility || printStructure.delivery_charge.visibility ||
                        printStructure.service_charge.visibility || printStructure.gratuity.visibility || printStructure.grand_total.visibility) {
                    // The closing separator prints only if at least one total entry is visible.
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);

                }


            }



            // <editor-fold defaultstate="collapsed" desc="Payment Details">
            if(printStructure.payment_detail!=null){
                // With a payment_detail entry present, payments print only if the order has any.
                // The header and the payment lines then follow their own entries.
                if (order.order_payments != null && order.order_payments.size() > 0 ) {

                    if(printStructure.payment_detail_header!=null){
                        if (printStructure.payment_detail_header.visibility ) {
                            switch (printStructure.payment_detail_header.style) {
                                case "default":
                                    break;
                                case "bold":
                                    break;
                                case "reverse":
                                    break;
                                case "underline":
                                    break;
                            }
                            switch (printStructure.payment_detail_header.size) {
                                case "size0":
                                    break;
                                case "size1":
                                    break;
                                case "size2":
                                    break;
                                case "size3":
                                    break;
                            }
                            switch (printStructure.payment_detail_header.alignment) {
                                case "left":
                                    break;
                                case "center":
                                    break;
                                case "right":
                                    break;
                            }


                                mIminPrintUtils.setTextSize(25);
                                mIminPrintUtils.sethaveBold(false);
                                // The header shows the order total, not the sum of the listed
                                // payments.
                                mIminPrintUtils.printText("Payment Details: "+ MyApp.df.format(order.total),1);


                        }
                    }

                    if(printStructure.payment_detail!=null){
                        if (printStructure.payment_detail.visibility) {
                            switch (printStructure.payment_detail.style) {
                                case "default":
                                    break;
                                case "bold":
                                    break;
                                case "reverse":
                                    break;
                                case "underline":
                                    break;
                            }
                            switch (printStructure.payment_detail.size) {
                                case "size0":
                                    break;
                                case "size1":
                                    break;
                                case "size2":
                                    break;
                                case "size3":
                                    break;
                            }
                            switch (printStructure.payment_detail.alignment) {
                                case "left":
                                    break;
                                case "center":
                                    break;
                                case "right":
                                    break;
                            }


                            for (OrderPayment payment : order.order_payments) {
                                String payment_str = "";
                                // Cash and card labels come from setting_map under
                                // cash_payment_type and card_payment_type, and a missing key
                                // prints as null. Voucher has its own wording, and every other
                                // method name is treated as card.
                                if (payment.payment_method_name.equalsIgnoreCase("cash")) {
                                    payment_str = setting_map.get("cash_payment_type") + " Payment : "+ MyApp.df.format(payment.amount) + "\n";
                                } else if(payment.payment_method_name.equalsIgnoreCase("Voucher")){
                                    payment_str = "Paid Via Voucher: "+ MyApp.df.format(payment.amount) + "\n";
                                }else {
                                    payment_str = setting_map.get("card_payment_type") + " Payment : "+ MyApp.df.format(payment.amount) + "\n";
                                }
                                mIminPrintUtils.setTextSize(25);
                                mIminPrintUtils.sethaveBold(true);
                                mIminPrintUtils.printText(payment_str,1);
                            }

                            mIminPrintUtils.setTextSize(30);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("------------------------------------------------",1);

                        }else {
                            mIminPrintUtils.setTextSize(30);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.sethaveBold(true);
                            mIminPrintUtils.printText("------------------------------------------------",1);
                        }

                    }

                }
            }else if (order.order_payments != null && order.order_payments.size() > 0 ) {
                // Without a payment_detail entry, any payments print unconditionally, with header,
                // lines and separator.
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.printText("Payment Details: "+ MyApp.df.format(order.total),1);

                for (OrderPayment payment : order.order_payments) {
                    String payment_str = "";
                    if (payment.payment_method_name.equalsIgnoreCase("cash")) {
                        payment_str = setting_map.get("cash_payment_type") + " Payment : "+ MyApp.df.format(payment.amount) + "\n";
                    } else if(payment.payment_method_name.equalsIgnoreCase("Voucher")){
                        payment_str = "Paid Via Voucher: "+ MyApp.df.format(payment.amount) + "\n";
                    }else {
                        payment_str = setting_map.get("card_payment_type") + " Payment : "+ MyApp.df.format(payment.amount) + "\n";
                    }
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText(payment_str,1);

                }
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);

            }
            // </editor-fold>

            if (printStructure.serve_by!=null){
                if (printStructure.serve_by.visibility) {
                    switch (printStructure.serve_by.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.serve_by.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.serve_by.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    // Uses the currently logged-in user from preferences; that user must be
                    // non-null.
                    mIminPrintUtils.printText("Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username,1);

                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                }
            }else {
                // Without a serve_by entry the server line always prints, followed by a separator.
                String serve_by = "Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username;
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.printText(serve_by,1);

                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);
            }

            // <editor-fold defaultstate="collapsed" desc="Customer Details">
            if(printStructure.customer_detail!=null){
                if (printStructure.customer_detail.visibility) {
                    switch (printStructure.customer_detail.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.customer_detail.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.customer_detail.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }


                    // Name and phone print when present, and order type id 3 adds an address line
                    // built from the customer's fields. order.customer must be non-null here,
                    // since mobile is read without a check.
                    if (!Validators.isNullOrEmpty(order.customer_name)) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.printText("Cust Name: " + order.customer_name,1);
                    }
                    if (!Validators.isNullOrEmpty(order.customer.mobile)) {
                        mIminPrintUtils.printText("Cust No: " + order.customer.mobile,1);
                    }
                    String address = null;
                    if (order_type_id == 3) {
                        address = "Address: " + order.customer.house_no + "," + order.customer.street + ", " + order.customer.state + ", " + order.customer.country + ", " + order.customer.postcode;
                        mIminPrintUtils.printText(address,1);
                    }

                    // The separator follows only when at least one customer line had content.
                    if (!Validators.isNullOrEmpty(order.customer_name) || !Validators.isNullOrEmpty(order.customer.mobile) || !Validators.isNullOrEmpty(address)) {
                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("------------------------------------------------",1);
                    }

                }
            }else {
                // In this fallback "Cust Name:" is printed only when the order has a name.
                if (!Validators.isNullOrEmpty(order.customer_name)) {
                    mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.printText("Cust Name: " + order.customer_name,1);
                }
                // The phone line prints whenever the mobile is non-empty, even without a name;
                // order.customer must be non-null.
                if (!Validators.isNullOrEmpty(order.customer.mobile)) {
                    mIminPrintUtils.printText("Cust No: " + order.customer.mobile,1);
                }
                String address_1 = null;
                if (order_type_id == 3) {
                    address_1 = "Address : " + order.customer.house_no + "," + order.customer.street + ", " + order.customer.state + ", " + order.customer.country + ", " + order.customer.postcode;
                    mIminPrintUtils.printText(address_1,1);
                }

                if (!Validators.isNullOrEmpty(order.customer_name) || !Validators.isNullOrEmpty(order.customer.mobile) || !Validators.isNullOrEmpty(address_1)) {
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                }
            }

            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Payment Status">
            if(printStructure.payment_status!=null){
                if (printStructure.payment_status.visibility) {
                    switch (printStructure.payment_status.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.payment_status.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.payment_status.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    // Returns the "Payment Status:" form of the status line; a negative paid
                    // amount yields an empty line that still gets a separator.
                    mIminPrintUtils.printText(printPaymentStatus(false,order,setting_map),1);

                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                }
            }

            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Order Comment">
            if(printStructure.order_comment!=null){
                if (printStructure.order_comment.visibility) {
                    switch (printStructure.order_comment.style) {
                        case "default":
                            break;
                        case "bold":
                            break;
                        case "reverse":
                            break;
                        case "underline":
                            break;
                    }
                    switch (printStructure.order_comment.size) {
                        case "size0":
                            break;
                        case "size1":
                            break;
                        case "size2":
                            break;
                        case "size3":
                            break;
                    }
                    switch (printStructure.order_comment.alignment) {
                        case "left":
                            break;
                        case "center":
                            break;
                        case "right":
                            break;
                    }

                    // Printed with its separator only when the comment is non-empty.
                    if (!Validators.isNullOrEmpty(order.comment)) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.printText("Comment: " + order.comment,1);

                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("------------------------------------------------",1);
                    }

                }
            }else {
                // Without an order_comment entry, any non-empty comment still prints; the kitchen
                // and receipt branches print the same text.
                if (!Validators.isNullOrEmpty(order.comment)) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    if (isKitchenCopy)
                        mIminPrintUtils.printText("Comment: " + order.comment,1);
                    else
                        mIminPrintUtils.printText("Comment: " + order.comment,1);

                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                }
            }

            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Kitchen Footer">
            // order type
            if (printStructure.footer_order_type.visibility && isKitchenCopy) {
                switch (printStructure.footer_order_type.style) {
                    case "default":
                        break;
                    case "bold":
                        break;
                    case "reverse":
                        break;
                    case "underline":
                        break;
                }
                switch (printStructure.footer_order_type.size) {
                    case "size0":
                        break;
                    case "size1":
                        break;
                    case "size2":
                        break;
                    case "size3":
                        break;
                }
                switch (printStructure.footer_order_type.alignment) {
                    case "left":
                        break;
                    case "center":
                        break;
                    case "right":
                        break;
                }


                // Kitchen-only footer heading, in the same "** heading **" form as the header.
                if (!Validators.isNullOrEmpty(orderTypeHeader)) {
                    mIminPrintUtils.setTextSize(35);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("** " + orderTypeHeader + " **",1);

                }
            }

            // customer name
            if (printStructure.header_customer_name!=null && printStructure.header_customer_name.visibility && isKitchenCopy) {
                switch (printStructure.header_customer_name.style) {
                    case "default":
                        break;
                    case "bold":
                        break;
                    case "reverse":
                        break;
                    case "underline":
                        break;
                }
                switch (printStructure.header_customer_name.size) {
                    case "size0":
                        break;
                    case "size1":
                        break;
                    case "size2":
                        break;
                    case "size3":
                        break;
                }
                switch (printStructure.header_customer_name.alignment) {
                    case "left":
                        break;
                    case "center":
                        break;
                    case "right":
                        break;
                }



                // Only order type "2" repeats the customer name at the bottom of kitchen copies.
                if(order.order_type_id.equalsIgnoreCase("2")){
                    if (!Validators.isNullOrEmpty(order.customer_name)) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.printText(order.customer_name,1);
                    }
                }

            }

            // </editor-fold>

            // <editor-fold defaultstate="collapsed" desc="Footer">
            // footer
            if (printStructure.footer.visibility) {
                switch (printStructure.footer.style) {
                    case "default":
                        break;
                    case "bold":
                        break;
                    case "reverse":
                        break;
                    case "underline":
                        break;
                }
                switch (printStructure.footer.size) {
                    case "size0":
                        break;
                    case "size1":
                        break;
                    case "size2":
                        break;
                    case "size3":
                        break;
                }
                switch (printStructure.footer.alignment) {
                    case "left":
                        break;
                    case "center":
                        break;
                    case "right":
                        break;
                }
                // The footer texts print left-aligned at size 25, each only when non-empty, with
                // no separator after them.
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.sethaveBold(false);
                if (!Validators.isNullOrEmpty(footer_a))
                    mIminPrintUtils.printText(footer_a,1);


                if (!Validators.isNullOrEmpty(footer_b))
                    mIminPrintUtils.printText(footer_b,1);


            }
            // </editor-fold>



            mIminPrintUtils.printText("\n\n",1);

            // The feed and partial cut are reached only when no section threw.
            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();

        } catch (Exception e) {
            // Exceptions are logged and printed without rethrowing, so the caller is not told that
            // the ticket stopped early.
            LogUtils.e("PRINT::", Log.getStackTraceString(e));
            System.out.println(e);
        }


    }


    // Builds the printed order receipt, line by line, from the print structure and the order details.
    public void printOrderEposNewFoodHub(ArrayList<PrintStyle> listPrintStructure, Bitmap tiffintomLogo, String title, String ticket_header, int which_facility_type, String tableNumberOrderIdMode, Order orderDetail, PrintStructure printStructure, boolean isTotalPrint, String footerA, String footerB, String headerText, HashMap<String, String> printSettings, boolean isKitchenPrint, boolean isFromCustomPrint) {

        // Works like printOrderEposFoodHubSeqeunce: it walks listPrintStructure in order, maps
        // each entry's style, size and alignment, and switches on its key. The differences: the
        // title prints on both copies, order numbers are labelled "Order ID:", the kitchen
        // customer name is limited to order type "2", and no payment-link bitmap is added.
        SiteSetting siteSetting = MyApp.getInstance().findSetting("print_block_bill");

        int order_type_id;
        if (Validators.isNullOrEmpty(orderDetail.order_type_id)) {
            order_type_id = 0;
        } else {
            // parseInt runs before the try, so a non-numeric order_type_id throws out of the
            // method.
            order_type_id = Integer.parseInt(orderDetail.order_type_id);
        }

        formatter.applyPattern("0.00");

        try {

            String order_date = "";
            String order_time = "";

            // Date and time are formatted once before the loop, with the Zulu pattern when
            // created_at contains "Z". created_at must be non-null.
            if (orderDetail.created_at.contains("Z")) {
                order_date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
                order_time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");
            } else {
                order_date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                order_time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");
            }

            for (int i = 0; i < listPrintStructure.size(); i++) {

                String key = listPrintStructure.get(i).key;
                String style = listPrintStructure.get(i).style;


                // Same codes as the other list-driven method: bold 2, reverse 8, underline 4,
                // otherwise 0. Only bold changes the printed weight.
                int style_type = 0;

                switch (style) {
                    case "bold":
                        style_type = 2;
                        break;

                    case "reverse":
                        style_type = 8;
                        break;

                    case "underline":
                        style_type = 4;
                        break;
                }

                String size = listPrintStructure.get(i).size;
                int size1 = 25;
                switch (size) {
                    case "size1":
                        size1 = 35;
                        break;
                    case "size2":
                        size1 = 35;
                        break;
                    case "size3":
                        size1 = 35;
                        break;
                }

                String alignment = listPrintStructure.get(i).alignment;
                int align = 0;
                switch (alignment) {
                    case "center":
                        align = 1;
                        break;

                    case "right":
                        align = 2;
                        break;

                }


                boolean is_separator = listPrintStructure.get(i).separator;
                boolean is_separatorAll = listPrintStructure.get(i).all_separator;
                boolean is_block_name = listPrintStructure.get(i).block_name;
                boolean is_price = listPrintStructure.get(i).price;

                // Every entry starts with a five-line feed and its own style, including entries
                // whose section prints nothing.
                setTextStyle(size1, style_type, align);

                switch (key) {
                    case "logo":
                        if (tiffintomLogo != null) {

                            mIminPrintUtils.setAlignment(0);
                            mIminPrintUtils.setAlignment(1);
                            mIminPrintUtils.printSingleBitmap(tiffintomLogo, 2500);

                            if (is_separator) {
                                printSeparator();
                            }

                        }
                        break;


                    case "title":


                        // Prints on both receipts and kitchen tickets whenever the title is
                        // non-empty.
                        if (!Validators.isNullOrEmpty(title)) {

                            mIminPrintUtils.printText("" + title, 1);

                            if (is_separator) {
                                printSeparator();
                            }

                        }
                        break;

                    case "ticket_header":


                        if (!isKitchenPrint) {

                            // which_facility_type plays the part of the header alignment: below 2
                            // the header prints as one block, and 2 or more right-justifies each
                            // line to 35 characters.
                            if (which_facility_type < 2) {
                                mIminPrintUtils.printText(ticket_header, 1);


                            } else {
                                for (String line : ticket_header.split("\n")) {
                                    mIminPrintUtils.printText(padLeftSpace(line, 35), 1);
                                }
                            }

                            if (is_separator) {
                                printSeparator();
                            }
                        }


                        break;

                    case "header_order_type":

                        // Kitchen-only heading, printed in the entry's style without calling
                        // setTextStyle a second time.
                        if (isKitchenPrint && !Validators.isNullOrEmpty(headerText)) {
                            mIminPrintUtils.printText("" + headerText, 1);
                            if (is_separator) {
                                printSeparator();
                            }
                        }
                        break;


                    case "order_no":

                        // Always prints; display_order_id is preferred and _id is the fallback.
                        String order_no = Validators.isNullOrEmpty(orderDetail.display_order_id) ? "Order ID: " + orderDetail._id : "Order ID: " + orderDetail.display_order_id;

                        mIminPrintUtils.printText(order_no, 1);
                        if (is_separator) {
                            printSeparator();
                        }

                        break;

                    case "table_no":
                        // Table number and diner count are separate entries, and each prints only
                        // for order type id 1.
                        if (order_type_id == 1) {
                            mIminPrintUtils.printText("Table No: " + orderDetail.table_number, 1);
                            if (is_separator) {
                                printSeparator();
                            }


                        }
                        break;

                    case "no_of_diners":

                        if (order_type_id == 1) {
                            mIminPrintUtils.printText("Diner: " + orderDetail.no_guest, 1);

                            if (is_separator) {
                                printSeparator();
                            }
                        }
                        break;

                    case "order_date":
                        if (!Validators.isNullOrEmpty(order_date)) {


                            // When order_time is visible on printStructure, the time joins the
                            // date line, and the order_time entry stays silent because it needs
                            // order_date to be present and hidden.
                            if (printStructure.order_time != null && printStructure.order_time.visibility) {

                                mIminPrintUtils.printText("Date :" + order_date + "  Time :" + order_time, 1);


                            } else {
                                mIminPrintUtils.printText("Date :" + order_date + " ", 1);

                            }

                            if (is_separator) {
                                printSeparator();
                            }
                        }
                        break;


                    case "order_time":

                        if (printStructure.order_date != null && !printStructure.order_date.visibility) {
                            mIminPrintUtils.printText("Time :" + order_time, 1);
                            if (is_separator) {
                                printSeparator();
                            }
                        }
                        break;

                    case "items_header":


                        // Receipts for order types above 1 get an "Order Type:" line and a
                        // separator before the column heading.
                        if (order_type_id > 1 && !isKitchenPrint) {

                            mIminPrintUtils.setAlignment(0);
                            mIminPrintUtils.setTextSize(25);
                            mIminPrintUtils.sethaveBold(false);

                            mIminPrintUtils.printText("Order Type: " + orderDetail.order_type, 1);
                            printSeparator();
                        }

                        mIminPrintUtils.printText("Qty  Name", 1);
                        if (is_separator) {
                            printSeparator();
                        }


                        break;


                    case "items":

                        // PrevOrderItmBlock and IsMisc hold the previous item's block id and misc
                        // flag. counter lets all_separator skip the line after the last item.
                        String PrevOrderItmBlock = null;
                        boolean IsMisc = false;
                        int counter = 0;


                        String modifiedContent = "";
                        String subAddonItem = "";
                        for (OrderItem productDetail : orderDetail.order_items) {

                            counter++;

                            String item_name = "";


                            if (isKitchenPrint && !Validators.isNullOrEmpty(productDetail.product_short_name)) {
                                item_name = productDetail.product_short_name;
                            } else {
                                item_name = productDetail.product_name;
                            }

                            // Add quantity

                            String quantity;
                            if (isKitchenPrint) {
                                quantity = String.valueOf(productDetail.sent_to_kitchen_quantity_for_local_use == 0 ?
                                        productDetail.quantity :
                                        productDetail.sent_to_kitchen_quantity_for_local_use);
                            } else {
                                quantity = String.valueOf(productDetail.quantity);
                            }

                            // Same markers as the other list-driven method: up to three characters
                            // get "x ", four get "x", and longer quantities get none.
                            if (quantity.length() <= 1) {
                                quantity += "x ";
                            } else if (quantity.length() <= 2) {
                                quantity += "x ";
                            } else if (quantity.length() <= 3) {
                                quantity += "x ";
                            } else if (quantity.length() <= 4) {
                                quantity += "x";
                            }

                            // pad price

                            String pad_price = "";

                            // Lengths 5 to 7 pass through null and are then refilled, so the
                            // padded price always ends up set for lengths 4 to 7. Other lengths
                            // print as formatted.
                            int lengthprice = String.valueOf(formatter.format(productDetail.total - productDetail.addons_price)).length();

                            if (lengthprice <= 7 && lengthprice > 2) {


                                if (lengthprice == 4) {
                                    pad_price = "    " + formatter.format((productDetail.total - productDetail.addons_price));
                                } else {
                                    pad_price = null;
                                }

                                if (lengthprice == 5) {
                                    pad_price = "   " + formatter.format((productDetail.total - productDetail.addons_price));
                                }

                                if (lengthprice == 6) {
                                    pad_price = "  " + formatter.format((productDetail.total - productDetail.addons_price));
                                }

                                if (lengthprice == 7) {
                                    pad_price = " " + formatter.format((productDetail.total - productDetail.addons_price));
                                }
                            } else {
                                pad_price = formatter.format((productDetail.total - productDetail.addons_price));
                            }


                            setTextStyle(size1, style_type, align);

                            String pad_price_locale = "";
                            if (is_price) {
                                pad_price_locale = pad_price;
                            } else {
                                pad_price_locale = "";
                            }

                            // The item line is only built here. It prints after any block
                            // heading below.
                            if (!is_price) {
                                String price_and_name = "";
                                price_and_name = quantity + item_name;


                                modifiedContent = price_and_name;


                            }


                            // Group breaks are printed only without all_separator. A changed block
                            // id prints a header on kitchen tickets always, and on receipts when
                            // print_block_bill is yes. With no previous block id, a
                            // misc-to-non-misc change prints one on kitchen tickets only.
                            if (!is_separatorAll) {

                                if (PrevOrderItmBlock != null) {
                                    if (!PrevOrderItmBlock.equalsIgnoreCase(productDetail.block_id)) {
                                        if (isKitchenPrint) {
                                            printBlockText(productDetail, is_block_name);
                                        } else {
                                            if (siteSetting != null) {
                                                if (siteSetting.value != null) {
                                                    if (siteSetting.value.equalsIgnoreCase("yes")) {
                                                        printBlockText(productDetail, is_block_name);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                } else {
                                    if (IsMisc && !productDetail.misc && isKitchenPrint) {
                                        printBlockText(productDetail, is_block_name);
                                    }
                                }
                            }

                            String fullOrder = "";
                            fullOrder += modifiedContent;

                            // Plain quantity-and-name text without the price flag; with it, a
                            // three-column row with the padded price on the right.
                            if (!is_price) {
                                mIminPrintUtils.printText(fullOrder, 1);
                            } else {
                                // Print each column separately
                                String[] line = {"", quantity + item_name, pad_price_locale};
                                int[] width = {0, 8, 2};
                                int[] alignments = {0, 0, 2};
                                int[] prop = {26, 26, 26};
                                mIminPrintUtils.printColumnsText(line, width, alignments, prop);

                            }


                            if (!Validators.isNullOrEmpty(productDetail.special_instruction)) {
                                mIminPrintUtils.printText("  Instruction: " + productDetail.special_instruction, 1);
                            }
                            if (productDetail.order_item_addons.size() > 0) {

                                // Addon lines take their style from printStructure.items_subaddon,
                                // whose style, size and alignment strings must be non-null
                                // whenever an item has addons.
                                String addon_style = printStructure.items_subaddon.style;
                                int item_sub_addon = 0;
                                switch (addon_style) {
                                    case "bold":
                                        item_sub_addon = 2;
                                        break;
                                    case "reverse":
                                        item_sub_addon = 8;
                                        break;
                                    case "underline":
                                        item_sub_addon = 4;
                                        break;
                                }

                                String addon_size = printStructure.items_subaddon.size;
                                int addon_size1 = 25;
                                switch (addon_size) {
                                    case "size1":
                                        addon_size1 = 35;
                                        break;
                                    case "size2":
                                        addon_size1 = 35;
                                        break;
                                    case "size3":
                                        addon_size1 = 35;
                                        break;
                                }

                                String addon_alignment = printStructure.items_subaddon.alignment;
                                int addon_align = 0;
                                switch (addon_alignment) {
                                    case "center":
                                        addon_align = 1;
                                        break;
                                    case "right":
                                        addon_align = 2;
                                        break;
                                }

                                if (printStructure.items_subaddon.visibility) {

                                    setTextStyle(addon_size1, item_sub_addon, addon_align);
                                    mIminPrintUtils.printText("Choose Your Base:", 1);
                                }

                                setTextStyle(addon_size1, item_sub_addon, addon_align);

                                for (OrderItemAddon productItemAddon : productDetail.order_item_addons) {


                                    String size1_pad_price = "";

                                    // Addons with database rows are skipped while sub-addon
                                    // printing is off.
                                    List AllAddons = MyApp.getInstance().appDatabase.addonDao().list(productItemAddon.addon_id);

                                    // Addons that have sub addons are skipped unless sub addons are enabled
                                    if (AllAddons.size() > 0 && !MyApp.getInstance().getSubAddonStatus()
                                    ) {
                                        continue;
                                    }


                                    // Kitchen or unpriced addons print "- 2x Name" above quantity
                                    // 1. At quantity 1 they print the bare name for an addon with
                                    // database rows while sub-addon printing is on, and "- 1x
                                    // Name" otherwise. subAddonItem is shared across rows and
                                    // overwritten each time.
                                    if (isKitchenPrint || productItemAddon.price <= 0 || productItemAddon.total <= 0) {
                                        if (productItemAddon.quantity > 1) {
                                            subAddonItem = "- " + productItemAddon.quantity + "x " + productItemAddon.addon_name + "\n";
                                        } else {

                                            if (AllAddons.size() > 0 && MyApp.getInstance().getSubAddonStatus()
                                            ) {
                                                subAddonItem = productItemAddon.addon_name + "\n";
                                            } else {
                                                subAddonItem = "- 1x " + productItemAddon.addon_name + "\n";
                                            }

                                        }
                                    } else {


                                        int length = String.valueOf(formatter.format(productItemAddon.total)).length();


                                        if (length <= 7 && length > 2) {


                                            if (length == 4) {
                                                size1_pad_price = "    " + formatter.format(productItemAddon.total);
                                            }

                                            if (length == 5) {
                                                size1_pad_price = "   " + formatter.format(productItemAddon.total);
                                            }

                                            if (length == 6) {
                                                size1_pad_price = "  " + formatter.format(productItemAddon.total);
                                            }

                                            if (length == 7) {
                                                size1_pad_price = " " + formatter.format(productItemAddon.total);
                                            }
                                        } else {
                                            size1_pad_price = formatter.format(productItemAddon.total);
                                        }

                                        String addon_name = productItemAddon.addon_name;
                                        String pad_addon_price = "";
                                        if (isKitchenPrint) {
                                            pad_addon_price = "";
                                        } else {
                                            pad_addon_price = size1_pad_price;
                                        }


                                        // "-1" and "-10" get "x ", and "-100" gets "x". Longer
                                        // markers stay bare, so the name follows the digits
                                        // directly.
                                        String quantityAdd = "-" + productItemAddon.quantity;

                                        if (quantityAdd.length() <= 1) {
                                            quantityAdd += "x ";
                                        } else if (quantityAdd.length() <= 2) {
                                            quantityAdd += "x ";
                                        } else if (quantityAdd.length() <= 3) {
                                            quantityAdd += "x ";
                                        } else if (quantityAdd.length() <= 4) {
                                            quantityAdd += "x";
                                        }

                                        String addon_string = "";
                                        if (isKitchenPrint) {
                                            addon_string = quantityAdd + addon_name;
                                        } else {
                                            // Receipt width follows the formatted price length: 3
                                            // gives 40, 4 to 8 give 39, anything else 38.
                                            if (length == 3) {
                                                addon_string = getProductNameWithPad(quantityAdd + addon_name, pad_addon_price, 40);
                                            } else if (length <= 8 && length >= 4) {
                                                addon_string = getProductNameWithPad(quantityAdd + addon_name, pad_addon_price, 39);
                                            } else {
                                                addon_string = getProductNameWithPad(quantityAdd + addon_name, pad_addon_price, 38);
                                            }
                                        }

                                        subAddonItem = addon_string;


                                    }
                                    mIminPrintUtils.printText(subAddonItem, 1);
                                }
                            }


                            // Same with/without prefixes as the other order methods, one line per
                            // ingredient.
                            for (OrderItemIngredient productItemIngredient : productDetail.order_item_ingredients) {

                                String ingredient_name = productItemIngredient.ingredient_name;

                                if (productItemIngredient.with) {
                                    ingredient_name = "  " + productItemIngredient.quantity + " Extra " + ingredient_name;
                                }
                                if (productItemIngredient.without) {
                                    ingredient_name = "  No " + ingredient_name;
                                }
                                ingredient_name += "\n";


                                mIminPrintUtils.printText(ingredient_name, 1);
                            }


                            PrevOrderItmBlock = productDetail.block_id;
                            IsMisc = productDetail.misc;


                            // The line between items is skipped after the last one, where counter
                            // equals the list size.
                            if (is_separatorAll) {
                                if (orderDetail.order_items.size() > counter) {
                                    printSeparator();
                                }
                            }
                        }

                        if (is_separator) {
                            printSeparator();
                        }

                        break;
                    case "footer_order_number":

                        // Kitchen-only; display_order_id is preferred, with a non-zero _id as
                        // fallback. No separator follows, whatever the flag.
                        if (!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                            if (isKitchenPrint) {
                                mIminPrintUtils.printText("Order No: " + orderDetail.display_order_id, 1);

                            }
                        } else {

                            if (orderDetail._id != 0) {
                                if (isKitchenPrint) {
                                    mIminPrintUtils.printText("Order No: " + orderDetail._id, 1);

                                }
                            }
                        }


                        break;
                    case "footer_order_type":

                        // Kitchen-only heading at the footer position, with its separator.
                        if (!Validators.isNullOrEmpty(headerText)) {
                            if (isKitchenPrint) {
                                mIminPrintUtils.printText("" + headerText, 1);
                                if (is_separator) {
                                    printSeparator();
                                }
                            }
                        }
                        break;

                    case "header_customer_name":

                        // Kitchen tickets of order type "2" with a non-empty name get the name;
                        // the id must be non-null.
                        if (isKitchenPrint) {

                            if (orderDetail.order_type_id.equalsIgnoreCase("2")) {

                                if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                                    mIminPrintUtils.printText(orderDetail.customer_name, 1);

                                    if (is_separator) {
                                        printSeparator();
                                    }
                                }

                            }


                        }

                        break;

                    case "footer_table_number":


                        // Kitchen-only table number, printed only when non-empty.
                        if (!Validators.isNullOrEmpty(orderDetail.table_number)) {
                            if (isKitchenPrint) {
                                mIminPrintUtils.printText("Table No: " + orderDetail.table_number, 1);
                                if (is_separator) {
                                    printSeparator();
                                }
                            }
                        }

                        break;


                    case "payment_detail_header":
                        // The fixed size 25, normal weight and center override the style
                        // setTextStyle just applied.
                        setTextStyle(size1, style_type, align);

                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.setAlignment(1);

                        mIminPrintUtils.printText("Payment Details: " + (MyApp.df.format(orderDetail.total)), 1);

                        if (is_separator) {
                            printSeparator();
                        }
                        break;

                    case "order_payments":
                        // Each payment line is forced to bold size 25 centered. The cash, Voucher
                        // and card wording matches the other methods, and the labels come from
                        // printSettings.
                        if (orderDetail.order_payments != null) {
                            if (orderDetail.order_payments.size() > 0) {

                                setTextStyle(size1, style_type, align);

                                String paymenttype = "";
                                String payment;
                                for (OrderPayment orderPayment : orderDetail.order_payments) {

                                    if (orderPayment.payment_method_name.equalsIgnoreCase("cash")) {
                                        payment = printSettings.get("cash_payment_type");
                                        paymenttype = payment + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                                    } else if (orderPayment.payment_method_name.equalsIgnoreCase("Voucher")) {
                                        paymenttype = "Paid Via Voucher: " + MyApp.df.format(orderPayment.amount) + "\n";
                                    } else {
                                        payment = printSettings.get("card_payment_type");
                                        paymenttype = payment + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                                    }


                                    mIminPrintUtils.setAlignment(1);
                                    mIminPrintUtils.setTextSize(25);
                                    mIminPrintUtils.sethaveBold(true);
                                    mIminPrintUtils.printText(paymenttype, 1);
                                }

                                if (is_separator) {
                                    printSeparator();
                                }
                            }


                        }
                        break;

                    case "serve_by":

                        String serveBy;
                        // Uses the currently logged-in user from preferences, not the order.
                        setTextStyle(size1, style_type, align);
                        serveBy = "Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username;
                        mIminPrintUtils.printText(serveBy, 1);

                        if (is_separator) {
                            printSeparator();
                        }
                        break;


                    case "customer_detail":


                        // The name prints without a label, then the formatted address for type 3,
                        // then the mobile. orderDetail.customer must be non-null.
                        if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                            mIminPrintUtils.setTextSize(25);
                            mIminPrintUtils.sethaveBold(false);

                            mIminPrintUtils.printText("" + orderDetail.customer_name, 1);
                        }

                        String formattedAddress = null;
                        if (order_type_id == 3) {
                            formattedAddress = formatAddress(orderDetail);
                            mIminPrintUtils.printText(formattedAddress, 1);
                        }

                        if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {

                            mIminPrintUtils.printText(orderDetail.customer.mobile, 1);
                        }

                        // Check if any data has been printed
                        boolean isDataPrinted = !Validators.isNullOrEmpty(orderDetail.customer_name) ||
                                !Validators.isNullOrEmpty(orderDetail.customer.mobile) ||
                                !Validators.isNullOrEmpty(formattedAddress);

                        if (isDataPrinted) {
                            if (is_separator) {
                                printSeparator();
                            }
                        }


                        break;

                    case "payment_status":

                        // The custom-print form returns only the uppercased status title.
                        mIminPrintUtils.printText(printPaymentStatus(true, orderDetail, printSettings), 1);

                        if (is_separator) {
                            printSeparator();
                        }
                        break;

                    case "order_comment":

                        String comment = "";

                        if (!Validators.isNullOrEmpty(orderDetail.comment)) {

                            comment += "Comment: " + orderDetail.comment;
                            mIminPrintUtils.printText("" + comment, 1);

                            if (is_separator) {
                                printSeparator();
                            }
                        }
                        break;

                    case "subtotal":

                    case "gratuity":

                    case "discount":

                    case "grand_total":

                    case "service_charge":

                    case "delivery_charge":
                    case "due_amount":


                        // Same seven-key rule as the other list-driven method: only subtotal
                        // always has an amount, and an empty amount skips the row. due_amount
                        // prints as CHANGE.
                        if (isTotalPrint) {
                            setTextStyle(size1, style_type, align);


                            String field = "";
                            String txtField = "";
                            if (key.equalsIgnoreCase("gratuity")) {
                                if (orderDetail.gratuity > 0) {
                                    field = MyApp.df.format(orderDetail.gratuity);
                                }
                                txtField = "GRATUITY";


                            } else if (key.equalsIgnoreCase("discount")) {
                                if (orderDetail.discount > 0) {
                                    field = MyApp.df.format(orderDetail.discount);
                                }
                                txtField = "DISCOUNT";
                            } else if (key.equalsIgnoreCase("grand_total")) {
                                if (orderDetail.total > 0) {
                                    field = MyApp.df.format(orderDetail.total);
                                }
                                txtField = "TOTAL";
                            } else if (key.equalsIgnoreCase("service_charge")) {
                                if (orderDetail.service_charge > 0) {
                                    field = MyApp.df.format(orderDetail.service_charge);
                                }
                                txtField = "SERVICE CHARGE";
                            } else if (key.equalsIgnoreCase("delivery_charge")) {
                                if (orderDetail.delivery_charge > 0) {
                                    field = MyApp.df.format(orderDetail.delivery_charge);
                                }
                                txtField = "DELIVERY CHARGE";
                            } else if (key.equalsIgnoreCase("subtotal")) {
                                field = MyApp.df.format(orderDetail.sub_total);
                                txtField = "SUB TOTAL";
                            } else if (key.equalsIgnoreCase("due_amount")) {
                                if (orderDetail.due_amount > 0) {
                                    field = MyApp.df.format(orderDetail.due_amount);
                                    txtField = "CHANGE";
                                }

                            }

                            if (!Validators.isNullOrEmpty(field)) {

                                int length = field.length();
                                String pad_price = null;
                                // Amounts of 4 to 7 characters are left-padded to 8, so "3.50"
                                // becomes "    3.50"; longer ones print as they are.
                                if (length <= 7 && length > 2) {


                                    if (length == 4) {
                                        pad_price = "    " + field;
                                    }

                                    if (length == 5) {
                                        pad_price = "   " + field;
                                    }

                                    if (length == 6) {
                                        pad_price = "  " + field;
                                    }

                                    if (length == 7) {
                                        pad_price = " " + field;
                                    }
                                } else {
                                    pad_price = field;
                                }


                                String[] line = {"", txtField, pad_price};
                                int[] width = {0, 8, 2};
                                int[] alignments = {0, 0, 2};
                                int[] prop = {26, 26, 26};
                                mIminPrintUtils.printColumnsText(line, width, alignments, prop);
                                if (is_separator) {
                                    printSeparator();
                                }
                            }
                        }
                        break;


                    case "footer":
                        // footerA prints alone; the separator follows only when footerB is
                        // printed.
                        if (!Validators.isNullOrEmpty(footerA)) {
                            mIminPrintUtils.printText(footerA, 1);
                        }

                        if (!Validators.isNullOrEmpty(footerB)) {
                            mIminPrintUtils.printText(footerB, 1);

                            if (is_separator) {
                                printSeparator();
                            }

                        }

                        break;

                }

            }


            // The feed and partial cut run only when every entry printed without an exception.
            mIminPrintUtils.printText("\n\n", 1);
            mIminPrintUtils.printAndFeedPaper(3); // Add 3 lines of feed
            mIminPrintUtils.partialCut(); // Perform partial cut
        } catch (Exception e) {
            LogUtils.e("PRINT::", Log.getStackTraceString(e));
            System.out.println(e);
        }

    }


    /**
     * Prints a reservation slip: optional logo, title, header, date, id, then labelled customer
     * and booking lines. Exceptions are caught and only their stack trace is printed, so a failure
     * leaves the slip uncut.
     */
    public void printReservation(Reservation reservation, String title, String ticket_header, Bitmap tiffintomLogo) {
        try {

            if (tiffintomLogo != null) {
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.setAlignment(1);
                // Smaller bitmap argument (1500) than the 2500 used by the order tickets.
                mIminPrintUtils.printSingleBitmap(tiffintomLogo, 1500);
            }

            mIminPrintUtils.setTextSize(35);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printText(title, 1);
            mIminPrintUtils.setAlignment(0);
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText(ticket_header, 1);

            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("------------------------------------------------", 1);

            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.setTextSize(35);
            // The reservation date and time print large at the top when present. They print again
            // in the labelled "Booking Date/Time" line below.
            if (!Validators.isNullOrEmpty(reservation.reservation_date_time)) {
                mIminPrintUtils.printText(reservation.reservation_date_time, 1);
            }
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.printText("Reservation Id: #" + reservation.id, 1);
            mIminPrintUtils.setTextSize(30);

            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("------------------------------------------------", 1);
            mIminPrintUtils.sethaveBold(false);
            mIminPrintUtils.setAlignment(0);
            mIminPrintUtils.setTextSize(25);
            // reservation.customer must be non-null, since guest count and email are read from it
            // without a check.
            mIminPrintUtils.printText("Customer name     : " + reservation.customer_name, 1);
            mIminPrintUtils.printText("Guest Count       : " + reservation.customer.no_guest, 1);
            mIminPrintUtils.printText("Booking Email     : " + reservation.customer.email, 1);
            mIminPrintUtils.printText("Booking Phone     : " + reservation.telephone, 1);
            mIminPrintUtils.printText("Booking Status    : " + reservation.reservation_status, 1);
            // The reason line appears only for status "cancel", in any case, with a non-empty
            // reason. reservation_status must be non-null.
            if (reservation.reservation_status.equalsIgnoreCase("cancel")
                    && !Validators.isNullOrEmpty(reservation.cancel_reason)) {
                mIminPrintUtils.printText("Reason            : " + reservation.cancel_reason, 1);
            }
            mIminPrintUtils.printText("Booking Date/Time : \n" + reservation.reservation_date_time, 1);

            mIminPrintUtils.printText("Instructions      :" + reservation.special_instruction + "\n", 1);

            mIminPrintUtils.printText("\n\n", 1);

            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a transaction summary with labelled counts and GBP amounts. There is no try here, so
     * any exception, such as a null transactionSummary, goes to the caller. It ends with a full
     * cut rather than the partial cut used by the order tickets.
     */
    public void printMerchantPaymentReport(TransactionSummary transactionSummary,
                                           Bitmap bm, String header_a, String header_b, String footer_a, String footer_b) {
        if (bm != null) {
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printSingleBitmap(bm, 2500);
        }
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.sethaveBold(false);
        mIminPrintUtils.printText("" + header_a, 1);
        mIminPrintUtils.printText("" + header_b, 1);

        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.printText("------------------------------------------------\n", 0);

        mIminPrintUtils.setTextSize(35);
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.printText("Demo Merchant", 1);
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.printText("Transaction Report", 1);

        mIminPrintUtils.setAlignment(0);

        // A non-empty date range prints bold under a blank line; otherwise only the blank line
        // prints.
        if (!Validators.isNullOrEmpty(transactionSummary.date_range)) {
            mIminPrintUtils.printText("\n", 1);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText(transactionSummary.date_range + "\n", 1);
        } else {
            mIminPrintUtils.printText("\n", 1);
        }
        mIminPrintUtils.sethaveBold(false);
        mIminPrintUtils.printText("Total Transaction              :" + transactionSummary.totalTransaction, 1);
        // Amounts go through MyApp.df with a " GBP" suffix; counts print as they are.
        mIminPrintUtils.printText("Total Refund Amount            :" + MyApp.df.format(transactionSummary.totalRefundAmount) + " GBP", 1);
        mIminPrintUtils.printText("Total Refund Transactions      :" + transactionSummary.totalRefundTransactions, 1);
        mIminPrintUtils.printText("Total Successful Amount        :" + MyApp.df.format(transactionSummary.totalSuccessfulAmount) + " GBP", 1);
        mIminPrintUtils.printText("Total Successful Transactions  :" + transactionSummary.totalSuccessfulTransactions, 1);
        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.printText("------------------------------------------------\n", 0);
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.sethaveBold(false);
        mIminPrintUtils.setAlignment(1);
        mIminPrintUtils.printText("" + footer_a, 1);
        mIminPrintUtils.printText(footer_b + "\n", 1);
        mIminPrintUtils.printText("\n", 1);

        mIminPrintUtils.printAndFeedPaper(3);
        mIminPrintUtils.fullCut();
    }

    /**
     * Prints a payment receipt from already-formatted strings: header, optional address, title,
     * amount, body, date and footer. Exceptions are caught and their stack trace printed, leaving
     * the receipt uncut.
     */
    public void printMotoReceipt(Bitmap bm, String title, String header,
                                 String header1, String address, String amount, String main_content, String date_final, String please,
                                 String footer, String footer1) {
        try {
            if (bm != null) {
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.printSingleBitmap(bm, 2500);
            }

            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + header, 1);

            mIminPrintUtils.sethaveBold(true);
            // With an address, header1 and the address print as separate lines; without one,
            // header1 is followed by a blank line.
            if (!Validators.isNullOrEmpty(address)) {
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText(header1, 1);
                mIminPrintUtils.printText(address + "\n", 1);
            } else {
                mIminPrintUtils.printText(header1 + "\n", 1);
            }
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setTextSize(35);
            mIminPrintUtils.printText(title, 1);

            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printText("------------------------------------------------ \n", 0);

            String s;

            // The amount loses any "£" sign and newline and gains " GBP", so "£12.50\n" prints as
            // "12.50 GBP". amount must be non-null.
            s = amount.replace("£", "").replace("\n", "") + " GBP";

            mIminPrintUtils.setTextSize(35);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + s, 1);

            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(false);
            mIminPrintUtils.setAlignment(0);

            // The one-argument printText overload is used for the body and date text.
            mIminPrintUtils.printText(main_content + "\n");

            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printText(date_final + "\n");

            mIminPrintUtils.printText("" + please, 1);

            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setTextSize(30);

            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printText("------------------------------------------------\n", 0);

            mIminPrintUtils.setTextSize(25);

            mIminPrintUtils.printText("" + footer, 1);
            mIminPrintUtils.printText(footer1 + "\n", 1);
            mIminPrintUtils.printText("\n", 1);

            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prints a card-reader receipt with an optional reprint line, a base amount and tip when a tip
     * exists, and the grand total. There is no try, so exceptions reach the caller.
     */
    public void printCardReaderReceipt(Bitmap tiffintomLogo,
                                       String rePrintTitle, String title, String header, String header1, String address,
                                       String actual_amount, String tip_amount, String grand_total, String main_content,
                                       String please, String final_date, String footer, String footer1) {
        if (tiffintomLogo != null) {
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printSingleBitmap(tiffintomLogo, 2500);
        }

        if (!Validators.isNullOrEmpty(header)) {
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + header, 1);
        }

        mIminPrintUtils.sethaveBold(true);
        if (!Validators.isNullOrEmpty(address)) {
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + header1, 1);
            mIminPrintUtils.printText(address + "\n", 1);
        } else {
            mIminPrintUtils.printText(header1 + "\n", 1);
        }

        if (!Validators.isNullOrEmpty(rePrintTitle)) {
            mIminPrintUtils.printText("" + rePrintTitle, 1);
        }
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.setTextSize(35);
        mIminPrintUtils.printText("" + title, 1);

        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.printText("------------------------------------------------ \n", 0);

        String s, s_1;

        // The base amount and tip are only printed separately when a tip was given
        if (!Validators.isNullOrEmpty(tip_amount)) {

            // Both amounts lose their "£" sign and gain " GBP", e.g. "£10.00" becomes "10.00 GBP".
            s = actual_amount.replace("£", "") + " GBP";

            mIminPrintUtils.setTextSize(35);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + s, 1);

            s_1 = tip_amount.replace("£", "") + " GBP";

            mIminPrintUtils.setTextSize(35);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.printText("" + s_1, 1);
        }

        String s1;

        // The grand total always prints, even without a tip, at the size and weight left above.
        s1 = grand_total.replace("£", "") + " GBP";

        mIminPrintUtils.printText("" + s1, 1);

        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.sethaveBold(false);
        mIminPrintUtils.setAlignment(0);

        // The body prints left-aligned at size 25 in normal weight through the one-argument
        // printText overload.
        mIminPrintUtils.printText(main_content + "\n");

        mIminPrintUtils.setAlignment(1);
        mIminPrintUtils.printText("" + please, 1);
        mIminPrintUtils.printText(final_date + "\n");

        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.setTextSize(30);


        mIminPrintUtils.printText("------------------------------------------------\n", 0);

        mIminPrintUtils.setTextSize(25);

        mIminPrintUtils.printText("" + footer, 1);
        mIminPrintUtils.printText(footer1 + "\n", 1);
        mIminPrintUtils.printText("\n", 1);

        mIminPrintUtils.printAndFeedPaper(3);
        mIminPrintUtils.partialCut();
    }

    /*
     * Prints an online order section by section, following the given print structure,
     * then cuts the paper and repeats for any further kitchen copies.
     */
    public void printOrderFoodHub(ArrayList<PrintStyle> listPrintStructure, Bitmap tiffintomLogo, Bitmap businessLogo, final OrderDetail orderDetail,
                                  final boolean kitchenCopy, boolean orderTiffinTomLogo, String onlineOrderPrintCount, final Callable<Void> nextMethod) {

        // A local alias of the shared helper, so the same instance receives every call in this
        // method.
        IminPrintUtils mIminPrintUtils = this.mIminPrintUtils;

        int orderType = -1;
        String order_type = "";

        // An empty order_type means Dine in (0), delivery means 1 and pickup means 2, in any case.
        // Any other type leaves -1 and an empty label, which hides the timing and requested-for
        // entries below.
        if (Validators.isNullOrEmpty(orderDetail.order_type)) {
            order_type = "Dine in";
            orderType = 0;
        } else if (orderDetail.order_type.equalsIgnoreCase("delivery")) {
            order_type = "Delivery";
            orderType = 1;
        } else if (orderDetail.order_type.equalsIgnoreCase("pickup")) {
            order_type = "Pickup";
            orderType = 2;
        }

        // The pattern is pinned to Locale.US so the decimal separator is always '.'. With "0.00",
        // 5.5 prints as "5.50".
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("0.00");
        try {
            for (int i = 0; i < listPrintStructure.size(); i++) {
                String key = listPrintStructure.get(i).key;

                int style = 0;
                switch (listPrintStructure.get(i).style) {
                    case "bold":
                        style = 2;
                        break;
                    case "underline":
                        style = 4;
                        break;
                    case "reverse":
                        style = 8;
                        break;

                }

                // size1 to size3 map to 35 and every other value, through the default branch, to
                // 25.
                int textSize = 0;
                switch (listPrintStructure.get(i).size) {
                    case "size1":
                        textSize = 35;
                        break;
                    case "size2":
                        textSize = 35;
                        break;
                    case "size3":
                        textSize = 35;
                        break;
                    default:
                        textSize = 25;
                }

                int alignment = 0;
                switch (listPrintStructure.get(i).alignment) {
                    case "center":
                        alignment = 1;
                        break;
                    case "right":
                        alignment = 2;
                        break;
                }

                boolean separator = listPrintStructure.get(i).separator;
                boolean all_separator = listPrintStructure.get(i).all_separator;
                boolean price = listPrintStructure.get(i).price;

                // Each entry starts with a five-line feed and its mapped style before its section
                // prints.
                setTextStyle(textSize, style, alignment);
                switch (key) {
                    case "logo":
                        // With orderTiffinTomLogo false the tiffintomLogo bitmap prints, otherwise
                        // businessLogo. Either one prints left-aligned, and a null bitmap prints
                        // nothing.
                        if (!orderTiffinTomLogo) {
                            if (tiffintomLogo != null) {
                                mIminPrintUtils.setAlignment(0);
                                mIminPrintUtils.printSingleBitmap(tiffintomLogo, 2500);
                                if (separator)
                                    printSeparator();
                            }
                        } else {
                            if (businessLogo != null) {
                                mIminPrintUtils.setAlignment(0);
                                mIminPrintUtils.printSingleBitmap(businessLogo, 2500);
                                if (separator)
                                    printSeparator();
                            }
                        }
                        break;
                    case "online_title":
                        // Today's date as dd-MM-yyyy is compared with delivery_date converted from
                        // yyyy-MM-dd. Any mismatch prints the "not for today" warning.
                        if (!CommonFunctions.getCurrentTimeFormatted("dd-MM-yyyy").equalsIgnoreCase(CommonFunctions.formatUnknownDateTime(orderDetail.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy"))) {
                            mIminPrintUtils.printText("This order is not for today", 1);
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_site":

                        // The sender line depends on whether the order's user carries the role id
                        // constant checked here. A null user takes the second line.
                        if (orderDetail.user != null && orderDetail.user.role_id == Constants.GO_GRUBZ_ROLE_ID) {
                            mIminPrintUtils.printText("ordersite-one.example sent you order", 1);
                        } else {
                            mIminPrintUtils.printText("ordersite-two.example sent you order", 1);
                        }

                        // Prints the type label from above, which is empty for unknown order
                        // types.
                        mIminPrintUtils.printText(order_type, 1);
                        if (separator) printSeparator();
                        break;

                    case "online_order_no":
                        mIminPrintUtils.printText("ORDER NO:" + orderDetail.order_number, 1);
                        if (separator)
                            printSeparator();
                        break;
                    case "online_order_type":
                        // Only delivery and pickup orders get a timing line: "ASAP" when assoonas
                        // is "now", otherwise delivery_time followed by the converted delivery
                        // date. assoonas must be non-null for those orders.
                        if (orderType > 0) {
                            if (orderDetail.assoonas.equalsIgnoreCase("now"))
                                mIminPrintUtils.printText("ASAP", 1);
                            else
                                mIminPrintUtils.printText(orderDetail.delivery_time + " " + CommonFunctions.formatUnknownDateTime(orderDetail.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy") + "\n", 1);
                            if (separator) printSeparator();
                        }
                        break;
                    case "online_items":
                        String lastPrintId = null;
                        int pos = 0;
                        // A separator marks each change of print_block_id. lastPrintId starts at
                        // the first non-null id, and items with a null id neither trigger a break
                        // nor reset it.
                        for (final OrderProductDetail model : orderDetail.cart_view) {
                            if (lastPrintId == null)
                                lastPrintId = model.print_block_id;
                            if (model.print_block_id != null && !Objects.equals(lastPrintId, model.print_block_id)) {
                                lastPrintId = model.print_block_id;
                                if (orderDetail.cart_view.size() > pos)
                                    printSeparator();
                            }
                            pos++;
                            String item_name = kitchenCopy && !Validators.isNullOrEmpty(model.short_name) ? model.short_name : model.menu_name;
                            String qty = String.valueOf(model.quantity);
                            // Kitchen copies prefer short_name and print no price; receipts format
                            // total_price with the local "0.00" formatter.
                            String total = !kitchenCopy ? df.format(model.total_price) : "";

                            // A single-digit quantity gets a leading space as well as "x ", so "2"
                            // becomes " 2x " and lines up with two-digit quantities such as "12x
                            // ".
                            if (qty.length() <= 1) {
                                qty = " " + qty + "x ";
                            } else if (qty.length() <= 2) {
                                qty = qty + "x ";
                            } else if (qty.length() <= 3) {
                                qty = qty + "x ";

                            } else if (qty.length() <= 4) {
                                qty = qty + "x";
                            }
                            String firstline = "";

                            firstline += qty;
                            // With the price flag the item prints as a normal-weight size-25
                            // column row with the price on the right. Without it, it prints as
                            // bold size-35 text.
                            if (price) {
                                mIminPrintUtils.sethaveBold(false);
                                mIminPrintUtils.setAlignment(0);
                                mIminPrintUtils.setTextSize(25);
                                mIminPrintUtils.printColumnsText(new String[]{"", firstline + item_name, total}, new int[]{0, 8, 2}, new int[]{0, 0, 2}, new int[]{26, 26, 26});
                            } else {
                                mIminPrintUtils.sethaveBold(true);
                                mIminPrintUtils.setAlignment(0);
                                mIminPrintUtils.setTextSize(35);
                                mIminPrintUtils.printText(firstline + item_name, 1);
                            }
                            try {
                                // Sub-addons are stored as one comma-separated string, and each
                                // piece prints on its own padded line: 35 characters wide on
                                // receipts, 20 on kitchen copies. A failure is logged and skips
                                // the rest of that item's sub-addons only.
                                if (!Validators.isNullOrEmpty(model.subaddons_name)) {
                                    String[] addons = model.subaddons_name.split(",");
                                    for (String addon : addons) {
                                        if (!kitchenCopy) {
                                            mIminPrintUtils.sethaveBold(true);
                                            mIminPrintUtils.printText(getSubaddonWithPad(addon, 35), 1);
                                        } else {
                                            mIminPrintUtils.sethaveBold(true);
                                            mIminPrintUtils.printText(getSubaddonWithPad(addon, 20), 1);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.e("Addon_Error", e.getMessage());
                            }

                            // The line between items is skipped after the last one, where pos
                            // equals the list size.
                            if (all_separator && orderDetail.cart_view.size() > pos)
                                printSeparator();
                        }
                        if (separator)
                            printSeparator();

                        break;
                    case "online_sub_total":
                        // The subtotal always prints in the label-and-amount column layout of
                        // setTotalView.
                        setTotalView("SubTotal:", MyApp.df.format(orderDetail.order_sub_total));
                        if (separator)
                            printSeparator();
                        break;
                    case "online_delivery_charge":

                        if (orderDetail.delivery_charge > 0) {
                            setTotalView("Delivery Charge:", MyApp.df.format(orderDetail.delivery_charge));
                            if (separator) printSeparator();
                        }
                        break;
                    case "online_service_charge":

                        // The service charge needs a positive amount and a cached restaurant whose
                        // service_charge_status is non-empty and not "no".
                        if (orderDetail.service_charge > 0 && loggedInRestaurant != null && !Validators.isNullOrEmpty(loggedInRestaurant.service_charge_status) && !"no".equalsIgnoreCase(loggedInRestaurant.service_charge_status)) {
                            setTotalView("Service Charge:", MyApp.df.format(orderDetail.service_charge));
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_offer":
                        if (orderDetail.offer_amount > 0) {
                            setTotalView("Offer:", MyApp.df.format(orderDetail.offer_amount));
                            if (separator)
                                printSeparator();
                        }
                        break;

                    case "online_driver_tip":
                        if (orderDetail.driver_tip > 0) {
                            setTotalView("Driver Tip:", MyApp.df.format(orderDetail.driver_tip));
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_loyalty":
                        if (orderDetail.reward_offer > 0) {
                            setTotalView("Loyalty Point Discount:", MyApp.df.format(orderDetail.reward_offer));
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_grand_total":
                        // Positive surcharges print before the grand total, each with its name
                        // padded to 20 characters. The grand total itself always prints.
                        if (orderDetail.surcharges != null && !orderDetail.surcharges.isEmpty())
                            for (SurChargesModel charge : orderDetail.surcharges) {
                                if (charge.surcharge_amount > 0)
                                    mIminPrintUtils.printText(IMinPrinterUtils.padRightSpaces(charge.surcharge_name, 20) + MyApp.df.format(charge.surcharge_amount), 1);
                            }
                        setTotalView("Grand Total: ", MyApp.df.format(orderDetail.order_grand_total));
                        if (separator)
                            printSeparator();
                        break;
                    case "online_comment":
                        if (!Validators.isNullOrEmpty(orderDetail.order_description)) {
                            mIminPrintUtils.printText("Comments:" + orderDetail.order_description, 0);
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_customer_details":
                        // The customer name always prints, so a null name appears as null; the
                        // phone prints only when non-empty.
                        mIminPrintUtils.printText(orderDetail.customer_name + "\n", 0);
                        if (!Validators.isNullOrEmpty(orderDetail.customer_phone))
                            mIminPrintUtils.printText(orderDetail.customer_phone + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;
                    case "online_delivery_address":
                        // Only delivery orders with a non-empty address get this entry.
                        if (orderType == 1 && !Validators.isNullOrEmpty(orderDetail.address)) {
                            String address = orderDetail.address;
                            for (String w : address.split("[\\\\s,]+")) {
                            }
                            if (!Validators.isNullOrEmpty(address)) {
                                mIminPrintUtils.printText("" + address, 0);
                                if (separator)
                                    printSeparator();
                            }
                        }
                        break;
                    case "online_requested_for":
                        // Needs a known order type, an accepted status and a non-empty preparation
                        // value. status must be non-null.
                        if (orderType >= 0 && orderDetail.status.equalsIgnoreCase("accepted") && !Validators.isNullOrEmpty(orderDetail.preparation)) {
                            mIminPrintUtils.printText("Confirmed for:", 0);
                            mIminPrintUtils.printText(orderDetail.preparation + "\n", 0);
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_payment_status":
                        // payment_status "np", in any case, prints UNPAID; every other value
                        // prints PAID.
                        mIminPrintUtils.printText("" + (orderDetail.payment_status.equalsIgnoreCase("np") ? "UNPAID" : "PAID") + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;
                    case "online_payment_method":
                        // stripe maps to ONLINE, cod to COD, wallet or credit to WALLET, and
                        // paypal to PAYPAL. Any other method prints an empty type. payment_method
                        // must be non-null.
                        String payment_mode = orderDetail.payment_method.equalsIgnoreCase("stripe") ? "ONLINE" : "";
                        if (orderDetail.payment_method.equalsIgnoreCase("cod")) {
                            payment_mode = "COD";
                        }
                        if (orderDetail.payment_method.equalsIgnoreCase("wallet") || orderDetail.payment_method.equalsIgnoreCase("credit")) {
                            payment_mode = "WALLET";
                        }

                        if (orderDetail.payment_method.equalsIgnoreCase("paypal")) {
                            payment_mode = "PAYPAL";
                        }

                        mIminPrintUtils.printText("Payment Type:  " + payment_mode + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;
                    case "online_receipt_time":
                        mIminPrintUtils.printText("Receipt Time:", 0);
                        // Receipt time is the current device time when the ticket prints, not a
                        // time taken from the order.
                        mIminPrintUtils.printText(CommonFunctions.getCurrentTimeFormatted("dd/MM/yyyy hh:mm a") + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;
                    case "online_order_status":
                        mIminPrintUtils.printText("Order status: " + orderDetail.status + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;

                    case "online_failed_reason":
                        if (orderDetail.status.equalsIgnoreCase("failed")) {
                            mIminPrintUtils.printText("Reason: " + orderDetail.failed_reason + "\n", 0);
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_restaurant_address":
                        // Restaurant name and address are read from preferences at print time, not
                        // from the cached loggedInRestaurant.
                        if (MyApp.getInstance().myPreferences.getLoggedInRestaurant() != null) {
                            mIminPrintUtils.printText(MyApp.getInstance().myPreferences.getLoggedInRestaurant().restaurant_name + ", " + MyApp.getInstance().myPreferences.getLoggedInRestaurant().contact_address + "\n", 0);
                            if (separator)
                                printSeparator();
                        }
                        break;
                    case "online_footer":
                        mIminPrintUtils.printText("Thanks!" + "\n", 0);
                        if (separator)
                            printSeparator();
                        break;
                }
            }
            mIminPrintUtils.printText("\n\n", 1);
            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();
            // Kitchen copies repeat the whole method until the count reaches 1. For example "3"
            // prints three copies and calls nextMethod once, after the last. Receipts print once,
            // and an empty count means one kitchen copy. A non-numeric count throws into the catch
            // after the first cut, and nextMethod is not called.
            if (kitchenCopy) {
                if (!Validators.isNullOrEmpty(onlineOrderPrintCount) && Integer.parseInt(onlineOrderPrintCount) > 1)
                    printOrderFoodHub(listPrintStructure, tiffintomLogo, businessLogo, orderDetail, kitchenCopy, orderTiffinTomLogo, String.valueOf(Integer.parseInt(onlineOrderPrintCount) - 1), nextMethod);
                else if (nextMethod != null) {
                    nextMethod.call();
                }
            } else if (nextMethod != null) {
                nextMethod.call();
            }
        } catch (Exception e) {
            // Only the exception text goes to standard output. A failure also skips nextMethod, so
            // any follow-up step waiting on it does not run.
            System.out.println(e);
        }
    }


    // Prints an order receipt: items, totals, customer details and payment information.
    public void printOrder(Bitmap tiffintomLogo, Bitmap businessLogo, OrderDetail orderDetail, boolean kitchenCopy, boolean orderTiffinTomLogo, String onlineOrderPrintCount, Callable<Void> callable) {
        // Prints an online order in a fixed layout, with the same sections as printOrderFoodHub
        // but no list to order or hide them. Kitchen copies repeat through recursion, and the
        // callable runs once after the last copy.
        IminPrintUtils fullMethod = mIminPrintUtils;
        String OrderNumber = orderDetail.order_number;

        // Locale.US keeps '.' as the decimal point whatever the device locale is. With the "0.00"
        // pattern applied below, 5.5 prints as "5.50".
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);



        //Order Type Start

        String OrderType = "";
        int modenumber = -1;  //-1 = no mode, 0 = dine in, 1 = delivery, 2 = pickup


        if (Validators.isNullOrEmpty(orderDetail.order_type)) {
            OrderType = "Dine in";
            modenumber = 0;
        } else if (orderDetail.order_type.equalsIgnoreCase("delivery")) {
            OrderType = "Delivery";
            modenumber = 1;
        } else if (orderDetail.order_type.equalsIgnoreCase("pickup")) {
            OrderType = "Pickup";
            modenumber = 2;
        }
        // Order Type End

        decimalFormat.applyPattern("0.00");


        try {

            // With orderTiffinTomLogo false the tiffintomLogo bitmap prints, otherwise
            // businessLogo, left-aligned; a null bitmap is skipped.
            if(!orderTiffinTomLogo)
            {
                if(tiffintomLogo !=null)
                {
                    fullMethod.setAlignment(0);
                    fullMethod.printSingleBitmap(tiffintomLogo,2500);

                }
            }
            else if(businessLogo != null)
            {
                fullMethod.setAlignment(0);
                fullMethod.printSingleBitmap(businessLogo,2500);

            }



            // Warns in large bold text when delivery_date, converted from yyyy-MM-dd, is not
            // today's date.
            if( !CommonFunctions.getCurrentTimeFormatted("dd-MM-yyyy").equalsIgnoreCase(CommonFunctions.formatUnknownDateTime(orderDetail.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy")))
            {
                fullMethod.setTextSize(35);
                fullMethod.sethaveBold(true);
                fullMethod.setAlignment(1);
                fullMethod.printText("This order is not for today", 1);
            }
            fullMethod.setTextSize(25);
            fullMethod.sethaveBold(false);
            fullMethod.setAlignment(1);
            // The sender line depends on the user's role id; a null user takes the second line.
            if (orderDetail.user !=null && orderDetail.user.role_id == Constants.GO_GRUBZ_ROLE_ID){
                 fullMethod.printText("Mealportal.example sent you order", 1);
            }
            else
            {
                fullMethod.printText("Dinnerhub.example sent you order", 1);
            }



            fullMethod.sethaveBold(true);
            fullMethod.setAlignment(1);
            fullMethod.setTextSize(35);

            fullMethod.printText(OrderType, 1);

            fullMethod.setTextSize(30);
            fullMethod.setAlignment(1);
            fullMethod.sethaveBold(true);
            fullMethod.printText("------------------------------------------------", 1);


            fullMethod.setAlignment(0);
            fullMethod.sethaveBold(true);
            fullMethod.setTextSize(30);
            fullMethod.sethaveBold(false);
            fullMethod.printText("ORDER NO:" + OrderNumber, 1);
            fullMethod.setTextSize(25);
            fullMethod.sethaveBold(false);



            // Delivery and pickup orders get "ASAP" or the delivery time and date, followed by a
            // separator. Other types get neither.
            if (modenumber > 0) {
                if (orderDetail.assoonas.equalsIgnoreCase("now")) {
                    fullMethod.printText("ASAP", 1);
                } else {
                    fullMethod.printText(orderDetail.delivery_time + " " + CommonFunctions.formatUnknownDateTime(orderDetail.delivery_date, "yyyy-MM-dd", "dd-MM-yyyy") + "\n", 1);
                }

                fullMethod.sethaveBold(true);
                fullMethod.setTextSize(30);
                fullMethod.setAlignment(1);
                fullMethod.printText("------------------------------------------------", 1);

            }

            // current_count tracks the 1-based position of each item. break_added records whether
            // a block change fell on the second-to-last item.
            int current_count = 0;
            String temp_block_id = null;
            boolean break_added = false;
            for (OrderProductDetail a_Pd : orderDetail.cart_view) {
                current_count = current_count + 1;
                if(temp_block_id == null)
                {
                    temp_block_id = a_Pd.print_block_id;
                }
                // A change of print block is marked with a separator line
                if (a_Pd.print_block_id != null) {
                    if (!Objects.equals(temp_block_id, a_Pd.print_block_id)) {
                        temp_block_id = a_Pd.print_block_id;
                        // break_added is set only when the block change happens at the item whose
                        // count equals the list size minus one. When it is set, the closing
                        // separator after the loop is skipped.
                        if(orderDetail.cart_view.size() -1  == current_count )
                        {
                            break_added = true;
                        }
                        printSeparator();

                    }
                }


                // Kitchen copies prefer short_name and leave the price blank; receipts format
                // total_price as "0.00".
                String menuName = kitchenCopy && !Validators.isNullOrEmpty(a_Pd.short_name) ? a_Pd.short_name : a_Pd.menu_name;
                String menuqty = String.valueOf(a_Pd.quantity) ;
                String price = "";

                if (kitchenCopy)
                {
                    price = "";
                }
                else
                {
                    price = decimalFormat.format(a_Pd.total_price);
                }


                // A single digit gets spaces on both sides, " 2 "; two or three digits get one
                // trailing space, and four or more none.
                if (menuqty.length() <= 1) {
                    menuqty = " " + menuqty + " ";
                } else if (menuqty.length() <= 2) {
                    menuqty = menuqty + " " ;
                } else if (menuqty.length() <= 3) {
                    menuqty = menuqty + " " ;
                } else if (menuqty.length() <= 4) {
                    menuqty = "" + menuqty;
                }

                menuqty = "" + menuqty;

                // Receipts print a normal-weight size-25 column row with the price right-aligned.
                // Kitchen copies print bold size-35 text with no price.
                if(!kitchenCopy)
                {
                    fullMethod.sethaveBold(false);
                    fullMethod.setAlignment(0);
                    fullMethod.setTextSize(25);
                    fullMethod.printColumnsText(new String[]{"",menuqty + menuName, price,}, new int[]{0, 8, 2}, new int[]{0, 0, 2}, new int[]{26,26,26});
                }
                else
                {
                    menuqty = menuqty + menuName;
                    fullMethod.sethaveBold(true);
                    fullMethod.setAlignment(0);
                    fullMethod.setTextSize(35);
                    fullMethod.printText(menuqty, 1);

                }


                // Each comma-separated sub-addon prints on its own padded line: 35 characters wide
                // on receipts, 20 on kitchen copies. An exception is logged and skips the rest of
                // that item's sub-addons only.
                if (!Validators.isNullOrEmpty(a_Pd.subaddons_name)) {
                    try {
                        String[] newstring = a_Pd.subaddons_name.split(",");

                        for(String abc: newstring){
                            if(!kitchenCopy)
                            {
                                fullMethod.sethaveBold(true);
                                abc = getSubaddonWithPad(abc, 35);
                                fullMethod.printText(abc, 1);
                            }
                            else
                            {
                                fullMethod.sethaveBold(true);
                                abc = getSubaddonWithPad(abc, 20);
                                fullMethod.printText(abc, 1);
                            }

                        }


                    } catch (Exception e)
                    {
                        Log.e("Addon_Error", e.getMessage());
                    }
                }

            }
            if(!break_added) {
                fullMethod.sethaveBold(true);
                fullMethod.setTextSize(30);
                fullMethod.setAlignment(1);
                fullMethod.printText("------------------------------------------------", 1);
            }
            fullMethod.setTextSize(25);
            fullMethod.setAlignment(0);
            fullMethod.sethaveBold(false);
            // Labels are padded to 20 characters before the amount, so "SubTotal:" (9 characters)
            // gets 11 spaces. Longer labels such as "Loyalty Point Discount:" are not cut, and the
            // amount follows them directly.
            String SubTotal = padRightSpaces("SubTotal:",20) + MyApp.df.format(orderDetail.order_sub_total);
            fullMethod.printText(SubTotal, 1);

            if(orderDetail.delivery_charge > 0 )
            {
                String DeliveryCharge = padRightSpaces("Delivery Charge:",20) + MyApp.df.format(orderDetail.delivery_charge);
                fullMethod.printText(DeliveryCharge, 1);
            }

            if(orderDetail.offer_amount > 0 )
            {
                String DiscountCharge = padRightSpaces("Offer:",20) + MyApp.df.format(orderDetail.offer_amount);
                fullMethod.printText(DiscountCharge, 1);
            }

            // The service charge needs a positive amount and a cached restaurant whose
            // service_charge_status is non-empty and not "no".
            if(orderDetail.service_charge > 0  && !(loggedInRestaurant == null || Validators.isNullOrEmpty(loggedInRestaurant.service_charge_status) || "no".equalsIgnoreCase(loggedInRestaurant.service_charge_status)) )
            {
                String serverCharge = padRightSpaces("Service Charge:",20) + MyApp.df.format(orderDetail.service_charge);
                fullMethod.printText(serverCharge, 1);
            }
            if(orderDetail.driver_tip > 0 )
            {
                String driverCharge = padRightSpaces("Driver Tip::",20) + MyApp.df.format(orderDetail.driver_tip);
                fullMethod.printText(driverCharge, 1);
            }
            if(orderDetail.reward_offer > 0 )
            {
                String rewardCharge = padRightSpaces("Loyalty Point Discount:",20) + MyApp.df.format(orderDetail.reward_offer);
                fullMethod.printText(rewardCharge, 1);
            }

            // Each positive surcharge gets its own line before the grand total.
            if(orderDetail.surcharges != null && !orderDetail.surcharges.isEmpty())
            {
                for (SurChargesModel scm : orderDetail.surcharges)
                {
                    if(scm.surcharge_amount >0 )
                    {
                        String surchargeName = padRightSpaces(scm.surcharge_name,20) + MyApp.df.format(scm.surcharge_amount);
                        fullMethod.printText(surchargeName, 1);
                    }

                }
            }

            fullMethod.setTextSize(35);
            fullMethod.sethaveBold(true);
            // The grand total always prints, bold at size 35.
            String GrandTotal = "Grand Total: "  + MyApp.df.format( orderDetail.order_grand_total) ;
            fullMethod.printText(GrandTotal, 1);
            fullMethod.sethaveBold(true);
            fullMethod.setTextSize(30);
            fullMethod.setAlignment(1);
            fullMethod.printText("------------------------------------------------", 1);
            fullMethod.setAlignment(0);
            // To print description
            if(!Validators.isNullOrEmpty(orderDetail.order_description))
            {
                fullMethod.printText("Comments:" + orderDetail.order_description, 0);
                fullMethod.sethaveBold(true);
                fullMethod.setTextSize(30);
                fullMethod.printText("------------------------------------------------", 0);
            }
            fullMethod.setTextSize(25);
            fullMethod.sethaveBold(false);
            // The customer name always prints, so a missing name appears as null; the phone line
            // needs a non-empty number.
            String customerName = "Cust Name:" + orderDetail.customer_name + "\n";
            fullMethod.printText(customerName, 0);
            if(!Validators.isNullOrEmpty(orderDetail.customer_phone)) {
                String customerPhone = "Cust No:" + orderDetail.customer_phone + "\n";
                fullMethod.printText(customerPhone, 0);
            }
            fullMethod.sethaveBold(true);
            fullMethod.setTextSize(30);
            fullMethod.setAlignment(1);


            fullMethod.printText("------------------------------------------------\n", 0);

            // Delivery orders with an address get a "Del. address:" line at size 25.
            if(modenumber == 1 && !Validators.isNullOrEmpty(orderDetail.address)) {

                String currentString = orderDetail.address;


                for(String address: currentString.split("[\\\\s,]+"))
                {

                }


                fullMethod.setTextSize(25);
                fullMethod.sethaveBold(false);
                String DeliveryAddress = "Del. address:" + currentString;
                fullMethod.printText(DeliveryAddress, 0);
                fullMethod.sethaveBold(true);
                fullMethod.setTextSize(30);

            }

            // Accepted orders of a known type with a non-empty preparation value get a "Confirmed
            // for:" block. status must be non-null.
            if(modenumber >=0 && orderDetail.status.equalsIgnoreCase("accepted")) {
                if (!Validators.isNullOrEmpty(orderDetail.preparation)) {
                    fullMethod.setTextSize(35);
                    fullMethod.sethaveBold(false);
                    fullMethod.printText("Confirmed for:", 0);
                    fullMethod.sethaveBold(true);
                    fullMethod.printText(orderDetail.preparation + "\n", 0);
                    fullMethod.setTextSize(30);
                    fullMethod.setAlignment(1);
                    fullMethod.sethaveBold(true);
                    fullMethod.printText("------------------------------------------------\n", 0);

                }
            }



            fullMethod.setAlignment(0);
            fullMethod.setTextSize(35);

            fullMethod.sethaveBold(true);


            // payment_status "np", in any case, prints Order Unpaid; anything else prints Order
            // Paid.
            String order_payment_status = orderDetail.payment_status.equalsIgnoreCase("np") ? "Unpaid" : "Paid";
            String ExportInfo = "Order " + order_payment_status + "\n";
            fullMethod.printText(ExportInfo, 0);
            String orderPaymentType = "";
            // stripe maps to ONLINE, cod to COD, wallet or credit to WALLET, and paypal to PAYPAL.
            // Other methods leave the type empty, and payment_method must be non-null.
            if(orderDetail.payment_method.equalsIgnoreCase("stripe"))
            {
                orderPaymentType ="ONLINE";
            }

            if(orderDetail.payment_method.equalsIgnoreCase("cod"))
            {
                orderPaymentType ="COD";
            }

            if(orderDetail.payment_method.equalsIgnoreCase("wallet") || orderDetail.payment_method.equalsIgnoreCase("credit") )
            {
                orderPaymentType ="WALLET";
            }

            if(orderDetail.payment_method.equalsIgnoreCase("paypal"))
            {
                orderPaymentType ="PAYPAL";
            }




            fullMethod.sethaveBold(false);
            fullMethod.setTextSize(25);
            fullMethod.printText("Payment Type:  " + orderPaymentType , 0);

            fullMethod.setTextSize(30);
            fullMethod.setAlignment(1);
            fullMethod.sethaveBold(true);
            fullMethod.printText("------------------------------------------------\n", 0);

            fullMethod.setAlignment(0);
            fullMethod.setTextSize(25);

            fullMethod.sethaveBold(true);
            fullMethod.printText("Receipt Time:", 0);
            fullMethod.sethaveBold(false);
            // The receipt time is the current device time, taken when the ticket prints.
            fullMethod.printText(CommonFunctions.getCurrentTimeFormatted("dd/MM/yyyy hh:mm a") + "\n", 0);

            fullMethod.printText("Order status: " + orderDetail.status + "\n", 0);

            if(orderDetail.status.equalsIgnoreCase("failed"))
            {
                fullMethod.printText("Reason: " + orderDetail.failed_reason + "\n", 0);
            }
            // Restaurant name and address are read from preferences at print time.
            if (MyApp.getInstance().myPreferences.getLoggedInRestaurant() != null) {
                String shopDetails = MyApp.getInstance().myPreferences.getLoggedInRestaurant().restaurant_name + ", " + MyApp.getInstance().myPreferences.getLoggedInRestaurant().contact_address + "\n";
                fullMethod.printText(shopDetails, 0);
            }

            String Thanks = "Thanks!\n";
            fullMethod.printText(Thanks, 0);




            fullMethod.printText("\n\n", 1);

            fullMethod.printAndFeedPaper(3);
            fullMethod.partialCut();


            // Kitchen copies are printed again until the requested count is reached
            if(kitchenCopy)
            {
                // For example "2" prints this copy, recurses with "1", prints a second copy, and
                // then calls the callable once.
                if (!Validators.isNullOrEmpty(onlineOrderPrintCount) && Integer.parseInt(onlineOrderPrintCount) > 1) {
                    printOrder(tiffintomLogo,businessLogo,orderDetail, kitchenCopy,orderTiffinTomLogo, String.valueOf(Integer.parseInt(onlineOrderPrintCount) - 1), callable);
                }
                else if (callable != null) {
                    callable.call();
                }
            }
            else if (callable != null) {
                callable.call();
            }
        }
        catch (Exception e) {
            // Only the exception text is printed, and the callable is skipped.
            System.out.println(e);
        }




    }


    /**
     * Left-justifies str in a field of n characters: ("Offer:", 20) gives "Offer:" plus 14 spaces.
     * A longer string comes back unchanged.
     */
    public static String padRightSpaces(String str, int n) {
        return String.format("%1$-" + n + "s", str);
    }

    /**
     * Right-justifies str in a field of n characters: ("Hi", 5) gives "   Hi". A longer string
     * comes back unchanged.
     */
    public static String padLeftSpace(String str, int n) {
        return String.format("%1$" + n + "s", str);
    }

    // Splits a string into chunks of at most partitionSize characters
    private static List<String> getParts(String string, int partitionSize) {
        // For example ("abcdefg", 3) gives "abc", "def", "g", and an empty string gives an empty
        // list.
        List<String> parts = new ArrayList<String>();
        int len = string.length();
        for (int i = 0; i < len; i += partitionSize)
        {
            parts.add(string.substring(i, Math.min(len, i + partitionSize)));
        }
        return parts;
    }

    /**
     * Indents a sub-addon by three spaces and pads it to charatersInLine. When the text has a
     * colon, only the part between the first and second colon is kept, so "Size: Large" prints "
     * Large" padded to the width. Longer text is split into width-sized chunks, each indented. In
     * the colon case the full chunks are not followed by a newline; without a colon they are.
     */
    private String getSubaddonWithPad(String itemAdd, int charatersInLine) {
        String newString;

        if (itemAdd.contains(":")) {

            String[] splitAdd = itemAdd.split(":");

            if (splitAdd[1].length() > charatersInLine) {

                StringBuilder sb = new StringBuilder();

                List<String> m = getParts(String.valueOf(splitAdd[1]), charatersInLine);


                for (String mm : m) {
                    if (mm.length() >= charatersInLine) {
                        sb.append("   ").append(mm.trim()).append("");
                    } else {

                        sb.append("   ");
                        sb.append(padRightSpaces(mm.trim(), charatersInLine));
                        sb.append("");

                    }
                }

                newString = sb.toString();

            } else {
                newString = "   " + padRightSpaces(splitAdd[1].trim(), charatersInLine);
            }


        } else {

            if (itemAdd.length() > charatersInLine) {

                StringBuilder sb = new StringBuilder();

                List<String> m = getParts(String.valueOf(itemAdd), charatersInLine);

                for (String mm : m) {
                    if (mm.length() >= charatersInLine) {
                        sb.append("   ").append(mm.trim()).append("\n");

                    } else {


                        sb.append("   ");
                        sb.append(padRightSpaces(mm.trim(), charatersInLine));
                        sb.append("");


                    }
                }

                newString = sb.toString();

            } else {

                newString = "   " + padRightSpaces((itemAdd.trim()), charatersInLine);

            }

        }


        return newString;
    }

    /**
     * Pads a name to totalCharInLine and appends a space and the price. "1 Chips" at width 39 with
     * "    2.50" gives 39 + 1 + 8 = 48 characters. A longer name is cut into width-sized chunks.
     * The price goes after the first full chunk only, and each full chunk ends in a newline. A
     * final shorter chunk is indented three spaces and padded, without a price.
     */
    private String getProductNameWithPad(String itemAdd, String price, int totalCharInLine) {

        String newString;

        if (itemAdd.length() > totalCharInLine) {

            StringBuilder sb = new StringBuilder();

            List<String> m = getParts(String.valueOf(itemAdd), totalCharInLine);

            boolean foundPriceSpace = false;

            // The price goes after the first full-width line only
            for (String mm : m) {
                if (mm.length() >= totalCharInLine) {
                    sb.append(mm);
                    if (!foundPriceSpace) {
                        sb.append(" ").append(price);
                        foundPriceSpace = true;
                    }
                    sb.append("\n");
                } else {

                    sb.append("   ");
                    sb.append(padRightSpaces(mm, totalCharInLine));


                }
            }

            newString = sb.toString();

        } else {


            newString = (padRightSpaces((itemAdd), totalCharInLine)) + " " + price;

        }

        return newString;

    }

    /**
     * Prints a shift report: logo, store, shift, device and user headings, an Orders/Price column
     * heading, then one row per data entry and the footer. There is no try, so exceptions reach
     * the caller. The separators here are shorter than the order tickets' dash line.
     */
    public void printFoodHubFullReport(Bitmap icon, String header, int headerAlignment, String storeName,
                                       String shiftNumber, String tillName, ArrayList<Object> data,
                                       String footerA, String footerB, MyPreferences mMyPreferences) {


        if (icon != null) {
            mIminPrintUtils.setAlignment(0);
            mIminPrintUtils.printSingleBitmap(icon, 2500);
        }

        mIminPrintUtils.setTextSize(35);
        mIminPrintUtils.sethaveBold(true);

        mIminPrintUtils.setAlignment(1);

        if (!Validators.isNullOrEmpty(storeName)) {
            mIminPrintUtils.printText(storeName, 1);
        }


        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.printText("--------------------------------------\n", 0);
        if (!Validators.isNullOrEmpty(shiftNumber)) {
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(false);
            mIminPrintUtils.printText(shiftNumber, 0);
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.printText("--------------------------------------\n", 0);

        }

        // getRegisteredDevice() must return a device, since its name is read without a check; an
        // empty name skips the line.
        if (!Validators.isNullOrEmpty(mMyPreferences.getRegisteredDevice().name)) {
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(false);
            mIminPrintUtils.printText(
                    mMyPreferences.getRegisteredDevice().name, 0);
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.printText("--------------------------------------\n", 0);

        }


        if (!Validators.isNullOrEmpty(tillName)) {
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(false);
            mIminPrintUtils.printText("User name: " + tillName, 0);
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.printText("--------------------------------------\n", 0);

        }

        reportHeader();

        mIminPrintUtils.setAlignment(1);
        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.printText("--------------------------------------\n", 0);

        // Entries that are neither ReportTextModel nor SalesReport are skipped without printing.
        for (Object mdata : data) {

            if (mdata instanceof ReportTextModel) {
                ReportTextModel orderReportModel = (ReportTextModel) mdata;
                // Header entries print as a bold title row between two separators, with empty
                // orders and price columns.
                if (orderReportModel.isHeader) {
                    reportDetail("", "",
                            orderReportModel.title, true);
                } else {


                    if (!Validators.isNullOrEmpty(orderReportModel.value)) {

                        // A value containing the currency symbol goes in the price column with "
                        // -  " for orders. Any other value goes in the orders column with the
                        // price left empty.
                        if (orderReportModel.value.contains(MyApp.currencySymbol)) {

                            // Currency values go in the price column
                            reportDetail("  -  ", Validators.isNullOrEmpty(orderReportModel.value) ? "  -  " : orderReportModel.value,
                                    orderReportModel.title, false);

                        } else {
                            reportDetail(Validators.isNullOrEmpty(orderReportModel.value) ? "  -  " : orderReportModel.value,
                                    "",
                                    orderReportModel.title, false);
                        }

                    } else {

                        // Without a value, count and price fill their columns, with "  -  " for
                        // whichever is empty. If both are empty, only the title prints, padded to
                        // 35 characters.
                        if (!Validators.isNullOrEmpty(orderReportModel.totalPrice)
                                || !Validators.isNullOrEmpty(orderReportModel.orderCount)) {

                            reportDetail(Validators.isNullOrEmpty(orderReportModel.orderCount) ? "  -  " : orderReportModel.orderCount,
                                    Validators.isNullOrEmpty(orderReportModel.totalPrice) ? "  -  " : orderReportModel.totalPrice,
                                    orderReportModel.title, false);
                        } else {
                            String name = getProductNameWithPad((orderReportModel.title), "",
                                    35);
                            mIminPrintUtils.printText(name + "\n", 0);
                        }
                    }
                }


            }
            if (mdata instanceof SalesReport) {
                SalesReport report = (SalesReport) mdata;
                // Sales rows use product_name, or category_name when the product name is empty,
                // followed by "x(count)" and the total. For example "Chips", 3 and "7.50" gives
                // "Chipsx(3)" padded to 35, then " 7.50".
                String title = Validators.isNullOrEmpty(report.product_name) ? report.category_name : report.product_name;
                mIminPrintUtils.printText(getProductNameWithPad(title + "x(" + report.count + ")", report.total, 35) + "\n", 0);
            }
        }

        mIminPrintUtils.setTextSize(30);
        mIminPrintUtils.setAlignment(1);
        mIminPrintUtils.printText("--------------------------------------\n", 0);
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.sethaveBold(false);
        mIminPrintUtils.printText(footerA, 1);
        mIminPrintUtils.printText(footerB + "\n\n\n", 1);

        mIminPrintUtils.printText("\n", 1);
        mIminPrintUtils.printAndFeedPaper(3);
        // The report ends with a full cut, like the merchant payment report.
        mIminPrintUtils.fullCut();
    }


    /**
     * One report row in three columns: title, orders, price, with orders and price right-aligned.
     * Header rows give all the width value to the title, 12 against 0 and 0, print bold and sit
     * between two separators. Normal rows split 10, 7 and 7. Text size and left alignment are set
     * before the row.
     */
    private void reportDetail(String ordersValue, String priceValue, String titleValue, boolean isHeader) {

        if (isHeader) {
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.setTextSize(30);
            mIminPrintUtils.printText("--------------------------------------\n", 0);
        }

        String[] text = new String[]{titleValue, ordersValue, priceValue};
        int[] width = new int[]{isHeader ? 12 : 10, isHeader ? 0 : 7, isHeader ? 0 : 7};
        int[] align = new int[]{0, 2, 2};
        int length = 26;

        int[] mLength = new int[]{length, length, length};

        if (isHeader) {
            mIminPrintUtils.sethaveBold(true);
        } else {
            mIminPrintUtils.sethaveBold(false);
        }
        mIminPrintUtils.setAlignment(0);
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.printColumnsText(text, width, align, mLength);
        if (isHeader) {
            mIminPrintUtils.setAlignment(1);
            mIminPrintUtils.setTextSize(30);

            mIminPrintUtils.printText("--------------------------------------\n", 0);
        }
    }

    /**
     * Column heading for the shift report, bold at size 25. Its empty first column and the Orders
     * and Price headings use widths 0, 8 and 4.
     */
    private void reportHeader() {
        String[] text = new String[]{"", "Orders", "Price"};
        int[] width = new int[]{0, 8, 4};
        int[] align = new int[]{0, 2, 2};
        int[] v1 = new int[]{0, 26, 26};
        mIminPrintUtils.sethaveBold(true);
        mIminPrintUtils.setAlignment(0);
        mIminPrintUtils.setTextSize(25);
        mIminPrintUtils.printColumnsText(text, width, align, v1);
    }


    /**
     * Returns one of three status lines, chosen from the paid amount against the order total. The
     * custom form is the uppercased title alone; the other form is "Payment Status: " plus the
     * title. Custom print calls toUpperCase on the map value, so the three title keys must be
     * present in the map.
     */
    private String printPaymentStatus(boolean isCustomPrint, Order order,
                                      HashMap<String, String> popUpSettingsMap) {

        // A paid amount of exactly 0 means unpaid.
        if (order.total_paid == 0) {
            return (isCustomPrint ? popUpSettingsMap.get("unpaid_payment_title").toUpperCase() + "\n"
                    : "Payment Status: " + popUpSettingsMap.get("unpaid_payment_title") + "\n");
        } else if (MyApp.df.format(order.total).equalsIgnoreCase(MyApp.df.format(order.total_paid))
                || (Float.parseFloat(MyApp.df.format(order.total - order.total_paid)) <= 0.01)) {

            return (isCustomPrint ? popUpSettingsMap.get("paid_payment_title").toUpperCase() + "\n"
                    : "Payment Status: " + popUpSettingsMap.get("paid_payment_title") + "\n");

        } else if (order.total_paid > 0) {
            return (isCustomPrint ? popUpSettingsMap.get("partial_payment_title").toUpperCase() + "\n"
                    : "Payment Status: " + popUpSettingsMap.get("partial_payment_title") + "\n");
        }
        // Reached only for a negative paid amount that did not count as paid, which yields an
        // empty status line.
        return "";
    }

}
