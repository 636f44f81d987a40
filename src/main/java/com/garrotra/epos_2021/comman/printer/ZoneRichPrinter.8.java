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
import com.garrotra.epos_2021.models.PrintStyle;
import com.garrotra.epos_2021.models.SendOrderWifiModel;
import com.garrotra.epos_2021.models.SiteSetting;
import com.garrotra.epos_2021.storageutils.MyPreferences;
import com.garrotra.epos_2021.utils.Constants;
import com.garrotra.epos_2021.utils.LogUtils;
import com.zqprintersdk.ZQPrinterSDK;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ZoneRichPrinter {

    /**
     * This must be connected before any print method runs. A null value throws inside the try and
     * is logged, so nothing prints.
     */
    public ZQPrinterSDK zonerich;

    /**
     * This is read once when the printer object is created. A later change to the setting is not
     * seen by an existing instance.
     */
    public SiteSetting printBlockBill = MyApp.getInstance().findSetting("print_block_bill");

    /**
     * Locale.US keeps a dot as the decimal mark whatever the device locale is. The pad widths in
     * this class count on that.
     */
    DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);


    public void printOrderEposNewFoodHub(ArrayList<PrintStyle> listPrintStructure, Bitmap tiffintomLogo, String title, String ticket_header,  int header_alignment, String table_number_order_id_mode, String date_time_mode, Order orderDetail, PrintStructure printStructure, boolean printTotalInPrint, String footer_a, String footer_b, String order_type_heading, HashMap<String, String> settingsMap, boolean isKitchen, boolean openCashDrawer, MyPreferences myPreferences) {
        // A missing order_type_id becomes 0, so the table, diner and order-type sections below are
        // all skipped. A non-numeric id makes parseInt throw; the catch at the end then swallows
        // it and nothing is printed.
        int orderType = Validators.isNullOrEmpty(orderDetail.order_type_id) ? 0: Integer.parseInt(orderDetail.order_type_id);
        // With the pattern "0.00" every item and addon price has two decimals, so 9.5 prints as
        // "9.50". The formatter is built with Locale.US, so the decimal mark is always a dot. The
        // padding widths below depend on that string length.
        formatter.applyPattern("0.00");
        try{
            // This kitchen-only block prints the order type, table, order number and customer name
            // before the dashed line and the configurable layout. The layout loop can print the
            // same fields again if its list contains their keys.
            if (isKitchen) {

                if(printStructure.header_order_type.visibility && isKitchen){
                    int styleType = 0;

                    // Styles other than bold, underline and reverse fall back to 0. A null style
                    // string would throw in the switch.
                    switch (printStructure.header_order_type.style){
                        case "bold":
                            styleType = 2;
                            break;
                        case "underline":
                            styleType = 4;
                            break;
                        case "reverse":
                            styleType = 8;
                            break;
                    }
                    int string_size1 = 0;
                    int string_size2 = 0;
                    switch (printStructure.header_order_type.size){
                        case "size1":
                            string_size1 = 1;
                            string_size2 = 16;
                            break;
                        case "size2":
                            string_size1 = 2;
                            string_size2 = 32;
                            break;
                        case "size3":
                            string_size1 = 3;
                            string_size2 = 48;
                            break;
                    }

                    int alignmentType = 0;

                    // An unknown alignment falls back to 0, which is left in this mapping.
                    switch (printStructure.header_order_type.alignment){
                        case "left":
                            alignmentType = 0;
                            break;
                        case "center":
                            alignmentType = 1;
                            break;
                        case "right":
                            alignmentType = 2;
                            break;
                    }

                    if(!Validators.isNullOrEmpty(order_type_heading)){
                        // The size argument is the two size values ORed together, so "size2" sends
                        // 2 | 32 = 34 and "size3" sends 3 | 48 = 51. An unknown or missing size
                        // leaves both at 0, which prints at the default size.
                        zonerich.Prn_PrintText("** "+order_type_heading+" **"+"\n", alignmentType, styleType, string_size1 | string_size2);
                    }

                }

                 if(printStructure.footer_table_number != null && printStructure.footer_table_number.visibility && isKitchen){
                        int styleType = 0;

                        switch (printStructure.footer_table_number.style){
                            case "bold":
                                styleType = 2;
                                break;
                            case "underline":
                                styleType = 4;
                                break;
                            case "reverse":
                                styleType = 8;
                                break;
                        }
                        int string_size1 = 0;
                        int string_size2 = 0;
                        switch (printStructure.footer_table_number.size){
                            case "size1":
                                string_size1 = 1;
                                string_size2 = 16;
                                break;
                            case "size2":
                                string_size1 = 2;
                                string_size2 = 32;
                                break;
                            case "size3":
                                string_size1 = 3;
                                string_size2 = 48;
                                break;
                        }

                        int alignmentType = 0;

                        switch (printStructure.footer_table_number.alignment){
                            case "left":
                                alignmentType = 0;
                                break;
                            case "center":
                                alignmentType = 1;
                                break;
                            case "right":
                                alignmentType = 2;
                                break;
                        }
                     if(!Validators.isNullOrEmpty(orderDetail.table_number)) {
                         zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                         zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", alignmentType, styleType, string_size1 | string_size2);
                     }
                }

                if(printStructure.footer_order_number != null && printStructure.footer_order_number.visibility && isKitchen){
                    int styleType = 0;

                    switch (printStructure.footer_order_number.style){
                        case "bold":
                            styleType = 2;
                            break;
                        case "underline":
                            styleType = 4;
                            break;
                        case "reverse":
                            styleType = 8;
                            break;
                    }
                    int string_size1 = 0;
                    int string_size2 = 0;
                    switch (printStructure.footer_order_number.size){
                        case "size1":
                            string_size1 = 1;
                            string_size2 = 16;
                            break;
                        case "size2":
                            string_size1 = 2;
                            string_size2 = 32;
                            break;
                        case "size3":
                            string_size1 = 3;
                            string_size2 = 48;
                            break;
                    }

                    int alignmentType = 0;

                    switch (printStructure.footer_order_number.alignment){
                        case "left":
                            alignmentType = 0;
                            break;
                        case "center":
                            alignmentType = 1;
                            break;
                        case "right":
                            alignmentType = 2;
                            break;
                    }
                    if(!Validators.isNullOrEmpty(orderDetail.display_order_id)){
                        zonerich.Prn_PrintText("Order No: "+orderDetail.display_order_id+"\n", alignmentType, styleType, string_size1 | string_size2);
                    }else if(orderDetail._id != 0){
                        zonerich.Prn_PrintText("Order No: "+orderDetail._id+"\n", alignmentType, styleType, string_size1 | string_size2);

                    }
                }
                if(printStructure.header_customer_name != null && printStructure.header_customer_name.visibility && isKitchen){
                    int styleType = 0;

                    switch (printStructure.header_customer_name.style){
                        case "bold":
                            styleType = 2;
                            break;
                        case "underline":
                            styleType = 4;
                            break;
                        case "reverse":
                            styleType = 8;
                            break;
                    }
                    int string_size1 = 0;
                    int string_size2 = 0;
                    switch (printStructure.header_customer_name.size){
                        case "size1":
                            string_size1 = 1;
                            string_size2 = 16;
                            break;
                        case "size2":
                            string_size1 = 2;
                            string_size2 = 32;
                            break;
                        case "size3":
                            string_size1 = 3;
                            string_size2 = 48;
                            break;
                    }

                    int alignmentType = 0;

                    switch (printStructure.header_customer_name.alignment){
                        case "left":
                            alignmentType = 0;
                            break;
                        case "center":
                            alignmentType = 1;
                            break;
                        case "right":
                            alignmentType = 2;
                            break;
                    }

                   // Unlike the parse at the top of the method, this comparison runs on
                   // order_type_id without a null check. A null id throws here and ends the whole
                   // print through the catch.
                   if(orderDetail.order_type_id.equalsIgnoreCase("2")) {
                       if(!Validators.isNullOrEmpty(orderDetail.customer_name)) zonerich.Prn_PrintText(orderDetail.customer_name+"\n", alignmentType, styleType, string_size1 | string_size2);
                   }

                }

            }

            zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
            String order_date = null;
            String order_time = null;
            if (!Validators.isNullOrEmpty(orderDetail.created_at)) {
                if (orderDetail.created_at.contains("Z")) {
                    order_date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "dd-MM-yyyy");
                    order_time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT_ZULU, "hh:mm a");
                } else {
                    order_date = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "dd-MM-yyyy");
                    order_time = CommonFunctions.formatUnknownDateTime(orderDetail.created_at, Constants.PHP_DATE_TIME_FORMAT, "hh:mm a");

                }
            }
            String currentDateTime = CommonFunctions.convertMsToDesiredFormat(System.currentTimeMillis(), Constants.DD_MM_YYYY_HH_MM_A);

            // The order of listPrintStructure alone decides the order of sections on the slip.
            // Keys not matched by the switch below print nothing.
            for (int i = 0; i < listPrintStructure.size(); i++) {
                String key = listPrintStructure.get(i).key;
                Log.e("listPrintStructure","listPrintStructure "+listPrintStructure.get(i).style +" size " + listPrintStructure.get(i).toString());
                int styleType = 0;

                // Every layout entry must have non-null style, size and alignment, because
                // switching on a null String throws.
                switch (listPrintStructure.get(i).style) {
                    case "bold":
                        styleType = 2;
                        break;
                    case "underline":
                        styleType = 4;
                        break;
                    case "reverse":
                        styleType = 8;
                        break;
                }

                int string_size1 = 0;
                int string_size2 = 0;
                switch (listPrintStructure.get(i).size) {
                    case "size1":
                        string_size1 = 1;
                        string_size2 = 16;
                        break;
                    case "size2":
                        string_size1 = 2;
                        string_size2 = 32;
                        break;
                    case "size3":
                        string_size1 = 3;
                        string_size2 = 48;
                        break;
                }

                int alignmentType = 0;

                switch (listPrintStructure.get(i).alignment) {
                    case "left":
                        alignmentType = 0;
                        break;
                    case "center":
                        alignmentType = 1;
                        break;
                    case "right":
                        alignmentType = 2;
                        break;
                }

                boolean allItemsSeparator = listPrintStructure.get(i).all_separator;
                boolean line_price = listPrintStructure.get(i).price;
                boolean separator = listPrintStructure.get(i).separator;
                boolean block = listPrintStructure.get(i).block_name;


                switch (key) {
                    case "logo":
                        if (tiffintomLogo != null) {
                            zonerich.Prn_SetAlignment(1);
                            zonerich.Prn_PrintBitmap(tiffintomLogo,0);
                            zonerich.Prn_PrintText("\n", 0, 0, 0);
                            if (separator) printSeparator();
                        }
                        break;
                    case "ticket_header":
                        if (!isKitchen) {
                            if (!Validators.isNullOrEmpty(ticket_header)) {
                                // Values 0 and 1 are passed straight through as the printer
                                // alignment. Anything from 2 up is right-aligned by hand: each
                                // header line is left-padded to 35 characters and sent
                                // left-aligned.
                                if (header_alignment < 2) {
                                    zonerich.Prn_PrintText(ticket_header + "\n", header_alignment, 2, 0);
                                } else {
                                    String[] lines = ticket_header.split("\n");
                                    for (String line : lines) {
                                        zonerich.Prn_PrintText(padLeftSpace(line, 35) + "\n", 0, 2, 0);
                                    }
                                }
                                if (separator) printSeparator();
                            }

                        }
                        break;
                    case "header_order_type":
                        if (!Validators.isNullOrEmpty(order_type_heading) && isKitchen) {
                            zonerich.Prn_PrintText(order_type_heading.toUpperCase() + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }

                        break;
                    case "header_customer_name":
                        if(isKitchen) {
                            zonerich.Prn_PrintText(orderDetail.customer_name + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "title":
                        if (!Validators.isNullOrEmpty(title) && isKitchen) {
                            zonerich.Prn_PrintText("\n" + title + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "order_no":
                        if (Validators.isNullOrEmpty(orderDetail.display_order_id)) {

                            zonerich.Prn_PrintText(orderDetail._id + "\n", alignmentType, styleType, string_size1 | string_size2);

                        } else {
                            zonerich.Prn_PrintText(orderDetail.display_order_id + "\n", alignmentType, styleType, string_size1 | string_size2);

                        }
                        // In this section the trailing separator is only printed on kitchen
                        // tickets, not on bills.
                        if (isKitchen) if (separator) printSeparator();

                        break;
                    case "table_no":
                        if (orderType == 1) {
                            zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", alignmentType, styleType, string_size1 | string_size2);
                            // When the diner count is visible, the separator is left for the
                            // no_of_diners section so it follows both lines.
                            if (printStructure.no_of_diners.visibility){

                            }
                            else if (separator) printSeparator();
                        }
                        break;
                    case "no_of_diners":
                        if (orderType == 1) {
                            zonerich.Prn_PrintText(" Diner: " + orderDetail.no_guest + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "order_date":
                        if (!Validators.isNullOrEmpty(order_date)) {
                            // When order_time is visible the date is sent without a newline, so
                            // the "Time :" text follows on the same printed line. When only the
                            // date is shown, the separator is what ends the line.
                            if (printStructure.order_time != null && printStructure.order_time.visibility){

                                zonerich.Prn_PrintText("Date :" + order_date + " ", alignmentType, styleType, string_size1 | string_size2);
                            }
                            else {
                                zonerich.Prn_PrintText("Date :" + order_date + " ", alignmentType, styleType, string_size1 | string_size2);
                                if (separator) printSeparator();
                            }

                        }
                        break;
                    case "receipt_time":
                        if (!Validators.isNullOrEmpty(currentDateTime)) {
                            zonerich.Prn_PrintText("Receipt Date :" + currentDateTime + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "order_time":
                        if (!Validators.isNullOrEmpty(order_time)) {
                            zonerich.Prn_PrintText("Time :" + order_time + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "order_type":
                        if (orderType > 1) {
                            zonerich.Prn_PrintText("Order Type: " + orderDetail.order_type + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "items_header":

                        zonerich.Prn_PrintText("Qty  Name\n", alignmentType, styleType, string_size1 | string_size2);
                        if (separator) printSeparator();
                        break;
                    case "items":
                        int counter = 0;
                        String prevBlockId = null;
                        boolean prevItemMisc = false;
                        for (OrderItem orderItem : orderDetail.order_items) {
                            counter++;

                            String product_name;
                            // Kitchen tickets prefer the short product name and fall back to the
                            // full name when it is empty. Bills always use the full name.
                            if (isKitchen && !Validators.isNullOrEmpty(orderItem.product_short_name)) {
                                product_name = orderItem.product_short_name;
                            } else {
                                product_name = orderItem.product_name;
                            }

                            // Kitchen tickets print the quantity recorded as sent to the kitchen.
                            // They fall back to the full quantity only when that value is 0. Bills
                            // always use quantity.
                            String prQuantiy = isKitchen ? "" + (orderItem.sent_to_kitchen_quantity_for_local_use == 0 ? orderItem.quantity : orderItem.sent_to_kitchen_quantity_for_local_use) : "" + (orderItem.quantity);
                            // A suffix is added so quantity columns roughly line up: "3" becomes
                            // "3x ", "12" becomes "12x" and "123" becomes "123x ". A quantity of
                            // five or more digits is left without an "x".
                            if(prQuantiy.length() <= 1){
                                prQuantiy = prQuantiy+"x ";

                            }else if(prQuantiy.length() <= 2){
                                prQuantiy = prQuantiy+"x";

                            }else if(prQuantiy.length() <= 3){
                                prQuantiy = prQuantiy+"x ";

                            }else if(prQuantiy.length() <= 4){
                                prQuantiy = prQuantiy+"x";

                            }
                            String productQuantity = prQuantiy;
                            // This is the length of the formatted line price, used to pick the pad
                            // width for larger text. For example, "9.50" (length 4) uses width 39,
                            // "5.00" would never be length 3, and "1234.50" uses width 38.
                            int productPrice = String.valueOf(formatter.format(orderItem.total - orderItem.addons_price)).length();
                            String product_price = line_price ? "" + formatter.format(orderItem.total - orderItem.addons_price) : "";

                            // Small text is wrapped over several lines, larger text is padded to the line width
                            String slipContent = string_size2 == 16 || string_size2 == 0
                                    ? calculateNumberOfLines(product_name, product_price, string_size2, productQuantity)
                                    : productPrice == 3 ? getProductNameWithPad(productQuantity+""+product_name, line_price ? "" +formatter.format(orderItem.total- orderItem.addons_price) : "", 40)
                                    : productPrice <= 8 && productPrice >= 4 ? getProductNameWithPad(productQuantity+""+product_name, line_price ? "" +formatter.format(orderItem.total- orderItem.addons_price) : "", 39)
                                    : getProductNameWithPad(productQuantity+""+ product_name, line_price ? "" +formatter.format(orderItem.total - orderItem.addons_price) : "", 38);
                            // Block headings are only printed when items are not all separated by
                            // lines. A heading is printed when block_id changes from the previous
                            // item. Bills only get it when the print_block_bill setting is "yes".
                            if (!allItemsSeparator) {
                                if (prevBlockId != null) {
                                    if (!prevBlockId.equalsIgnoreCase(orderItem.block_id)) {
                                        if (isKitchen) {
                                            printBlockText(orderItem, block);
                                        } else {
                                            if (printBlockBill != null && (printBlockBill.value != null && printBlockBill.value.equalsIgnoreCase("yes")))
                                                printBlockText(orderItem, block);
                                        }
                                    }
                                } else if ((prevItemMisc && !orderItem.misc) || ((orderItem.block_id != null) && (prevBlockId == null))) {
                                    if (isKitchen) {
                                        printBlockText(orderItem, block);
                                    }
                                }
                            }

                            zonerich.Prn_PrintText(slipContent+"\n", alignmentType, styleType, string_size1 | string_size2);

                            if (!Validators.isNullOrEmpty(orderItem.special_instruction)) {
                                zonerich.Prn_PrintText("  Instruction: " + orderItem.special_instruction + "\n", 0, 2, 0);

                            }
                            // Addon style, size and alignment come from items_subaddon rather than
                            // the current layout entry, so addons can be sized differently from
                            // their parent item.
                            if (orderItem.order_item_addons.size() > 0) {


                                int styleTypeAddon = 0;

                                switch (printStructure.items_subaddon.style) {
                                    case "bold":
                                        styleTypeAddon = 2;
                                        break;
                                    case "underline":
                                        styleTypeAddon = 4;
                                        break;
                                    case "reverse":
                                        styleTypeAddon = 8;
                                        break;
                                }

                                int string_size1_addon = 0;
                                int string_size2_addon = 0;
                                switch (printStructure.items_subaddon.size) {
                                    case "size1":
                                        string_size1_addon = 1;
                                        string_size2_addon = 16;
                                        break;
                                    case "size2":
                                        string_size1_addon = 2;
                                        string_size2_addon = 32;
                                        break;
                                    case "size3":
                                        string_size1_addon = 3;
                                        string_size2_addon = 48;
                                        break;
                                }

                                int alignmentTypeaddon = 0;

                                switch (printStructure.items_subaddon.alignment) {
                                    case "left":
                                        alignmentTypeaddon = 0;
                                        break;
                                    case "center":
                                        alignmentTypeaddon = 1;
                                        break;
                                    case "right":
                                        alignmentTypeaddon = 2;
                                        break;
                                }

                                if (printStructure.items_subaddon.visibility) {
                                    zonerich.Prn_PrintText("Choose Your Base:" + "\n", alignmentTypeaddon, styleTypeAddon, string_size1_addon | string_size2_addon);
                                }

                                for (OrderItemAddon itemAddon : orderItem.order_item_addons) {

                                    // A non-empty list for this addon id marks it as having
                                    // sub-addons. Those addons are skipped entirely unless the
                                    // app's sub-addon status is on, and when shown they print
                                    // without a leading dash.
                                    List list = MyApp.getInstance().appDatabase.addonDao().list(itemAddon.addon_id);
                                    if (list.size() > 0 && !MyApp.getInstance().getSubAddonStatus()) continue;

                                    if (string_size2_addon == 16 || string_size2_addon == 0) {
                                        String slipcontent;
                                        // Addon prices appear only on bills, and only when both
                                        // price and total are above zero. Free addons print
                                        // without a price column.
                                        if (!isKitchen && itemAddon.price > 0 && itemAddon.total > 0) {
                                            if (itemAddon.quantity > 1) {
                                                slipcontent = calculateNumberOfLines(itemAddon.addon_name, formatter.format(itemAddon.total), string_size2_addon, "  - " + itemAddon.quantity + "x");

                                            } else {
                                                slipcontent = calculateNumberOfLines(itemAddon.addon_name, formatter.format(itemAddon.total), string_size2_addon, "  -   ");
                                            }
                                        } else {
                                            if (itemAddon.quantity > 1) {
                                                slipcontent = calculateNumberOfLines(itemAddon.addon_name, "", string_size2_addon, "  - " + itemAddon.quantity + "x");
                                            } else if (list.size() > 0 && MyApp.getInstance().getSubAddonStatus()) {
                                                slipcontent = calculateNumberOfLines(itemAddon.addon_name, "", string_size2_addon, "");
                                            } else {
                                                slipcontent = calculateNumberOfLines(itemAddon.addon_name, "", string_size2_addon, "  -   ");
                                            }
                                        }
                                        zonerich.Prn_PrintText(slipcontent+"\n", alignmentTypeaddon, styleTypeAddon, string_size1_addon | string_size2_addon);
                                    } else {
                                         String slipcontentt = "";
                                        int addonPrice = String.valueOf(formatter.format(itemAddon.total)).length();
                                        if (!isKitchen && itemAddon.price > 0 && itemAddon.total > 0) {
                                            // The price is right-aligned to 8 characters. For
                                            // example, "9.50" gets four spaces and "123.50" gets
                                            // two. Lengths outside 3..7 are used as is.
                                            if (addonPrice > 2 && addonPrice <= 7) {
                                                slipcontentt =formatter.format(itemAddon.total);;
                                                if (addonPrice == 4) slipcontentt = "    " + formatter.format(itemAddon.total);
                                                if (addonPrice == 5) slipcontentt = "   " + formatter.format(itemAddon.total);
                                                if (addonPrice == 6) slipcontentt = "  " + formatter.format(itemAddon.total);
                                                if (addonPrice == 7) slipcontentt = " " + formatter.format(itemAddon.total);
                                            } else {
                                                slipcontentt = formatter.format(itemAddon.total);
                                            }

                                            String productAddon = itemAddon.addon_name;
                                            String productPriceAddon = !isKitchen ? slipcontentt : "";
                                            String productQuantityAddon = "" + itemAddon.quantity;
                                            if(productQuantityAddon.length() <= 1){
                                                productQuantityAddon = "- "+productQuantityAddon +"x ";
                                            }else if(productQuantityAddon.length() <= 2){
                                                productQuantityAddon = "- "+productQuantityAddon +"x ";
                                            }else if(productQuantityAddon.length() <= 3){
                                                productQuantityAddon = "- "+productQuantityAddon +"x ";
                                            }else if(productQuantityAddon.length() <= 4){
                                                productQuantityAddon = "- "+productQuantityAddon +"x";
                                            }

                                            // On kitchen tickets this branch is not reached,
                                            // because the enclosing check requires !isKitchen. The
                                            // same width rule applies as for item lines: 40 for a
                                            // three-character price, 39 for four to eight
                                            // characters, otherwise 38.
                                            slipcontentt = !isKitchen ? getProductNameWithPad(productQuantityAddon + "" + productAddon, productPriceAddon, addonPrice == 3 ? 40 : addonPrice <= 8 && addonPrice >= 4 ? 39 : 38) :
                                            productQuantityAddon + productAddon;
                                        } else {
                                            // These lines already end in "\n", so the print call
                                            // below adds no newline in the large-text path.
                                            slipcontentt = (itemAddon.quantity > 1 ? "- " + itemAddon.quantity + "x " + itemAddon.addon_name + "\n"
                                                    : list.size() > 0 && MyApp.getInstance().getSubAddonStatus() ? itemAddon.addon_name + "\n" : "- 1x " + itemAddon.addon_name + "\n");
                                        }
                                        zonerich.Prn_PrintText(slipcontentt, alignmentTypeaddon, styleTypeAddon, string_size1_addon | string_size2_addon);

                                    }

                                }
                            }
                            for (OrderItemIngredient orderItemIngredient : orderItem.order_item_ingredients) {

                                String product = orderItemIngredient.ingredient_name;
                                // An ingredient marked both with and without prints as "  No   2
                                // Extra name", because the second prefix wraps the first.
                                if (orderItemIngredient.with) {
                                    product = "  " + orderItemIngredient.quantity + " Extra " + product;
                                }
                                if (orderItemIngredient.without) {
                                    product = "  No " + product;
                                }
                                zonerich.Prn_PrintText(product+"\n", 0, 2, 0);

                            }
                            // These are kept for the next iteration's block-heading decision, so
                            // they must be updated after the current item's heading check.
                            prevItemMisc = orderItem.misc;
                            prevBlockId = orderItem.block_id;

                            // The counter check puts a dashed line only between items, never after
                            // the last one. Line 622 handles the closing separator.
                            if (allItemsSeparator && (orderDetail.order_items.size() > counter)) zonerich.Prn_PrintText("------------------------------------------------\n", 0, 0, 0);
                            // With block names on and no per-item separators, a blank line follows
                            // each item.
                            if (!allItemsSeparator && block) zonerich.Prn_PrintText("\n", alignmentType, styleType, string_size1 | string_size2);


                        }
                        if (separator) printSeparator();
                        break;
                    case "subtotal":
                    case "gratuity":
                    case "delivery_charge":
                    case "service_charge":
                    case "grand_total":
                    case "due_amount":
                    case "discount":
                        if (printTotalInPrint) {
                            String total = "";
                            String key_name = "";
                            if (key.equalsIgnoreCase("gratuity")) {
                                // Zero or negative amounts leave total empty, so the line is
                                // skipped. Only the subtotal is printed even when it is 0.
                                total = orderDetail.gratuity > 0 ? MyApp.df.format(orderDetail.gratuity) : "";
                                key_name = "GRATUITY";

                            } else if (key.equalsIgnoreCase("discount")) {
                                total = orderDetail.discount > 0 ? MyApp.df.format(orderDetail.discount) : "";
                                key_name = "DISCOUNT";
                            } else if (key.equalsIgnoreCase("grand_total")) {
                                total = orderDetail.total > 0 ? MyApp.df.format(orderDetail.total) : "";
                                key_name = "TOTAL";
                            } else if (key.equalsIgnoreCase("service_charge")) {
                                total = orderDetail.service_charge > 0 ? MyApp.df.format(orderDetail.service_charge) : "";
                                key_name = "SERVICE CHARGE";
                            } else if (key.equalsIgnoreCase("delivery_charge")) {
                                total = orderDetail.delivery_charge > 0 ? MyApp.df.format(orderDetail.delivery_charge) : "";
                                key_name = "DELIVERY CHARGE";
                            } else if (key.equalsIgnoreCase("subtotal")) {
                                total = MyApp.df.format(orderDetail.sub_total);
                                key_name = "SUB TOTAL";
                            } else if (key.equalsIgnoreCase("due_amount")) {

                                // A positive due_amount is printed under the label "CHANGE".
                                if (orderDetail.due_amount > 0) {

                                    total = MyApp.df.format(orderDetail.due_amount);
                                    key_name = "CHANGE";
                                }
                            }
                            if (!Validators.isNullOrEmpty(total)) {
                                String content = "";
                                int totalCount = total.length();
                                String slipContent = null;
                                // The total is right-aligned to 8 characters the same way as addon
                                // prices. For example, "12.00" (length 5) gets three leading
                                // spaces.
                                if(totalCount <= 7 && totalCount > 2){
                                    if(totalCount == 4) slipContent = "    "+total;
                                    if(totalCount == 5) slipContent = "   "+total;
                                    if(totalCount == 6) slipContent = "  "+total;
                                    if(totalCount == 7) slipContent = " "+total;

                                }else{
                                    slipContent = formatter.format(orderDetail.sub_total);
                                }
                                if (totalCount == 3) {
                                    if (string_size2 == 16) {
                                        padRightSpaces(key_name + "" + slipContent, 20);
                                        content = "";
                                    } else {
                                        content = getProductNameWithPad(key_name, slipContent, 40);
                                    }
                                }else{
                                        content = totalCount <= 8 && totalCount >= 4 ? string_size2 == 16 ? padRightSpaces(key_name, 16) + slipContent : getProductNameWithPad(key_name, slipContent, 39) :
                                            getProductNameWithPad(key_name, slipContent, 38);

                                }

                                zonerich.Prn_PrintText(content+"\n", alignmentType, styleType, string_size1 | string_size2);

                            }
                            if (separator) printSeparator();
                        }
                        break;
                    case "payment_detail":
                        if (orderDetail.order_payments != null && orderDetail.order_payments.size() > 0) {
                            if(Objects.equals(key, "payment_detail_header")) zonerich.Prn_PrintText("Payment Details: " + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if(printStructure.payment_detail.visibility && Objects.equals(key, "payment_detail")) {
                                zonerich.Prn_PrintText("Payment Details: " + "\n", alignmentType, styleType, string_size1 | string_size2);
                                for (OrderPayment orderPayment : orderDetail.order_payments) {
                                    if (orderPayment.payment_method_name.equalsIgnoreCase("cash")) {
                                        // The label comes from settingsMap. If "cash_payment_type"
                                        // is absent, string concatenation prints "null Payment :
                                        // …". Any method that is neither cash nor voucher is
                                        // treated as card.
                                        String cash = (String) settingsMap.get("cash_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                                        zonerich.Prn_PrintText(cash, alignmentType, styleType, string_size1 | string_size2);
                                    } else if (orderPayment.payment_method_name.equalsIgnoreCase("Voucher")) {
                                        String voucher = "Paid Via Voucher: " + MyApp.df.format(orderPayment.amount) + "\n";

                                        zonerich.Prn_PrintText(voucher, alignmentType, styleType, string_size1 | string_size2);
                                    } else {
                                        String card = (String) settingsMap.get("card_payment_type") + " Payment : " + MyApp.df.format(orderPayment.amount) + "\n";
                                        zonerich.Prn_PrintText(card, alignmentType, styleType, string_size1 | string_size2);
                                    }
                                }
                            }
                            if (separator) printSeparator();

                        }
                        break;
                    case "serve_by":

                        // This requires a logged-in user. A null user throws and is swallowed by
                        // the catch below, so the rest of the slip is not printed.
                        zonerich.Prn_PrintText("Served By: " + MyApp.getInstance().myPreferences.getLoggedInUser().username + "\n", alignmentType, styleType, string_size1 | string_size2);
                        if (separator) printSeparator();
                        break;
                    case "customer_detail":
                        if (!Validators.isNullOrEmpty(orderDetail.customer_name)) {
                            zonerich.Prn_PrintText(orderDetail.customer_name + "\n", alignmentType, styleType, string_size1 | string_size2);

                        }
                        String address = null;
                        // Order type 3 is the only one that prints the formatted address.
                        if (orderType == 3) {
                            address = formatAddress(orderDetail);
                            zonerich.Prn_PrintText(address + "\n", alignmentType, styleType, string_size1 | string_size2);

                        }
                        // orderDetail.customer is read without a null check, unlike customer_name
                        // above.
                        if (!Validators.isNullOrEmpty(orderDetail.customer.mobile)) {
                            zonerich.Prn_PrintText(orderDetail.customer.mobile+"\n", alignmentType, styleType, string_size1 | string_size2);

                        }
                        // The separator is printed unless the name, mobile and address are all
                        // empty, so a blank customer block leaves no stray line.
                        if (!(Validators.isNullOrEmpty(orderDetail.customer_name) && Validators.isNullOrEmpty(orderDetail.customer.mobile) && Validators.isNullOrEmpty(address))) {
                            if (separator) printSeparator();
                        }
                        break;
                    case "payment_status":
                        zonerich.Prn_PrintText(printPaymentStatus(true, orderDetail, settingsMap), alignmentType, styleType, string_size1 | string_size2);
                        if (separator) printSeparator();
                        break;
                    case "order_comment":
                        if (!Validators.isNullOrEmpty(orderDetail.comment)) {
                            zonerich.Prn_PrintText("Comment: " + orderDetail.comment + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        if (!Validators.isNullOrEmpty(orderDetail.delivery_collection_time_slot)) {
                            // 0x010 | 0x01 equals 17, the same value "size1" produces (1 | 16).
                            // The requested time is always bold, left-aligned, at that size,
                            // whatever the layout entry says.
                            zonerich.Prn_PrintText("Requested Time"+orderDetail.delivery_collection_time_slot + "\n", 0, 2, 0x010 | 0x01);
                        }
                        break;

                    case "footer_order_type":
                        if (!Validators.isNullOrEmpty(order_type_heading) && isKitchen) {
                            zonerich.Prn_PrintText(order_type_heading.toUpperCase() + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }

                        break;
                    case "footer_table_number":
                        if (!Validators.isNullOrEmpty(orderDetail.table_number)) {
                            zonerich.Prn_PrintText("Table No: " + orderDetail.table_number + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        }
                        break;
                    case "footer_order_number":
                        if (!Validators.isNullOrEmpty(orderDetail.display_order_id)) {
                            zonerich.Prn_PrintText("Order No: " + orderDetail.display_order_id + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();
                        } else if (orderDetail._id != 0) {
                            zonerich.Prn_PrintText("Order No: " + orderDetail._id + "\n", alignmentType, styleType, string_size1 | string_size2);
                            if (separator) printSeparator();

                        }
                        break;
                    case "footer":
                        if (!Validators.isNullOrEmpty(footer_a)) {
                            zonerich.Prn_PrintText(footer_a + "\n", alignmentType, styleType, string_size1 | string_size2);

                        }
                        if (!Validators.isNullOrEmpty(footer_b)) {
                            zonerich.Prn_PrintText(footer_b + "\n", alignmentType, styleType, string_size1 | string_size2);

                            if (separator)
                                printSeparator();
                        }
                        break;
                }
            }

            // The final line feeds happen before the cut so the last printed text clears the
            // cutter.
            zonerich.Prn_PrintText("\n",1,0,0);
            zonerich.Prn_LineFeed(3);
            // The cash drawer is opened before the paper cut and disconnect, while the printer
            // connection is still open.
            if(openCashDrawer){
                zonerich.Prn_OpenCashbox();
            }
            // The print flag is recorded before cutting. If the cut or disconnect throws, the
            // preference already says the print happened.
            setPrint(myPreferences, true);
            zonerich.Prn_CutPaper();
            // After disconnect, zonerich must be reconnected before this object can print again.
            zonerich.Prn_Disconnect();

            // The same inputs are packed into a model and passed on with the method-name constant,
            // so another device can rebuild this ticket. This only runs if the whole local print
            // finished without an exception.
            SendOrderWifiModel sendOrderWifiModel = new SendOrderWifiModel();
            SiteSetting logoSetting = MyApp.getInstance().findSetting("logo");
            // A missing or empty logo setting is sent as "", never null.
            sendOrderWifiModel.setBusinessLogo((logoSetting != null && !Validators.isNullOrEmpty(logoSetting.value)) ? logoSetting.value : "");
            sendOrderWifiModel.setTitle(title);
            sendOrderWifiModel.setTicketHeaderSetting(ticket_header);
            sendOrderWifiModel.setHeaderAlignment(header_alignment);
            sendOrderWifiModel.setPrintTotalInPrint(printTotalInPrint);
            sendOrderWifiModel.setOrderDetail(orderDetail);
            sendOrderWifiModel.setCashDrawerOpen(openCashDrawer);
            sendOrderWifiModel.setPrintStructure(printStructure);
            sendOrderWifiModel.setFooterA(footer_a);
            sendOrderWifiModel.setFooterB(footer_b);
            sendOrderWifiModel.setOrderTypeHeading(order_type_heading);
            sendOrderWifiModel.setSettingsMap(settingsMap);
            sendOrderWifiModel.setKitchen(isKitchen);
            // The block-bill setting is only attached when it exists. Otherwise the model keeps
            // its own default.
            if (printBlockBill != null) sendOrderWifiModel.setPrintBlockBill(printBlockBill);
            sendOrderWifiModel.setTableNumberOrderIdMode(table_number_order_id_mode);
            sendOrderWifiModel.setPrintMethodName(Constants.PRINTORDEREPOSNEW);
            sendOrderWifiModel.setLoginUserName(MyApp.getInstance().myPreferences.getLoggedInUser().username);
            sendOrderToWifi(sendOrderWifiModel);
        }catch (Exception e){
            LogUtils.e("PRINT::", Log.getStackTraceString(e));
            System.out.println(e);
        }


    }

}
