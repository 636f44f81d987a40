package com.garrotra.epos_2021.comman.printer;

import android.graphics.Bitmap;
import android.util.Log;

import com.imin.printerlib.IminPrintUtils;
import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.comman.CommonFunctions;
import com.garrotra.epos_2021.comman.Validators;
import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.OrderItem;
import com.garrotra.epos_2021.models.OrderItemAddon;
import com.garrotra.epos_2021.models.OrderItemIngredient;
import com.garrotra.epos_2021.models.OrderPayment;
import com.garrotra.epos_2021.models.PrintStructure;
import com.garrotra.epos_2021.models.SiteSetting;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.garrotra.epos_2021.utils.Constants;
import com.garrotra.epos_2021.utils.LogUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Renders an order as a receipt or kitchen ticket on an iMin printer, one printText call per line,
 * using the shared IminPrintUtils instance.
 */
public class IMinPrinterUtils {

    /**
     * Every print call goes through this field, and this class never assigns it, so it must be set
     * before printOrderEposNew runs or the first call throws inside the try block and nothing
     * prints.
     */
    private IminPrintUtils mIminPrintUtils;

    /**
     * The cast to DecimalFormat is needed so that applyPattern can be called. The US locale keeps
     * a dot as the decimal separator, which keeps the string-length price padding below
     * consistent.
     */
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);

    /**
     * Prints one full ticket: logo, header, kitchen header, order id, table, date and time, items,
     * totals, payments, server, customer, payment status, comment, kitchen footer and footer, then
     * feeds and cuts. Each section is shown or hidden by its printStructure block. When a block is
     * null, some sections fall back to a fixed layout and others are skipped. Any exception is
     * logged and the ticket stops where it failed, with no feed or cut.
     */
    public void printOrderEposNew(Bitmap tiffintomLogo, String title, String ticket_header, int header_alignment, String table_number_order_id_mode, String date_time_mode, Order order,PrintStructure printStructure, boolean print_total_in_print, String footer_a, String footer_b, String orderTypeHeader, HashMap<String, String> setting_map, boolean isKitchenCopy, boolean is_cash_drawer_open, MyPreferences myPreferences) {

        // Looked up once per ticket. It decides whether a separator goes between item blocks on a
        // customer copy.
        SiteSetting block_setting = MyApp.getInstance().findSetting("print_block_bill");
        // A null or empty order_type_id is treated as 0, and a non-numeric value throws before the
        // try block. The checks below treat 1 as table service, values above 1 as an order-type
        // line on customer copies, and 3 as a printed customer address.
        int order_type_id = Validators.isNullOrEmpty(order.order_type_id) ? 0 : Integer.parseInt(order.order_type_id);
        // The pattern is set on each call because formatter is a shared field. With "0.00", 5
        // formats as "5.00" (length 4) and 12.5 as "12.50" (length 5), and the item price padding
        // depends on these lengths.
        formatter.applyPattern("0.00");


        try {

            // Resets the printer state at the start of every ticket, because size, bold and
            // alignment persist from the previous ticket.
            mIminPrintUtils.setTextSize(25);
            mIminPrintUtils.sethaveBold(true);
            mIminPrintUtils.setAlignment(0);

            // The logo needs both a bitmap and a visible logo block. When either is missing,
            // printing goes straight to the header.
            if (tiffintomLogo != null) {
                // App Logo
                if (printStructure.logo!=null && printStructure.logo.visibility){
                    // The alignment is set to 0 and then at once to 1, so the bitmap is printed
                    // with alignment 1.
                    mIminPrintUtils.setAlignment(0);
                    mIminPrintUtils.setAlignment(1);
                    // 2500 is passed to the iMin library unchanged.
                    mIminPrintUtils.printSingleBitmap(tiffintomLogo, 2500);
                }
            }


            // Ticket Header
            if (!isKitchenCopy ) {
                // Alignment values below 2 print the header as one block. Higher values print each
                // line padded on the left instead.
                if (header_alignment < 2)
                    mIminPrintUtils.printText(ticket_header,1);
                else {
                    // dont shift Ticket Header to Center, shift its lines to Right
                    String[] headerWords = ticket_header.split("\n");
                    // Each newline-separated line is padded separately, so lines of different
                    // lengths all reach the same right edge.
                    for (String word : headerWords) {
                        // 35 is the target width passed to padLeftSpace. A line that is already at
                        // least that long is printed as it is.
                        String line = padLeftSpace(word, 35);
                        mIminPrintUtils.printText(line,1);
                    }
                }
            }



            // <editor-fold defaultstate="collapsed" desc="Kitchen Header">
            if (isKitchenCopy) {
                // <editor-fold defaultstate="collapsed" desc="Order Type">
                if (printStructure.header_order_type.visibility && isKitchenCopy) {
                    // These style, size and alignment switches have no effect on the output. The
                    // real formatting is set by the fixed setTextSize, sethaveBold and
                    // setAlignment calls that follow.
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


                    // The order-type banner is printed only when the caller passes a non-empty
                    // orderTypeHeader, even if the block is visible.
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

                    // The separator and table line are printed together, so a kitchen ticket with
                    // no table number gets no extra separator here either.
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

                    // display_order_id takes priority. The internal _id is the fallback, and a
                    // ticket with neither shows no order number.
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

                    // order_type_id is used here without a null check, so for a kitchen copy with
                    // this block visible it must be non-null. The customer name is printed only
                    // for order type "2".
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
            // Each section ends with the same separator at size 30, centred and bold. The next
            // section has to set its own size and alignment again.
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

                // The title and its closing separator appear together only when the title is
                // non-empty. A visible block with an empty title prints nothing.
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

                    // Falls back to _id when display_order_id is empty, so this line always shows
                    // some id, even "Order ID: 0".
                    String orderid = Validators.isNullOrEmpty(order.display_order_id) ? "Order ID: " + order._id : "Order ID: " + order.display_order_id;
                    mIminPrintUtils.setTextSize(35);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.printText(orderid,1);
                    // Without braces, only setTextSize depends on isKitchenCopy. On a customer
                    // copy the separator that follows keeps size 35.
                    if (isKitchenCopy)
                        mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                }
            }else if (table_number_order_id_mode != null) {
                // fallback when the print structure has no order number block
                String id = "";
                // Only "order_number" and "both" fill the id. For any other mode an empty line is
                // still printed below, which uses one blank row.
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
                // Both table blocks must be visible and the order must be type 1. Otherwise no
                // table line is printed at all, and the fallback does not run either.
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
                    // The table number is printed as it stands. A null table_number is printed as
                    // the text "null".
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

                // The table number and diner count share one line in this fallback, and only for
                // type 1 orders with a mode of "table_number" or "both".
                if (order_type_id == 1 && (table_number_order_id_mode.equalsIgnoreCase("table_number") || table_number_order_id_mode.equalsIgnoreCase("both"))) {
                    table = "Table No: " + order.table_number + " Diner: " + order.no_guest;
                }
                // "none" clears the text, but a separator is still printed below because the mode
                // string is non-empty.
                if (table_number_order_id_mode.equalsIgnoreCase("none")) {
                    table = "";
                }

                // An empty mode string skips this whole section, including the separators.
                if (table_number_order_id_mode.length() > 0) {
                    mIminPrintUtils.sethaveBold(true);
                    // With a title present, the table line is boxed by separators above and below.
                    // Without one, it gets only a trailing separator. An empty table string
                    // therefore leaves just separators.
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


            // These stay empty if formatting gives nothing, and the date and time lines are then
            // skipped.
            String date = "";
            String time = "";
            // date/time
            if (order.created_at.contains("Z")) {
                // The date is shown day first, for example "05-03-2024". The time is in 12-hour
                // form with AM/PM, for example "07:15 PM".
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

                if (!Validators.isNullOrEmpty(date)) {
                    // When a time line follows, the separator is left to the time section, so that
                    // the date and time share one closing rule.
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

                // The time line brings its own closing separator.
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
                // The header text is glued directly to order_type with no space between them.
                mIminPrintUtils.printText("Qty  Name" + order.order_type,1);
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

                // order_items is iterated without a null check, so it must be non-null when the
                // items block is visible.
                for (OrderItem item : order.order_items) {


                    // The kitchen copy prefers the short product name and uses the full name when
                    // the short name is empty.
                    String item_name = (isKitchenCopy && !Validators.isNullOrEmpty(item.product_short_name)) ? item.product_short_name : item.product_name;
                    remaining_item_name = item_name;

                    String qty = String.valueOf(item.quantity);

                    // Every quantity of up to three digits gets one trailing space, and a
                    // four-digit quantity gets none. For example, 2 becomes "2 " and 1000 stays
                    // "1000".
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

                    // The shown price leaves out the addons, because addons are listed with their
                    // own prices below. For example, a total of 12.50 with addons of 2.50 formats
                    // as "10.00", length 5.
                    int length = String.valueOf(formatter.format(item.total - item.addons_price)).length();


                    // Lengths of 2 or less, or more than 7, are not padded. With "0.00" a length
                    // of 3 cannot occur for non-negative values, so price keeps the previous
                    // item's value in that case, or stays null on the first item.
                    if(length > 7 || length <= 2) {
                        price = formatter.format(item.total - item.addons_price);
                    }
                    // Prices are left-padded to a width of 8 characters. For example, "5.00" gets
                    // four spaces and "123.45" gets two.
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

                    // Kitchen copies never show prices.
                    if(isKitchenCopy){
                        price = "";
                    }

                    // The target width passed to getProductNameWithPad depends on the price
                    // length: 40 for length 3, 39 for lengths 4 to 8, and 38 otherwise. The
                    // kitchen copy joins quantity and name with no padding.
                    String serialized =  isKitchenCopy ? remaining_item_qty+remaining_item_name : length == 3 ? getProductNameWithPad(remaining_item_qty+remaining_item_name,price,40) : length<=8 && length >= 4 ?getProductNameWithPad(remaining_item_qty+remaining_item_name,price,39) : getProductNameWithPad(remaining_item_qty+remaining_item_name,price,38);


                    // A separator is printed between consecutive items with different block_id
                    // values. The first item never gets one. A null block_id on a later item
                    // counts as a change.
                    if (lastBlockID != null) {
                        if (!lastBlockID.equalsIgnoreCase(item.block_id)) {

                            if (isKitchenCopy) {
                                mIminPrintUtils.setTextSize(30);
                            } else {
                                // On a customer copy, the text size is set only when
                                // print_block_bill is "yes". The separator itself is printed
                                // either way.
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
                        // This branch runs only while lastBlockID is still null, meaning no
                        // earlier item had a block id. A kitchen copy then gets a separator where
                        // misc items stop and regular items begin.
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
                    // The item line is printed at size 30, bold and left-aligned. The instruction,
                    // addon and ingredient lines after it keep this state.
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.setAlignment(0);
                    mIminPrintUtils.printText(serialized,1);

                    String special_instruction = item.special_instruction;

                    if (!Validators.isNullOrEmpty(special_instruction)) {
                        special_instruction = "  Instruction: " + special_instruction;
                        mIminPrintUtils.printText(special_instruction,1);
                    }
                    // order_item_addons must be non-null. The addon heading is printed only for
                    // items that have at least one addon and a visible subaddon block.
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

                                // Addons with a zero or negative price or total are printed
                                // without any price. Only priced addons on a customer copy get a
                                // padded price column.
                                if (!isKitchenCopy && !(addon.price <= 0 || addon.total <= 0)) {
                                    // The addon price uses the same padding by length as the item
                                    // price above. It also leaves price unchanged when the length
                                    // is 3.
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

                                    // This check can never be true here, because this branch
                                    // already requires that it is not a kitchen copy.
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
                                    // On a kitchen copy, a priced addon still shows its quantity,
                                    // while a free addon shows only its name.
                                    if (!(addon.price <= 0 || addon.total <= 0))
                                        serialized = "  " + addon.quantity + " " + addon.addon_name + "\n";
                                    else
                                        serialized = "  " + addon.addon_name + "\n";
                                }
                                mIminPrintUtils.printText(serialized,1);
                            }
                        }
                    }

                    // order_item_ingredients must be non-null. "with" adds a quantity and the word
                    // "Extra", and "without" adds "No". If both are set, both prefixes are
                    // applied.
                    for (OrderItemIngredient orderItemIngredient : item.order_item_ingredients) {
                        String ingredient_name = orderItemIngredient.ingredient_name;
                        if (orderItemIngredient.with)
                            ingredient_name = "  " + orderItemIngredient.quantity + " Extra " + ingredient_name;
                        if (orderItemIngredient.without)
                            ingredient_name = "  No " + ingredient_name;

                        ingredient_name = ingredient_name + "\n";
                        mIminPrintUtils.printText(ingredient_name,1);
                    }
                    // These are remembered so that the next item can decide whether a separator
                    // goes before it.
                    lastMisc = item.misc;
                    lastBlockID = item.block_id;
                }


                // A closing separator is printed after the whole item list, even when the list is
                // empty.
                mIminPrintUtils.setTextSize(30);
                mIminPrintUtils.setAlignment(1);
                mIminPrintUtils.sethaveBold(true);
                mIminPrintUtils.printText("------------------------------------------------",1);


            }


            // When totals are turned off, the whole totals section is skipped, including its
            // closing separator.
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
                    // The amounts use MyApp.df rather than the local formatter, so their decimal
                    // format depends on MyApp.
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
                    // The size is set only when the amount is above zero, but the line is printed
                    // even at zero, for example "Delivery Charge: 0.00". Gratuity, service charge
                    // and discount work the same way.
                    if (order.delivery_charge > 0) {
                        mIminPrintUtils.setTextSize(25);
                    }
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Delivery Charge: "+ MyApp.df.format(order.delivery_charge),1);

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

                    }
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Gratuity: "+ MyApp.df.format(order.gratuity),1);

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
                    }
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Service Charge: "+ MyApp.df.format(order.service_charge),1);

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
                    }
                    mIminPrintUtils.sethaveBold(false);
                    mIminPrintUtils.printText("Discount: "+ MyApp.df.format(order.discount),1);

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
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("Total: "+ MyApp.df.format(order.total),1);

                }
                // </editor-fold>

                if (printStructure.subtotal.visibility || printStructure.discount.visibility || printStructure.delivery_charge.visibility ||
                        printStructure.service_charge.visibility || printStructure.gratuity.visibility || printStructure.grand_total.visibility) {
                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);

                }


            }



            // <editor-fold defaultstate="collapsed" desc="Payment Details">
            if(printStructure.payment_detail!=null){
                // The payment section needs a non-null, non-empty list of payments. With no
                // payments it prints nothing, not even a separator.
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
                                // The header shows the order total, not the sum of the payments.
                                mIminPrintUtils.printText("Payment Details: "+ MyApp.df.format(order.total),1);


                        }
                    }

                    // This repeats the outer null check and is always true here.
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
                                // payment_method_name must be non-null. "cash" and "Voucher" are
                                // matched without regard to case, and every other method is
                                // labelled as a card payment.
                                if (payment.payment_method_name.equalsIgnoreCase("cash")) {
                                    // A missing "cash_payment_type" key in setting_map is printed
                                    // as "null Payment".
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
                    // getLoggedInUser must return a user. Printing with no logged-in user throws,
                    // and the rest of the ticket is lost.
                    mIminPrintUtils.printText("Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username,1);

                    mIminPrintUtils.setTextSize(30);
                    mIminPrintUtils.setAlignment(1);
                    mIminPrintUtils.sethaveBold(true);
                    mIminPrintUtils.printText("------------------------------------------------",1);
                }
            }else {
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


                    if (!Validators.isNullOrEmpty(order.customer_name)) {
                        mIminPrintUtils.setTextSize(25);
                        mIminPrintUtils.sethaveBold(false);
                        mIminPrintUtils.printText("Cust Name: " + order.customer_name,1);
                    }
                    // order.customer must be non-null whenever this section runs, even if the
                    // order has no customer name.
                    if (!Validators.isNullOrEmpty(order.customer.mobile)) {
                        mIminPrintUtils.printText("Cust No: " + order.customer.mobile,1);
                    }
                    String address = null;
                    // Only type 3 orders get an address. Its parts are joined as they are, so
                    // missing fields appear as "null".
                    if (order_type_id == 3) {
                        address = "Address: " + order.customer.house_no + "," + order.customer.street + ", " + order.customer.state + ", " + order.customer.country + ", " + order.customer.postcode;
                        mIminPrintUtils.printText(address,1);
                    }

                    // The separator is printed only if one of the customer lines has content.
                    if (!Validators.isNullOrEmpty(order.customer_name) || !Validators.isNullOrEmpty(order.customer.mobile) || !Validators.isNullOrEmpty(address)) {
                        mIminPrintUtils.setTextSize(30);
                        mIminPrintUtils.setAlignment(1);
                        mIminPrintUtils.sethaveBold(true);
                        mIminPrintUtils.printText("------------------------------------------------",1);
                    }

                }
            }else {
                // In this fallback only the text size depends on the name. "Cust Name:" is always
                // printed, and it shows "null" when the name is missing.
                if (!Validators.isNullOrEmpty(order.customer_name)) {
                    mIminPrintUtils.setTextSize(25);
                }
                mIminPrintUtils.sethaveBold(false);
                mIminPrintUtils.printText("Cust Name: " + order.customer_name,1);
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
                    // The first argument is false, and the returned text is printed as one line.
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
                if (!Validators.isNullOrEmpty(order.comment)) {
                    mIminPrintUtils.setTextSize(25);
                    mIminPrintUtils.sethaveBold(false);
                    // Both branches print the same text.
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
                mIminPrintUtils.setTextSize(25);
                mIminPrintUtils.setAlignment(0);
                mIminPrintUtils.sethaveBold(false);
                // Each footer line is printed only when it is non-empty.
                if (!Validators.isNullOrEmpty(footer_a))
                    mIminPrintUtils.printText(footer_a,1);


                if (!Validators.isNullOrEmpty(footer_b))
                    mIminPrintUtils.printText(footer_b,1);


            }
            // </editor-fold>



            mIminPrintUtils.printText("\n\n",1);

            // The feed and cut come last, so an exception anywhere above leaves the paper uncut.
            mIminPrintUtils.printAndFeedPaper(3);
            mIminPrintUtils.partialCut();

        } catch (Exception e) {
            // Exceptions are swallowed and only logged, so the caller is never told the print
            // failed.
            LogUtils.e("PRINT::", Log.getStackTraceString(e));
            System.out.println(e);
        }


    }

}
